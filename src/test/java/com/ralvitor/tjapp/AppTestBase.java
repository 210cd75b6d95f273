/*
 * Runs the app under Robolectric against a CompanyWebService. Before each test a new service is
 * started and the JVM http proxy properties point at the port it returns, so app HTTP traffic
 * reaches it. After the test the service is stopped. Screen helpers all rest on find, a
 * depth-first search of the view tree: click, clickBack, byHint and shows pick views by text, hint
 * or type, and field reads private members by reflection. waitFor steps the main looper until a
 * condition holds, login chains submitLogin, waitFor and a manual result delivery, and rows reads
 * the service's database over JDBC.
 */
package com.ralvitor.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.CompanyWebService;

/**
 * Runs the app under Robolectric against the web service stand-in: a fresh stand-in for each test,
 * reached through the JVM's proxy setting, so the app keeps its own addresses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CompanyWebService service;

    @Before
    public void startService() throws Exception {
        service = new CompanyWebService();
        // Both properties are set again before every test. A test that points http.proxyPort
        // elsewhere to make sends fail therefore affects only itself.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.start()));
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    /** Drives the main looper, as a device does, letting its clock run, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idleFor moves the looper clock forward 10 ms and runs the tasks that become due, so
            // delayed posts fire. The condition is checked after each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The real sleep gives background threads, such as network calls, time to post
                // their results between looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the app and logs in; returns the home screen. */
    protected MainActivity login(String user, String password) {
        // setup() creates, starts and resumes the activity. MainActivity must have started
        // LoginActivity for a result by then, because submitLogin reads that request.
        return login(Robolectric.buildActivity(MainActivity.class).setup(), user, password);
    }

    protected MainActivity login(ActivityController<MainActivity> controller, String user, String password) {
        MainActivity main = controller.get();
        LoginActivity login = submitLogin(main, user, password);
        // A finishing LoginActivity marks the end of the login. Activities built separately with
        // Robolectric are not linked, so its result code and intent are handed to main here with
        // receiveResult.
        waitFor("login", login::isFinishing);
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return main;
    }

    /** Opens the login screen the home screen asked for, types the name and password and presses the button. */
    protected static LoginActivity submitLogin(MainActivity main, String user, String password) {
        // Precondition: main has started an activity for a result. Otherwise this returns null and
        // the .intent access throws.
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(byHint(login, "使用者名稱"), user);
        type(byHint(login, "密碼"), password);
        click(login, "登入");
        return login;
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Each call consumes the oldest started intent, so successive calls walk through the
        // activities in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void click(Activity activity, String text) {
        // Button extends TextView, so buttons match too. The whole text must be equal, and the
        // first match in depth-first order wins.
        View view = find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        assertNotNull("no view showing " + text, view);
        view.performClick();
    }

    /** Presses the title bar's back button, the first button of every screen. */
    protected static void clickBack(Activity activity) {
        // This relies on the back button being the first Button in depth-first order. If another
        // button comes before it, that button is pressed instead.
        find(activity.getWindow().getDecorView(), v -> v instanceof android.widget.Button).performClick();
    }

    protected static EditText byHint(Activity activity, String hint) {
        // String.valueOf turns a missing hint into "null", so only a real hint can match. When
        // nothing matches, the cast passes null through.
        return (EditText) find(activity.getWindow().getDecorView(),
                v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
    }

    protected static void type(EditText field, String text) {
        field.setText(text);
    }

    /** A view the screen keeps in a field of its own. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class, so a field inherited from a
            // superclass is not found and the test fails with an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            // This is required to read private fields.
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Object owner, String name) {
        return ((TextView) field(owner, name)).getText().toString();
    }

    protected static boolean shows(Activity activity, String text) {
        // contains, not equals, so a row such as "label: value" matches on its value alone.
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /**
     * Pre-order search: the root itself is tested before its children. Returns null when no view
     * matches.
     */
    protected static View find(View root, java.util.function.Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String rowText(ListView list, int position, int id) {
        // Asks the adapter for a new row view (convertView is null) rather than reading laid-out
        // children, so it works even before any layout pass.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void tapRow(ListView list, int position) {
        // Calls the list's OnItemClickListener with the row view, its position and the adapter's
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The message of the dialog shown last, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, so one that is no
        // longer showing counts as none.
        if (dialog == null || !dialog.isShowing()) return null;
        // android.R.id.message holds an AlertDialog's message. Dialogs without one give null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static void pressDialogButton(int which) {
        // Assumes the latest dialog is a support AlertDialog. `which` is one of the
        // DialogInterface.BUTTON_* constants.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // Runs the work the button's listener posted, so its effects, such as list refreshes, are
        // visible once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows the stand-in holds, each as its columns' values. */
    protected List<List<Object>> rows(String sql, Object... parameters) throws Exception {
        List<List<Object>> rows = new ArrayList<>();
        try (PreparedStatement statement = service.database().prepareStatement(sql)) {
            // JDBC parameter indexes start at 1, so parameters[0] binds the first ?.
            for (int i = 0; i < parameters.length; i++) statement.setObject(i + 1, parameters[i]);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    List<Object> row = new ArrayList<>();
                    // Columns are also 1-based. For example, "SELECT ccode, date0 ..." yields rows
                    // of two values each, in column order.
                    for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) row.add(resultSet.getObject(i));
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
