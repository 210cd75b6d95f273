/*
 * Shows a per-color stock table for one item whose code and name arrive as the intent extras
 * "Mcode" and "Mname". onCreate builds the whole view tree in code, fills the header boxes, then
 * starts a SoapCall task. Its background step sends the item code to a SOAP method and stores the
 * reply text in responseJson and the outcome in load_flag. Back on the UI thread, the reply is
 * parsed with Gson into ItemColorData records only if the call succeeded, and addColorRow inflates
 * one striped row per record into colorTable. The progress bar stays visible from onPreExecute
 * until parsing ends or the call fails.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The photo button opens ShowItemImage with the same two extras, and the back button simply
 * finishes this activity.
 */
public class ShowItemDetailActivity extends AppCompatActivity {

    /**
     * Sits inside the ScrollView and receives one inflated row per color record, inserted at that
     * record's index.
     */
    private TableLayout colorTable;

    private int TextView_ID1 = 300001;

    /**
     * Used only as the view id of the template row built in configureTableRow.
     */
    private int TableRow_ID = 300002;

    private TableRow tableRow;
    /**
     * These fields first point at the template row's views from configureTableRow, then each
     * addColorRow call re-points them at the views of the row it just inflated.
     */
    private TextView colorCodeTV, colorNameTV, qtyTV, remarkTV, is_out_of_stock_TV, stop_production_TV, is_extra_order_TV;

    private TableLayout mainTable;
    private TextView mnameTV, mcodeTV;

    /**
     * Stays null until parseJSON runs, and parseJSON replaces a null result with an empty array,
     * so later code can read its length.
     */
    private ItemColorData[] item_color_array;
    private ProgressBar progressBar;
    private boolean load_flag;  // whether the web service call succeeded.

    ArrayList<ItemColorQty> itemColorQtyArrayList = new ArrayList<>();

    private String TAG = "SHOW_ITEM_DETAIL_PROGRAM";

    private String mcode, mname;

    /**
     * itemcode is copied from mcode in onCreate and is the value sent as the "mcode" SOAP
     * parameter; response keeps the last raw reply text.
     */
    String itemcode, response;

    /**
     * Written on the worker thread and read by parseJSON only after the task finishes; the task
     * runs once per activity instance, so it holds a single reply.
     */
    private StringBuilder responseJson = new StringBuilder("");

    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // configureUI must run before the setText calls below, because it creates mcodeTV and
        // mnameTV and calls setContentView.
        configureUI();
        configureTableRow();

        Intent intent = getIntent();
        mcode = intent.getStringExtra("Mcode");
        mname = intent.getStringExtra("Mname");
        // The background SOAP call reads itemcode rather than mcode.
        itemcode = mcode;

        mcodeTV.setText("編號: " + mcode);
        mnameTV.setText(mname);


        // The SOAP call runs on a worker thread because Android rejects network access on the main
        // thread.
        new SoapCall().execute();
    }

    /**
     * Builds a vertical root: a red title bar with back button and title, a row with the code box
     * and photo button, the name box, then mainTable wrapping a ScrollView that holds colorTable,
     * and finally the progress bar.
     */
    private void configureUI() {
        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParam);

        LinearLayout titleBar = new LinearLayout(this);
        // dp2px turns the 50 dp bar height into pixels for the screen, e.g. 100 px at density 2.0.
        LinearLayout.LayoutParams titleBarLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        titleBar.setLayoutParams(titleBarLayoutParam);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleBar.setGravity(Gravity.CENTER);
        mainLayout.addView(titleBar);

        Button backBtn = new Button(this);
        LinearLayout.LayoutParams backBtnLayoutParam = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        // These margins are raw pixels, not dp, unlike most sizes in this method.
        backBtnLayoutParam.setMargins(20, 5, 0, 0);
        backBtn.setGravity(Gravity.CENTER);
        backBtn.setPadding(0, 0, 0, 0);
        backBtn.setBackground(getDrawable(R.drawable.back_64));
        backBtn.setLayoutParams(backBtnLayoutParam);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackToggle(v);
            }
        });
        titleBar.addView(backBtn);

        TextView titleName = new TextView(this);
        LinearLayout.LayoutParams titleNameLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleNameLayoutParam.gravity = Gravity.CENTER;
        titleNameLayoutParam.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 lets the title take all width left over after the back button.
        titleNameLayoutParam.weight = 1;
        titleName.setText("商品顏色庫存資料");
        titleName.setGravity(Gravity.LEFT);
        titleName.setTextColor(getResources().getColor(R.color.white));
        titleName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleName.setTextSize(20);
        titleName.setLayoutParams(titleNameLayoutParam);
        titleBar.addView(titleName);

//        mcode & photo button Layout
        LinearLayout mcodeAndMnameLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mcodeAndMnameLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mcodeAndMnameLayoutParam.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        mcodeAndMnameLayout.setLayoutParams(mcodeAndMnameLayoutParam);
        mainLayout.addView(mcodeAndMnameLayout);

        mcodeTV = new TextView(this);
        LinearLayout.LayoutParams mcodeTVLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placeholder text; onCreate overwrites it with the real code from the intent.
        mcodeTV.setText("編號: 1000484");
        mcodeTV.setTextSize(20);
        mcodeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mcodeTV.setGravity(Gravity.CENTER);
        mcodeTV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        mcodeTV.setBackground(getDrawable(R.drawable.rounded_background_white));
        mcodeTV.setLayoutParams(mcodeTVLayoutParam);
        mcodeAndMnameLayout.addView(mcodeTV);

        Button photoBtn = new Button(this);
        LinearLayout.LayoutParams photoBtnLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoBtnLayoutParam.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 stretches the photo button over the width the code box leaves free.
        photoBtnLayoutParam.weight = 1;
        photoBtn.setText("照片");
        photoBtn.setTextColor(getResources().getColor(R.color.white));
        photoBtn.setTextSize(20);
        photoBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        photoBtn.setBackground(getDrawable(R.drawable.rounded_button));
        photoBtn.setLayoutParams(photoBtnLayoutParam);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePhotoToggle(v);
            }
        });
        mcodeAndMnameLayout.addView(photoBtn);

        mnameTV = new TextView(this);
        LinearLayout.LayoutParams mnameTVParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mnameTVParam.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        mnameTV.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        mnameTV.setTextSize(20);
        mnameTV.setGravity(Gravity.LEFT);
        mnameTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mnameTV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        mnameTV.setBackground(getDrawable(R.drawable.rounded_background_white));
        mnameTV.setLayoutParams(mnameTVParam);
        mainLayout.addView(mnameTV);

        mainTable = new TableLayout(this);
        TableLayout.LayoutParams mainTableLayoutParam = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainTableLayoutParam.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        mainTable.setLayoutParams(mainTableLayoutParam);
        mainLayout.addView(mainTable);

        //set the table scroll view.
        ScrollView sv = new ScrollView(this);
        TableLayout.LayoutParams svParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
        sv.setLayoutParams(svParams);

        // The ScrollView goes inside mainTable, so only the color rows scroll while the header
        // stays fixed.
        mainTable.addView(sv);

        //set the table layout.
        colorTable = new TableLayout(this);
        TableLayout.LayoutParams colorTableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        colorTable.setLayoutParams(colorTableParams);

        sv.addView(colorTable);

        progressBar = new ProgressBar(this);
        // The bar is 100 by 100 pixels and is added last, so it sits below the table in the
        // vertical layout.
        RelativeLayout.LayoutParams progressBarLayoutParam = new RelativeLayout.LayoutParams(100, 100);
        progressBarLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(progressBar, progressBarLayoutParam);

        // The custom red title bar takes the place of the hidden action bar.
        getSupportActionBar().hide();
        setContentView(mainLayout);
    }

    /**
     * Builds a template row of seven TextViews with fixed dp widths, in the order code, name,
     * quantity, out-of-stock mark, remark, stop-production mark, extra-order mark.
     */
    private void configureTableRow() {
        tableRow = new TableRow(this);
        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tableRow.setLayoutParams(tableRowParams);
        tableRow.setId(TableRow_ID);

//        set the color code textView.
        colorCodeTV = new TextView(this);
        TableRow.LayoutParams textViewParams1 = new TableRow.LayoutParams(dp2px(this, 30), dp2px(this, 30));
        textViewParams1.gravity = Gravity.CENTER;
        textViewParams1.setMargins(dp2px(this, 5), dp2px(this, 2), 0, 0);
        colorCodeTV.setTextColor(this.getResources().getColor(R.color.Black));
        colorCodeTV.setTextSize(18);
        colorCodeTV.setLayoutParams(textViewParams1);
        tableRow.addView(colorCodeTV);

//        set the color name textView.
        colorNameTV = new TextView(this);
        TableRow.LayoutParams textViewParams2 = new TableRow.LayoutParams(dp2px(this, 60), dp2px(this, 30));
        textViewParams2.gravity = Gravity.CENTER;
        textViewParams2.setMargins(dp2px(this, 2), dp2px(this, 2), 0, 0);
        colorNameTV.setTextColor(this.getResources().getColor(R.color.Black));
        colorNameTV.setTextSize(18);
        colorNameTV.setLayoutParams(textViewParams2);
        tableRow.addView(colorNameTV);

//        set the qty textView.
        qtyTV = new TextView(this);
        TableRow.LayoutParams textViewParams3 = new TableRow.LayoutParams(dp2px(this, 50), dp2px(this, 30));
        // Quantity is right-aligned so numbers line up by their last digit.
        textViewParams3.gravity = Gravity.RIGHT;
        textViewParams3.setMargins(dp2px(this, 5), dp2px(this, 2), 0, 0);
        qtyTV.setTextColor(this.getResources().getColor(R.color.Black));
        qtyTV.setTextSize(18);
        qtyTV.setLayoutParams(textViewParams3);
        tableRow.addView(qtyTV);

//        set the is_out_of_stock textView.
        is_out_of_stock_TV = new TextView(this);
        TableRow.LayoutParams textViewParams4 = new TableRow.LayoutParams(dp2px(this, 10), dp2px(this, 30));
        textViewParams4.gravity = Gravity.CENTER;
        textViewParams4.setMargins(dp2px(this, 5), dp2px(this, 2), 0, 0);
        is_out_of_stock_TV.setTextColor(this.getResources().getColor(R.color.Black));
        is_out_of_stock_TV.setTextSize(18);
        is_out_of_stock_TV.setLayoutParams(textViewParams4);
        tableRow.addView(is_out_of_stock_TV);

//        set the remark textView.
        remarkTV = new TextView(this);
        TableRow.LayoutParams textViewParams5 = new TableRow.LayoutParams(dp2px(this, 110), dp2px(this, 30));
        textViewParams5.gravity = Gravity.CENTER;
        textViewParams5.setMargins(dp2px(this, 2), dp2px(this, 2), 0, 0);
        remarkTV.setTextColor(this.getResources().getColor(R.color.Black));
        remarkTV.setTextSize(18);
        remarkTV.setLayoutParams(textViewParams5);
        tableRow.addView(remarkTV);

//        set the stop_production textView.
        stop_production_TV = new TextView(this);
        TableRow.LayoutParams textViewParams6 = new TableRow.LayoutParams(dp2px(this, 15), dp2px(this, 30));
        textViewParams6.gravity = Gravity.CENTER;
        textViewParams6.setMargins(dp2px(this, 5), dp2px(this, 2), 0, 0);
        stop_production_TV.setTextColor(this.getResources().getColor(R.color.Black));
        stop_production_TV.setTextSize(18);
        stop_production_TV.setLayoutParams(textViewParams6);
        tableRow.addView(stop_production_TV);

//        set the is_extra_order textView.
        is_extra_order_TV = new TextView(this);
        TableRow.LayoutParams textViewParams7 = new TableRow.LayoutParams(dp2px(this, 15), dp2px(this, 30));
        textViewParams7.gravity = Gravity.CENTER;
        textViewParams7.setMargins(dp2px(this, 2), dp2px(this, 2), 0, 0);
        is_extra_order_TV.setTextColor(this.getResources().getColor(R.color.Black));
        is_extra_order_TV.setTextSize(18);
        is_extra_order_TV.setLayoutParams(textViewParams7);
        tableRow.addView(is_extra_order_TV);

    }
    /**
     * Passes the same code and name on, since ShowItemImage shows both and builds the photo
     * address from the code.
     */
    private void handlePhotoToggle(View v) {
        Intent intent = new Intent(this, ShowItemImage.class);
        intent.putExtra("Mcode", mcode);
        intent.putExtra("Mname", mname);

        this.startActivity(intent);
    }

    private void handleBackToggle(View v) {
        this.finish();
    }

    /**
     * doInBackground runs the SOAP call off the UI thread; onPreExecute and onPostExecute run on
     * the UI thread, so only they touch views.
     */
    private class SoapCall extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            loadData_ItemColorQty_JSON();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG, "onPostExecute");

            // load_flag is false only if loadData_ItemColorQty_JSON caught an exception; in that
            // case the bar is hidden and the table stays empty with no message shown.
            if(load_flag) {
                parseJSON();
            }else {
                progressBar.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object[] objects) {
            Log.i(TAG, "onProgressUpdate");
        }
    }

    /**
     * Runs on the worker thread. load_flag is set true before the call and false in the catch, so
     * any exception, whether network, timeout, SOAP fault or a null response, marks the load as
     * failed.
     */
    public void loadData_ItemColorQty_JSON(){


        String NAMESPACE="http://catalog.example/";
        String URL="http://203.0.113.10/TJ_Method.asmx?WSDL";
        String METHOD_NAME="get_Item_Color_Qty_1";
        String SOAP_ACTION = "http://catalog.example/get_Item_Color_Qty_1";

        /*
        send the parameter to the webserver.
         */
        SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

        // The only parameter the remote method receives is the item code.
        request.addProperty("mcode", itemcode);

        System.out.println("LOAD COLOR MCODE = " + itemcode);


        /*
        create the soap envelope (SOAP 1.1, .NET service).
         */
        SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 format the request the way ASP.NET web services expect.
        soapEnvelope.dotNet=true;
        soapEnvelope.setOutputSoapObject(request);

        /*
        create the transport using HTTPTransportSE.
        the timeout is 30 seconds.
         */
        HttpTransportSE transport=new HttpTransportSE(URL, 30000);

         /*
        call the method.
         */

        load_flag = true;
        try {

            transport.call(SOAP_ACTION, soapEnvelope);
            // The first result of the response is expected to be JSON text, which is kept whole
            // for parseJSON.
            response = soapEnvelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);
        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR",e.toString());
        }

    }

    /**
     * Expects a JSON array of objects whose keys match the ItemColorData fields; e.g. a reply
     * holding one object with "colorCode", "qty" and the other keys yields an array of length 1
     * and one table row.
     */
    public void parseJSON() {
        try{
            item_color_array = gson.fromJson(responseJson.toString(), ItemColorData[].class);
        }catch(JsonSyntaxException e){
            // On malformed JSON the error text is shown and execution falls through, with
            // item_color_array still null.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

        // unparsable or empty response is treated as no data.
        if(item_color_array == null) item_color_array = new ItemColorData[0];

        System.out.println("length = " + item_color_array.length);

//        check if the data is empty.
        if(item_color_array.length == 0){
            // A short toast reports that nothing was found, and no rows are added.
            Toast.makeText(this, "查無資料", Toast.LENGTH_SHORT).show();
        }else {
            insertItemColorList();
            mainTable.setVisibility(View.VISIBLE);
        }

        // Runs on both branches, so the bar is hidden whether or not rows were added.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Each record's index is passed as pos, which drives both the row stripe and the insert
     * position.
     */
    private void insertItemColorList() {
        for(int i=0; i<item_color_array.length; i++){
            addColorRow(item_color_array[i].colorCode, item_color_array[i].colorName, item_color_array[i].qty, item_color_array[i].remark, item_color_array[i].is_out_of_stock, item_color_array[i].is_extra_order, item_color_array[i].stop_production, i);
        }
    }

    /**
     * Gson fills these fields by name; every value is a string, the three flags arrive as "True"
     * or another text, and keys missing from the JSON leave a field null.
     */
    private class ItemColorData{
        String colorCode = null;
        String colorName = null;
        String qty = null;
        String remark = null;
        String is_out_of_stock = null;
        String is_extra_order = null;
        String stop_production = null;
    }

    /**
     * Inflates item_color_qty_layout with no parent, so the row is attached only by the addView
     * call at the end.
     */
    private void addColorRow(String colorCode, String colorName, String qty, String remark, String is_out_of_stock_bool, String is_extra_order_bool, String stop_production,  int pos) {

        View convertView;

        LayoutInflater inflater= (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_color_qty_layout, null);

        //change the background color.
        if(pos%2 == 0)
            convertView.setBackgroundColor(getResources().getColor(R.color.Orange));
        else
            convertView.setBackgroundColor(getResources().getColor(R.color.LemonChiffon));

        //find the text fields.
        colorCodeTV = convertView.findViewById(R.id.color_code);
        colorNameTV = convertView.findViewById(R.id.color_name);
        qtyTV = convertView.findViewById(R.id.color_qty);
        remarkTV = convertView.findViewById(R.id.color_remark);
        is_out_of_stock_TV = convertView.findViewById(R.id.is_out_of_stock);
        stop_production_TV = convertView.findViewById(R.id.is_stop_production);
        is_extra_order_TV = convertView.findViewById(R.id.is_extra_order);

        //insert the data into the field.
        colorCodeTV.setText(colorCode);
        colorNameTV.setText(colorName);
        qtyTV.setText(qty);
        remarkTV.setText(remark);
        //transform string bool to warning.
        String is_out_of_stock =  is_out_of_stock_bool.equals("True") ? "V" : "";
        String is_extra_order = is_extra_order_bool.equals("True") ? "另訂" : "";
        String stop_production_tmp = stop_production.equals("True") ? "停" : "";
        is_out_of_stock_TV.setText(is_out_of_stock);
        stop_production_TV.setText(stop_production_tmp);
        is_extra_order_TV.setText(is_extra_order);

        // Rows are added in order 0, 1, 2, so pos always equals the current child count and each
        // row lands at the end.
        colorTable.addView(convertView, pos);
    }

    /**
     * Converts dp to pixels by screen density and truncates the result, e.g. 30 dp at density 1.5
     * gives 45, and 10 dp at density 1.75 gives 17.5, cut to 17.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpVal, context.getResources().getDisplayMetrics() );
    }
}
