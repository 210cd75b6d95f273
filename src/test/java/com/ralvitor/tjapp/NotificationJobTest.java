/*
 * Checks the notification flow: the list shows a user's undone notifications, a detail screen can
 * mark one done, and the list drops that row both on screen and on the server. The detail also
 * shows or refuses a photo, and back from the list leaves the undone count in a field. Results are
 * passed back by hand with returnResult(), because Robolectric does not deliver a finished
 * activity's result. A paused executor checks that screens closed before their reply arrives show
 * no dialog.
 */
package com.ralvitor.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/** Notifications list, detail, mark done, photo, undone count on back. */
public class NotificationJobTest extends AppTestBase {

    @Test
    public void doneNotificationLeavesTheListAndTheStandIn() throws Exception {
        MainActivity main = login("alice", "1234");
        click(main, "最新通知");
        QueryNotification notifications = next(main, QueryNotification.class);
        ListView list = field(notifications, "listView1");
        waitFor("notifications", () -> list.getAdapter() != null);
        assertEquals("共 2 筆最新通知", text(notifications, "notification_TV"));
        // The number column counts from 1.
        assertEquals("1", rowText(list, 0, R.id.tv_number));
        assertEquals("新品到貨: 雙頭螢光筆", rowText(list, 0, R.id.tv_title));

        ShowNotificationDetail detail = openDetail(notifications, list, 0);
        assertTrue(shows(detail, "單號: N001"));
        assertTrue(shows(detail, "主旨: 新品到貨: 雙頭螢光筆"));
        assertTrue(shows(detail, "照片: N001.jpg"));
        assertTrue(shows(detail, "請向客戶推薦新色."));
        click(detail, "完成");
        waitFor("done", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // 完成 finishes with RESULT_OK and "IS_DONE" set to "Y", the flag the list reacts to.
        assertEquals("Y", shadowOf(detail).getResultIntent().getStringExtra("IS_DONE"));
        returnResult(notifications, detail);

        assertEquals(1, list.getAdapter().getCount());
        // Both the adapter and the ListView drop to one row, so the view has been refreshed, not
        // only the data.
        assertEquals(1, list.getCount());
        assertEquals("年終盤點時間", rowText(list, 0, R.id.tv_title));
        assertEquals("共 1 筆最新通知", text(notifications, "notification_TV"));
        // The stored done date must equal what ShowNotificationDetail.getDate(0) gives.
        assertEquals(Collections.singletonList(Collections.singletonList(ShowNotificationDetail.getDate(0))),
                rows("SELECT done_date FROM notification WHERE idno = 'N001'"));

        // A fresh list built from the same intent also shows one row, so the done mark was saved,
        // not just removed locally.
        QueryNotification again = Robolectric.buildActivity(QueryNotification.class, notifications.getIntent()).setup().get();
        ListView listAgain = field(again, "listView1");
        waitFor("notifications again", () -> listAgain.getAdapter() != null);
        assertEquals(1, listAgain.getAdapter().getCount());
    }

    @Test
    public void backFromTheDetailKeepsTheRow() {
        QueryNotification notifications = openList();
        ListView list = field(notifications, "listView1");
        ShowNotificationDetail detail = openDetail(notifications, list, 1);
        clickBack(detail);
        assertTrue(detail.isFinishing());
        returnResult(notifications, detail);
        // Back gives no "IS_DONE" result, so both rows and the count of 2 stay.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("共 2 筆最新通知", text(notifications, "notification_TV"));
    }

    @Test
    public void notificationWithoutImageFileSaysSo() {
        QueryNotification notifications = openList();
        ShowNotificationDetail detail = openDetail(notifications, field(notifications, "listView1"), 1);
        click(detail, "照片");
        assertEquals("無照片檔案....", dialogMessage());
        // Row 1 has no image file, so only the dialog appears and no photo screen is started.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void photoOfANotificationIsShown() {
        QueryNotification notifications = openList();
        ShowNotificationDetail detail = openDetail(notifications, field(notifications, "listView1"), 0);
        click(detail, "照片");
        ShowNotificationImage image = next(detail, ShowNotificationImage.class);
        assertTrue(shows(image, "照片檔案: N001.jpg"));
        ImageView photo = field(image, "imageView");
        waitFor("photo", () -> photo.getDrawable() != null);
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void backFromTheListHandsTheUndoneCountToTheLauncherBadge() {
        QueryNotification notifications = openList();
        clickBack(notifications);
        assertTrue(notifications.isFinishing());
        // The count arrives after back, so the test waits until the thisUndone_number field holds
        // 2.
        waitFor("undone count", () -> Integer.valueOf(2).equals(field(notifications, "thisUndone_number")));
    }

    @Test
    public void screensClosedBeforeTheirReplyShowNoDialog() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work now waits in the paused executor until runNext() or runAll() lets it go,
        // so each screen can be closed before its reply comes.
        ShadowPausedAsyncTask.overrideExecutor(background);
        QueryNotification empty = Robolectric.buildActivity(QueryNotification.class,
                new Intent().putExtra("Usercode", "S09")).setup().get();
        clickBack(empty);
        // Each runNext() is followed by idling the main looper, so that the work's main-thread
        // part runs on the already closed screen. No dialog may result.
        background.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        background.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        ShowNotificationDetail detail = Robolectric.buildActivity(ShowNotificationDetail.class, new Intent()
                .putExtra("idno", "N001").putExtra("in_date", "").putExtra("imagefile", "")).setup().get();
        // The done call is made to fail, and back closes the screen before the failure is handled.
        // The error must not open a dialog.
        System.setProperty("http.proxyPort", "1");
        click(detail, "完成");
        clickBack(detail);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private QueryNotification openList() {
        // Built with Usercode S01 directly, with no login.
        QueryNotification notifications = Robolectric.buildActivity(QueryNotification.class,
                new Intent().putExtra("Usercode", "S01")).setup().get();
        waitFor("notifications", () -> ((ListView) field(notifications, "listView1")).getAdapter() != null);
        return notifications;
    }

    private static ShowNotificationDetail openDetail(QueryNotification notifications, ListView list, int row) {
        tapRow(list, row);
        // peek, unlike get, leaves the started intent queued for the following next() call.
        ShadowActivity.IntentForResult started = shadowOf(notifications).peekNextStartedActivityForResult();
        assertEquals(QueryNotification.SHOW_NOTIFICATION_DETAIL, started.requestCode);
        return next(notifications, ShowNotificationDetail.class);
    }

    private static void returnResult(QueryNotification notifications, ShowNotificationDetail detail) {
        // receiveResult finds the request code from the intent that the list started, which is the
        // detail's own intent.
        shadowOf(notifications).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }
}
