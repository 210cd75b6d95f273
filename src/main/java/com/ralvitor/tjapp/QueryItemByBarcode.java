/*
 * Builds an item lookup screen in code, fetches one item's details from a SOAP web service by
 * barcode, and shows them in label/value rows. A barcode is typed or scanned, and a scan result
 * triggers the query by itself. The query button starts a background task that stores the raw JSON
 * reply in the shared response field and sets load_flag. Back on the main thread the reply is
 * parsed, and if the first item has a color code a second background call looks up that color's
 * name before the fields are filled. Fields are shared across these steps, so the color lookup
 * must start only after the item reply has been parsed.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen that asks the service for an item by barcode and shows the first match, with a button
 * that opens the detail screen for the code and name shown.
 */
public class QueryItemByBarcode extends AppCompatActivity {

    /**
     * Value views written only by showItemData; each one sits in a row built by configureUI.
     */
    private TextView mcodeTV, mnameTV, mbrandTV, munpcTV, mqtyTV, munitTV, mlocationTV,
                     last_updateTV, is_extra_orderTV, mtypeTV, mqty1TV, colorNameTV;
    /**
     * Source of the barcode sent by loadItemData_JSON. Clicking it clears its text.
     */
    private EditText barcodeET;
    /**
     * Raw reply text of the most recent SOAP call. It is written on a background thread by either
     * loader and read on the main thread by the matching parser, so each parse must run before the
     * next call overwrites it.
     */
    String response;
    /**
     * Items decoded from the item reply. parseJSON replaces a null result with an empty array, so
     * showItemData only ever sees a non-empty one.
     */
    private ItemData item_array[];
    /**
     * Color records decoded from the color reply. Only the first entry's name is used.
     */
    private ColorData color_array[];
    /**
     * Success flag of the last SOAP call. It is set true before the call and false on any
     * exception, and each task's onPostExecute reads it to decide whether to parse.
     */
    private boolean load_flag;
    /**
     * List declared for multiple items; no method shown here fills or reads it.
     */
    ArrayList<Item> itemList = new ArrayList<Item>(); //有多種item要show

    /**
     * thisColor is the trimmed color code of the first item, and it is sent to the color lookup.
     * thisColorName is the text shown in the color field, and it is blank when there is no color
     * or no match.
     */
    private String thisColor, thisColorName;
    private String TAG = "QUERY_ITEM_BY_BARCODE_PROGRAM";
    /**
     * Every reply from both loaders is appended here, so it grows with each query.
     */
    private StringBuilder responseJson = new StringBuilder(""); //連續字串
    /**
     * Spinner added to the layout; it is hidden only when the item call fails.
     */
    ProgressBar progressBar;
    /**
     * Shared Gson instance used by both parsers to turn JSON arrays into ItemData[] or
     * ColorData[].
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureUI();
    }
    /**
     * Builds the vertical page top to bottom: header, barcode input, scan/query buttons, the value
     * rows, the color stock button, then the filler and the spinner. Each value row is a
     * horizontal layout with a 100dp orange label, a 5dp spacer and a white value view; a weight
     * of 1 on a view makes it take the row's leftover width.
     */
    private void configureUI(){

        final LinearLayout mainLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLinearLayoutParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                              LinearLayout.LayoutParams.MATCH_PARENT);
        mainLinearLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayout.setLayoutParams(mainLinearLayoutParam);

        // Red header bar fixed at 50dp tall, holding the back button and the title.
        final LinearLayout headerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams headerLayoutParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                              dp2px(this, 50));
        headerLayout.setLayoutParams(headerLayoutParam);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.mainRed));
        headerLayout.setGravity(Gravity.CENTER);


        mainLinearLayout.addView(headerLayout);

        final Button backBT = new Button(QueryItemByBarcode.this);
        LinearLayout.LayoutParams backBTParam =
                new LinearLayout.LayoutParams(dp2px(this, 40),
                        dp2px(this, 40));
        // setMargins takes raw pixels, so these back button margins are not scaled by screen
        // density, unlike the dp2px values elsewhere.
        backBTParam.setMargins(20, 5, 0, 0);
        backBT.setGravity(Gravity.CENTER);
        backBT.setPadding(0,0,0,0);
        backBT.setBackground( getDrawable(R.drawable.back_64) );
        backBT.setLayoutParams(backBTParam);
        backBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackToggle(v);
            }
        });
        headerLayout.addView(backBT);

        final TextView headerTV = new TextView(this);
        LinearLayout.LayoutParams headerTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        headerTVParam.gravity = Gravity.CENTER;
        headerTVParam.setMargins(dp2px(this,10), 0,0,0);
        // Weight 1 lets the title take all header width left over after the 40dp back button.
        headerTVParam.weight = 1;
        // 商品條碼查詢
        headerTV.setText("商品條碼查詢");
        headerTV.setGravity(Gravity.LEFT);
        headerTV.setTextColor(getResources().getColor(R.color.white));
        headerTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        headerTV.setTextSize(20);
        headerTV.setLayoutParams(headerTVParam);
        headerLayout.addView(headerTV);

        barcodeET = new EditText(this);
        LinearLayout.LayoutParams btParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        btParam.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10),0);
        barcodeET.setHint("輸入條碼...");
        barcodeET.setTextSize(20);
        barcodeET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        barcodeET.setGravity(Gravity.CENTER);
        barcodeET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        barcodeET.setBackground( getDrawable(R.drawable.rounded_background_white) );
        barcodeET.setLayoutParams(btParam);
        // A click, not a focus change, triggers the clear, so tapping an already focused field
        // also empties it.
        barcodeET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBarcodeETFocused();
            }
        });

        mainLinearLayout.addView(barcodeET);

        // Row with the scan and query buttons. Both have weight 1 and a 10dp space between them,
        // so they share the row's width.
        LinearLayout twoButtonLayout = new LinearLayout(this);
        LinearLayout.LayoutParams twoButtonLayoutParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        twoButtonLayoutParam.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10),0);
        twoButtonLayout.setLayoutParams(twoButtonLayoutParam);

        mainLinearLayout.addView(twoButtonLayout);

        Button scanBT = new Button(QueryItemByBarcode.this);
        LinearLayout.LayoutParams scanBTParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        scanBTParam.weight = 1;
        scanBT.setText("掃瞄條碼");
        scanBT.setTextColor(getResources().getColor(R.color.white));
        scanBT.setTextSize(20);
        scanBT.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        scanBT.setBackground( getDrawable(R.drawable.rounded_background_red) );
        scanBT.setLayoutParams(scanBTParam);
        scanBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleScanToggle(v);
            }
        });
        twoButtonLayout.addView(scanBT);

        Space sp = new Space(this);
        LinearLayout.LayoutParams spParam =
                new LinearLayout.LayoutParams(dp2px(this, 10),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);
        twoButtonLayout.addView(sp);

        Button queryBT = new Button(QueryItemByBarcode.this);
        LinearLayout.LayoutParams queryBTParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        queryBTParam.weight = 1;
        queryBT.setText("查詢商品");
        queryBT.setTextColor(getResources().getColor(R.color.white));
        queryBT.setTextSize(20);
        queryBT.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        queryBT.setBackground( getDrawable(R.drawable.rounded_background_red) );
        queryBT.setLayoutParams(queryBTParam);
        queryBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleQueryToggle();
            }
        });
        twoButtonLayout.addView(queryBT);

        // Item code row; the code shown here is what the color stock button passes on.
        final LinearLayout mcode_LL = new LinearLayout(this);
        LinearLayout.LayoutParams mcodeParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        mcodeParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        mcode_LL.setLayoutParams(mcodeParam);

        mainLinearLayout.addView(mcode_LL);

        TextView tv = new TextView(QueryItemByBarcode.this);
        LinearLayout.LayoutParams tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("商品編號");
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                      dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        mcode_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mcode_LL.addView(sp);

        mcodeTV = new TextView(this);
        LinearLayout.LayoutParams mcodeTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mcodeTVParam.weight = 1;
        mcodeTV.setTextSize(20);
        mcodeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mcodeTV.setGravity(Gravity.LEFT);
        mcodeTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        mcodeTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        mcodeTV.setLayoutParams(mcodeTVParam);

        mcode_LL.addView(mcodeTV);

        // The name row has no label, so the name view spans the whole row width.
        final LinearLayout mname_LL = new LinearLayout(this);
        LinearLayout.LayoutParams mnameParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        mnameParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        mname_LL.setLayoutParams(mnameParam);

        mainLinearLayout.addView(mname_LL);

        mnameTV = new TextView(this);
        LinearLayout.LayoutParams mnameTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mnameTVParam.weight = 1;
        mnameTV.setTextSize(20);
        mnameTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mnameTV.setGravity(Gravity.LEFT);
        mnameTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        mnameTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        mnameTV.setLayoutParams(mnameTVParam);

        mname_LL.addView(mnameTV);

        final LinearLayout mbrand_LL = new LinearLayout(this);
        LinearLayout.LayoutParams mbrandParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        mbrandParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        mbrand_LL.setLayoutParams(mbrandParam);

        mainLinearLayout.addView(mbrand_LL);

        tv = new TextView(QueryItemByBarcode.this);
        tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("廠    牌");
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                      dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        mbrand_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mbrand_LL.addView(sp);

        mbrandTV = new TextView(this);
        LinearLayout.LayoutParams mbrandTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        mbrandTVParam.weight = 1;
        mbrandTV.setTextSize(20);
        mbrandTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mbrandTV.setGravity(Gravity.LEFT);
        mbrandTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                            dp2px(this, 8), dp2px(this, 8));
        mbrandTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        mbrandTV.setLayoutParams(mbrandTVParam);

        mbrand_LL.addView(mbrandTV);

        // The price row holds two pairs: a 70dp price value with fixed width, then a 65dp color
        // label and a weighted color name that fills the rest.
        final LinearLayout mprice_LL = new LinearLayout(this);
        LinearLayout.LayoutParams mpriceParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);

        mpriceParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        mprice_LL.setLayoutParams(mpriceParam);

        mainLinearLayout.addView(mprice_LL);

        tv = new TextView(QueryItemByBarcode.this);
        tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("零售價格");
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        mprice_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mprice_LL.addView(sp);

        munpcTV = new TextView(this);
        LinearLayout.LayoutParams munpcTVParam =
                new LinearLayout.LayoutParams(dp2px(this, 70),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        munpcTV.setTextSize(20);
        munpcTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        munpcTV.setGravity(Gravity.LEFT);
        munpcTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                           dp2px(this, 8), dp2px(this, 8));
        munpcTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        munpcTV.setLayoutParams(munpcTVParam);

        mprice_LL.addView(munpcTV);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mprice_LL.addView(sp);

        tv = new TextView(QueryItemByBarcode.this);
        tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 65),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("顏色");
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        mprice_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mprice_LL.addView(sp);

        colorNameTV = new TextView(this);
        LinearLayout.LayoutParams colorNameTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        colorNameTVParam.weight = 1;
        colorNameTV.setTextSize(20);
        colorNameTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        colorNameTV.setGravity(Gravity.LEFT);
        colorNameTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        colorNameTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        colorNameTV.setLayoutParams(colorNameTVParam);

        mprice_LL.addView(colorNameTV);

        // Row for the date of the last price change. Its label uses size 16 instead of 20, unlike
        // the other labels.
        final LinearLayout last_update_LL = new LinearLayout(this);
        LinearLayout.LayoutParams last_updateParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        last_updateParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        last_update_LL.setLayoutParams(last_updateParam);

        mainLinearLayout.addView(last_update_LL);

        tv = new TextView(QueryItemByBarcode.this);
        tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("最近調價日");
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        last_update_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        last_update_LL.addView(sp);

        last_updateTV = new TextView(this);
        LinearLayout.LayoutParams last_updateTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        last_updateTVParam.weight = 1;
        last_updateTV.setTextSize(20);
        last_updateTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        last_updateTV.setGravity(Gravity.LEFT);
        last_updateTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        last_updateTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        last_updateTV.setLayoutParams(last_updateTVParam);

        last_update_LL.addView(last_updateTV);



        // Stock row: a 100dp quantity value, then a weighted location value that fills the rest.
        final LinearLayout mstorage_LL = new LinearLayout(this);
        LinearLayout.LayoutParams mstorageParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        mstorageParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        mstorage_LL.setLayoutParams(mstorageParam);

        mainLinearLayout.addView(mstorage_LL);

        tv = new TextView(QueryItemByBarcode.this);
        tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("現有庫存");
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        mstorage_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mstorage_LL.addView(sp);

        mqtyTV = new TextView(this);
        LinearLayout.LayoutParams mqtyTVParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mqtyTV.setTextSize(20);
        mqtyTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mqtyTV.setGravity(Gravity.LEFT);
        mqtyTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        mqtyTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        mqtyTV.setLayoutParams(mqtyTVParam);

        mstorage_LL.addView(mqtyTV);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mstorage_LL.addView(sp);

        mlocationTV = new TextView(this);
        LinearLayout.LayoutParams mlocationTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        mlocationTVParam.weight = 1;
        mlocationTV.setTextSize(20);
        mlocationTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mlocationTV.setGravity(Gravity.LEFT);
        mlocationTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        mlocationTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        mlocationTV.setLayoutParams(mlocationTVParam);

        mstorage_LL.addView(mlocationTV);

        // The value in this row is set only when the item's is_extra_order flag equals "True";
        // otherwise it is blank.
        final LinearLayout isOrder_LL = new LinearLayout(this);
        LinearLayout.LayoutParams isOrderParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        isOrderParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        isOrder_LL.setLayoutParams(isOrderParam);

        mainLinearLayout.addView(isOrder_LL);

        tv = new TextView(QueryItemByBarcode.this);
        tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("是否另訂");
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        isOrder_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        isOrder_LL.addView(sp);

        is_extra_orderTV = new TextView(this);
        LinearLayout.LayoutParams is_extra_order_TVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        is_extra_order_TVParam.weight = 1;
        is_extra_orderTV.setTextSize(20);
        is_extra_orderTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        is_extra_orderTV.setGravity(Gravity.LEFT);
        is_extra_orderTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        is_extra_orderTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        is_extra_orderTV.setLayoutParams(is_extra_order_TVParam);

        isOrder_LL.addView(is_extra_orderTV);

        // Item type row; showItemData turns the one-character type code into a labelled text here.
        final LinearLayout mtype_LL = new LinearLayout(this);
        LinearLayout.LayoutParams mtypeParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                              LinearLayout.LayoutParams.WRAP_CONTENT);
        mtypeParam.setMargins(dp2px(this, 8), dp2px(this, 8), dp2px(this, 8), 0);
        mtype_LL.setLayoutParams(mtypeParam);

        mainLinearLayout.addView(mtype_LL);

        tv = new TextView(QueryItemByBarcode.this);
        tvParam =
                new LinearLayout.LayoutParams(dp2px(this, 100),
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setText("商品類別");
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        tv.setBackground( getDrawable(R.drawable.rounded_background_orange) );
        tv.setLayoutParams(tvParam);

        mtype_LL.addView(tv);

        sp = new Space(this);
        spParam = new LinearLayout.LayoutParams(dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setLayoutParams(spParam);

        mtype_LL.addView(sp);

        mtypeTV = new TextView(this);
        LinearLayout.LayoutParams mtypeTVParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        mtypeTVParam.weight = 1;
        mtypeTV.setTextSize(20);
        mtypeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mtypeTV.setGravity(Gravity.LEFT);
        mtypeTV.setPadding(dp2px(this, 8), dp2px(this, 8),
                dp2px(this, 8), dp2px(this, 8));
        mtypeTV.setBackground( getDrawable(R.drawable.rounded_background_white) );
        mtypeTV.setLayoutParams(mtypeTVParam);

        mtype_LL.addView(mtypeTV);

        // Full-width 50dp button that opens the detail screen for the item currently shown.
        final Button queryColorBT = new Button(QueryItemByBarcode.this);
        LinearLayout.LayoutParams queryColorBTParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(this, 50));
        queryColorBTParam.setMargins(dp2px(this, 10), dp2px(this, 10),
                                     dp2px(this, 10), dp2px(this, 10));
        queryColorBT.setText("查詢顏色庫存");
        queryColorBT.setTextColor(getResources().getColor(R.color.white));
        queryColorBT.setTextSize(20);
        queryColorBT.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        queryColorBT.setBackground( getDrawable(R.drawable.rounded_background_red) );
        queryColorBT.setLayoutParams(queryColorBTParam);
        queryColorBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleQueryColorQtyToggle(v);
            }
        });
        mainLinearLayout.addView(queryColorBT);


        // Filler with MATCH_PARENT height that takes the space left below the rows, keeping them
        // at the top.
        Space finalSP = new Space(this);
        LinearLayout.LayoutParams finalSPParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        finalSP.setLayoutParams(finalSPParam);
        mainLinearLayout.addView(finalSP);

        //===loading Bar
        progressBar = new ProgressBar(this);
        // The spinner gets 100x100 pixel params meant for a RelativeLayout, with a centering rule,
        // but it is added to the vertical LinearLayout after the filler.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(100, 100);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLinearLayout.addView(progressBar, lParams);

        // The action bar is hidden because the built header row serves as the title bar.
        // setContentView comes last, once the whole tree exists.
        getSupportActionBar().hide();
        setContentView(mainLinearLayout);
    }

    /**
     * Empties the barcode field on click so a new code can be typed without deleting the old one
     * first.
     */
    private void handleBarcodeETFocused(){
        barcodeET.getText().clear();

    }

    /**
     * Passes the code and name now shown in the text views, not the barcode field, to
     * ShowItemDetailActivity under the extras "Mcode" and "Mname". If no query has filled them
     * yet, whatever text they hold is sent.
     */
    private void handleQueryColorQtyToggle(View v){
         String Mcode = (String) mcodeTV.getText();
        String Mname = (String) mnameTV.getText();

        Intent intent = new Intent(QueryItemByBarcode.this, ShowItemDetailActivity.class);
        intent.putExtra("Mcode", Mcode);
        intent.putExtra("Mname", Mname);
        startActivity(intent);
    }

    /**
     * Starts the item query. A new SoapCall is made on each press because an AsyncTask instance
     * can be executed only once.
     */
    private void handleQueryToggle(){

        SoapCall soapCall = new SoapCall();
        soapCall.execute();

    }

    /**
     * Starts a ZXing scan limited to one-dimensional barcode formats, with a beep and a locked
     * orientation, using the app's Capture activity as the camera screen. The result comes back in
     * onActivityResult.
     */
    private void handleScanToggle(View v){
        IntentIntegrator integrator = new IntentIntegrator(QueryItemByBarcode.this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setPrompt("For scan barcode .....");
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(true);
        integrator.setCaptureActivity(Capture.class);
        integrator.initiateScan();
    }

    /**
     * Closes this screen and returns to the one that opened it.
     */
    private void handleBackToggle(View v){
        finish();
    }


    /**
     * Runs on SoapCall's background thread. It sends the barcode field's text as the "barcode"
     * property of a SOAP 1.1 request and leaves the reply text in response. A network, timeout or
     * fault exception only clears load_flag, so the caller must check that flag before reading
     * response.
     */
    public void loadItemData_JSON() {
        String NAMESPACE = "http://vendor.example/";
        String METHOD_NAME = "get_Item_By_Barcode_New";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("barcode", barcodeET.getText().toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet = true makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The second argument is the transport timeout in milliseconds, so a call waits at most 30
        // seconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://203.0.113.1/Service.asmx?WSDL", 30000);

        // The flag is raised before the call so that only an exception path leaves it false when
        // onPostExecute reads it.
        load_flag = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // getResponse returns the method's result, and its string form is the JSON array text
            // the parser expects.
            response = envelope.getResponse().toString();

            responseJson.append(response);

            System.out.println(response); //結果
        } catch (Exception exception) {
            load_flag = false;
            exception.printStackTrace();
            Log.e("ERROR", exception.toString());
        }
    }

    /**
     * Runs on the main thread from SoapCall.onPostExecute. It decodes response into item_array and
     * then either shows the item at once or first asks for its color name. Example: if the first
     * item's color is " " it trims to "", so the name is set blank and the fields are filled
     * directly; a color of "R01 " trims to "R01", which starts the color lookup.
     */
    public void parseJSON() {
        try {
            item_array = gson.fromJson(response, ItemData[].class); //JSON==>Java物件

        } catch (JsonSyntaxException e) {
            // A malformed reply shows the exception text as a toast and is then treated as no
            // data.
            item_array = null;
            //show Message
            Toast.makeText(QueryItemByBarcode.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if(item_array == null) item_array = new ItemData[0];

            // The array is non-null from here on, so an empty result and a malformed reply both
            // end in the no-data toast.
            System.out.println("length = " + item_array.length);
            // do not result any data
        if(item_array.length==0){
            Toast.makeText(QueryItemByBarcode.this, "查無資料", Toast.LENGTH_SHORT).show();
        }
        else {
            // Only the first item's color decides the branch; any other items in the reply are
            // never looked at.
            thisColor = item_array[0].color.trim();
            if (thisColor.equals("")) {
                thisColorName = "";
                showItemData();
            } else {

                // The color lookup runs before showItemData, so the fields are filled only after
                // the color name is known.
                SoapCall_get_One_Color_Data soapCall_get_one_color_data = new SoapCall_get_One_Color_Data();
                soapCall_get_one_color_data.execute();
            }
        }

    }
    /**
     * Copies the first item's fields into the value views, along with the color name found
     * earlier. It requires a non-empty item_array and a thisColorName set by parseJSON or
     * parseOneColor_JSON.
     */
    private void showItemData(){

        // The bound of 1 limits the loop to the first item, even when the reply has more.
        for ( int i = 0 ; i < 1 ; i++ ) {

            String s = String.valueOf(i+1);

            String mcode = item_array[i].mcode;
            String mname = item_array[i].mname;

            String mbrand = item_array[i].mbrand;
            String munpc = item_array[i].munpc;
            String mqty = item_array[i].mqty;
            String munit = item_array[i].munit;
            String is_extra_order = item_array[i].is_extra_order;
            String mtype = item_array[i].mtype;
            String mlocate  = item_array[i].mlocate;
            String last_update = item_array[i].last_update ;
            System.out.println("showItemData ");
            String mcolor = thisColorName;
            mcodeTV.setText(mcode);
            mnameTV.setText(mname);
            mbrandTV.setText(mbrand);
            munpcTV.setText(munpc);
            colorNameTV.setText(mcolor);
            mqtyTV.setText(mqty);
            mlocationTV.setText(mlocate);
            // The flag view is cleared first so an earlier item's marker does not remain when this
            // item's flag is not exactly "True"; the match is case-sensitive.
            is_extra_orderTV.setText("");
            last_updateTV.setText(last_update);
            if(is_extra_order.equals("True")) {
                is_extra_orderTV.setText("另訂品");
            }
            // s is reused as the type text. Codes 1 to 9 and A to C each get their prefixed label,
            // for example "5" becomes "5.退貨打折". Any other code, including lowercase "a", leaves it
            // blank.
            s = "";
            if(mtype.equals("1") )  s = "1.限量品";
            if(mtype.equals("2") )  s = "2.貼標打折";
            if(mtype.equals("3") )  s = "3.不退品";
            if(mtype.equals("4") )  s = "4.拆封不退";
            if(mtype.equals("5") )  s = "5.退貨打折";
            if(mtype.equals("6") )  s = "6.訂製不退";
            if(mtype.equals("7") )  s = "7.貼標不退";
            if(mtype.equals("8") )  s = "8.特價不退";
            if(mtype.equals("9") )  s = "9.特價品";
            if(mtype.equals("A") )  s = "A.另訂不退";
            if(mtype.equals("B") )  s = "B.即期不收";
            if(mtype.equals("C") )  s = "C.過期不收";

            mtypeTV.setText(s);
            System.out.println("showItemData setText OK ");
        }
    }

    /**
     * One-shot background task for the item query. doInBackground does the network call off the UI
     * thread, and onPostExecute hands the result back to the main thread, where the views can be
     * touched.
     */
    private class SoapCall extends AsyncTask {

        @Override
        protected void onPreExecute() {

            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            loadItemData_JSON();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            // The parse happens only after a successful call; when it fails the spinner is hidden
            // and the old fields stay as they were.
            if(load_flag) {
                //回來of call資料
                parseJSON();
            }
            else
                progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the color task's background thread. It sends the given code as the "mcode" property
     * of a get_One_Color request, and the caller passes the item's color code here. Like
     * loadItemData_JSON, it overwrites response and resets load_flag.
     */
    public void loadOneColor_JSON(String Mcode) {
        String NAMESPACE = "http://vendor.example/";
        String METHOD_NAME = "get_One_Color";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("mcode", Mcode);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://203.0.113.1/Service.asmx?WSDL", 30000);

        // This resets the same flag the item call used, so the color task's onPostExecute sees
        // only this call's outcome.
        load_flag = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            response = envelope.getResponse().toString();

            responseJson.append(response);

            System.out.println(response); //結果
        } catch (Exception exception) {
            load_flag = false;
            exception.printStackTrace();
            Log.e("ERROR", exception.toString());
        }
    }

    /**
     * Runs on the main thread after a successful color call. It takes the trimmed name of the
     * first color record as the display name; a malformed or empty reply leaves the name blank. It
     * always ends by filling the fields.
     */
    public void parseOneColor_JSON() {
        try {
            color_array = gson.fromJson(response, ColorData[].class); //JSON==>Java物件

        } catch (JsonSyntaxException e) {
            color_array = null;
            //show Message
            Toast.makeText(QueryItemByBarcode.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no color
        if(color_array == null) color_array = new ColorData[0];

        System.out.println("length = " + color_array.length);

        // The name is reset before the check so a color name from an earlier lookup cannot carry
        // over when this reply has no match.
        thisColorName = "";
        if(color_array.length>0){
            thisColorName = color_array[0].mname.trim();
        }
        showItemData();

    }

    /**
     * Background task that looks up the name for thisColor. It is started only from parseJSON,
     * after item_array has been filled.
     */
    private class SoapCall_get_One_Color_Data extends AsyncTask {

        @Override
        protected void onPreExecute() {

            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            loadOneColor_JSON(thisColor);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            // When the color call fails, parseOneColor_JSON and so showItemData are skipped, so
            // the item fields are not refreshed for this query.
            if(load_flag) {
                //回來of call資料
                parseOneColor_JSON();
            }
        }
    }

    /**
     * Gson target for one element of the item reply. The field names must match the JSON keys
     * exactly, and a missing key leaves its field null; only some fields are shown on screen.
     */
    private class ItemData {
        String mcode = null;
        String mname = null;
        String mbrand = null;
        String mspec = null;
        String mcatalog = null;
        String munpc = null;
        String mqty = null;
        String munit = null;
        String munit_1= null;
        String mpack = null;
        String start_day = null;
        String mrate_1 = null;
        String color = null;
        String is_extra_order = null;
        String mtype = null;
        String pack_unit = null;
        String stop_production = null;
        String mlocate = null;
        String last_update = null ;



    }

    /**
     * Gson target for one element of the color reply; only mname is read.
     */
    private class ColorData {
        String mcode = null;
        String mname = null;


    }

    /**
     * Turns dp into pixels using the screen density, and the cast cuts off any fraction. For
     * example, 10dp at density 2.0 gives 20px, and 5dp at density 1.5 gives 7.5, which becomes
     * 7px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows a modal dialog with the given title and message and one button, labelled
     * positiveMessage, that only dismisses it.
     */
    private void alert(String title, String message, String positiveMessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(QueryItemByBarcode.this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result.getContents() != null) {
            // A 12-digit code gets a leading zero so it becomes 13 digits, for example
            // "123456789012" becomes "0123456789012"; codes of any other length are used as
            // scanned.
            String bc = result.getContents();
            //extra 0 before 12
            if (bc.length()==12)
                bc = "0"+bc;

            barcodeET.setText(bc);
            handleQueryToggle();
        } else {
            //通知使用者掃描資料錯誤
            Toast.makeText(getApplicationContext(),"掃瞄條碼錯誤.....", Toast.LENGTH_SHORT).show();
        }
    }
}
