/*
 * Checks the login round trip: MainActivity starts LoginActivity for a result, a good login puts
 * the employee's name in the home title, and a recreated home screen keeps its user. Failed
 * logins, an unreachable service and the rules of the password change are checked as well.
 * failedLogin() returns the toast of a login that must leave LoginActivity open and cancelled.
 */
package com.ralvitor.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Log in to the home grid, change the password. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginShowsTheEmployeeOnTheHomeGrid() {
        MainActivity main = login("alice", "1234");
        assertTrue(shows(main, "範例商行行動服務(王小明)"));
        // A one-element array serves as the counter, because the lambda cannot assign a local
        // variable. Only buttons with visible text count, and ten are expected.
        int[] buttons = {0};
        find(main.getWindow().getDecorView(), v -> {
            if (v instanceof Button && ((Button) v).getText().length() > 0) buttons[0]++;
            return false;
        });
        assertEquals(10, buttons[0]);
    }

    @Test
    public void recreatedHomeScreenKeepsItsUserWithoutAnotherLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        login(controller, "alice", "1234");
        // Recreating the activity stands in for a configuration change. No new login may be
        // started, so the next started-for-result is null.
        controller.recreate();
        assertTrue(shows(controller.get(), "範例商行行動服務(王小明)"));
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void mainActivityOpensLoginForResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.RC_LOGIN, started.requestCode);
    }

    @Test
    public void newPasswordLogsInNextTime() {
        MainActivity main = login("alice", "1234");
        click(main, "變更密碼");
        ChangePassword change = next(main, ChangePassword.class);
        type(byHint(change, "輸入舊密碼..."), "1234");
        type(byHint(change, "輸入新密碼..."), "9999");
        type(byHint(change, "確認新密碼..."), "9999");
        click(change, "確認變更密碼");
        waitFor("password change", () -> "變更密碼完成....".equals(ShadowToast.getTextOfLatestToast()));

        // This is a fresh login from scratch, so 9999 must now be the stored password.
        MainActivity again = login("alice", "9999");
        assertTrue(shows(again, "範例商行行動服務(王小明)"));
    }

    @Test
    public void wrongPasswordOrUnknownUserStaysOnLogin() {
        // A wrong password and an unknown user give different toasts.
        assertEquals("登入失敗", failedLogin("alice", "0000"));
        assertEquals("查無資料", failedLogin("nobody", "1234"));
    }

    @Test
    public void unreachableServiceIsReportedAsALoginError() {
        // With the proxy port set to 1, the call is expected to fail and show the login error
        // toast.
        System.setProperty("http.proxyPort", "1");
        assertEquals("登入錯誤, 請查明原因後再處理....", failedLogin("alice", "1234"));
    }

    @Test
    public void changePasswordRejectsWrongOldPasswordDifferentConfirmationAndBlankPassword() {
        MainActivity main = login("alice", "1234");
        click(main, "變更密碼");
        ChangePassword change = next(main, ChangePassword.class);
        EditText oldPassword = byHint(change, "輸入舊密碼...");
        type(oldPassword, "1111");
        type(byHint(change, "輸入新密碼..."), "9999");
        type(byHint(change, "確認新密碼..."), "9999");
        click(change, "確認變更密碼");
        assertEquals("舊密碼錯誤....", dialogMessage());

        type(oldPassword, "1234");
        // The old password is now right and only the confirmation differs, so each rule is reached
        // on its own.
        type(byHint(change, "確認新密碼..."), "9998");
        click(change, "確認變更密碼");
        assertEquals("確認密碼錯誤....", dialogMessage());

        // Both fields are empty and so equal, yet blank is still refused.
        type(byHint(change, "輸入新密碼..."), "");
        type(byHint(change, "確認新密碼..."), "");
        click(change, "確認變更密碼");
        assertEquals("新密碼不可空白....", dialogMessage());
    }

    private String failedLogin(String user, String password) {
        ShadowToast.reset();
        LoginActivity login = submitLogin(Robolectric.buildActivity(MainActivity.class).setup().get(), user, password);
        waitFor("login reply", () -> ShadowToast.getTextOfLatestToast() != null);
        // A failed login keeps the screen open with RESULT_CANCELED, so MainActivity gets no user.
        assertFalse(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        return ShadowToast.getTextOfLatestToast();
    }
}
