/*
 * Shows the items that arrived in the last seven days, fetched from a SOAP web service and listed
 * on a screen built entirely in code. onCreate builds the views, computes the date window into
 * date1 and date2, then starts SoapCall, whose background step runs loadItemData_JSON to fill
 * response and load_flag. Back on the UI thread, parseJSON turns the JSON into item_array,
 * insertItemList copies it into itemList, and an adapter shows that list. Tapping a row reads
 * itemList at the same position and opens the detail screen with that item's code and name.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class QueryNewArrivedItem extends AppCompatActivity {
    // Declaration
    ListView listView1;
    /**
     * Backing list for the adapter and the list the click handler indexes by position, so both
     * must stay in the same order.
     */
    ArrayList<Item> itemList = new ArrayList<Item>();
    ProgressBar progressBar;
    /**
     * Filled by parseJSON through Gson; it stays null when parsing fails, which parseJSON checks
     * for.
     */
    private ItemData[] item_array;
    private String TAG = "NEW_ITEM_PROGRAM";
    private StringBuilder responseJson = new StringBuilder("");
    /**
     * Set to true before each call and false if the call throws; onPostExecute reads it to decide
     * whether to parse.
     */
    private boolean load_flag; // 判斷資料是否載入成功
    /**
     * Each date is a zero-padded year with 1911 subtracted, then a two-digit month and a two-digit
     * day, joined by "/". response holds the raw service reply.
     */
    String date1, date2, response;
    private int num_items;
    private TextView newItem_TV;
    private Gson gson = new Gson();

    /**
     * Only doInBackground runs off the main thread. onPreExecute and onPostExecute run on the UI
     * thread, so parseJSON can update views from there.
     */
    private class SoapCall extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            loadItemData_JSON(); // 載入資料(使用json)
            return null;
        }

        @Override
        protected void onPreExecute() {
            //執行前相關動作
            Log.i(TAG, "onPreExecute");
            // The bar is shown before the network call starts and hidden on every path through
            // onPostExecute and parseJSON.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG, "onPostExecute");
            // A failed call only hides the progress bar; no message is shown and the list stays
            // empty.
            if (load_flag) // 有資料
                parseJSON();
            else
                progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            //進度
            Log.i(TAG, "onProgressUpdate");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureUI();
        /* 按下list view item若要秀出詳細訊息用的 */
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 // The position matches itemList because the same
                                                 // list object is handed to the adapter in parseJSON.
                                                 String mcode = itemList.get(position).getMcode().toString();
                                                 String mname = itemList.get(position).getMname().toString();
                                                 Intent intent = new Intent(QueryNewArrivedItem.this, ShowItemDetailActivity.class);
                                                 intent.putExtra("Mcode", mcode);
                                                 intent.putExtra("Mname", mname);
                                                 startActivity(intent);
                                             }
                                         }
        );

        // 取出今天日期並推算前七天
        Calendar today = Calendar.getInstance();

        // Adding 100 and then dropping the first character zero-pads to two digits: day 5 gives
        // 105, then "05". The year works the same way with 10000: 2024 minus 1911 is 113, plus
        // 10000 is 10113, which becomes "0113".
        int day = today.get(Calendar.DAY_OF_MONTH) + 100;
        int month = (today.get(Calendar.MONTH) + 1) + 100;
        int year = (today.get(Calendar.YEAR) - 1911) + 10000;
        String year_s = Integer.toString(year);
        String month_s = Integer.toString(month);
        String day_s = Integer.toString(day);
        date2 = year_s.substring(1, 5) + "/" + month_s.substring(1, 3) + "/" + day_s.substring(1, 3); // 今天日期當作date2

        // Calendar.add carries across month and year boundaries, for example 3 January minus 7
        // days is 27 December of the year before, so all three fields are read again.
        today.add(Calendar.DAY_OF_MONTH, -7);
        day = today.get(Calendar.DAY_OF_MONTH) + 100;
        month = (today.get(Calendar.MONTH) + 1) + 100;
        year = (today.get(Calendar.YEAR) - 1911) + 10000;
        year_s = Integer.toString(year);
        month_s = Integer.toString(month);
        day_s = Integer.toString(day);
        date1 = year_s.substring(1, 5) + "/" + month_s.substring(1, 3) + "/" + day_s.substring(1, 3);

        // Started only after date1 and date2 are set, because the background call reads them.
        new SoapCall().execute(); // 非同步處理(JSON)
    }

    // 建構介面
    private void configureUI() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);

        LinearLayout barLinearLayout = new LinearLayout(this); // 裝返回按鈕和抬頭
        LinearLayout.LayoutParams barLinearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        barLinearLayout.setLayoutParams(barLinearLayoutParams);
        barLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        barLinearLayout.setBackgroundColor(getResources().getColor(R.color.mainRed));
        barLinearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(barLinearLayout);

        // 後退按鈕
        Button backButton = new Button(this);
        // Width and height are converted from dp, but the margins are raw pixels.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        btnParams.setMargins(20, 5, 0, 0);
        backButton.setGravity(Gravity.CENTER);
        backButton.setPadding(0, 0, 0, 0); // 設定自己的空間
        backButton.setBackground(getDrawable(R.drawable.back_64));
        backButton.setLayoutParams(btnParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackToggle(view);
            }
        });
        barLinearLayout.addView(backButton);

        // 抬頭
        TextView titleTextView = new TextView(this);
        LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.gravity = Gravity.CENTER;
        titleTextViewParams.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 lets the title take the width left in the bar after the back button.
        titleTextViewParams.weight = 1;
        titleTextView.setText("新品資料");
        titleTextView.setGravity(Gravity.LEFT);
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 將題目內容加粗
        titleTextView.setTextSize(20);
        titleTextView.setLayoutParams(titleTextViewParams);
        barLinearLayout.addView(titleTextView);

        // 新品期間顯示(粗體)
        newItem_TV = new TextView(this);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        // Placeholder text that parseJSON replaces with the date range and count once data
        // arrives.
        newItem_TV.setText("新品期間:");
        newItem_TV.setTextSize(20);
        newItem_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 將題目內容加粗
        newItem_TV.setGravity(Gravity.CENTER);
        newItem_TV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10)); // 四周預留10dp空間
        newItem_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
        newItem_TV.setLayoutParams(tvParams);
        linearLayout.addView(newItem_TV);

        // 分隔線
        View separate = new View(this);
        LinearLayout.LayoutParams separateLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 3));
        separate.setBackgroundColor(getResources().getColor(R.color.mainGray));
        separate.setLayoutParams(separateLayoutParams);
        linearLayout.addView(separate);


        // list view作建構, 用來顯示新品資訊
        listView1 = new ListView(this);
        // Zero height with weight 1 makes the list fill whatever vertical space the other children
        // leave.
        LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        listView1.setLayoutParams(listViewLayoutParams);
        listView1.setBackgroundColor(getResources().getColor(R.color.mainGray));
        linearLayout.addView(listView1);

        // 下面是progress bar
        progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The RelativeLayout rule has no effect inside a LinearLayout. The bar is placed after the
        // list, which takes the height left over, in vertical order.
        linearLayout.addView(progressBar, params); // 把progressbar加到layout

        getSupportActionBar().hide(); // 隱藏title bar
        setContentView(linearLayout);
    }

    // 返回前頁
    private void handleBackToggle(View view) {
        finish(); //  結束這個activity, 回到前頁
    }

    // 使用WSDL
    public void loadItemData_JSON() // 載入JSON資料
    {
        // The namespace and method name must match the SOAPAction string passed to call below.
        SoapObject request = new SoapObject("http://service.example/", "get_New_Items");

        // call for the get method!
        request.addProperty("date1", date1);
        request.addProperty("date2", date2);
        System.out.println("New Items Date = " + date1 + " to " + date2);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 serialize the request in the form that .asmx services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The second argument is the timeout in milliseconds, 30 seconds here.
        HttpTransportSE httpTransport = new HttpTransportSE("http://203.0.113.10/TJ_Method.asmx?WSDL", 30000);
        load_flag = true;

        try {
            httpTransport.call("http://service.example/get_New_Items", envelope);
            // The reply is expected to be a JSON array as text, which parseJSON later
            // deserializes.
            this.response = envelope.getResponse().toString();
            responseJson.append(this.response);
            System.out.println(this.response);
        } catch (Exception exception) {
            // Any exception, including a timeout, lands here, and response then stays null.
            load_flag = false;
            exception.printStackTrace();
            Log.e("ERROR", exception.toString());
        }

    }

    public void parseJSON() { // 解析從網頁傳回的json, 取出產品資料
        try {
            // Gson fills ItemData fields whose names match the JSON keys; keys with no matching
            // field are skipped, and fields with no key stay null.
            item_array = gson.fromJson(this.response, ItemData[].class);
        } catch (JsonSyntaxException e) {
            // On malformed JSON, item_array keeps its previous value, which is null on the first
            // load, so the null check below hides the bar and returns.
            Toast toast = Toast.makeText(QueryNewArrivedItem.this, e.toString(), Toast.LENGTH_LONG);
            toast.show();
        }
        if (item_array == null) { // 無法解析資料
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        System.out.println("length = " + item_array.length);
        // An empty array shows a toast and leaves the list and the range text unchanged.
        if (item_array.length == 0) { // 找不到資料
            Toast toast = Toast.makeText(QueryNewArrivedItem.this, "查無資料", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            itemList.clear(); // 清空itemList, 不然double up
            insertItemList(); // 填入itemList的內容, 將陣列資料丟到 list裡面
            NewItemListAdapter adapter = new NewItemListAdapter(QueryNewArrivedItem.this, R.layout.list_view_new_item, itemList);
            listView1.setAdapter(adapter);
            num_items = item_array.length;
            // substring(5) drops the year and slash, so "0113/03/05" shows as "03/05".
            newItem_TV.setText("範圍: " + date1.substring(5) + " 至 " + date2.substring(5) + " (共" + num_items + "筆)");
        }
        progressBar.setVisibility(View.INVISIBLE); // 進度控制器消失
    }

    private void insertItemList() { // 建構itemList的內容
        for (int i = 0; i < item_array.length; i++) {
            // Rank is the 1-based position in the service's order, so the first element gets "1".
            String rank = String.valueOf(i + 1);
            String mcode = item_array[i].mcode;
            String mname = item_array[i].mname;
            String mbrand = item_array[i].mbrand;
            String munpc = item_array[i].munpc;
            String mqty = item_array[i].mqty;
            String is_extra_order = item_array[i].is_extra_order;
            String mtype = item_array[i].mtype;
            String stop_production = item_array[i].stop_production;
            String start_day = item_array[i].start_day;
            // Only these ten fields reach Item; the other ItemData fields are read from JSON and
            // then dropped.
            Item item = new Item(rank, mcode, mname, mbrand, munpc, mqty, is_extra_order, mtype, stop_production, start_day);
            itemList.add(item);
        }
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates: 50 dp at
     * density 2.0 gives 100 px, and 10 dp at 1.5 gives 15 px.
     */
    public static int dp2px(Context context, float dpValue) { // 將dp轉成px, 因為setlayoutparam要使用px作件構子參數
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Target type for Gson, so each field name has to match a key in the service's JSON exactly.
     */
    private class ItemData {
        String mcode, mname, mbrand, mspec, mcatalog, munpc, mqty, munit, munit_1, mpack, start_day, mrate_1, color, is_extra_order, mtype,
                pack_unit, stop_production;

        /**
         * Leaves every field null when Gson builds an instance, so keys missing from the reply
         * read as null.
         */
        public ItemData() {
            mcode = null;
            mname = null;
            mbrand = null;
            mspec = null;
            mcatalog = null;
            munpc = null;
            mqty = null;
            munit = null;
            munit_1 = null;
            mpack = null;
            start_day = null;
            mrate_1 = null;
            color = null;
            is_extra_order = null;
            mtype = null;
            pack_unit = null;
            stop_production = null;
        }
    }

}
