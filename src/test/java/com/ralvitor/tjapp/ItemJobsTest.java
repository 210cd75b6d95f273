/*
 * Drives the item screens end to end and checks what each one shows: the new-item list, the item
 * query by name and by code range, the colour stock table with its photo, the lookup by barcode
 * and the scanner screens. Most tests log in, tap a home-grid button and follow each started
 * activity with next(), then read views by field name or row. Screens that need only extras are
 * built straight from Robolectric with those extras. Waits guard each check that depends on a
 * service reply, and the toast is reset before any wait that looks for one.
 */
package com.ralvitor.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** New items, item query, colour stock and photo, item by barcode, scanner screens. */
public class ItemJobsTest extends AppTestBase {

    @Test
    public void newItemsOfTheLastWeekAreListedAndOpenTheirColourStock() {
        MainActivity main = login("alice", "1234");
        click(main, "新品資料");
        QueryNewArrivedItem newItems = next(main, QueryNewArrivedItem.class);
        // The summary label must hold the range and the count before the list is read. The pattern
        // at the next check ties the "(共6筆)" count to the six adapter rows.
        waitFor("new items", () -> shows(newItems, "(共"));

        ListView list = field(newItems, "listView1");
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(text(newItems, "newItem_TV").matches("範圍: \\d\\d/\\d\\d 至 \\d\\d/\\d\\d \\(共6筆\\)"));
        assertEquals("A1004", rowText(list, 0, R.id.tv_mcode));

        // Row 0 is A1004 but row 1 opens A1001, so the detail screen receives the tapped row's
        // code and name as the "Mcode" and "Mname" extras, not the first row's.
        tapRow(list, 1);
        ShowItemDetailActivity detail = next(newItems, ShowItemDetailActivity.class);
        assertEquals("A1001", detail.getIntent().getStringExtra("Mcode"));
        assertEquals("油性筆-黑", detail.getIntent().getStringExtra("Mname"));
    }

    @Test
    public void itemsAreQueriedByNameAndByCodeRangeAndTheFieldsClear() {
        MainActivity main = login("alice", "1234");
        click(main, "商品查詢");
        QueryItemActivity query = next(main, QueryItemActivity.class);
        ListView list = field(query, "listView1");

        type(byHint(query, "商品名稱"), "筆");
        click(query, "查詢");
        waitFor("items by name", () -> list.getAdapter() != null);
        // The name "筆" matches five items. The type column shows the code and its label together,
        // as in "1.限量品".
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("1.限量品", rowText(list, 1, R.id.tv_mtype));

        // The name is emptied first so that only the code range filters the second query.
        type(byHint(query, "商品名稱"), "");
        type(byHint(query, "起始編號"), "B2001");
        type(byHint(query, "結束編號"), "C3001");
        click(query, "查詢");
        // The adapter is already set by the first query, so this waits on the count instead. From
        // B2001 to C3001 gives three rows.
        waitFor("items by code range", () -> list.getAdapter().getCount() == 3);
        assertEquals("B2002", rowText(list, 1, R.id.tv_mcode));
        assertEquals("A.另訂不退", rowText(list, 1, R.id.tv_mtype));

        // Row 2, the last row, is C3001 itself, so the upper bound of the range is inclusive.
        tapRow(list, 2);
        assertEquals("C3001", next(query, ShowItemDetailActivity.class).getIntent().getStringExtra("Mcode"));

        // The brand is filled just before 清除, so the loop also shows that a field filled but never
        // queried is emptied.
        type(byHint(query, "廠牌"), "3M");
        click(query, "清除");
        for (String hint : new String[]{"起始編號", "結束編號", "商品名稱", "廠牌"}) {
            assertEquals("", byHint(query, hint).getText().toString());
        }
    }

    @Test
    public void queryThatMatchesNothingSaysSo() {
        // Built with no extras and no login, so the item query needs neither.
        QueryItemActivity query = Robolectric.buildActivity(QueryItemActivity.class).setup().get();
        type(byHint(query, "商品名稱"), "不存在的商品");
        // Reset first, so that an earlier toast cannot end the wait.
        ShadowToast.reset();
        click(query, "查詢");
        waitFor("reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("查無資料", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourStockTableAndPhotoOfAnItem() {
        Intent intent = new Intent().putExtra("Mcode", "A1002").putExtra("Mname", "雙頭螢光筆");
        ShowItemDetailActivity detail = Robolectric.buildActivity(ShowItemDetailActivity.class, intent).setup().get();
        TableLayout colours = field(detail, "colorTable");
        // One row per colour, so three children mean that the whole reply has been drawn.
        waitFor("colour table", () -> colours.getChildCount() == 3);
        assertEquals("編號: A1002", text(detail, "mcodeTV"));
        // Columns follow assertRow: code, name, qty, remark, then the out-of-stock,
        // stop-production and extra-order marks. An unset mark is an empty string, as row 0 shows.
        assertRow(colours, 0, "01", "紅", "60", "", "", "", "");
        assertRow(colours, 1, "02", "藍", "0", "補貨中", "V", "", "另訂");
        assertRow(colours, 2, "03", "黑", "12", "", "", "停", "");

        click(detail, "照片");
        ShowItemImage image = next(detail, ShowItemImage.class);
        ImageView photo = field(image, "imageView");
        waitFor("photo", () -> photo.getDrawable() != null);
        // The photo must arrive as a BitmapDrawable that holds a real bitmap.
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void barcodeQueryShowsTheItemWithItsColourName() {
        MainActivity main = login("alice", "1234");
        click(main, "條碼查詢");
        QueryItemByBarcode byBarcode = next(main, QueryItemByBarcode.class);
        type(byHint(byBarcode, "輸入條碼..."), "4710000000042");
        click(byBarcode, "查詢商品");
        waitFor("item", () -> text(byBarcode, "colorNameTV").length() > 0);
        assertEquals("A1002", text(byBarcode, "mcodeTV"));
        assertEquals("雙頭螢光筆", text(byBarcode, "mnameTV"));
        assertEquals("Zebra", text(byBarcode, "mbrandTV"));
        assertEquals("25", text(byBarcode, "munpcTV"));
        assertEquals("藍", text(byBarcode, "colorNameTV"));
        assertEquals("180", text(byBarcode, "mqtyTV"));
        assertEquals("A-01-2", text(byBarcode, "mlocationTV"));
        assertEquals("另訂品", text(byBarcode, "is_extra_orderTV"));
        assertEquals("1.限量品", text(byBarcode, "mtypeTV"));
        // Only the shape is checked: a four-digit year, then the month and day.
        assertTrue(text(byBarcode, "last_updateTV").matches("\\d{4}/\\d\\d/\\d\\d"));

        click(byBarcode, "查詢顏色庫存");
        // The colour stock button passes on the code that the screen shows.
        assertEquals("A1002", next(byBarcode, ShowItemDetailActivity.class).getIntent().getStringExtra("Mcode"));
    }

    @Test
    public void unknownBarcodeSaysNoData() {
        QueryItemByBarcode byBarcode = Robolectric.buildActivity(QueryItemByBarcode.class).setup().get();
        type(byHint(byBarcode, "輸入條碼..."), "1234567890123");
        ShadowToast.reset();
        click(byBarcode, "查詢商品");
        waitFor("reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("查無資料", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedTwelveDigitCodeGetsItsLeadingZeroAndACancelledScanIsReported() {
        QueryItemByBarcode byBarcode = Robolectric.buildActivity(QueryItemByBarcode.class).setup().get();
        click(byBarcode, "掃瞄條碼");
        ShadowActivity.IntentForResult scan = shadowOf(byBarcode).getNextStartedActivityForResult();
        assertEquals(Capture.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);

        // The scanner returns 12 digits. The field gets a leading 0 to make 13, and the item is
        // looked up without pressing 查詢商品, so mcodeTV becomes A1004.
        shadowOf(byBarcode).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "471000000097"));
        assertEquals("0471000000097", byHint(byBarcode, "輸入條碼...").getText().toString());
        waitFor("scanned item", () -> text(byBarcode, "mcodeTV").equals("A1004"));

        click(byBarcode, "掃瞄條碼");
        scan = shadowOf(byBarcode).getNextStartedActivityForResult();
        // A cancelled scan brings no code back and ends in the "掃瞄條碼錯誤....." toast.
        shadowOf(byBarcode).receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("掃瞄條碼錯誤.....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannerScreensOpen() {
        ScanBarcode scanBarcode = Robolectric.buildActivity(ScanBarcode.class).setup().get();
        assertNotNull(scanBarcode.findViewById(android.R.id.content));
        // The scan intent comes from IntentIntegrator with Capture as its capture activity, so
        // Capture starts with a genuine scan intent.
        Intent scan = new IntentIntegrator(scanBarcode).setCaptureActivity(Capture.class).createScanIntent();
        Capture capture = Robolectric.buildActivity(Capture.class, scan).setup().get();
        assertNotNull(capture.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner));
    }

    /**
     * The texts follow the ids in column order. Fewer than seven throws
     * ArrayIndexOutOfBoundsException, and any extra texts are ignored.
     */
    private static void assertRow(TableLayout table, int row, String... texts) {
        int[] ids = {R.id.color_code, R.id.color_name, R.id.color_qty, R.id.color_remark, R.id.is_out_of_stock,
                R.id.is_stop_production, R.id.is_extra_order};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((android.widget.TextView) table.getChildAt(row).findViewById(ids[i])).getText().toString());
        }
    }
}
