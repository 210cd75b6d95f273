/*
 * Tests two screens, BarcodeCollection and TakeInventory. A row is collected by querying a
 * barcode, waiting for the item's reply, entering a quantity and saving. The screen's list and a
 * local store read through DBHelper or DBHelper_Inventory both keep the row. A successful send
 * empties both and leaves the data in the service's tables, while a refused or failed send keeps
 * the rows. The query and collect helpers drive the screens through their private fields and
 * labelled buttons. collect also checks that every save outside reserve mode opens the Capture
 * scanner.
 */
package com.ralvitor.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Barcode collection into a customer order, stock take. */
public class CollectionJobsTest extends AppTestBase {

    @Test
    public void collectedRowsAreKeptAndSentAsAnOrder() throws Exception {
        MainActivity main = login("alice", "1234");
        click(main, "條碼收集");
        BarcodeCollection collection = next(main, BarcodeCollection.class);
        type(field(collection, "ccodeET"), "A0238");
        click(collection, "查詢客戶");
        // The customer name field is filled in by the service's reply to the code lookup.
        waitFor("customer", () -> text(collection, "cnameET").equals("好學文具"));

        collect(collection, "4710000000011", "", "3", "急件");
        collect(collection, "4710000000042", "藍", "5", "");
        ListView list = field(collection, "listView1");
        assertEquals(2, list.getAdapter().getCount());
        // The newest row comes first, so the second barcode collected sits at position 0.
        assertEquals("4710000000042", rowText(list, 0, R.id.tv_mbarcode));
        assertEquals("藍", rowText(list, 0, R.id.tv_mcolor));
        assertEquals("數量: 5", rowText(list, 0, R.id.tv_input_qty));
        assertEquals(2, new DBHelper(collection).getAllData().size());

        click(collection, "送出資料");
        // The dialog reports the number of rows sent, here 2.
        waitFor("order sent", () -> "傳輸資料筆數: 2".equals(dialogMessage()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new DBHelper(collection).getAllData().size());
        // One order header per send holds the customer code and BarcodeCollection.getToday() as
        // its date.
        assertEquals(Arrays.asList(Arrays.asList("A0238", BarcodeCollection.getToday())), rows("SELECT ccode, date0 FROM customer_order"));
        // The chosen colour name is sent as its code, "02" here. An item without a colour sends an
        // empty string, and quantities arrive as integers.
        assertEquals(Arrays.asList(Arrays.asList("4710000000011", "", 3, "急件"), Arrays.asList("4710000000042", "02", 5, "")),
                rows("SELECT barcode, color, qty, remark FROM customer_order_line ORDER BY barcode"));
    }

    @Test
    public void colourChosenFromTheSpinnerGetsItsOwnBarcode() throws Exception {
        // The activity is built directly, without logging in, so it receives no extras.
        BarcodeCollection collection = Robolectric.buildActivity(BarcodeCollection.class).setup().get();
        Spinner spinner = field(collection, "spinner");
        query(collection, "4710000000028");
        // Both conditions are needed: the adapter may be set before the spinner is enabled.
        waitFor("colours", () -> spinner.getAdapter() != null && spinner.isEnabled());
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        waitFor("colour chosen", () -> "02".equals(field(collection, "thisColor")));
        assertEquals("藍 補貨中", text(collection, "mcolorET"));

        type(field(collection, "input_qtyET"), "2");
        click(collection, "存檔");
        ListView list = field(collection, "listView1");
        waitFor("row", () -> list.getAdapter().getCount() == 1);
        // The stored row takes the chosen colour's own barcode, not the queried one: querying
        // 4710000000028 and choosing position 1 stores 4710000000042.
        assertEquals("4710000000042", rowText(list, 0, R.id.tv_mbarcode));
    }

    @Test
    public void colourNameArrivesBeforeTheColourCheckWhileTheScreenIsBusy() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(BarcodeCollection.class, TakeInventory.class)) {
            // The same steps run on both screens, each given a Usercode extra.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Usercode", "S01")).setup().get();
            query(activity, "4710000000073");
            // Runs the click's posted work. The loop then waits in real time, up to 1500 × 10 ms,
            // while the looper has nothing queued, that is until a background reply posts a task.
            // Exactly that one task is then run.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The first task delivered is the item reply, which sets thisBarcode.
            assertEquals("the item's reply", "4710000000073", field(activity, "thisBarcode"));
            // A real second lets the colour-name reply come in before the looper is stepped again
            // for the colour check.
            Thread.sleep(1000);
            waitFor("colour check", () -> ((Spinner) field(activity, "spinner")).isEnabled());
            // The colour name from the reply must still be in place once the colour check has
            // finished.
            assertEquals("黑", field(activity, "thisColorName"));
            assertEquals("黑", text(activity, "mcolorET"));
        }
    }

    @Test
    public void stoppedColourIsRefused() {
        BarcodeCollection collection = Robolectric.buildActivity(BarcodeCollection.class).setup().get();
        query(collection, "4710000000059");
        waitFor("dialog", () -> dialogMessage() != null);
        assertEquals("此商品已停產....", dialogMessage());
    }

    @Test
    public void duplicateBarcodeAndBadQuantityAreCaught() {
        BarcodeCollection collection = Robolectric.buildActivity(BarcodeCollection.class).setup().get();
        collect(collection, "4710000000011", "", "3", "");

        // The barcode collected above is queried again.
        query(collection, "4710000000011");
        waitFor("item", () -> "4710000000011".equals(field(collection, "thisBarcode")));
        // "1a" is rejected by the quantity check, which runs before the duplicate check.
        type(field(collection, "input_qtyET"), "1a");
        click(collection, "存檔");
        // No wait is needed: the quantity validation happens synchronously on the click.
        assertEquals("數量資料錯誤....", dialogMessage());

        type(field(collection, "input_qtyET"), "4");
        click(collection, "存檔");
        assertEquals("此條碼已重複輸入....", dialogMessage());
        // After the positive button, the quantity field shows the stored quantity 3 and the list
        // shows no rows.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("3", text(collection, "input_qtyET"));
        assertEquals(0, ((ListView) field(collection, "listView1")).getAdapter().getCount());
    }

    @Test
    public void sendingWithoutACustomerCodeOrWithTheServiceDownIsRefused() {
        BarcodeCollection collection = Robolectric.buildActivity(BarcodeCollection.class).setup().get();
        collect(collection, "4710000000011", "", "3", "");
        click(collection, "送出資料");
        // Without a customer code the send is refused at once and the row stays in the list.
        assertEquals("無客戶編號, 無法產生客訂單...", dialogMessage());
        assertEquals(1, ((ListView) field(collection, "listView1")).getAdapter().getCount());

        type(field(collection, "ccodeET"), "A0238");
        // Port 1 makes the connection fail. The next test's @Before sets the proxy port again.
        System.setProperty("http.proxyPort", "1");
        click(collection, "送出資料");
        waitFor("failed send", () -> "無法產生客訂單...".equals(dialogMessage()));
        assertSendReleased(collection);
        assertEquals(1, ((ListView) field(collection, "listView1")).getAdapter().getCount());
    }

    @Test
    public void rowsSurviveAReopenAndAreDeletedOneByOneOrAllAtOnce() {
        BarcodeCollection collection = Robolectric.buildActivity(BarcodeCollection.class).setup().get();
        collect(collection, "4710000000011", "", "3", "");
        collect(collection, "4710000000103", "", "1", "");
        collect(collection, "4710000000110", "", "2", "");
        // The reopened screen reloads its rows from the local store.
        collection.finish();

        BarcodeCollection reopened = Robolectric.buildActivity(BarcodeCollection.class).setup().get();
        ListView list = field(reopened, "listView1");
        assertEquals(3, list.getAdapter().getCount());
        // The rows are newest first (…110, …103, …011), so position 1 is …103. After the delete is
        // confirmed, …110 and …011 remain.
        longClickRow(list, 1);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
        // getAllData returns the rows in the same newest-first order as the list.
        assertEquals(Arrays.asList("4710000000110", "4710000000011"), barcodes(new DBHelper(reopened).getAllData()));

        click(reopened, "清除資料");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        list = field(reopened, "listView1");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new DBHelper(reopened).getAllData().size());
    }

    @Test
    public void reserveKeepsTheInputAndTheScannerClosedAndScansGetTheirLeadingZero() {
        BarcodeCollection collection = Robolectric.buildActivity(BarcodeCollection.class).setup().get();
        click(collection, "保留");
        assertTrue(field(collection, "is_reserved"));
        click(collection, "掃瞄");
        // 掃瞄 starts the ZXing scan for a result under IntentIntegrator.REQUEST_CODE.
        ShadowActivity.IntentForResult scan = shadowOf(collection).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Cleared so that the null check further down sees only activities started after this
        // point.
        shadowOf(collection).clearNextStartedActivities();
        // The 12-digit scan result gains a leading 0 and becomes the 13-digit 0471000000097.
        shadowOf(collection).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "471000000097"));
        assertEquals("0471000000097", text(collection, "mbarcodeET"));
        waitFor("item", () -> "0471000000097".equals(field(collection, "thisBarcode")));

        type(field(collection, "input_qtyET"), "6");
        click(collection, "存檔");
        assertEquals(1, ((ListView) field(collection, "listView1")).getAdapter().getCount());
        // While reserved, saving opens no scanner and keeps the barcode in its field, unlike the
        // normal path checked in collect.
        assertNull(shadowOf(collection).getNextStartedActivity());
        assertEquals("0471000000097", text(collection, "mbarcodeET"));

        click(collection, "保留");
        assertFalse(field(collection, "is_reserved"));
    }

    @Test
    public void stockTakeRowsAreKeptAndSent() throws Exception {
        MainActivity main = login("alice", "1234");
        click(main, "庫存盤點");
        TakeInventory inventory = next(main, TakeInventory.class);
        // A null remark makes collect skip the remark field, since these calls pass null for it.
        collect(inventory, "4710000000011", "", "7", null);
        collect(inventory, "4710000000073", "黑", "4", null);
        ListView list = field(inventory, "listView1");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("黑", rowText(list, 0, R.id.tv_mcolor));
        assertEquals("數量: 4", rowText(list, 0, R.id.tv_input_qty));
        assertEquals(2, new DBHelper_Inventory(inventory).getAllData().size());

        click(inventory, "送出資料");
        waitFor("stock take sent", () -> "盤點資料傳輸成功....".equals(dialogMessage()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new DBHelper_Inventory(inventory).getAllData().size());
        // ccode holds the user code S01, and the colour name 黑 is sent as code "03".
        assertEquals(Arrays.asList(Arrays.asList("S01", "4710000000011", "", 7), Arrays.asList("S01", "4710000000073", "03", 4)),
                rows("SELECT ccode, barcode, color, qty FROM inventory ORDER BY barcode"));
    }

    @Test
    public void stockTakeCatchesDuplicatesAndKeepsItsRowsWhenTheSendFailsOrTheServiceIsDown() throws Exception {
        TakeInventory inventory = Robolectric.buildActivity(TakeInventory.class, new Intent().putExtra("Usercode", "S01")).setup().get();
        collect(inventory, "14710000000018", "", "2", null);
        query(inventory, "14710000000018");
        waitFor("item", () -> "14710000000018".equals(field(inventory, "thisBarcode")));
        type(field(inventory, "input_qtyET"), "5");
        click(inventory, "存檔");
        assertEquals("此條碼已重複輸入....", dialogMessage());
        // The negative button leaves the single existing row as it was.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);

        click(inventory, "送出資料");
        // The service refuses this data, so the rows stay both on screen and in the local store,
        // and the inventory table stays empty.
        waitFor("reply", () -> "盤點資料傳輸失敗....".equals(dialogMessage()));
        assertEquals(1, ((ListView) field(inventory, "listView1")).getAdapter().getCount());
        assertEquals(1, new DBHelper_Inventory(inventory).getAllData().size());
        assertTrue(rows("SELECT * FROM inventory").isEmpty());

        System.setProperty("http.proxyPort", "1");
        click(inventory, "送出資料");
        waitFor("failed send", () -> "傳輸盤點資料失敗...".equals(dialogMessage()));
        assertSendReleased(inventory);
        assertEquals(1, new DBHelper_Inventory(inventory).getAllData().size());
    }

    /** The progress dialog is gone and the send button works again. */
    private static void assertSendReleased(Activity screen) {
        // Reads both views by reflection from the screen's own fields.
        assertFalse(((android.app.ProgressDialog) field(screen, "progressDialog")).isShowing());
        assertTrue(((android.widget.Button) field(screen, "sendButton")).isEnabled());
    }

    private static void query(Activity screen, String barcode) {
        type(field(screen, "mbarcodeET"), barcode);
        click(screen, "查詢條碼");
    }

    /** Queries a barcode, waits for its item (and colour name), types the quantity and remark, and keeps the row. */
    private static void collect(Activity screen, String barcode, String colourName, String qty, String remark) {
        ListView list = field(screen, "listView1");
        // The count is taken before the query, so the wait below detects exactly one new row.
        int rows = list.getAdapter().getCount();
        query(screen, barcode);
        // The != between the two booleans acts as exclusive-or: the spinner must be enabled
        // exactly when a colour name is expected. colourName must not be null.
        waitFor("item " + barcode, () -> barcode.equals(field(screen, "thisBarcode"))
                && colourName.equals(text(screen, "mcolorET")) && ((Spinner) field(screen, "spinner")).isEnabled() != colourName.isEmpty());
        type(field(screen, "input_qtyET"), qty);
        if (remark != null) type(field(screen, "remarkET"), remark);
        click(screen, "存檔");
        waitFor("row " + barcode, () -> ((ListView) field(screen, "listView1")).getAdapter().getCount() == rows + 1);
        // Every save outside reserve mode starts the Capture scanner next.
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertNotNull(scanner);
        assertEquals(Capture.class.getName(), scanner.getComponent().getClassName());
    }

    private static void longClickRow(ListView list, int position) {
        // Calls the listener directly, using the position as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    private static List<String> barcodes(List<BarcodeItem> items) {
        String[] barcodes = new String[items.size()];
        for (int i = 0; i < barcodes.length; i++) barcodes[i] = items.get(i).getMbarcode();
        return Arrays.asList(barcodes);
    }
}
