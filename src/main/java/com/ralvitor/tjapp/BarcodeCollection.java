/*
 * Collects scanned barcodes into an order list and sends that list to a SOAP web service as one
 * customer order. A barcode is looked up on the server, either typed in or returned by the
 * scanner. The item's details and colour choices are stored in shared fields such as thisMcode,
 * thisColor and thisMqty, and saving turns those fields into a BarcodeItem kept both in
 * barcodeItemArrayList and in the local database through DBHelper. Each remote call runs as an
 * AsyncTask: its background step fills the shared response string and load_flag, and its
 * post-execute step parses the JSON on the UI thread and may start the next call in the chain.
 * Sending packs every list entry into fixed-width text, and a reply with order ids clears both the
 * list and the database.
 */
package com.ralvitor.tjapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BarcodeCollection extends AppCompatActivity {

    /**
     * Holds the collected entries with the newest at index 0, because insertBarcodeData adds at
     * the front. onCreate replaces this object with the database contents, so the adapter has to
     * be built after that replacement or it would show a list that is no longer used.
     */
    ArrayList<BarcodeItem> barcodeItemArrayList = new ArrayList<>();
    BarcodeItemListAdapter adapter;
    ProgressDialog progressDialog;

    ListView listView1;
    DBHelper dbHelper = null;

    private Button queryButton;
    private Spinner spinner;
    ArrayAdapter<String> spinnerArrayAdapter;
    String[] spinnerColorName;
    String[] spinnerColorCode;

    private EditText ccodeET;
    private EditText cnameET;
    private EditText mbarcodeET;
    private EditText mcolorET;
    private EditText input_qtyET;
    private EditText qty_unit_rate_ET;
    private EditText remarkET;

    Button saveButton;
    Button reserveButton;
    Button sendButton;

    /**
     * Set true at the start of every SOAP call. It is set false when the call throws, and the send
     * call also sets it false when the reply is an empty string. Each task's onPostExecute parses
     * only while it is still true. One flag serves every task, so its value is whatever the most
     * recently finished background step left behind.
     */
    private boolean load_flag;
    /**
     * Gates the spinner callback. While false, the next onItemSelected only flips it to true and
     * leaves thisColor alone. This keeps the selection Android fires right after a new adapter is
     * set from overwriting a colour that came from the item data. Once true, later picks update
     * thisColor and thisColorName.
     */
    private boolean is_spinner_selected;

    private String TAG = "QUERY_ITEM_PROGRAM";
    private String TAG_1 = "QUERY_ITEM_COLOR_QTY";

    private CustomerData[] customer_array;
    private CustomerOrderID[] customer_order_id_array;
    private ItemData[] item_array;
    private ColorData[] color_array;
    private ItemColorData[] item_color_array;
    private BarcodeData[] barcode_array;

    /**
     * The fields below carry the current customer and item between the lookup callbacks and the
     * save step. initInputData and clearInputData reset most of the item fields to empty strings,
     * which lets the equals("") checks elsewhere treat them as unset.
     */
    private String thisCcode;
    private String thisCname;
    private String thisMcode;
    private String thisMname;
    private String thisMtype;
    private String thisMqty;
    private String thisMunit_1;
    private String thisPackUnit;
    private String thisBarcode;
    private String thisBarcodeData;
    private String thisColor;
    private String thisColorName;
    private String thisRate;
    private String thisRate_Detail;
    private String thisInputQty;
    private String thisIsExtraOrder;
    private String thisStopProduction;
    private String thisRemark;
    /**
     * When true, clearInputData keeps every value after a save and the scanner is not relaunched,
     * so several entries can be stored for the same item. handleReserveBtnToggle flips it.
     */
    private boolean is_reserved;
    /**
     * The first and the last idno values from the send reply, filled by parseSendBarcodeData_JSON.
     */
    private String thisStartOrderID;
    private String thisEndOrderId;
    /**
     * Snapshot of the order taken on the UI thread in handleSendBtnToggle.
     * SoapCall_send_Barcode_Data reads these three values in the background instead of the views.
     */
    private String order_date;
    private String order_customer_no;
    private String order_data;

    private StringBuilder responseJson = new StringBuilder("");
    private Gson gson = new Gson();
    /**
     * Number of records packed by the last send; the success message shows it.
     */
    private int no_of_data;
    /**
     * Starts as the highest number stored in the database and is incremented before each insert,
     * so every new BarcodeItem gets the next value. For example, a stored maximum of 7 gives the
     * next entry 8.
     */
    private int this_max_int_number;

    /**
     * Text of the latest SOAP reply. The load methods write it in the background and the parse
     * methods read it after the task ends, so every task shares this one string.
     */
    String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // configureUI must come first because it creates the EditTexts that initInputData writes
        // to; calling initInputData earlier would dereference null views.
        configureUI();
        initInputData();

        // openDB creates dbHelper, which getAllDBData and getMax_Int_Number both use, so these
        // calls keep this order.
        openDB();
        getAllDBData();

        this_max_int_number = getMax_Int_Number();
        // The adapter wraps the list object that getAllDBData just put in place, so stored entries
        // appear as soon as the screen opens.
        adapter = new BarcodeItemListAdapter(BarcodeCollection.this, R.layout.list_view_barcode_item, barcodeItemArrayList);
        listView1.setAdapter(adapter);

        // A long press asks for confirmation and then removes that entry from both the list and
        // the database. Cancelling leaves both unchanged.
        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final BarcodeItem deletedBarcodeItem = (BarcodeItem) adapterView.getItemAtPosition(i);
                final int deleted_item = i;

                new AlertDialog.Builder(BarcodeCollection.this).setIcon(android.R.drawable.ic_delete)
                        .setTitle("確定刪除 ? ")
                        .setMessage("您要刪除此項資料嗎 ? ")
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                int item = barcodeItemArrayList.get(deleted_item).getId();
                                System.out.println("Delete id = " + item);
                                // The entry is removed from the list by position, but the database
                                // row is removed through the object captured before the dialog
                                // opened. Both refer to the same entry as long as the list has not
                                // changed while the dialog was open.
                                barcodeItemArrayList.remove(deleted_item);
                                deleteOne(deletedBarcodeItem);

                                // Tells the ListView the backing list shrank so it redraws without
                                // the deleted row.
                                adapter.notifyDataSetChanged();

                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
                return true;
            }
        });


    }

    /**
     * Builds the whole view tree in code with no layout file. It creates a red title bar with a
     * back button, then six label-and-field rows: customer code, customer name, barcode, colour,
     * quantity with unit rate, and remark. Below them come a row of four action buttons, a grey
     * separator and the list. Most sizes go through dp2px so they scale with screen density. The
     * view fields assigned here are the ones the rest of the class reads and writes.
     */
    private void configureUI() {

        LinearLayout Layout = new LinearLayout(this);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        Layout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        Layout.setOrientation(LinearLayout.VERTICAL);
        Layout.setLayoutParams(Params);

        LinearLayout subLayout0 = new LinearLayout(this);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(BarcodeCollection.this ,50));
        subLayout0.setLayoutParams(subParams);
        subLayout0.setOrientation(LinearLayout.HORIZONTAL);
        subLayout0.setBackgroundColor(getResources().getColor(R.color.mainRed));
        subLayout0.setGravity(Gravity.CENTER);
        Layout.addView(subLayout0);

        Button backButton = new Button(this);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,40), dp2px(BarcodeCollection.this ,40));
        // These margins are raw pixels, unlike the dp-based sizes around them.
        backParams.setMargins(20, 5, 0, 0);
        backButton.setGravity(Gravity.CENTER);
        backButton.setPadding(0,0,0,0);
        backButton.setBackground(getDrawable(R.drawable.back_64));
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackToggle(view);
            }
        });
        subLayout0.addView(backButton);

        TextView myTitle = new TextView(this);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleParams.setMargins(dp2px(BarcodeCollection.this ,10), 0, 0, 0);
        // Weight 1 lets the title take the width left over beside the back button.
        titleParams.weight = 1;
        myTitle.setText("條碼掃瞄收集");
        myTitle.setGravity(Gravity.LEFT);
        myTitle.setTextColor(getResources().getColor(R.color.white));
        myTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myTitle.setTextSize(20);
        myTitle.setLayoutParams(titleParams);
        subLayout0.addView(myTitle);

        LinearLayout sublayout1 = new LinearLayout(this);
        LinearLayout.LayoutParams subParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subParams1.setMargins(dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10),  dp2px(BarcodeCollection.this ,10), 0);
        sublayout1.setLayoutParams(subParams1);
        Layout.addView(sublayout1);

        TextView myLabel1 = new TextView(this);
        LinearLayout.LayoutParams myLabel1Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,60), dp2px(BarcodeCollection.this ,30));
        myLabel1.setText("客編");
        myLabel1.setTextSize(18);
        myLabel1.setTextColor(getResources().getColor(R.color.white));
        myLabel1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myLabel1.setGravity(Gravity.CENTER);
        myLabel1.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        myLabel1.setBackground(getDrawable(R.drawable.background_bounded_orange));
        myLabel1.setLayoutParams(myLabel1Params);
        sublayout1.addView(myLabel1);

        Space mySpace3 = new Space(this);
        LinearLayout.LayoutParams mySpace3Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace3.setLayoutParams(mySpace3Params);
        sublayout1.addView(mySpace3);

        ccodeET = new EditText(this);
        LinearLayout.LayoutParams ccodeETParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,200), dp2px(BarcodeCollection.this ,30));
        ccodeETParams.gravity = Gravity.CENTER;
        ccodeET.setTextSize(18);
        ccodeET.setTextColor(getResources().getColor(R.color.white));
        ccodeET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ccodeET.setGravity(Gravity.LEFT);
        ccodeET.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        ccodeET.setBackground(getDrawable(R.drawable.background_bounded_blue));
        ccodeET.setLayoutParams(ccodeETParams);
        sublayout1.addView(ccodeET);

        Space mySpace4 = new Space(this);
        LinearLayout.LayoutParams mySpace4Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace4.setLayoutParams(mySpace4Params);
        sublayout1.addView(mySpace4);

        queryButton = new Button(this);
        // MATCH_PARENT width makes the button fill whatever space the label and field leave in the
        // row.
        LinearLayout.LayoutParams queryButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(BarcodeCollection.this ,28));
        queryButton.setText("查詢客戶");
        queryButton.setTextColor(getResources().getColor(R.color.white));
        queryButton.setTextSize(16);
        queryButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        queryButton.setBackground(getDrawable(R.drawable.rounded_background_red));
        queryButton.setPadding(0,0,0,0);
        queryButton.setLayoutParams(queryButtonParams);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleQueryCcodeToggle();
            }
        });
        sublayout1.addView(queryButton);

        LinearLayout sublayout2 = new LinearLayout(this);
        LinearLayout.LayoutParams subParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subParams2.setMargins(dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10),  dp2px(BarcodeCollection.this ,10), 0);
        sublayout2.setLayoutParams(subParams2);
        Layout.addView(sublayout2);

        TextView myLabel2 = new TextView(this);
        LinearLayout.LayoutParams myLabel2Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,60), dp2px(BarcodeCollection.this ,30));
        myLabel2.setText("名稱");
        myLabel2.setTextSize(18);
        myLabel2.setTextColor(getResources().getColor(R.color.white));
        myLabel2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myLabel2.setGravity(Gravity.CENTER);
        myLabel2.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        myLabel2.setBackground(getDrawable(R.drawable.background_bounded_orange));
        myLabel2.setLayoutParams(myLabel2Params);
        sublayout2.addView(myLabel2);

        Space mySpace5 = new Space(this);
        LinearLayout.LayoutParams mySpace5Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace5.setLayoutParams(mySpace5Params);
        sublayout2.addView(mySpace5);

        cnameET = new EditText(this);
        LinearLayout.LayoutParams cnameETParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,200), dp2px(BarcodeCollection.this ,30));
        cnameETParams.gravity = Gravity.CENTER;
        cnameET.setTextSize(18);
        cnameET.setTextColor(getResources().getColor(R.color.white));
        cnameET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cnameET.setGravity(Gravity.LEFT);
        cnameET.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        cnameET.setBackground(getDrawable(R.drawable.background_bounded_blue));
        cnameET.setLayoutParams(cnameETParams);
        sublayout2.addView(cnameET);

        Space mySpace6 = new Space(this);
        LinearLayout.LayoutParams mySpace6Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace6.setLayoutParams(mySpace6Params);
        sublayout2.addView(mySpace6);

        //================================= Scan Barcode ========================================
        LinearLayout sublayout3 = new LinearLayout(this);
        LinearLayout.LayoutParams subParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subParams3.setMargins(dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10),  dp2px(BarcodeCollection.this ,10), 0);
        sublayout3.setLayoutParams(subParams3);
        Layout.addView(sublayout3);

        TextView myLabel3 = new TextView(this);
        LinearLayout.LayoutParams myLabel3Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,60), dp2px(BarcodeCollection.this ,30));
        myLabel3.setText("條碼");
        myLabel3.setTextSize(18);
        myLabel3.setTextColor(getResources().getColor(R.color.white));
        myLabel3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myLabel3.setGravity(Gravity.CENTER);
        myLabel3.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        myLabel3.setBackground(getDrawable(R.drawable.background_bounded_orange));
        myLabel3.setLayoutParams(myLabel3Params);
        sublayout3.addView(myLabel3);

        Space mySpace7 = new Space(this);
        LinearLayout.LayoutParams mySpace7Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace7.setLayoutParams(mySpace7Params);
        sublayout3.addView(mySpace7);

        mbarcodeET = new EditText(this);
        LinearLayout.LayoutParams mbarcodeETParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,200), dp2px(BarcodeCollection.this ,30));
        mbarcodeETParams.gravity = Gravity.CENTER;
        mbarcodeET.setTextSize(18);
        mbarcodeET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mbarcodeET.setGravity(Gravity.LEFT);
        mbarcodeET.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        mbarcodeET.setBackground(getDrawable(R.drawable.background_no_bounded_white));
        mbarcodeET.setLayoutParams(mbarcodeETParams);
        sublayout3.addView(mbarcodeET);

        Space mySpace8 = new Space(this);
        LinearLayout.LayoutParams mySpace8Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace8.setLayoutParams(mySpace8Params);
        sublayout3.addView(mySpace8);

        Button  ScanButton1 = new Button(this);
        LinearLayout.LayoutParams ScanButton1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(BarcodeCollection.this ,28));
        ScanButton1.setText("掃瞄");
        ScanButton1.setTextColor(getResources().getColor(R.color.white));
        ScanButton1.setTextSize(16);
        ScanButton1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ScanButton1.setBackground(getDrawable(R.drawable.rounded_background_red));
        ScanButton1.setPadding(0,0,0,0);
        ScanButton1.setLayoutParams(ScanButton1Params);
        ScanButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleScanBarcodeToggle();
            }
        });
        sublayout3.addView(ScanButton1);

        //================================= Set Color Spinner =================================================
        LinearLayout sublayout4 = new LinearLayout(this);
        LinearLayout.LayoutParams subParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subParams4.setMargins(dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10),  dp2px(BarcodeCollection.this ,10), 0);
        sublayout4.setLayoutParams(subParams4);
        Layout.addView(sublayout4);

        TextView myLabel4 = new TextView(this);
        LinearLayout.LayoutParams myLabel4Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,60), dp2px(BarcodeCollection.this ,30));
        myLabel4.setText("顏色");
        myLabel4.setTextSize(18);
        myLabel4.setTextColor(getResources().getColor(R.color.white));
        myLabel4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myLabel4.setGravity(Gravity.CENTER);
        myLabel4.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        myLabel4.setBackground(getDrawable(R.drawable.background_bounded_orange));
        myLabel4.setLayoutParams(myLabel4Params);
        sublayout4.addView(myLabel4);

        Space mySpace9 = new Space(this);
        LinearLayout.LayoutParams mySpace9Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace9.setLayoutParams(mySpace9Params);
        sublayout4.addView(mySpace9);

        mcolorET = new EditText(this);
        LinearLayout.LayoutParams mcolorETParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,160), dp2px(BarcodeCollection.this ,30));
        mcolorETParams.gravity = Gravity.CENTER;
        mcolorET.setTextSize(18);
        mcolorET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mcolorET.setGravity(Gravity.LEFT);
        mcolorET.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        mcolorET.setBackground(getDrawable(R.drawable.background_no_bounded_white));
        mcolorET.setLayoutParams(mcolorETParams);
        sublayout4.addView(mcolorET);

        spinner = new Spinner(this);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,100), dp2px(BarcodeCollection.this ,30));
        spinnerParams.gravity = Gravity.CENTER;
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(spinnerParams);
        // Android fires this listener once on its own after setAdapter, so the is_spinner_selected
        // gate decides whether that first call may change the current colour.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if ( is_spinner_selected ) {
                    // The spinner position indexes the parallel arrays that insertItemColorList
                    // built. Position 2, for example, reads spinnerColorCode[2] and
                    // spinnerColorName[2].
                    thisColor = spinnerColorCode[i];
                    thisColorName = spinnerColorName[i];
                    mcolorET.setText(thisColorName);
                }
                is_spinner_selected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sublayout4.addView(spinner);
        // The spinner stays disabled until a colour list has been loaded for the current item.
        // handleQueryBarcodeToggle disables it again for each new lookup.
        spinner.setEnabled(false);

        //================================= Input Quantity =====================================================
        LinearLayout sublayout5 = new LinearLayout(this);
        LinearLayout.LayoutParams subParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subParams5.setMargins(dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10),  dp2px(BarcodeCollection.this ,10), 0);
        sublayout5.setLayoutParams(subParams5);
        Layout.addView(sublayout5);

        TextView myLabel5 = new TextView(this);
        LinearLayout.LayoutParams myLabel5Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,60), dp2px(BarcodeCollection.this ,30));
        myLabel5.setText("數量");
        myLabel5.setTextSize(18);
        myLabel5.setTextColor(getResources().getColor(R.color.white));
        myLabel5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myLabel5.setGravity(Gravity.CENTER);
        myLabel5.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        myLabel5.setBackground(getDrawable(R.drawable.background_bounded_orange));
        myLabel5.setLayoutParams(myLabel5Params);
        sublayout5.addView(myLabel5);

        Space mySpace10 = new Space(this);
        LinearLayout.LayoutParams mySpace10Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace10.setLayoutParams(mySpace10Params);
        sublayout5.addView(mySpace10);

        input_qtyET = new EditText(this);
        LinearLayout.LayoutParams input_qtyETParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,100), dp2px(BarcodeCollection.this ,30));
        input_qtyETParams.gravity = Gravity.CENTER;
        input_qtyET.setTextSize(18);
        input_qtyET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        input_qtyET.setGravity(Gravity.LEFT);
        // The numeric keyboard limits typing to digits, and check_qty_string still checks the text
        // when saving.
        input_qtyET.setInputType(InputType.TYPE_CLASS_NUMBER);
        input_qtyET.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        input_qtyET.setBackground(getDrawable(R.drawable.background_no_bounded_white));
        input_qtyET.setLayoutParams(input_qtyETParams);
        sublayout5.addView(input_qtyET);

        Space mySpace11 = new Space(this);
        LinearLayout.LayoutParams mySpace11Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace11.setLayoutParams(mySpace11Params);
        sublayout5.addView(mySpace11);

        // Shows the unit and rate as "unit=rate". parseItem_JSON fills it after each item lookup.
        qty_unit_rate_ET = new EditText(this);
        LinearLayout.LayoutParams qty_unit_rate_Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,96), dp2px(BarcodeCollection.this ,30));
        qty_unit_rate_Params.gravity = Gravity.CENTER;
        qty_unit_rate_ET.setText(thisRate);
        qty_unit_rate_ET.setTextSize(18);
        qty_unit_rate_ET.setTextColor(getResources().getColor(R.color.white));
        qty_unit_rate_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        qty_unit_rate_ET.setGravity(Gravity.LEFT);
        qty_unit_rate_ET.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        qty_unit_rate_ET.setBackground(getDrawable(R.drawable.background_bounded_orange));
        qty_unit_rate_ET.setLayoutParams(qty_unit_rate_Params);
        sublayout5.addView(qty_unit_rate_ET);

        Space mySpace12 = new Space(this);
        LinearLayout.LayoutParams mySpace12Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace12.setLayoutParams(mySpace12Params);
        sublayout5.addView(mySpace12);

        Button queryBarcodeButton = new Button(this);
        LinearLayout.LayoutParams queryBarcodeButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(BarcodeCollection.this ,28));
        queryBarcodeButton.setText("查詢條碼");
        queryBarcodeButton.setTextColor(getResources().getColor(R.color.white));
        queryBarcodeButton.setTextSize(16);
        queryBarcodeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        queryBarcodeButton.setBackground(getDrawable(R.drawable.rounded_background_red));
        queryBarcodeButton.setPadding(0,0,0,0);
        queryBarcodeButton.setLayoutParams(queryBarcodeButtonParams);
        queryBarcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleQueryBarcodeToggle();
            }
        });
        sublayout5.addView(queryBarcodeButton);

        LinearLayout sublayout6 = new LinearLayout(this);
        LinearLayout.LayoutParams subParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subParams6.setMargins(dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10),  dp2px(BarcodeCollection.this ,10), 0);
        sublayout6.setLayoutParams(subParams6);
        Layout.addView(sublayout6);

        TextView myLabel6 = new TextView(this);
        LinearLayout.LayoutParams myLabel6Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,60), dp2px(BarcodeCollection.this ,30));
        myLabel6.setText("備註");
        myLabel6.setTextSize(18);
        myLabel6.setTextColor(getResources().getColor(R.color.white));
        myLabel6.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        myLabel6.setGravity(Gravity.CENTER);
        myLabel6.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        myLabel6.setBackground(getDrawable(R.drawable.background_bounded_orange));
        myLabel6.setLayoutParams(myLabel6Params);
        sublayout6.addView(myLabel6);

        Space mySpace13 = new Space(this);
        LinearLayout.LayoutParams mySpace13Params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,4), LinearLayout.LayoutParams.WRAP_CONTENT);
        mySpace13.setLayoutParams(mySpace13Params);
        sublayout6.addView(mySpace13);

        remarkET = new EditText(this);
        LinearLayout.LayoutParams remarkETParams = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,200), dp2px(BarcodeCollection.this ,30));
        remarkETParams.gravity = Gravity.CENTER;
        remarkET.setTextSize(18);
        remarkET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        remarkET.setGravity(Gravity.LEFT);
        remarkET.setPadding(dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1), dp2px(BarcodeCollection.this ,1));
        remarkET.setBackground(getDrawable(R.drawable.background_no_bounded_white));
        remarkET.setLayoutParams(remarkETParams);
        sublayout6.addView(remarkET);

        //================================ End of Query UI =====================================================
        LinearLayout sublayoutX1 = new LinearLayout(this);
        LinearLayout.LayoutParams subXParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subXParams1.setMargins(dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10),  dp2px(BarcodeCollection.this ,10), dp2px(BarcodeCollection.this ,10));
        sublayoutX1.setLayoutParams(subXParams1);
        Layout.addView(sublayoutX1);

        reserveButton = new Button(this);
        LinearLayout.LayoutParams reserve_params = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,40), dp2px(BarcodeCollection.this ,40));
        // The four action buttons each have weight 1, so they share the row width.
        reserve_params.weight = 1;
        reserveButton.setText("保留");
        reserveButton.setTextColor(getResources().getColor(R.color.white));
        reserveButton.setTextSize(14);
        reserveButton.setBackground(getDrawable(R.drawable.rounded_button_gray));
        reserveButton.setLayoutParams(reserve_params);
        // Turns reserve mode on and off. The button turns blue while form values are kept between
        // saves.
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReserveBtnToggle();
            }
        });
        sublayoutX1.addView(reserveButton);

        Space spaceX2 = new Space(this);
        LinearLayout.LayoutParams spaceX22 = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,10), LinearLayout.LayoutParams.WRAP_CONTENT);
        spaceX2.setLayoutParams(spaceX22);
        sublayoutX1.addView(spaceX2);

        Button clearButton = new Button(this);
        LinearLayout.LayoutParams clearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clearParam.weight = 1;
        clearButton.setText("清除資料");
        clearButton.setTextColor(getResources().getColor(R.color.white));
        clearButton.setTextSize(18);
        clearButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        clearButton.setBackground(getDrawable(R.drawable.rounded_background_red));
        clearButton.setLayoutParams(clearParam);
        // Goes through a confirmation dialog before clearData wipes the list and the database.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClearBtnToggle();
            }
        });
        sublayoutX1.addView(clearButton);

        Space spaceX3 = new Space(this);
        LinearLayout.LayoutParams spaceX32 = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,10), LinearLayout.LayoutParams.WRAP_CONTENT);
        spaceX3.setLayoutParams(spaceX32);
        sublayoutX1.addView(spaceX3);

        sendButton = new Button(this);
        LinearLayout.LayoutParams send1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        send1.weight = 1;
        sendButton.setText("送出資料");
        sendButton.setTextColor(getResources().getColor(R.color.white));
        sendButton.setTextSize(18);
        sendButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        sendButton.setBackground(getDrawable(R.drawable.rounded_background_red));
        sendButton.setLayoutParams(send1);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSendBtnToggle();
            }
        });
        sublayoutX1.addView(sendButton);

        Space spaceX4 = new Space(this);
        LinearLayout.LayoutParams spaceX42 = new LinearLayout.LayoutParams(dp2px(BarcodeCollection.this ,10), LinearLayout.LayoutParams.WRAP_CONTENT);
        spaceX4.setLayoutParams(spaceX42);
        sublayoutX1.addView(spaceX4);

        saveButton = new Button(this);
        LinearLayout.LayoutParams save1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        save1.weight = 1;
        saveButton.setText("存檔");
        saveButton.setTextColor(getResources().getColor(R.color.white));
        saveButton.setTextSize(18);
        saveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        saveButton.setBackground(getDrawable(R.drawable.rounded_background_red));
        saveButton.setLayoutParams(save1);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSaveBtnToggle();
            }
        });
        sublayoutX1.addView(saveButton);

        View mySeparator = new View(this);
        LinearLayout.LayoutParams mySeparatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(BarcodeCollection.this ,2));
        mySeparator.setBackgroundColor(getResources().getColor(R.color.mainGray));
        mySeparator.setLayoutParams(mySeparatorParams);
        Layout.addView(mySeparator);

        // The list gets MATCH_PARENT height, so it fills the space below the form and scrolls
        // inside it.
        listView1 = new ListView(this);
        LinearLayout.LayoutParams listView1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView1.setLayoutParams(listView1Params);
        Layout.addView(listView1);

        // Hides the action bar because the title bar built above replaces it. setContentView runs
        // last, once the tree is complete.
        getSupportActionBar().hide();
        setContentView(Layout);
    }

    /**
     * Starts the ZXing IntentIntegrator scanner, limited to one-dimensional formats and locked in
     * orientation, using the Capture activity. The scanned text comes back through
     * onActivityResult, which fills the barcode field and starts the lookup.
     */
    private void handleScanBarcodeToggle() {

        IntentIntegrator qrScan = new IntentIntegrator(BarcodeCollection.this);
        qrScan.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        qrScan.setPrompt("條碼掃瞄中.....");
        qrScan.setBeepEnabled(true);
        qrScan.setOrientationLocked(true);
        qrScan.setCaptureActivity(Capture.class);
        qrScan.initiateScan();

    }

    private void handleSaveBtnToggle() {

        // The keyboard is hidden after the save attempt whether or not the entry was stored.
        saveBarcodeItems();

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_qtyET.getWindowToken(), 0); // Hide Keyboard
    }

    private void handleReserveBtnToggle() {
        // Only the flag and the button colour change here. The flag takes effect in clearInputData
        // and after each insert.
        is_reserved = !is_reserved;
        if (!is_reserved) {
            reserveButton.setBackground(getDrawable(R.drawable.rounded_button_gray));
        }
        else {
            reserveButton.setBackground(getDrawable(R.drawable.rounded_button_blue_40));
        }
    }

    /**
     * Validates the form and stores one entry. The barcode must still match the last lookup, the
     * item must have a name, and the quantity may hold digits only. Items without a colour are
     * inserted at once. Items with a colour first go through two more server calls, and
     * parseOneItemColorBarcode_JSON does the insert. Any failed check shows an alert and leaves
     * the form as it is.
     */
    private void saveBarcodeItems() {

        String tempBarcode = mbarcodeET.getText().toString().trim();
        thisInputQty = input_qtyET.getText().toString().trim();

        // thisBarcode was set by the last successful item lookup. If the field was edited without
        // a new query the two differ and the save is refused, so the stored details always belong
        // to the barcode shown.
        if ( ! thisBarcode.equals(tempBarcode)) {
            alert("錯誤訊息", "條碼資料錯誤, 查無此商品資料....", "繼續");
        }
        else if ( thisMname.equals("") ) {
            alert("錯誤訊息", "商品名稱資料錯誤....", "繼續");
        }
        else if (! check_qty_string(thisInputQty) ) {
            System.out.println("thisInputQty = " + thisInputQty);
            alert("錯誤訊息", "數量資料錯誤....", "繼續");
        }
        else {

            thisBarcode = mbarcodeET.getText().toString().trim();
            thisInputQty = input_qtyET.getText().toString().trim();
            thisRemark = remarkET.getText().toString().trim();
            int thisRemark_length = thisRemark.length();
            System.out.println("thisRemark_length = " + thisRemark_length);
            // The remark is cut to 10 characters to fit its 10-character slot in the send format.
            // For example, a 14-character remark keeps only its first 10.
            if (thisRemark_length > 10 ) {
                thisRemark = thisRemark.substring(0, 10);
            }
            System.out.println("thisRemark = " + thisRemark);

            // A blank quantity counts as one unit, so a plain scan-and-save stores quantity 1.
            if (thisInputQty.equals("")) {
                thisInputQty = "1";        // Set it to 1....
            }

            if (!thisBarcode.equals("")) {
                // A duplicate means the same barcode with the same colour. On a match the user is
                // offered to pull the existing entry back for editing instead of adding a second
                // row.
                int list_index = searchForExistingBarcode(thisBarcode, thisColor);
                if (list_index >= 0) {
                    alertUpdateData("警告訊息", "此條碼已重複輸入....", list_index);
                }
                else {
                    // An item without a colour code is stored straight from the lookup data.
                    // Otherwise SoapCall_get_One_Item_Color_Qty fetches the stock quantity and
                    // then the colour-specific barcode, and the insert happens in
                    // parseOneItemColorBarcode_JSON.
                    if (thisColor.equals("") ) {
                        insertBarcodeData();
                        adapter.notifyDataSetInvalidated();
                        clearInputData();
                        mbarcodeET.requestFocus();
                        if ( ! is_reserved ) {
                            // Outside reserve mode the scanner opens again right away, so items
                            // can be scanned one after another.
                            handleScanBarcodeToggle();
                        }
                    }
                    else {
                        new SoapCall_get_One_Item_Color_Qty().execute();            // Find item_color_qty...
                        // The task has only been queued at this point, so this prints thisMqty as
                        // it was before the call.
                        System.out.println("thisMqty 2 = " + thisMqty);
                    }
                }
            }
        }

    }

    /**
     * Full reset used at start-up. Unlike clearInputData it also turns reserve mode off and resets
     * the spinner gate, and it runs whatever the reserve state is.
     */
    private void initInputData() {
        mcolorET.setText("");
        input_qtyET.setText("");
        mbarcodeET.setText("");
        remarkET.setText("");
        thisBarcode = "";
        thisColor = "";
        thisMname = "";
        thisColorName = "";
        thisMqty = "";
        thisInputQty = "";
        thisPackUnit = "";
        thisMunit_1 = "";
        thisRate = "";
        thisRate_Detail = "";
        is_reserved = false;
        is_spinner_selected = false;
        thisRemark = "";
    }

    /**
     * Reset after each stored entry. In reserve mode it does nothing, so the barcode, colour,
     * quantity and remark stay ready for the next save.
     */
    private void clearInputData() {
        if ( ! is_reserved ) {
            mcolorET.setText("");
            input_qtyET.setText("");
            mbarcodeET.setText("");
            remarkET.setText("");
            thisBarcode = "";
            thisColor = "";
            thisMname = "";
            thisColorName = "";
            thisMqty = "";
            thisInputQty = "";
            thisPackUnit = "";
            thisRemark = "";
            thisMunit_1 = "";
            thisRate = "";
            thisRate_Detail = "";
        }
    }

    /**
     * Builds a BarcodeItem from the current fields and stores it in the list and the database. The
     * row number is the list size plus one before the add: with 3 entries the new one is row 4.
     * The entry goes to the front of the list whatever the database result is; the toast only
     * reports whether addOne succeeded.
     */
    private void insertBarcodeData() {
        int thisRowNumber;
        // With the newest entry first, the row numbers shown count down from the top.
        thisRowNumber = barcodeItemArrayList.size() + 1;
        this_max_int_number = this_max_int_number + 1;
        System.out.println("this_max_int_number = " + this_max_int_number);
        System.out.println("thisMqty 3 = " + thisMqty);
        BarcodeItem barcodeItem = new BarcodeItem(thisRowNumber, this_max_int_number, String.valueOf(thisRowNumber), thisBarcode, thisMname, thisColor, thisColorName, thisMqty,thisIsExtraOrder,thisMtype, thisStopProduction, thisInputQty, thisRemark);
        barcodeItemArrayList.add(0, barcodeItem);
        boolean add_ok = dbHelper.addOne(barcodeItem);
        if (add_ok) Toast.makeText(this, "資料存檔完成....", Toast.LENGTH_SHORT).show();
        else Toast.makeText(this, "資料存檔失敗, 請查明原因....", Toast.LENGTH_SHORT).show();
    }

    /**
     * Linear scan comparing the trimmed stored barcode and colour with the given values; both must
     * match exactly. It returns the first matching index, which is the newest such entry, or -1
     * when none matches or the list is empty.
     */
    private int searchForExistingBarcode(String reBarcode, String reColor) {
        int returnIndex = -1;

        for(int i=0 ; i < barcodeItemArrayList.size() ; i++) {
            String tempBarcode = barcodeItemArrayList.get(i).getMbarcode().trim();
            String tempColor = barcodeItemArrayList.get(i).getColor().trim();
            if (reBarcode.equals(tempBarcode) && reColor.equals(tempColor)) {
                returnIndex = i;
                break;
            }
        }

        return returnIndex;
    }

    /**
     * Packs every entry into one string and sends it with today's date and the customer code. The
     * send button stays disabled until the attempt ends. Every exit re-enables it: a missing
     * customer code, a failed call, an empty reply and a successful reply.
     */
    private void handleSendBtnToggle() {

        String date = getToday();

        sendButton.setEnabled(false);

        thisCcode = ccodeET.getText().toString().trim();

        // Without a customer code no order can be created, so nothing is sent and the list is
        // kept.
        if ( thisCcode.equals("") ) {
            alert("錯誤訊息", "無客戶編號, 無法產生客訂單...", "繼續");
            sendButton.setEnabled(true);
        }
        else {

            // The progress dialog stays up until the send task's onPostExecute or the parse step
            // dismisses it.
            progressDialog = new ProgressDialog(BarcodeCollection.this);
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            String r_mbarcode, r_color, r_input_qty, r_remark;
            no_of_data = 0;
            String my_data = "";

            // The list holds the newest entry first, so walking it backwards sends entries in the
            // order they were collected.
            for(int i = barcodeItemArrayList.size() - 1 ; i >= 0 ; i--){       // Run From List ArrayList Inversely....

                r_mbarcode = barcodeItemArrayList.get(i).getMbarcode().trim();
                r_color = barcodeItemArrayList.get(i).getColor().trim();
                r_input_qty = barcodeItemArrayList.get(i).getInput_qty().trim();
                r_remark = barcodeItemArrayList.get(i).getRemark().trim();

                // Each record is barcode padded to 13, colour to 2, quantity to 5 and remark to 10
                // characters, 30 in all when every value fits. A colour "A" becomes "A " and a
                // quantity "12" becomes "12   ". Values already longer than their width are not
                // cut.
                my_data = my_data + getFormatString(r_mbarcode, 13) +
                        getFormatString(r_color, 2) +
                        getFormatString(r_input_qty, 5) +
                        getFormatString(r_remark, 10);

                no_of_data ++;

            }

            // These snapshot fields are what the background task sends, so the views are not read
            // again while it runs.
            order_date = date;
            order_customer_no = thisCcode;
            order_data = my_data;

            System.out.println("Order date = " + order_date);
            System.out.println("Order Customer = " + order_customer_no);
            System.out.println("Barcode data = " + order_data);

            new SoapCall_send_Barcode_Data().execute();

        }

    }

    @Override
    protected void onDestroy() {
        System.out.println("Activity destroy here....");
        super.onDestroy();
        // Closes the database after the activity has been torn down. dbHelper is not used after
        // this.
        closeDB();
    }

    private void handleClearBtnToggle() {
        alertDeleteData("警告訊息", "條碼收集的資料即將被清除.....");
    }

    /**
     * Empties the database table and the list, then binds a fresh adapter to the now-empty list so
     * the ListView redraws.
     */
    private void clearData() {
        deleteAllDBData();
        barcodeItemArrayList.clear();
        adapter = new BarcodeItemListAdapter(BarcodeCollection.this, R.layout.list_view_barcode_item, barcodeItemArrayList);
        listView1.setAdapter(adapter);
    }

    private void handleQueryBarcodeToggle() {
        // The previous item's colour list can no longer be picked once a new lookup starts;
        // parseItemColorQTy_JSON or parseItemColorQTy_JSON_2 enables the spinner again.
        spinner.setEnabled(false);
        new SoapCall_get_One_Item_By_Barcode().execute();
    }

    private void handleQueryCcodeToggle() {    // query customer...
        // The customer code is read from its field inside the task's background step.
        new SoapCall_get_One_Customer().execute();
    }

    private void handleBackToggle(View view) {
        finish();
    }

    /**
     * Runs on the background thread. It sends the date, customer code and packed order text as a
     * SOAP 1.1 request with the dotNet flag and a 30-second timeout. The reply text is left in
     * response for parseSendBarcodeData_JSON. An empty reply or any exception sets load_flag
     * false, and the task then shows the failure alert instead of parsing.
     */
    public void sendBarcodeData_JSON(String r_date, String r_customer_no, String r_order_data) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "insert_Customer_Order_By_Sales";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("date0", r_date);
        Request.addProperty("ccode0", r_customer_no);
        Request.addProperty("order_data0", r_order_data);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            System.out.println(response);

            if ( response.equals("") ) {
                load_flag = false;
            }
            else {
                responseJson.append(response);
            }

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Parses the send reply as an array of order ids. An empty or unreadable reply is treated as
     * failure and the list is kept. Any returned id counts as success: the progress dialog closes,
     * the record count is shown, and clearData wipes the list and the database.
     */
    public void parseSendBarcodeData_JSON(){
        // JAVA parse Json

        try {
            customer_order_id_array = gson.fromJson(response, CustomerOrderID[].class);
        }
        catch (JsonSyntaxException e){
            customer_order_id_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (customer_order_id_array == null) customer_order_id_array = new CustomerOrderID[0];


        System.out.println("length = " + customer_order_id_array.length);

        if (customer_order_id_array.length == 0) {
            progressDialog.dismiss();
            alert("錯誤訊息","查無資料....", "繼續");
            sendButton.setEnabled(true);
        }
        else {
            thisStartOrderID = "";
            thisEndOrderId = "";

            // Keeps the first id and the last id of the reply. With ids "A1", "A2", "A3" the start
            // is "A1" and the end is "A3".
            for (int i = 0; i < customer_order_id_array.length; i++) {
                if (thisStartOrderID.equals("")) thisStartOrderID = customer_order_id_array[i].idno.trim();
                thisEndOrderId = customer_order_id_array[i].idno.trim();
            }

            if ( thisStartOrderID.equals(thisEndOrderId) ) {
            }

            progressDialog.dismiss();
            alert("通知訊息: 客訂單新增完成", "傳輸資料筆數: " + no_of_data, "繼續");

            clearData();
            sendButton.setEnabled(true);

        }
    }

    /**
     * Background SOAP call get_One_Customer for the typed customer code, with the same envelope
     * settings and timeout as the other calls. Only a thrown exception marks it failed, so an
     * empty reply still reaches the parser.
     */
    public void loadOneCustomer_JSON(String ccode) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "get_One_Customer";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("ccode", ccode);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Parses the customer reply. The first match fills the code and short-name fields, and the
     * trimmed field text becomes thisCcode and thisCname. Focus then moves to the barcode field.
     * No match, or text Gson cannot read, shows a no-data alert and leaves the fields as typed.
     */
    public void parseOneCustomer_JSON(){
        // JAVA parse Json

        try {
            customer_array = gson.fromJson(response, CustomerData[].class);
        }
        catch (JsonSyntaxException e){
            customer_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (customer_array == null) customer_array = new CustomerData[0];

        System.out.println("length = " + customer_array.length);

        if (customer_array.length == 0) {
            alert("錯誤訊息","查無資料....", "繼續");
        }
        else {

            ccodeET.setText(customer_array[0].ccode);
            cnameET.setText(customer_array[0].cshort);
            thisCcode = ccodeET.getText().toString().trim();
            thisCname = cnameET.getText().toString().trim();
            ccodeET.clearFocus();
            mbarcodeET.requestFocus();

        }
    }

    /**
     * Background SOAP call get_Item_By_Barcode with the barcode text exactly as typed or scanned.
     * The reply goes to parseItem_JSON.
     */
    public void loadItemData_JSON(String barcode) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "get_Item_By_Barcode";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("barcode", barcode);
        System.out.println("Query Item By Barcode =" + barcode);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Parses the item lookup. The first returned item fills the shared item fields and the
     * unit-rate display, and the quantity field is emptied. Two branches follow. An item with no
     * colour code loads all its colours into the spinner. An item with a colour code loads that
     * colour's name and then checks that the colour is still offered.
     */
    public void parseItem_JSON(){
        // JAVA parse Json

        try {
            item_array = gson.fromJson(response, ItemData[].class);
        }
        catch (JsonSyntaxException e){
            item_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (item_array == null) item_array = new ItemData[0];

        System.out.println("length = " + item_array.length);

        if (item_array.length == 0) {
            alert("錯誤訊息","查無資料....", "繼續");
        }
        else {

            // The untrimmed field text is stored, and saveBarcodeItems later compares it with the
            // trimmed field text.
            thisBarcode = mbarcodeET.getText().toString();
            thisMname = item_array[0].mname.trim();
            thisMcode = item_array[0].mcode.trim();
            thisColor = item_array[0].color.trim();
            thisRate = item_array[0].mrate_1.trim();
            thisInputQty = item_array[0].mrate_1.trim();
            thisMqty = item_array[0].mqty.trim();
            thisMunit_1 = item_array[0].munit_1.trim();
            thisPackUnit = item_array[0].pack_unit.trim();
            thisIsExtraOrder = item_array[0].is_extra_order.trim();
            thisMtype = item_array[0].mtype.trim();
            thisStopProduction = item_array[0].stop_production.trim();
            // For example, a unit of "PCS" with rate "12" shows as "PCS=12".
            thisRate_Detail = thisMunit_1 + "=" + thisRate;

            // Both branches clear the quantity field; the first also empties thisInputQty, which
            // was just set from the rate.
            if (thisMunit_1.equals(thisPackUnit)) {
                thisInputQty = "";
                input_qtyET.setText("");
            }
            else {
                input_qtyET.setText("");
            }

            qty_unit_rate_ET.setText(thisRate_Detail);
            thisColorName = "";

            if (thisColor.equals("")) {                                 // Get available colors of item....
                System.out.println("Calling get_item_color_qty_data.....");
                // Setting the gate true here lets the spinner's automatic first selection apply
                // position 0, which matches the first colour that parseItemColorQTy_JSON also
                // assigns.
                is_spinner_selected = true;
                new SoapCall_get_Item_Color_Qty_Data().execute();
            }
            else {
                System.out.println("Calling get_one_color_data.....");
                new SoapCall_get_One_Color_Data().execute();            // Get color name from color data.....
                mbarcodeET.clearFocus();
                input_qtyET.requestFocus();
                input_qtyET.setSelection(input_qtyET.length());
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the soft keyboard on the quantity field so the user can type
                // right away.
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                // Cleared so that the automatic spinner selection after parseItemColorQTy_JSON_2
                // sets its adapter keeps the item's own colour.
                is_spinner_selected = false;
            }
        }
    }

    /**
     * Background SOAP call get_One_Color. The task passes the current colour code, which is sent
     * under the property name mcode.
     */
    public void loadOneColor_JSON(String mcode) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "get_One_Color";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("mcode", mcode);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Parses the colour reply and keeps only the trimmed name of the first entry in thisColorName.
     * The colour field is written later, in parseItemColorQTy_JSON_2, once the colour is known to
     * be offered.
     */
    public void parseOneColor_JSON(){
        // JAVA parse Json

        try {
            color_array = gson.fromJson(response, ColorData[].class);
        }
        catch (JsonSyntaxException e){
            color_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (color_array == null) color_array = new ColorData[0];

        System.out.println("length color = " + color_array.length);

        if (color_array.length == 0) {
            alert("錯誤訊息","查無資料....", "繼續");
        }
        else {

            System.out.println("Color array mname = " + color_array[0].mname);
            thisColorName = color_array[0].mname.trim();

        }
    }

    /**
     * Background SOAP call get_Item_Color_Qty_2 for the item code, fetching every colour offered
     * for the item. The reply goes to parseItemColorQTy_JSON.
     */
    public void loadData_ItemColorQty_JSON(String mcode) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "get_Item_Color_Qty_2";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("mcode", mcode);
        System.out.println("LOAD COLOR MCODE = " + mcode);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Handles an item without its own colour. With colours returned, the first one becomes the
     * current colour and is shown, and the spinner is filled and enabled so another can be picked.
     * With none, the colour stays empty and focus moves to the quantity field with the keyboard
     * open.
     */
    public void parseItemColorQTy_JSON(){
        // JAVA parse Json

        try {
            item_color_array = gson.fromJson(response, ItemColorData[].class);
        }
        catch (JsonSyntaxException e){
            item_color_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (item_color_array == null) item_color_array = new ItemColorData[0];

        System.out.println("length = " + item_color_array.length);
        thisColorName = "";

        if (item_color_array.length > 0) {
            thisColor = item_color_array[0].colorCode;
            thisColorName = item_color_array[0].colorName;
            mcolorET.setText(thisColorName);
            mcolorET.requestFocus();

            insertItemColorList();
            spinner.setEnabled(true);
            // A new adapter is made each time because insertItemColorList replaced the name array.
            spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerColorName);
            spinner.setAdapter(spinnerArrayAdapter);

        }
        else {
            mcolorET.setText("");
            input_qtyET.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Sends the same get_Item_Color_Qty_2 request as loadData_ItemColorQty_JSON. Only the log text
     * differs, and its reply goes to parseItemColorQTy_JSON_2.
     */
    public void loadData_ItemColorQty_JSON_2(String mcode) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "get_Item_Color_Qty_2";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("mcode", mcode);
        System.out.println("LOAD COLOR MCODE 2 = " + mcode);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Handles an item that has its own colour. If that colour is in the returned list, its name is
     * shown and the spinner offers the other colours. If it is not in the list, a
     * stopped-production alert appears and focus returns to the barcode field, where the cursor
     * moves to the end. An empty list changes nothing.
     */
    public void parseItemColorQTy_JSON_2(){
        // JAVA parse Json

        try {
            item_color_array = gson.fromJson(response, ItemColorData[].class);
        }
        catch (JsonSyntaxException e){
            item_color_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (item_color_array == null) item_color_array = new ItemColorData[0];

        System.out.println("length 2 = " + item_color_array.length);

        if (item_color_array.length > 0) {

            boolean is_available = checkItemColorList(thisColor);
            if (is_available) {
                mcolorET.setText(thisColorName);
                insertItemColorList();
                spinner.setEnabled(true);
                spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerColorName);
                spinner.setAdapter(spinnerArrayAdapter);
            }
            else {
                alert("錯誤訊息","此商品已停產....", "繼續");
                mbarcodeET.requestFocus();
                mbarcodeET.setSelection(mbarcodeET.length());
            }
        }
    }

    /**
     * Background SOAP call get_One_Item_Color_Qty for the item code and the selected colour,
     * fetching that colour's stock quantity during a save.
     */
    public void loadOneItemColorQty_JSON(String mcode, String color) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "get_One_Item_Color_Qty";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("mcode", mcode);
        Request.addProperty("color", color);
        System.out.println("mcode = " + mcode);
        System.out.println("color = " + color);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Takes the first entry's quantity as thisMqty and then chains the colour-barcode lookup,
     * which completes the save. With no entry the save stops at the no-data alert and nothing is
     * stored.
     */
    public void parseOneItemColorQty_JSON(){
        // JAVA parse Json

        try {
            item_color_array = gson.fromJson(response, ItemColorData[].class);
        }
        catch (JsonSyntaxException e){
            item_color_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (item_color_array == null) item_color_array = new ItemColorData[0];

        System.out.println("length = " + item_color_array.length);

        if (item_color_array.length == 0) {
            alert("錯誤訊息","查無資料....", "繼續");
        }
        else {

            thisMqty = item_color_array[0].qty.trim();
            System.out.println("thisMqty 1 = " + thisMqty);

            new SoapCall_get_One_Item_Color_Barcode().execute();
        }
    }

    /**
     * Background SOAP call get_One_Item_Color_Barcode for the item code, the colour and a unit.
     * The task passes thisPackUnit as the unit.
     */
    public void loadOneItemColorBarcode_JSON(String mcode, String color, String munit) {

        String NAMESPACE = "http://service.example/";
        String METHOD_NAME = "get_One_Item_Color_Barcode";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String wsdl = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject Request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE httpTransportSE = null;

        Request = new SoapObject(NAMESPACE, METHOD_NAME);

        Request.addProperty("mcode", mcode);
        Request.addProperty("color", color);
        Request.addProperty("munit", munit);
        System.out.println("mcode = " + mcode);
        System.out.println("color = " + color);
        System.out.println("munit = " + munit);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        httpTransportSE = new HttpTransportSE(wsdl, 30000);
        load_flag = true;

        try {

            httpTransportSE.call(SOAP_ACTION, envelope);

            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);

        }
        catch (Exception e){
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Final step of a coloured-item save. A returned barcode replaces thisBarcode and the field
     * text; with none, the scanned barcode is kept. The duplicate check runs again with the
     * barcode that will actually be stored, and the entry is then inserted and the form reset as
     * in saveBarcodeItems.
     */
    public void parseOneItemColorBarcode_JSON(){
        // JAVA parse Json

        try {
            barcode_array = gson.fromJson(response, BarcodeData[].class);
        }
        catch (JsonSyntaxException e){
            barcode_array = null;
            Toast.makeText(BarcodeCollection.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if (barcode_array == null) barcode_array = new BarcodeData[0];

        System.out.println("length = " + barcode_array.length);

        if (barcode_array.length > 0) {
            thisBarcode = barcode_array[0].barcode.trim();
            mbarcodeET.setText(thisBarcode);
        }

        int list_index = searchForExistingBarcode(thisBarcode, thisColor);
        if (list_index >= 0) {
            alertUpdateData("警告訊息", "此條碼已重複輸入....", list_index);
        } else {

            insertBarcodeData();
            adapter.notifyDataSetInvalidated();
            clearInputData();
            mbarcodeET.requestFocus();
            if (!is_reserved) {
                handleScanBarcodeToggle();
            }
        }
    }

    /**
     * Rebuilds the spinner's two parallel arrays from item_color_array, so index i of each
     * describes the same colour. The label joins the trimmed colour name and remark with a space,
     * for example "Red" and "matte" give "Red matte".
     */
    private void insertItemColorList() {

        int array_length = item_color_array.length;
        spinnerColorName = new String[array_length];
        spinnerColorCode = new String[array_length];

        for (int i=0 ; i < item_color_array.length ; i++) {
            spinnerColorName[i] = item_color_array[i].colorName.trim() + " " + item_color_array[i].remark.trim();
            spinnerColorCode[i] = item_color_array[i].colorCode;
        }
    }

    /**
     * Returns true only when getColor exactly equals some entry's colorCode; the codes are not
     * trimmed. An empty array gives false.
     */
    private boolean checkItemColorList (String getColor) {

        boolean result = false;

        for (int i=0 ; i < item_color_array.length ; i++) {
            if (getColor.equals(item_color_array[i].colorCode)) {
                result = true;
                break;
            }
            else result = false;
        }

        return result;
    }

    /**
     * Shows a one-button message dialog that only closes itself. The caller's work goes on without
     * waiting for the button.
     */
    private void alert(String title, String message, String button) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Clears all collected data only when the user confirms; cancelling keeps the list and the
     * database.
     */
    private void alertDeleteData(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearData();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * On confirm, the existing entry's quantity is copied into the quantity field, and the entry
     * is removed from the list and the database. Saving again then stores it as a new entry with
     * the edited values.
     */
    private void alertUpdateData(String title, String message, final int position) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        thisInputQty = barcodeItemArrayList.get(position).getInput_qty().trim();
                        input_qtyET.setText(thisInputQty);

                        BarcodeItem barcodeItem = barcodeItemArrayList.get(position);
                        barcodeItemArrayList.remove(position);
                        deleteOne(barcodeItem);

                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * The customer lookup task: the background step reads the code field and calls
     * loadOneCustomer_JSON, and the post step parses only while load_flag is true.
     */
    private class SoapCall_get_One_Customer extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if(load_flag){
                parseOneCustomer_JSON();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            String this_ccode;
            this_ccode = ccodeET.getText().toString();
            loadOneCustomer_JSON(this_ccode);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    /**
     * The item lookup task: the background step reads the barcode field, and parseItem_JSON runs
     * on the UI thread only while load_flag is true.
     */
    private class SoapCall_get_One_Item_By_Barcode extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if(load_flag){
                parseItem_JSON();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            String barcode;
            barcode = mbarcodeET.getText().toString();
            loadItemData_JSON(barcode);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    private class SoapCall_get_One_Color_Data extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            // The colour name is parsed first, and then the colour list for the same item is
            // fetched to check that the item's colour is still offered.
            if(load_flag){
                parseOneColor_JSON();
                System.out.println("Calling get_item_color_qty_data_2.....");
                new SoapCall_get_Item_Color_Qty_Data_2().execute();     // Find available colors of given item...
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            loadOneColor_JSON(thisColor);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    /**
     * Loads every colour for thisMcode when the item itself has no colour code.
     */
    private class SoapCall_get_Item_Color_Qty_Data extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG_1, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG_1, "onPostExecute");
            if(load_flag){
                parseItemColorQTy_JSON();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            loadData_ItemColorQty_JSON(thisMcode);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    /**
     * Loads the colour list that parseItemColorQTy_JSON_2 checks the item's own colour against.
     */
    private class SoapCall_get_Item_Color_Qty_Data_2 extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG_1, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG_1, "onPostExecute");
            if(load_flag){
                parseItemColorQTy_JSON_2();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            loadData_ItemColorQty_JSON_2(thisMcode);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    /**
     * First server step of saving a coloured item; it reads thisMcode and thisColor as they are
     * when the background step runs.
     */
    private class SoapCall_get_One_Item_Color_Qty extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if(load_flag){
                parseOneItemColorQty_JSON();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            loadOneItemColorQty_JSON(thisMcode, thisColor);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    /**
     * Second server step of saving a coloured item. Its post step does the duplicate check and the
     * insert.
     */
    private class SoapCall_get_One_Item_Color_Barcode extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if(load_flag){
                parseOneItemColorBarcode_JSON();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {

            loadOneItemColorBarcode_JSON(thisMcode, thisColor, thisPackUnit);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    /**
     * Sends the packed order. Here the failure path, an exception or an empty reply, also closes
     * the progress dialog and re-enables the send button.
     */
    private class SoapCall_send_Barcode_Data extends AsyncTask {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if(load_flag){
                parseSendBarcodeData_JSON();
            }
            else {
                progressDialog.dismiss();
                alert("錯誤訊息","無法產生客訂單...", "繼續");
                sendButton.setEnabled(true);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String this_ccode;
            this_ccode = ccodeET.getText().toString();
            // The send uses the snapshot fields taken in handleSendBtnToggle, not the current view
            // text.
            sendBarcodeData_JSON(order_date, order_customer_no, order_data);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }

    /**
     * Gson fills these holder classes by matching JSON keys to the field names. A key missing from
     * the reply leaves its field null.
     */
    private class CustomerData {
        String ccode = null;
        String cname = null;
        String cshort = null;
        String cclass = null;
        String csales = null;
    }

    /**
     * One created order id from the send reply.
     */
    private class CustomerOrderID {
        String idno = null;
    }

    private class ItemData {
        String mcode = null;
        String mname = null;
        String mbrand = null;
        String mspec = null;
        String mcatalog = null;
        String munpc = null;
        String mqty = null;
        String munit = null;
        String munit_1 = null;
        String mpack = null;
        String start_day = null;
        String mrate_1 = null;
        String color = null;
        String is_extra_order = null;
        String mtype  = null;
        String pack_unit = null;
        String stop_production = null;
    }

    private class ColorData {
        String mcode = null;
        String mname = null;
    }

    /**
     * One colour of an item, used both for the spinner list and for the per-colour stock quantity.
     */
    private class ItemColorData {
        String colorCode = null;
        String colorName = null;
        String qty = null;
        String remark = null;
        String is_out_of_stock = null;
        String is_extra_order  = null;
        String stop_production = null;
    }

    private class BarcodeData {
        String barcode = null;
    }


    private void openDB() {
        // Must be called before any other database helper below; onCreate does this before loading
        // data.
        dbHelper = new DBHelper( this );
    }

    private void closeDB() {
        dbHelper.close();
    }

    private void getAllDBData() {
        // Replaces the list reference instead of filling the existing one, which is why the
        // adapter is created only after this call.
        barcodeItemArrayList = dbHelper.getAllData();
    }

    private void deleteAllDBData() {
        dbHelper.deleteAllData();
    }

    private void deleteOne(BarcodeItem delbarcodeItem){
        dbHelper.deleteOne(delbarcodeItem);
    }

    private int getMax_Int_Number() {
        return dbHelper.getMax_Int_Number();
    }

    /**
     * Converts density-independent pixels to screen pixels with the display's density, and the
     * cast cuts off the fraction. At density 2.0, 50 dp gives 100 px; at 1.5, 15 dp gives 22.5,
     * which becomes 22.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP,
                        dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true when every character is an ASCII digit. The empty string returns true because
     * the loop never runs, and the first other character ends the loop with false: "12" passes and
     * "1a" fails. There is no length limit, so values longer than the 5-character send slot also
     * pass.
     */
    private boolean check_qty_string(String checkString) {

        boolean result = true;

        int length = checkString.length();
        for (int i=0 ; i < length ; i++){
            char ch = checkString.charAt(i);
            if (ch >= '0' && ch <= '9') result = true;
            else {
                result = false;
                break;
            }
        }
        return result;
    }

    // Date in the ROC calendar as yyyy/MM/dd, each part zero-padded
    public static String getToday(){
        Calendar rightNow = Calendar.getInstance();
        // Adding 100 to the day and 101 to the month (Calendar months start at 0) gives
        // three-digit numbers. Dropping the first digit then keeps a two-digit, zero-padded value:
        // day 5 becomes 105 and then "05", and month index 11 becomes 112 and then "12".
        int iDay = rightNow.get(Calendar.DAY_OF_MONTH)+100;
        int iMonth = rightNow.get(Calendar.MONTH)+101;
        // The year is shifted by 1911 and then given 10000 so substring(1,5) yields four
        // zero-padded digits. A shifted year of 113 becomes 10113 and then "0113".
        int iYear = rightNow.get(Calendar.YEAR) - 1911+10000;
        String sDay = Integer.toString(iDay);	//將天轉成字串，以便擷取字串
        String sMonth = Integer.toString(iMonth);	//將月份轉成字串，以便擷取字串
        String sYear = Integer.toString(iYear);		//將年轉成字串，以便擷取字串
        return sYear.substring(1,5)+"/"+sMonth.substring(1,3)+"/"+sDay.substring(1,3);
    }

    /**
     * Pads data on the right with spaces up to length characters, such as "AB" with 5 giving "AB
     * ". Data already that long or longer comes back unchanged.
     */
    public static String getFormatString(String data, int length) {
        String return_value = data;
        int data_length = data.length();
        for (int i = data_length ; i < length ; i++) {
            return_value = return_value + " ";
        }
        return return_value;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // IntentIntegrator reads the scanner's result from the returned intent. Contents are null
        // when no code came back, such as after a cancelled scan, and then the form is left alone.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result.getContents() != null) {

            String barcode_string = result.getContents();

            // A 12-character result gets a leading "0" so it reaches 13 characters, the barcode
            // width used in the send format.
            if (barcode_string.length() == 12) {
                barcode_string = "0" + barcode_string;          // Fill '0' in beginning position.....
            }

            mbarcodeET.setText(barcode_string);                 // Add this line for barcode scan....
            // A scan goes straight into the same lookup as the query button, so the item details
            // load without another tap.
            handleQueryBarcodeToggle();

        }

    }

}
