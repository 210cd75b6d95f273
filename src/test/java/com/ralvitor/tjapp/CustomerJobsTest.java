/*
 * Tests the price-change, customer-sales and customer-query screens against the service's data.
 * Price-change dates are checked with QueryAdjustPriceItem.getDate offsets in days. Sales months
 * are typed as the calendar year minus 1911, padded to four digits, followed by a two-digit month,
 * so year offset 113 and month index 2 give "011303". Each lookup waits until an adapter is set or
 * the table has its expected number of rows, or until a dialog appears.
 */
package com.ralvitor.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** Price-change notices, customer sales, customer query. */
public class CustomerJobsTest extends AppTestBase {

    @Test
    public void priceChangesOfTheLastTenDaysForACustomerAndTheirDetail() {
        MainActivity main = login("alice", "1234");
        click(main, "調價通知");
        QueryAdjustPriceItem adjust = next(main, QueryAdjustPriceItem.class);
        ListView list = field(adjust, "listView1");
        queryCustomer(adjust, "A0238");
        waitFor("price changes", () -> list.getAdapter() != null);

        assertEquals("A0238", text(adjust, "ccodeET"));
        assertEquals("好學文具", text(adjust, "cnameET"));
        assertEquals(3, list.getAdapter().getCount());
        // Two MM/dd dates separated by any one character, then a count of 3 inside parentheses
        // with one character on each side of it.
        assertTrue(text(adjust, "dateRange_TV").matches(".*: \\d\\d/\\d\\d . \\d\\d/\\d\\d \\(.3.\\)"));
        assertEquals("A1002", rowText(list, 0, R.id.tv_mcode));
        assertEquals("25", rowText(list, 0, R.id.tv_munpc));
        assertEquals("28", rowText(list, 0, R.id.tv_munpc_a));
        // The date column shows getDate(-1) without its first five characters.
        assertEquals(QueryAdjustPriceItem.getDate(-1).substring(5), rowText(list, 0, R.id.tv_date_a));

        tapRow(list, 0);
        ShowAdjustItemDetail detail = next(adjust, ShowAdjustItemDetail.class);
        assertTrue(shows(detail, "A1002"));
        assertTrue(shows(detail, "雙頭螢光筆"));
        assertTrue(shows(detail, "ST-101"));
        // The in-date is 300 days back and the effective date is yesterday.
        assertTrue(shows(detail, QueryAdjustPriceItem.getDate(-300)));
        assertTrue(shows(detail, QueryAdjustPriceItem.getDate(-1)));
        assertTrue(shows(detail, "客戶等級: A"));
    }

    @Test
    public void unknownCustomerCodeShowsTheNoDataDialog() {
        QueryAdjustPriceItem adjust = Robolectric.buildActivity(QueryAdjustPriceItem.class).setup().get();
        queryCustomer(adjust, "Z9999");
        waitFor("dialog", () -> dialogMessage() != null);
        // On no data the adapter is never set and the name field is cleared.
        assertNull(((ListView) field(adjust, "listView1")).getAdapter());
        assertEquals("", text(adjust, "cnameET"));
    }

    @Test
    public void salesOfAMonthWithTheTotalRowFirst() {
        MainActivity main = login("alice", "1234");
        click(main, "客戶業績");
        QueryCustomerSaleAmount sales = next(main, QueryCustomerSaleAmount.class);
        assertEquals("S01", sales.getIntent().getStringExtra("Usercode"));
        Calendar today = Calendar.getInstance();
        // Queries the current month.
        type(byHint(sales, "010912(109年12月)"), String.format("%04d%02d", today.get(Calendar.YEAR) - 1911, today.get(Calendar.MONTH) + 1));
        click(sales, "查詢");
        TableLayout table = field(sales, "saleAmountTable");
        // Three children: a totals row followed by two customer rows.
        waitFor("sales table", () -> table.getChildCount() == 3);

        // Rates are percentages to one decimal place. Achieved rate is 105000/150000 = 70.0.
        // Growth against the previous amount is (105000−110000)/110000 = −4.5, and for A0238 it is
        // (85000−70000)/70000 = 21.4.
        assertSaleRow(table, 0, "", "合計", "150000", "105000", "70.0", "110000", "-4.5");
        assertSaleRow(table, 1, "A0238", "好學文具", "100000", "85000", "85.0", "70000", "21.4");
        assertSaleRow(table, 2, "A0315", "光華", "50000", "20000", "40.0", "40000", "-50.0");
    }

    @Test
    public void januaryIsComparedWithTheJanuaryBeforeAndTheNextQueryReplacesItsRows() {
        QueryCustomerSaleAmount sales = Robolectric.buildActivity(QueryCustomerSaleAmount.class,
                new Intent().putExtra("Usercode", "S01")).setup().get();
        type(byHint(sales, "010912(109年12月)"), "011001");
        click(sales, "查詢");
        TableLayout table = field(sales, "saleAmountTable");
        waitFor("sales table", () -> table.getChildCount() == 2);
        // 45000/90000 = 50.0, and against the previous January amount of 30000,
        // (45000−30000)/30000 = 50.0.
        assertSaleRow(table, 1, "A0238", "好學文具", "90000", "45000", "50.0", "30000", "50.0");

        Calendar today = Calendar.getInstance();
        type(byHint(sales, "010912(109年12月)"), String.format("%04d%02d", today.get(Calendar.YEAR) - 1911, today.get(Calendar.MONTH) + 1));
        click(sales, "查詢");
        waitFor("second query", () -> table.getChildCount() != 2);
        // Exactly three rows means the second query replaced the two old rows instead of adding to
        // them.
        assertEquals(3, table.getChildCount());
        assertSaleRow(table, 1, "A0238", "好學文具", "100000", "85000", "85.0", "70000", "21.4");
    }

    @Test
    public void monthWithNoSalesOrAMalformedMonthIsRefused() {
        QueryCustomerSaleAmount sales = Robolectric.buildActivity(QueryCustomerSaleAmount.class,
                new Intent().putExtra("Usercode", "S01")).setup().get();
        type(byHint(sales, "010912(109年12月)"), "009001");
        click(sales, "查詢");
        waitFor("dialog", () -> dialogMessage() != null);
        assertEquals("查無資料....", dialogMessage());
        assertEquals(0, ((TableLayout) field(sales, "saleAmountTable")).getChildCount());

        // A four-character month is rejected synchronously, before any request is made.
        type(byHint(sales, "010912(109年12月)"), "0115");
        click(sales, "查詢");
        assertEquals("月份格式錯誤....", dialogMessage());
    }

    @Test
    public void customerFoundByPartOfItsNameWithBothDetailPages() {
        MainActivity main = login("alice", "1234");
        click(main, "客戶查詢");
        QueryCustomer query = next(main, QueryCustomer.class);
        // A part of the name is enough to match two customers.
        type(byHint(query, "輸入客戶名稱...."), "文具");
        click(query, "查詢");
        ListView list = field(query, "listView1");
        waitFor("customers", () -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("A0238", rowText(list, 0, R.id.tv_ccode));
        assertEquals("等級: A", rowText(list, 0, R.id.tv_cclass));
        assertEquals("業務: S01", rowText(list, 0, R.id.tv_csales));
        assertEquals("快樂文具行", rowText(list, 1, R.id.tv_cname));

        tapRow(list, 0);
        ShowCustomerDetail detail = next(query, ShowCustomerDetail.class);
        // The list passes 23 extras to the detail screen.
        assertEquals(23, detail.getIntent().getExtras().size());
        for (String shown : new String[]{"A0238", "好學文具股份有限公司", "好學文具", "09:00-21:00", "TJ0238", "1.對查", "是",
                "1.自有", "1.連鎖", "林經理", "goodlearn", "buy@goodlearn.example", "學區店面", "學生"}) {
            assertTrue(shown, shows(detail, shown));
        }

        click(detail, "查詢下頁資料");
        ShowCustomerDetail_2 page2 = next(detail, ShowCustomerDetail_2.class);
        for (String shown : new String[]{"北區經銷", "大樹書局", "ND", "1.電話", "2.週", "螢光筆", "年底盤點"}) {
            assertTrue(shown, shows(page2, shown));
        }
    }

    @Test
    public void customerQueryThatMatchesNothingShowsTheNoDataDialog() {
        QueryCustomer query = Robolectric.buildActivity(QueryCustomer.class).setup().get();
        type(byHint(query, "輸入客戶編號...."), "Q");
        click(query, "查詢");
        waitFor("dialog", () -> dialogMessage() != null);
        assertEquals("查無資料....", dialogMessage());
        assertNull(((ListView) field(query, "listView1")).getAdapter());
    }

    /** Types the code and presses the screen's query button, the one button with a label. */
    private static void queryCustomer(QueryAdjustPriceItem adjust, String ccode) {
        type(field(adjust, "ccodeET"), ccode);
        // Picks the first button with a label. The back button has an image background and no
        // text.
        Button query = (Button) find(adjust.getWindow().getDecorView(), v -> v instanceof Button && ((Button) v).getText().length() > 0);
        assertNotNull(query);
        query.performClick();
    }

    private static void assertSaleRow(TableLayout table, int row, String... texts) {
        // The ids line up with the order of the expected texts: code, name, assigned, achieved,
        // rate, previous, growth.
        int[] ids = {R.id.tv_ccode, R.id.tv_cname, R.id.tv_assigned_amount, R.id.tv_achieved_amount, R.id.tv_achieved_rate,
                R.id.tv_previous_amount, R.id.tv_grow_rate};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) table.getChildAt(row).findViewById(ids[i])).getText().toString());
        }
    }
}
