/*
 * Runs one inventory-count screen: the user scans or types a barcode, the screen looks the item up
 * over SOAP, resolves its color, and adds a row of barcode, color and quantity to a list that is
 * stored in a local database and shown newest first. Every web call runs as an AsyncTask whose
 * doInBackground fills the shared response and load_flag fields, and whose onPostExecute runs the
 * matching parse method on the UI thread. Some of those parse methods start the next task, so a
 * lookup runs as a chain: item, then colors, then for colored items quantity and barcode, then
 * insert. Sending packs all rows into one fixed-width string, posts it with today's date and the
 * user code, and clears the list and database on a "Success" reply. The this* fields carry the
 * item being entered between these steps, and both clear paths reset them.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Builds its whole layout in code and keeps all lookup state in fields, so the load and parse
 * methods below depend on each other through those fields rather than through parameters.
 */
public class TakeInventory extends AppCompatActivity
{
    //*****************************************************************
    //                          Fields
    //*****************************************************************

    // Data
    private EditText  mbarcodeET, mcolorET, input_qtyET, ccodeET, cnameET, remarkET, qty_unit_rate_ET;
    private Button    queryButton;
    /**
     * Created in configureUI, bound to the adapter in onCreate, and given a fresh adapter again by
     * clearData.
     */
    ListView          listView1;
    /**
     * Reset to zero and counted up once per row each time a send string is built.
     */
    private int       no_of_data;

    // PreActivity => ccode
    private String  thisCcode, thisCname, thisMcode, thisMname, thisRate, thisBarcode, thisColorName, thisColor, thisMqty, thisMtype,
                    thisMunit_1, thisInputQty, thisRemark, thisPackUnit, thisBarcodeData, thisStopProduction, thisIsExtraOrder, thisRate_Detail, thisStatus;
    /**
     * Created disabled; it is enabled only after a color list has been loaded into
     * spinnerColorName and spinnerColorCode.
     */
    private Spinner spinner;
    /**
     * Parallel arrays filled by insertItemColorList, so a spinner position indexes the same entry
     * in both.
     */
    String[]  spinnerColorName, spinnerColorCode;
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * is_spinner_selected lets the spinner listener skip one selection callback, is_reserved keeps
     * the entered item after a save, and load_flag holds whether the latest SOAP call produced a
     * response.
     */
    private boolean   is_spinner_selected, is_reserved, load_flag;

    // Inventory data
    ArrayList<InventoryItem> inventoryItemArrayList = new ArrayList<InventoryItem>();
    /**
     * Wraps inventoryItemArrayList; list changes show up only after notifyDataSetChanged or
     * notifyDataSetInvalidated, or after clearData builds a new adapter.
     */
    InventoryItemListAdapter adapter;
    /**
     * Written on the UI thread by handleSendBtnToggle before the send task starts, then read by
     * that task's doInBackground.
     */
    private String    order_date, order_customer_no, order_data;
    /**
     * Starts at the database maximum and is incremented once per inserted row, so each new row
     * gets the next number.
     */
    private int       this_max_int_number;

    // Tools
    Button            reserveButton, sendButton, saveButton;
    /**
     * Created and shown for each send, and dismissed on both the success path and the failure path
     * of the send task.
     */
    ProgressDialog    progressDialog;
    /**
     * Opened in onCreate before any data is read and closed in onDestroy; every list change in
     * memory is mirrored into it.
     */
    DBHelper_Inventory dbHelper = null;

    // Soap call
    String            response;
    /**
     * TAG is used by most tasks' log lines and TAG_1 by the color-list tasks.
     */
    private String  TAG    = "TAKE_INVENTORY_ITEM_PROGRAM";
    private String  TAG_1  = "TAKE_INVENTORY_ITEM_COLOR_QTY";
    private StringBuilder responseJson = new StringBuilder("");
    private Gson gson = new Gson();
    private PassingInventoryDataStatus pass_inventory_data_status_array[];
    /**
     * Each array holds the latest parse of the shared response; a parse that fails or yields null
     * leaves an empty array, so the length checks below never see null.
     */
    private ItemData item_array[];
    private ColorData       color_array[];
    private BarcodeData     barcode_array[];
    private ItemColorData   item_color_array[];

    //*****************************************************************
    //                      Methods
    //*****************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The user code passed by the caller; it is sent as ccode0 with the inventory data.
        thisCcode = intent.getStringExtra("Usercode");

        // Configure UI by source code
        configureUI();
        // Must follow configureUI, because it writes to EditTexts that configureUI creates.
        initInputData();

        // Open database
        openDB();
        // Replaces inventoryItemArrayList with the stored rows, so it has to run after openDB and
        // before the adapter below wraps the list.
        getAllDBData();

        // Get max_int_number
        this_max_int_number = getMax_Int_Number();

        // Inventory item list view from DB
        adapter = new InventoryItemListAdapter(this, R.layout.list_view_inventory_item, inventoryItemArrayList);
        listView1.setAdapter(adapter);
        // A long press asks for confirmation and then deletes that row from both the list and the
        // database.
        listView1.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int deleted_item, long id)
            {
                final InventoryItem deleted_item_inventory = (InventoryItem) parent.getItemAtPosition(deleted_item);

                AlertDialog.Builder builder = new AlertDialog.Builder(TakeInventory.this);
                builder.setIcon(android.R.drawable.ic_delete)
                        .setTitle("確定刪除 ? ")
                        .setMessage("您要刪除此項資料嗎 ? ")
                        .setPositiveButton("確定", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // The row id is read here only for the log line; the database
                                // delete uses the InventoryItem object.
                                int this_order_item_list_number = inventoryItemArrayList.get(deleted_item).getId();
                                System.out.println("Delete id = " + this_order_item_list_number );
                                // Removes by the clicked position, which still matches the list
                                // because nothing else changes it while the dialog is open.
                                inventoryItemArrayList.remove(deleted_item);

                                // Delete from database
                                deleteOne( deleted_item_inventory );

                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });

    }// onCreate

    /**
     * Builds the whole screen in code: a header with back button and title, a barcode row with
     * scan button, a color row with text field and spinner, a quantity row with query button, a
     * button bar, a divider and the list, and then installs the result as the content view.
     */
    private void configureUI()
    {
        LinearLayout main_layout = new LinearLayout(this);
        LinearLayout.LayoutParams main_layout_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main_layout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        main_layout.setOrientation(LinearLayout.VERTICAL);
        main_layout.setLayoutParams(main_layout_params);

        // *********************************** Header ***********************************************
        LinearLayout headerLayout = new LinearLayout(this);
        // Header is 50 dp high and full width; the zero weight keeps it from taking extra vertical
        // space.
        LinearLayout.LayoutParams headerLayout_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 50), 0);
        headerLayout.setLayoutParams(headerLayout_params);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor( getResources().getColor(R.color.mainRed) );
        headerLayout.setGravity(Gravity.CENTER);
        main_layout.addView(headerLayout);

        // *********************************** Go Back *******************************************
        // Go Back的Icon按鈕
        Button back_button = new Button(this);
        LinearLayout.LayoutParams back_button_params = new LinearLayout.LayoutParams( dp2px(this, 40), dp2px(this, 40), 0);
        // These margins are raw pixels, unlike the dp2px values used elsewhere in the layout.
        back_button_params.setMargins(20, 5, 0, 0);
        back_button.setGravity(Gravity.CENTER);
        back_button.setPadding(0, 0, 0, 0);
        back_button.setBackground( getDrawable(R.drawable.back_64) );
        back_button.setLayoutParams(back_button_params);
        back_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleBackToggle(view);
            }
        });
        headerLayout.addView(back_button);

        // 標題文字
        TextView headerLayoutSpaceTV_1 = new TextView(this);
        LinearLayout.LayoutParams headerLayoutSpaceTV_1_params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        headerLayoutSpaceTV_1_params.gravity = Gravity.CENTER;
        headerLayoutSpaceTV_1_params.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 lets the title take the header width left over after the back button.
        headerLayoutSpaceTV_1_params.weight = 1;
        headerLayoutSpaceTV_1.setText("庫存盤點");
        headerLayoutSpaceTV_1.setGravity(Gravity.LEFT);
        headerLayoutSpaceTV_1.setTextColor( getResources().getColor(R.color.white) );
        headerLayoutSpaceTV_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        headerLayoutSpaceTV_1.setTextSize(20);
        headerLayoutSpaceTV_1.setLayoutParams(headerLayoutSpaceTV_1_params);
        headerLayout.addView(headerLayoutSpaceTV_1);

        // ***************************************************************************
        // *********************************** 第一個Row Item ************************
        // ***************************************************************************

        // 第一個Row Item的LinearLayout按鈕
        LinearLayout rLayout_barcode_button = new LinearLayout(this);
        LinearLayout.LayoutParams rLayout_barcode_button_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        rLayout_barcode_button_params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        rLayout_barcode_button.setLayoutParams(rLayout_barcode_button_params);
        rLayout_barcode_button.setOrientation(LinearLayout.HORIZONTAL);
        main_layout.addView(rLayout_barcode_button);

        // 第一個Row Item的Text
        TextView barcode_text = new TextView(this);
        LinearLayout.LayoutParams barcode_text_params = new LinearLayout.LayoutParams( dp2px(this, 60), dp2px(this, 30), 0);
        barcode_text.setText("條碼");
        barcode_text.setTextSize(18);
        barcode_text.setTextColor(getResources().getColor(R.color.white));
        barcode_text.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        barcode_text.setGravity(Gravity.CENTER);
        barcode_text.setPadding( dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1) );
        barcode_text.setBackground( getDrawable(R.drawable.background_bounded_orange) );
        barcode_text.setLayoutParams(barcode_text_params);
        rLayout_barcode_button.addView(barcode_text);

        // ********************* 第一個Row Item的空間位置調整 *********************
        // 新增一個空間---<注意!!>因為設定的函數value有重複, 因此必需每一行都必需設定
        Space barcode_row_space_2 = new Space(this);
        // 4 dp gap between the label and the barcode field; each row builds its own LayoutParams
        // rather than sharing one object.
        LinearLayout.LayoutParams barcode_row_space_2_params = new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        barcode_row_space_2.setLayoutParams(barcode_row_space_2_params);
        rLayout_barcode_button.addView(barcode_row_space_2);

        // 第一個Row Item的EditText
        mbarcodeET = new EditText(this);
        // Fixed 200 dp by 30 dp field for the barcode; scan results and server barcodes are
        // written into it too.
        LinearLayout.LayoutParams barcode_editText_params = new LinearLayout.LayoutParams( dp2px(this, 200), dp2px(this, 30));
        barcode_editText_params.gravity = Gravity.CENTER;
        mbarcodeET.setTextSize(18);
        mbarcodeET.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        mbarcodeET.setGravity(Gravity.LEFT);
        mbarcodeET.setPadding( dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1) );
        mbarcodeET.setBackground( getDrawable(R.drawable.background_no_bounded_white) );
        mbarcodeET.setLayoutParams(barcode_editText_params);
        rLayout_barcode_button.addView(mbarcodeET);

        // ********************* 第一個Row Item, 第二個空間位置調整 *********************
        // 第一個Row Item, 第二個空間
        Space barcode_row_space_4 = new Space(this);
        LinearLayout.LayoutParams barcode_row_space_4_params = new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        barcode_row_space_4.setLayoutParams(barcode_row_space_4_params);
        rLayout_barcode_button.addView(barcode_row_space_4);

        // 第一個Row Item按鈕
        Button barcode_scan_button = new Button(this);
        // MATCH_PARENT inside the row makes the scan button fill whatever width remains after the
        // label and field.
        LinearLayout.LayoutParams barcode_scan_button_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 28), 0);
        barcode_scan_button.setText("掃描");
        barcode_scan_button.setTextColor(getResources().getColor(R.color.white));
        barcode_scan_button.setTextSize(16);
        barcode_scan_button.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        barcode_scan_button.setBackground( getDrawable(R.drawable.rounded_background_red) );
        barcode_scan_button.setPadding(0, 0, 0, 0);
        barcode_scan_button.setLayoutParams(barcode_scan_button_params);
        barcode_scan_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleScanBarcodeToggle();
            }
        });
        rLayout_barcode_button.addView(barcode_scan_button);

        // ***************************************************************************
        // *********************************** 第二個Row Item ************************
        // ***************************************************************************
        // 第二個Row Item的LinearLayout按鈕
        LinearLayout rLayout_color_button = new LinearLayout(this);
        LinearLayout.LayoutParams rLayout_color_button_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        rLayout_color_button_params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        rLayout_color_button.setLayoutParams(rLayout_color_button_params);
        rLayout_color_button.setOrientation(LinearLayout.HORIZONTAL);
        main_layout.addView(rLayout_color_button);

        // 第二個Row Item的Text
        TextView color_text = new TextView(this);
        LinearLayout.LayoutParams color_text_params = new LinearLayout.LayoutParams( dp2px(this, 60), dp2px(this, 30), 0);
        color_text.setText("顏色");
        color_text.setTextSize(18);
        color_text.setTextColor(getResources().getColor(R.color.white));
        color_text.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        color_text.setGravity(Gravity.CENTER);
        color_text.setPadding( dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1) );
        color_text.setBackground( getDrawable(R.drawable.background_bounded_orange) );
        color_text.setLayoutParams(color_text_params);
        rLayout_color_button.addView(color_text);

        // ********************* 第二個Row Item的第一個空間位置調整 *********************
        // 新增一個空間---<注意!!>因為設定的函數value有重複, 因此必需每一行都必需設定
        Space row_space_2 = new Space(this);
        LinearLayout.LayoutParams row_space_2_params = new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        row_space_2.setLayoutParams(row_space_2_params);
        rLayout_color_button.addView(row_space_2);

        // 第二個Row Item的EditText
        mcolorET = new EditText(this);
        LinearLayout.LayoutParams color_editText_params = new LinearLayout.LayoutParams( dp2px(this, 160), dp2px(this, 30));
        color_editText_params.gravity = Gravity.CENTER;
        mcolorET.setTextSize(18);
        mcolorET.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        mcolorET.setGravity(Gravity.LEFT);
        mcolorET.setPadding( dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1) );
        mcolorET.setBackground( getDrawable(R.drawable.background_no_bounded_white) );
        mcolorET.setLayoutParams(color_editText_params);
        rLayout_color_button.addView(mcolorET);

        // 第二個Row Item的Spinner
        spinner = new Spinner(this);
        LinearLayout.LayoutParams spinner_params = new LinearLayout.LayoutParams( dp2px(this, 100), dp2px(this, 30));
        spinner_params.gravity = Gravity.CENTER;
        spinner.setGravity(Gravity.CENTER);
        spinner.setLayoutParams(spinner_params);
        // Copies the chosen color code and name into the current item, except for the one callback
        // that arrives while is_spinner_selected is false.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // When the flag is false the callback only sets it to true, so the automatic
                // selection after a new adapter does not overwrite a color already found by the
                // single-color lookup.
                if (is_spinner_selected) {
                    thisColor = spinnerColorCode[position];
                    thisColorName = spinnerColorName[position];
                    mcolorET.setText(thisColorName);
                }
                is_spinner_selected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        rLayout_color_button.addView(spinner);
        // Stays disabled until a color list is loaded; handleQueryBarcodeToggle disables it again
        // at the start of each lookup.
        spinner.setEnabled(false);  //  Spinner default is disable

        // ***************************************************************************
        // *********************************** 第三個Row Item ************************
        // ***************************************************************************
        // 第三個Row Item的LinearLayout按鈕
        LinearLayout rLayout_qty_button = new LinearLayout(this);
        LinearLayout.LayoutParams rLayout_qty_button_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        rLayout_qty_button_params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        rLayout_qty_button.setLayoutParams(rLayout_qty_button_params);
        rLayout_qty_button.setOrientation(LinearLayout.HORIZONTAL);
        main_layout.addView(rLayout_qty_button);

        // 第三個Row Item的Text
        TextView amount_text = new TextView(this);
        LinearLayout.LayoutParams amount_text_params = new LinearLayout.LayoutParams( dp2px(this, 60), dp2px(this, 30), 0);
        amount_text.setText("數量");
        amount_text.setTextSize(18);
        amount_text.setTextColor(getResources().getColor(R.color.white));
        amount_text.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        amount_text.setGravity(Gravity.CENTER);
        amount_text.setPadding( dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1) );
        amount_text.setBackground( getDrawable(R.drawable.background_bounded_orange) );
        amount_text.setLayoutParams(amount_text_params);
        rLayout_qty_button.addView(amount_text);

        // ********************* 第三個Row Item的空間位置調整 *********************
        Space rLayout_qty_button_space_2 = new Space(this);
        LinearLayout.LayoutParams rLayout_qty_button_space_2_params = new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        rLayout_qty_button_space_2.setLayoutParams( rLayout_qty_button_space_2_params );
        rLayout_qty_button.addView(rLayout_qty_button_space_2);

        // 第三個Row Item的EditText
        input_qtyET = new EditText(this);
        LinearLayout.LayoutParams amount_editText_params = new LinearLayout.LayoutParams( dp2px(this, 200), dp2px(this, 30));
        amount_editText_params.gravity = Gravity.CENTER;
        input_qtyET.setTextSize(18);
        input_qtyET.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        input_qtyET.setGravity(Gravity.LEFT);
        // Brings up a numeric keypad; saveInventoryItems still checks the text with
        // check_qty_string.
        input_qtyET.setInputType(InputType.TYPE_CLASS_NUMBER);
        input_qtyET.setPadding( dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1) );
        input_qtyET.setBackground( getDrawable(R.drawable.background_no_bounded_white) );
        input_qtyET.setLayoutParams(amount_editText_params);
        rLayout_qty_button.addView(input_qtyET);

        // ********************* 第三個Row Item的空間位置調整 *********************
        Space rLayout_qty_button_space_3 = new Space(this);
        LinearLayout.LayoutParams rLayout_qty_button_space_3_params = new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        rLayout_qty_button_space_3.setLayoutParams( rLayout_qty_button_space_3_params );
        rLayout_qty_button.addView(rLayout_qty_button_space_3);

        Button query_barcode_button = new Button(this);
        LinearLayout.LayoutParams query_barcode_button_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 28), 0);
        query_barcode_button.setText("查詢條碼");
        query_barcode_button.setTextColor(getResources().getColor(R.color.white));
        query_barcode_button.setTextSize(16);
        query_barcode_button.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        query_barcode_button.setBackground( getDrawable(R.drawable.rounded_background_red) );
        query_barcode_button.setPadding(0, 0, 0, 0);
        query_barcode_button.setLayoutParams(query_barcode_button_params);
        query_barcode_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Looks up the item for whatever is currently typed in the barcode field.
                handleQueryBarcodeToggle();
            }
        });
        rLayout_qty_button.addView(query_barcode_button);

        // *********************************** 按鈕列 *******************************************
        LinearLayout save_button = new LinearLayout(this);
        LinearLayout.LayoutParams save_button_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        save_button_params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        save_button.setLayoutParams(save_button_params);
        save_button.setOrientation(LinearLayout.HORIZONTAL);
        main_layout.addView(save_button);

        // *********************************** 保留按鈕 *******************************************
        reserveButton = new Button(this);
        // All four buttons have weight 1 and share the bar's width; the reserve button starts from
        // a 40 dp base while the others start from their content size.
        LinearLayout.LayoutParams buttonParams_1 = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40), 0);
        buttonParams_1.weight = 1;
        reserveButton.setText("保留");
        reserveButton.setTextColor(getResources().getColor(R.color.white));
        reserveButton.setTextSize(14);
        reserveButton.setBackground( getDrawable(R.drawable.rounded_button_gray) );
        reserveButton.setLayoutParams(buttonParams_1);
        reserveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Toggles whether the entered item is kept after a save, and changes the button
                // color to show the state.
                handleReserveBtnToggle();
            }
        });
        save_button.addView(reserveButton);

        Space reserveSpace = new Space(this);
        LinearLayout.LayoutParams reserveSpaceParams = new LinearLayout.LayoutParams(dp2px(this, 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        reserveSpace.setLayoutParams(reserveSpaceParams);
        save_button.addView(reserveSpace);

        // *********************************** 清除按鈕 *******************************************
        Button deleteButton = new Button(this);
        LinearLayout.LayoutParams buttonParams_2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        buttonParams_2.weight = 1;
        deleteButton.setText("清除資料");
        deleteButton.setTextColor(getResources().getColor(R.color.white));
        deleteButton.setTextSize(18);
        deleteButton.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        deleteButton.setBackground( getDrawable(R.drawable.rounded_background_red) );
        deleteButton.setLayoutParams(buttonParams_2);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleClearBtnToggle();
            }
        });
        save_button.addView(deleteButton);

        Space sendBtnSpace = new Space(this);
        LinearLayout.LayoutParams sendBtnSpaceParams = new LinearLayout.LayoutParams(dp2px(this, 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        sendBtnSpace.setLayoutParams(sendBtnSpaceParams);
        save_button.addView(sendBtnSpace);

        // *********************************** 送出按鈕 *******************************************
        sendButton = new Button(this);
        LinearLayout.LayoutParams buttonParams_3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        buttonParams_3.weight = 1;
        sendButton.setText("送出資料");
        sendButton.setTextColor(getResources().getColor(R.color.white));
        sendButton.setTextSize(18);
        sendButton.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        sendButton.setBackground( getDrawable(R.drawable.rounded_background_red) );
        sendButton.setLayoutParams(buttonParams_3);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds and sends the inventory string; the button stays disabled until the send
                // finishes.
                handleSendBtnToggle();
            }
        });
        save_button.addView(sendButton);

        Space save_btn_space = new Space(this);
        LinearLayout.LayoutParams save_btn_space_params = new LinearLayout.LayoutParams(dp2px(this, 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        save_btn_space.setLayoutParams(save_btn_space_params);
        save_button.addView(save_btn_space);

        // *********************************** 存檔按鈕 *******************************************
        Button saveBtn = new Button(this);
        LinearLayout.LayoutParams saveBtn_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        saveBtn_params.weight = 1;
        saveBtn.setText("存檔");
        saveBtn.setTextColor(getResources().getColor(R.color.white));
        saveBtn.setTextSize(18);
        saveBtn.setTypeface( Typeface.defaultFromStyle(Typeface.BOLD) );
        saveBtn.setBackground( getDrawable(R.drawable.rounded_background_red) );
        saveBtn.setLayoutParams(saveBtn_params);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleSaveBtnToggle();
            }
        });
        save_button.addView(saveBtn);

        // *********************************** 最後加上一行直線作為收尾 *************************
        View demarcationLine = new View(this);
        LinearLayout.LayoutParams dl_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 2), 0);
        demarcationLine.setBackgroundColor( getResources().getColor(R.color.mainGray) );
        demarcationLine.setLayoutParams(dl_params);
        main_layout.addView(demarcationLine);

        // *********************************** ListView列表 *************************
        this.listView1 = new ListView(this);
        // Added last so the list takes the space below the button bar and the divider.
        LinearLayout.LayoutParams listView_params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        listView1.setLayoutParams( listView_params );
        main_layout.addView(listView1);

        // The action bar is hidden because this layout draws its own header with a back button.
        getSupportActionBar().hide();
        this.setContentView(main_layout);

    }// configUI

    /**
     * Full reset used once at startup: it clears the fields and the current item values and also
     * clears both flags, unlike clearInputData.
     */
    private void initInputData()
    {
        mcolorET.setText("");
        input_qtyET.setText("");
        mbarcodeET.setText("");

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

        // Reserve starts off, and the spinner listener starts in its skip state.
        is_reserved = false;
        is_spinner_selected = false;
        thisRemark = "";

    }// initInputData

    /**
     * Reset after a save or a successful send, but only when reserve is off; with reserve on, the
     * fields and current item values stay so the same item can be entered again.
     */
    private void clearInputData()
    {
        if ( !is_reserved )
        {
            mcolorET.setText("");
            input_qtyET.setText("");
            mbarcodeET.setText("");

            thisBarcode = "";
            thisColor = "";
            thisMname = "";
            thisColorName = "";
            thisMqty = "";
            thisInputQty = "";
            thisPackUnit = "";
            thisRemark = "";
            thisMunit_1 = "";
            thisRate     = "";
            thisRate_Detail = "";
        }

    }// clearInputData

    /**
     * Builds a row from the current item values, puts it at the top of the list, and writes it to
     * the database, toasting whether the write succeeded.
     */
    private void insertInventoryData()
    {
        // One-based display number taken from the list size before the insert; with three rows the
        // new row is 4.
        int itemNumber = inventoryItemArrayList.size() + 1 ;
        // Next row number: if the database maximum was 10 and two rows were added since onCreate,
        // this row gets 13.
        this_max_int_number = this_max_int_number + 1;
        System.out.println("this_max_int_number = " + this_max_int_number );

        System.out.println("thisMqty 3 = " + thisMqty );

        // ******************** 設定資料先後排列順序--->最後的資料會排在最上面 *****************
        InventoryItem inventoryItem = new InventoryItem( itemNumber, this_max_int_number, String.valueOf(itemNumber), thisBarcode, thisMname, thisColor, thisColorName, thisInputQty);
        // Inserting at index 0 puts the newest row at the top of the list view.
        inventoryItemArrayList.add(0, inventoryItem);

        // Insert inventory data to DB
        if ( dbHelper.addOne(inventoryItem) )
            Toast.makeText(this, "資料存檔完成....", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "資料存檔失敗, 請查明原因....", Toast.LENGTH_SHORT).show();

    }// insertInventoryData

    /**
     * Returns the index of the first row whose trimmed barcode and color equal the given values,
     * or -1; only the stored values are trimmed, so the arguments must already be trimmed.
     */
    private int searchForExistingBarcode( String barcode, String color )
    {
        String this_barcode;
        int flag = -1;

        for ( int i = 0; i < inventoryItemArrayList.size(); i++ )
        {
            this_barcode = inventoryItemArrayList.get(i).getMbarcode().trim();
            String this_color = inventoryItemArrayList.get(i).getColor().trim();

            // Color is part of the key, so one barcode can appear once per color; for an item
            // without color both sides are empty strings.
            if ( barcode.equals( this_barcode ) && color.equals( this_color ) )
            {
                flag = i;
                break;
            }
        }

        return flag;
    }// searchForExistingBarcode

    /**
     * Opens the barcode scanner; the result comes back through onActivityResult, which fills the
     * barcode field and starts a lookup.
     */
    private void handleScanBarcodeToggle()
    {
        // Barcode scan
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        // Accepts only one-dimensional barcode formats, with the scanner's beep on and its
        // orientation locked.
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        scanIntegrator.setPrompt("條碼掃瞄中.....");
        scanIntegrator.setBeepEnabled(true);
        // Scanning runs in the app's Capture activity instead of the library's default screen.
        scanIntegrator.setCaptureActivity(Capture.class);
        scanIntegrator.setOrientationLocked(true);
        scanIntegrator.initiateScan();

    }// handleScanBarcodeToggle

    private void handleSaveBtnToggle()
    {
        saveInventoryItems();

        // Hide keyboard for input_qtyET
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the quantity field's window token, since that field is
        // the one being typed into when save is pressed.
        imm.hideSoftInputFromWindow(input_qtyET.getWindowToken(), 0);

    }// handleSaveBtnToggle

    /**
     * Grey background means reserve is off and blue means it is on; clearInputData and the
     * automatic rescan both read this flag.
     */
    private void handleReserveBtnToggle()
    {
        is_reserved = !is_reserved;

        if ( !is_reserved )
            reserveButton.setBackground( getDrawable(R.drawable.rounded_button_gray) );
        else
            reserveButton.setBackground( getDrawable(R.drawable.rounded_button_blue_40) );

    }// handleReserveBtnToggle

    private void handleClearBtnToggle()
    {
        // Asks for confirmation; only the positive button in alertDeleteData clears anything.
        alertDeleteData("警告訊息", "盤點資料即將被清除.....");

    }// handleClearBtnToggle

    /**
     * Clears the database first, then the list, and binds a new adapter over the now empty list.
     */
    private void clearData()
    {
        // Delete from database
        deleteAllDBData();

        inventoryItemArrayList.clear();
        adapter = new InventoryItemListAdapter(this, R.layout.list_view_inventory_item, inventoryItemArrayList);
        listView1.setAdapter( adapter );

    }// clearData

    /**
     * Packs all rows into one fixed-width string and starts the background send, or shows a
     * warning when the list is empty.
     */
    private void handleSendBtnToggle()
    {
        String today_date = getToday();
        String send_data  = "";

        // Disabled before anything else so a second tap cannot start another send; each outcome
        // path re-enables it.
        sendButton.setEnabled(false);

        if (inventoryItemArrayList.size() > 0)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();

            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            no_of_data = 0;
            // Walks from the last index to 0; rows are inserted at index 0, so this sends them
            // oldest first.
            for ( int i = ( inventoryItemArrayList.size() - 1 ); i >= 0; i-- )
            {
                String  mbarcode = inventoryItemArrayList.get(i).getMbarcode().trim();
                String  color = inventoryItemArrayList.get(i).getColor().trim();
                String  qty = inventoryItemArrayList.get(i).getMqty().trim();

                // Each row takes 13 + 2 + 5 = 20 characters when its fields fit, for example
                // barcode "ABC" padded with 10 spaces, color "01", then qty "5" padded with 4
                // spaces.
                send_data = send_data + getFormatString(mbarcode, 13) + getFormatString(color, 2) + getFormatString(qty, 5);
                no_of_data++;
            }

            order_date = today_date;
            order_data = send_data;
            System.out.println("Inventory date = " + order_date);
            System.out.println("Employe_code = " + thisCcode);
            System.out.println("Inventory data = " + order_data);

            // The date, user code and data string travel to the task through fields rather than
            // execute arguments.
            new SoapCall_send_Inventory_Data().execute();
        }
        else
        {
            // With no rows nothing is sent, so the button is re-enabled here.
            sendButton.setEnabled(true);
            alertDeleteData("警告訊息", "無盤點資料.....");
        }

    }// handleSendBtnToggle

    @Override
    protected void onDestroy()
    {
        System.out.println("Activity destroy here....");
        super.onDestroy();
        // The database stays open for the whole life of the activity and is closed only here.
        closeDB();

    }// onDestroy

    private void handleQueryBarcodeToggle()
    {
        // Locks the spinner until the new item's color list arrives, so a pick cannot apply to the
        // previous item.
        spinner.setEnabled(false);

        SoapCall_get_One_Item_By_Barcode soapCall_loadItem  = new SoapCall_get_One_Item_By_Barcode();
        soapCall_loadItem.execute();

    }// handleQueryBarcodeToggle

    /**
     * Closes the screen; the rows stay in the database and are reloaded by the next onCreate.
     */
    private void handleBackToggle( View view )
    {
         finish();

    }// handleBackToggle

    /**
     * Runs on the send task's background thread; it posts the date, user code and data string and
     * stores the reply as text in response and thisStatus, leaving load_flag false when the reply
     * is empty or the call throws.
     */
    public void sendInventoryData_JSON(String date0, String ccode0, String inventory_data0)
    {
        String NAMESPACE = "http://inventory-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        String METHOD_NAME = "insert_Inventory_Data";
        String SOAP_ACTION = "http://inventory-service.example/insert_Inventory_Data";

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property which holds input parameters
        request.addProperty("date0", date0);
        request.addProperty("ccode0", ccode0);
        request.addProperty("inventory_data0", inventory_data0);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet mode makes ksoap2 encode the request the way .NET ASMX services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,30000);
        // Set before the call with a 30000 ms transport timeout; only an exception or an empty
        // reply turns it back to false.
        load_flag = true;
        try
        {
            // Invoke webservice
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the response
            Object response0 = envelope.getResponse();
            // thisStatus keeps the reply for parseSendInventoryData_JSON, which compares it with
            // "Success".
            response = response0.toString();
            thisStatus = response0.toString();
            System.out.println(response);

            if (response.equals(""))
            {
                load_flag = false;
            }
            else
            {
                responseJson.append(response);
            }

        }
        catch (Exception e)
        {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }

    }// sendInventoryData_JSON

    /**
     * Runs on the UI thread after a send whose reply was not empty; only the exact text "Success"
     * counts as success.
     */
    public void parseSendInventoryData_JSON() {

        String message = "";

        if ( thisStatus.equals("Success") )
            message = "盤點資料傳輸成功....";
        else
            message = "盤點資料傳輸失敗....";

        // The progress dialog is dismissed before the result dialog is shown.
        progressDialog.dismiss();
        alert("通知訊息: ", message, "繼續");
        // Rows are cleared from the list and the database only on success, so a failed send leaves
        // everything to be sent again.
        if ( thisStatus.equals("Success") ) {
            clearData();
            clearInputData();
        }
        sendButton.setEnabled(true);

    }// parseSendInventoryData_JSON

    /**
     * Background half of the barcode lookup: it calls get_Item_By_Barcode and leaves the JSON text
     * in response for parseItem_JSON; an exception sets load_flag to false and the task then skips
     * the parse.
     */
    public void loadItemData_JSON(String mbarcode)
    {
        String NAMESPACE = "http://inventory-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        String METHOD_NAME = "get_Item_By_Barcode";
        String SOAP_ACTION = "http://inventory-service.example/get_Item_By_Barcode";

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property which holds input parameters
        request.addProperty("barcode", mbarcode);
        System.out.println("Query Item By Barcode =" + mbarcode);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 30000);
        load_flag = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the response
            Object response0 = envelope.getResponse();
            response = response0.toString();
            responseJson.append(response0.toString());
            System.out.println(response);

        }
        catch (Exception e)
        {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }

    }// loadItemData_JSON

    /**
     * Reads the first item from the lookup into the this* fields and then branches on its color:
     * an empty color loads the full color list and takes its first entry, while a set color loads
     * that color's name and then the list for the spinner.
     */
    public void parseItem_JSON()
    {
        try
        {
            // Gson maps the JSON array onto ItemData by field name.
            item_array = gson.fromJson(response, ItemData[].class);
        }
        catch ( JsonSyntaxException err )
        {
            item_array = null;
            Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if ( item_array == null ) item_array = new ItemData[0];

        System.out.println("length = " + item_array.length);
        if ( item_array.length == 0 )
        {
            alert("錯誤訊息", "查無資料....", "繼續");
        }
        else
        {
            // The barcode is taken from the field as typed, without trimming; saveInventoryItems
            // later requires it to match the trimmed field text.
            thisBarcode = mbarcodeET.getText().toString();
            thisMname   = item_array[0].mname.trim();
            thisMcode   = item_array[0].mcode.trim();
            thisColor   = item_array[0].color.trim();
            thisRate    = item_array[0].mrate_1.trim();
            // Holds the rate only until the unit check below; saveInventoryItems replaces it with
            // the quantity field text before use.
            thisInputQty = item_array[0].mrate_1.trim();
            thisMqty    = item_array[0].mqty.trim();
            thisMunit_1 = item_array[0].munit_1.trim();
            thisPackUnit = item_array[0].pack_unit.trim();
            thisIsExtraOrder = item_array[0].is_extra_order.trim();
            thisMtype   = item_array[0].mtype.trim();
            thisStopProduction = item_array[0].stop_production.trim();

            // Shape is unit, "=", rate; for example munit_1 "A" with mrate_1 "12" gives "A=12".
            thisRate_Detail = thisMunit_1 + "=" + thisRate;

            // Both branches clear the quantity field; only when munit_1 equals pack_unit is
            // thisInputQty blanked as well.
            if ( thisMunit_1.equals( thisPackUnit ) ) {
                thisInputQty = "";
                input_qtyET.setText("");
            }
            else {
                input_qtyET.setText("");
            }

            thisColorName = "";
            // An item with no color gets its colors from get_Item_Color_Qty_1, and
            // parseItemColorQTy_JSON makes the first one current.
            if ( thisColor.equals("") )
            {
                System.out.println("Calling get_item_color_qty_data.....");
                // Set to true so that the spinner's first callback after the new adapter is
                // applied, taking entry 0.
                is_spinner_selected = true;

                SoapCall_get_Item_Color_Qty_Data soapCall_loadItemColor = new SoapCall_get_Item_Color_Qty_Data();
                soapCall_loadItemColor.execute();
            }
            else
            {
                System.out.println("Calling get_one_color_data.....");
                // Looks up the name for the item's own color code; the name arrives later through
                // parseOneColor_JSON.
                SoapCall_get_One_Color_Data soapCall_loadOneItemColor = new SoapCall_get_One_Color_Data();
                soapCall_loadOneItemColor.execute();
                // Runs before the lookup returns, so at this point it writes the value just set to
                // empty at 887.
                mcolorET.setText(thisColorName);

                mbarcodeET.clearFocus();
                input_qtyET.requestFocus();
                // Puts the cursor at the end of the quantity field, and the next line forces the
                // soft keyboard open for it.
                input_qtyET.setSelection( input_qtyET.length() );

                // 自動引出數字鍵盤
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                // False so the spinner's first callback after the follow-up color list loads is
                // skipped and the color found here is kept.
                is_spinner_selected = false;
            }
        }

    }// parseItem_JSON

    /**
     * Calls get_One_Color with its parameter sent as "mcode"; its only caller passes thisColor.
     * The JSON is left in response.
     */
    public void loadOneColor_JSON( String mcode )
    {
        String NAMESPACE = "http://inventory-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        String METHOD_NAME = "get_One_Color";
        String SOAP_ACTION = "http://inventory-service.example/get_One_Color";

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property which holds input parameters
        request.addProperty("mcode", mcode);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 30000);
        load_flag = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the response
            Object response0 = envelope.getResponse();
            response = response0.toString();
            responseJson.append(response0.toString());
            System.out.println(response);

        }
        catch (Exception e)
        {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }

    }// loadOneColor_JSON

    /**
     * Shows the name of the first returned color in the color field, or an error dialog when
     * nothing came back.
     */
    public void parseOneColor_JSON()
    {
        try
        {
            color_array = gson.fromJson(response, ColorData[].class);
        }
        catch ( JsonSyntaxException err )
        {
            color_array = null;
            Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if ( color_array == null ) color_array = new ColorData[0];

        System.out.println("length color = " + color_array.length);
        if ( color_array.length == 0 )
        {
            alert("錯誤訊息", "查無資料....", "繼續");
        }
        else
        {
            System.out.println("Color array mname = " + color_array[0].mname );
            // The ColorData field named mname carries the color's display name here.
            thisColorName = color_array[0].mname.trim();
            mcolorET.setText(thisColorName);
        }

    }// parseOneColor_JSON

    /**
     * Fetches every color entry of an item for the no-color branch of parseItem_JSON; the result
     * is parsed by parseItemColorQTy_JSON.
     */
    public void loadData_ItemColorQty_JSON(String mcode)
    {
        String NAMESPACE = "http://inventory-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        String METHOD_NAME = "get_Item_Color_Qty_1";
        String SOAP_ACTION = "http://inventory-service.example/get_Item_Color_Qty_1";

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property which holds input parameters
        request.addProperty("mcode", mcode);
        System.out.println("LOAD COLOR MCODE = " + mcode);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 30000);
        load_flag = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the response
            Object response0 = envelope.getResponse();
            response = response0.toString();
            responseJson.append(response0.toString());
            System.out.println(response);

        }
        catch (Exception e)
        {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }

    }// loadData_ItemColorQty_JSON

    /**
     * Makes the first returned color current and fills and enables the spinner; with no colors it
     * clears the color field and moves the input focus to quantity.
     */
    public void parseItemColorQTy_JSON()
    {
        try
        {
            item_color_array = gson.fromJson(response, ItemColorData[].class);
        }
        catch ( JsonSyntaxException err )
        {
            item_color_array = null;
            Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if ( item_color_array == null ) item_color_array = new ItemColorData[0];

        System.out.println("length = " + item_color_array.length);
        // Cleared first so an empty reply leaves no name from the previous item.
        thisColorName = "";
        if ( item_color_array.length > 0 ) {

            // The first entry becomes the current color; later spinner picks replace it through
            // the listener.
            thisColor = item_color_array[0].colorCode;
            // Display name joins the name and the trimmed remark with a space, for example "Red"
            // and " matte " give "Red matte".
            thisColorName = item_color_array[0].colorName + " " + item_color_array[0].remark.trim();
            mcolorET.setText(thisColorName);

            mcolorET.requestFocus();

            // The arrays must be filled before the adapter is built from spinnerColorName.
            insertItemColorList();
            spinner.setEnabled(true);
            spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerColorName);
            spinner.setAdapter(spinnerArrayAdapter);
        }
        else
        {
            // Items without any color entry keep thisColor empty, so saveInventoryItems inserts
            // them directly.
            mcolorET.setText("");
            input_qtyET.requestFocus();

            // 自動引出數字鍵盤
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }// parseItemColorQTy_JSON

    /**
     * Same get_Item_Color_Qty_1 call, used after a single color was resolved; its result goes to
     * parseItemColorQTy_JSON_2 instead.
     */
    public void loadData_ItemColorQty_JSON_2(String mcode )
    {
        String NAMESPACE = "http://inventory-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        String METHOD_NAME = "get_Item_Color_Qty_1";
        String SOAP_ACTION = "http://inventory-service.example/get_Item_Color_Qty_1";

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property which holds input parameters
        request.addProperty("mcode", mcode);
        System.out.println("LOAD COLOR MCODE 2 = " + mcode);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 30000);
        load_flag = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the response
            Object response0 = envelope.getResponse();
            response = response0.toString();
            responseJson.append(response0.toString());
            System.out.println(response);

        }
        catch (Exception e)
        {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }

    }// loadData_ItemColorQty_JSON_2

    /**
     * Fills and enables the spinner without changing thisColor, so the color found by the
     * single-color lookup stays current.
     */
    public void parseItemColorQTy_JSON_2()
    {
        try
        {
            item_color_array = gson.fromJson(response, ItemColorData[].class);
        }
        catch ( JsonSyntaxException err )
        {
            item_color_array = null;
            Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if ( item_color_array == null ) item_color_array = new ItemColorData[0];

        System.out.println("length 2 = " + item_color_array.length);
        if ( item_color_array.length > 0 ) {
            // Writes the already resolved color name again, since the field may have changed while
            // this call ran.
            mcolorET.setText(thisColorName);

            insertItemColorList();
            spinner.setEnabled(true);
            spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerColorName);
            spinner.setAdapter(spinnerArrayAdapter);
        }

    }// parseItemColorQTy_JSON_2

    /**
     * Calls get_One_Item_Color_Qty with the item code and the current color to fetch that color's
     * quantity entry.
     */
    public void loadOneItemColorQty_JSON(String mcode, String color)
    {
        String NAMESPACE = "http://inventory-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        String METHOD_NAME = "get_One_Item_Color_Qty";
        String SOAP_ACTION = "http://inventory-service.example/get_One_Item_Color_Qty";

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property which holds input parameters
        request.addProperty("mcode", mcode);
        request.addProperty("color", color);
        System.out.println("mcode = " + mcode);
        System.out.println("color = " + color);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 30000);
        load_flag = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the response
            Object response0 = envelope.getResponse();
            response = response0.toString();
            responseJson.append(response0.toString());
            System.out.println(response);

        }
        catch (Exception e)
        {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }

    }// loadOneItemColorQty_JSON

    /**
     * Keeps the quantity of the first entry and starts the barcode lookup for that item and color;
     * with no entry it shows an error and the chain stops, so nothing is saved.
     */
    public void parseOneItemColorQty_JSON()
    {
        try
        {
            item_color_array = gson.fromJson(response, ItemColorData[].class);
        }
        catch ( JsonSyntaxException err )
        {
            item_color_array = null;
            Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if ( item_color_array == null ) item_color_array = new ItemColorData[0];

        System.out.println("length = " + item_color_array.length);
        if ( item_color_array.length == 0 )
        {
            alert("錯誤訊息", "查無資料....", "繼續");
        }
        else
        {
            // Kept in thisMqty; the saved row's quantity still comes from thisInputQty.
            thisMqty = item_color_array[0].qty.trim();
            System.out.println("thisMqty 1 = " + thisMqty );

            // Next link of the chain; the row is inserted only in parseOneItemColorBarcode_JSON.
            SoapCall_get_One_Item_Color_Barcode soapCall_loadItemColor = new SoapCall_get_One_Item_Color_Barcode();
            soapCall_loadItemColor.execute();
        }

    }// parseOneItemColorQty_JSON

    /**
     * Calls get_One_Item_Color_Barcode with item code, color and unit; its caller passes
     * thisPackUnit as the unit.
     */
    public void loadOneItemColorBarcode_JSON(String mcode, String color, String munit)
    {
        String NAMESPACE = "http://inventory-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        String METHOD_NAME = "get_One_Item_Color_Barcode";
        String SOAP_ACTION = "http://inventory-service.example/get_One_Item_Color_Barcode";

        // Create request
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property which holds input parameters
        request.addProperty("mcode", mcode);
        request.addProperty("color", color);
        request.addProperty("munit", munit);
        System.out.println("mcode = " + mcode);
        System.out.println("color = " + color);
        System.out.println("munit = " + munit);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 30000);
        load_flag = true;

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // Get the response
            Object response0 = envelope.getResponse();
            response = response0.toString();
            responseJson.append(response0.toString());
            System.out.println(response);

        }
        catch (Exception e)
        {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }

    }// loadOneItemColorBarcode_JSON

    /**
     * Last step of the colored-item save: it takes the server's barcode for the item and color
     * when one is returned, rejects duplicates, inserts the row and resets for the next entry.
     */
    public void parseOneItemColorBarcode_JSON()
    {
        try
        {
            barcode_array = gson.fromJson(response, BarcodeData[].class);
        }
        catch ( JsonSyntaxException err )
        {
            barcode_array = null;
            Toast.makeText(this, err.toString(), Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if ( barcode_array == null ) barcode_array = new BarcodeData[0];

        System.out.println("length = " + barcode_array.length);
        // When the server returns no barcode, thisBarcode keeps the value already validated by
        // saveInventoryItems.
        if ( barcode_array.length > 0 )
        {
            thisBarcode = barcode_array[0].barcode.trim();
            mbarcodeET.setText(thisBarcode);
        }

        // Checked again here because the barcode may have just been replaced by the server's
        // value.
        int list_index = searchForExistingBarcode(thisBarcode, thisColor);
        if ( list_index >= 0 ) {
            alertUpdateData("警告訊息", "此條碼已重複輸入....", list_index);
            return;
        }
        insertInventoryData();
        // Makes the list view redraw with the new top row.
        adapter.notifyDataSetInvalidated();

        clearInputData();
        mbarcodeET.requestFocus();

        // With reserve off the scanner reopens at once for the next item; with reserve on the user
        // continues by hand.
        if( !is_reserved )
            handleScanBarcodeToggle();

    }// parseOneItemColorBarcode_JSON

    /**
     * Rebuilds both spinner arrays from item_color_array; the names use the same "name remark"
     * form as parseItemColorQTy_JSON.
     */
    private void insertItemColorList()
    {
        spinnerColorName = new String[item_color_array.length];
        spinnerColorCode = new String[item_color_array.length];

        for ( int i = 0; i < item_color_array.length; i++ )
        {
            spinnerColorName[i] = item_color_array[i].colorName.trim() + " " + item_color_array[i].remark.trim();
            spinnerColorCode[i] = item_color_array[i].colorCode;
        }

    }// insertItemColorList

    /**
     * Checks the entered item and quantity, then either inserts an item without color at once or
     * starts the color quantity and barcode chain that inserts it later.
     */
    private void saveInventoryItems()
    {
        String this_mbarcode = mbarcodeET.getText().toString().trim();
        thisInputQty = input_qtyET.getText().toString().trim();

        // The current item must come from a lookup of exactly the barcode now in the field;
        // editing the field after the lookup fails this check.
        if ( !thisBarcode.equals(this_mbarcode) )
            alert("錯誤訊息", "條碼資料錯誤, 查無此商品資料....", "繼續");
        else if ( thisMname.equals("") )
            alert("錯誤訊息", "商品名稱資料錯誤....", "繼續");
        else if ( !check_qty_string(thisInputQty) )
        {
            // Only ASCII digits pass; an empty field passes too and is turned into "1" below.
            System.out.println("thisInputQty = " + thisInputQty);
            alert("錯誤訊息", "數量資料錯誤....", "繼續");
        }
        else
        {
            // Read again from the fields and trimmed, since validation above worked on copies.
            thisBarcode = mbarcodeET.getText().toString().trim();
            thisInputQty = input_qtyET.getText().toString().trim();

            // An empty quantity counts as one piece.
            if ( thisInputQty.equals("") )
                thisInputQty = "1";

            if (!thisBarcode.equals("")) {

                // A duplicate barcode and color opens the update dialog instead of adding a second
                // row.
                int list_index = searchForExistingBarcode(thisBarcode, thisColor);
                if (list_index >= 0)
                    alertUpdateData("警告訊息", "此條碼已重複輸入....", list_index);
                else if (thisColor.equals("")) //沒有顏色屬性的商品
                {
                    insertInventoryData();
                    adapter.notifyDataSetInvalidated();
                    // Clears the item unless reserve is on, then moves focus back to the barcode
                    // field.
                    clearInputData();

                    mbarcodeET.requestFocus();
                    if ( !is_reserved )
                        handleScanBarcodeToggle();
                }
                else //有顏色屬性的商品
                {
                    // Colored items are not inserted here; the insert happens at the end of the
                    // task chain that starts here.
                    new SoapCall_get_One_Item_Color_Qty().execute();
                    System.out.println("thisMqty 2 = " + thisMqty );
                }
            }

        }

    }// saveInventoryItems

    private void getAllDBData()
    {
        // Replaces the list reference, so anything already holding the old list must be rebound;
        // onCreate calls this before creating the adapter.
        inventoryItemArrayList = dbHelper.getAllData();

    }// getAllDBData

    private void deleteAllDBData()
    {
        dbHelper.deleteAllData();

    }// deleteAllDBData

    private void deleteOne(InventoryItem inventoryItem)
    {
        // Removes only the database copy; each caller removes the list entry itself.
        dbHelper.deleteOne(inventoryItem);

    }// deleteOne

    /**
     * Plain message dialog whose one button just dismisses it.
     */
    private void alert( String subject, String mesg, String button_text)
    {
        new AlertDialog.Builder(this)
                .setTitle( subject )
                .setMessage(mesg)
                .setPositiveButton( button_text, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }

                } ).create().show();

    }// alert

    /**
     * Confirming always runs clearData, including when the dialog is shown by handleSendBtnToggle
     * for an empty list.
     */
    private void alertDeleteData( String subject, String mesg)
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this)
                .setTitle( subject )
                .setMessage(mesg)
                .setPositiveButton("確定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        clearData();
                        dialog.dismiss();
                    }

                }).setNegativeButton("取消", null);

        localBuilder.create().show();

    }// alertDeleteData

    /**
     * Used when the entered barcode and color already exist: confirming copies that row's quantity
     * into the quantity field and deletes the row from the list and the database, so saving again
     * writes a single new row.
     */
    private void alertUpdateData( String subject, String mesg, final int position)
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this)
                .setTitle( subject )
                .setMessage(mesg)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clear the information
                        thisInputQty = inventoryItemArrayList.get(position).getMqty().trim();
                        input_qtyET.setText(thisInputQty);

                        // Delete from array list
                        InventoryItem inventoryItem = inventoryItemArrayList.get(position);
                        inventoryItemArrayList.remove(position);

                        // Delete from database
                        deleteOne(inventoryItem);

                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                }).setNegativeButton("取消", null);

        localBuilder.create().show();

    }// alertUpdateData

    private void openDB()
    {
        // Must run before getAllDBData, getMax_Int_Number or any insert or delete.
        dbHelper = new DBHelper_Inventory(this);

    }// openDB

    private void closeDB()
    {
        dbHelper.close();

    }// closeDB

    private int getMax_Int_Number()
    {
        // Highest row number stored so far; insertInventoryData adds one for each new row.
        return dbHelper.getMax_Int_Number();

    }// getMax_Int_Number

    /**
     * Returns false at the first character outside '0' to '9'; signs, spaces and decimal points
     * all fail.
     */
    private boolean check_qty_string(String qty0)
    {
        int i;
        for ( i = 0; i < qty0.length(); i++ )
            if ( !( qty0.charAt(i) >= '0' && qty0.charAt(i) <= '9') )
                return false;

        // Also reached for an empty string, since the loop then never runs.
        return true;
    }// check_qty_string

    /**
     * Convert Dp to Pixel
     */
    public static int dp2px(Context context, float dpValue)
    {
        // Multiplies by the screen density and truncates; 50 dp at density 2.0 gives 100 px, and 4
        // dp at 1.5 gives 6 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);

    }// dp2px

    /**
     * Builds "YYYY/MM/DD" with a year shifted by 1911; adding 10000, 100 or 101 before dropping
     * the first digit keeps the leading zeros.
     */
    public static String getToday()
    {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH) + 100;
        // Calendar.MONTH is zero based, so adding 101 both makes it one based and pads it: month
        // index 0 gives 101 and then "01", index 11 gives 112 and then "12".
        int month = calendar.get(Calendar.MONTH) + 101;
        // A shifted year of 113 becomes 10113 and yields "0113"; a day of 7 becomes 107 and yields
        // "07".
        int year = (calendar.get(Calendar.YEAR) - 1911) + 10000;
        String year_string = Integer.toString(year);
        String month_string = Integer.toString(month);
        String day_string = Integer.toString(day);

        return year_string.substring(1, 5) + "/" + month_string.substring(1, 3) + "/" + day_string.substring(1, 3);

    }// getToday

    /**
     * Pads on the right with spaces up to stringLength; a longer string comes back unchanged and
     * is not cut, which widens its record in the send string.
     */
    public static String getFormatString(String orgString, int stringLength)
    {
        String format_string = orgString;
        int i;

        // "AB" with length 5 gains three spaces and gives "AB   ".
        for (i = orgString.length(); i < stringLength; i++)
            format_string = format_string + " ";

        return format_string;
    }// getFormatString

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Barcode scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Contents are null when the scan gives no result, for example when it is cancelled, and
        // then the barcode field stays as it was.
        if ( scanningResult.getContents() != null )
        {
            String scanContent = scanningResult.getContents();
            mbarcodeET.setText(scanContent);
            // A scanned code goes straight into the same lookup as the query button.
            handleQueryBarcodeToggle();
        }

    }// onActivityResult

    /**
     * Background send: the SOAP call runs off the UI thread, and onPostExecute either hands the
     * reply to parseSendInventoryData_JSON or reports failure and restores the UI.
     */
    private class SoapCall_send_Inventory_Data extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            sendInventoryData_JSON(order_date, thisCcode, order_data);
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            // load_flag is false after an exception or an empty reply; that path dismisses the
            // dialog and re-enables the button itself.
            if( load_flag )
                parseSendInventoryData_JSON();
            else
            {
                progressDialog.dismiss();
                alert("錯誤訊息", "傳輸盤點資料失敗...", "繼續");
                sendButton.setEnabled(true);
            }
        }

        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }// SoapCall_send_Inventory_Data

    /**
     * Starts a lookup chain; it reads the barcode field when the background work begins.
     */
    private class SoapCall_get_One_Item_By_Barcode extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            String this_barcode = mbarcodeET.getText().toString();
            loadItemData_JSON( this_barcode );
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            // When the call failed nothing is shown and the current item is left as it was.
            if( load_flag  )
                parseItem_JSON();
        }

        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }// SoapCall_get_One_Item_By_Barcode

    /**
     * Resolves the name of the item's own color, then always starts the color list load so the
     * spinner can offer the other colors.
     */
    private class SoapCall_get_One_Color_Data extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            // Passes the color code, which loadOneColor_JSON sends under the name mcode.
            loadOneColor_JSON(thisColor);
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if( load_flag ) {
                parseOneColor_JSON();
                System.out.println("Calling get_item_color_qty_data_2.....");
                // Started only after parseOneColor_JSON has set thisColorName, which the follow-up
                // task writes back into the field.
                new SoapCall_get_Item_Color_Qty_Data_2().execute();
            }
        }

        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }// SoapCall_get_One_Color_Data

    /**
     * Loads the colors for an item that has no color and lets parseItemColorQTy_JSON make the
     * first one current.
     */
    private class SoapCall_get_Item_Color_Qty_Data extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            loadData_ItemColorQty_JSON(thisMcode);
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            Log.i(TAG_1, "onPostExecute");
            if( load_flag )
                parseItemColorQTy_JSON();
        }

        protected void onPreExecute() {
            Log.i(TAG_1, "onPreExecute");
        }

        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }// SoapCall_get_Item_Color_Qty_Data

    /**
     * Loads the color list for the spinner after a single color was resolved.
     */
    private class SoapCall_get_Item_Color_Qty_Data_2 extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            loadData_ItemColorQty_JSON_2(thisMcode);
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            Log.i(TAG_1, "onPostExecute");
            // Runs whether or not the call succeeded, so the field shows the resolved name either
            // way.
            mcolorET.setText(thisColorName);
            if( load_flag )
                parseItemColorQTy_JSON_2();
        }

        protected void onPreExecute() {
            Log.i(TAG_1, "onPreExecute");
        }

        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }// SoapCall_get_Item_Color_Qty_Data_2

    /**
     * First link of the colored-item save chain; it reads thisMcode and thisColor as they are when
     * the background work begins.
     */
    private class SoapCall_get_One_Item_Color_Qty extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params)
        {
            loadOneItemColorQty_JSON(thisMcode, thisColor);
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if( load_flag )
                parseOneItemColorQty_JSON();
        }

        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }// SoapCall_get_One_Item_Color_Qty

    /**
     * Second link of the chain; its onPostExecute performs the insert through
     * parseOneItemColorBarcode_JSON.
     */
    private class SoapCall_get_One_Item_Color_Barcode extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params)
        {
            // The pack unit is sent as the unit, so the returned barcode is the one for that item,
            // color and pack unit.
            loadOneItemColorBarcode_JSON(thisMcode, thisColor, thisPackUnit);
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if( load_flag )
                parseOneItemColorBarcode_JSON();
        }

        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }

    }// SoapCall_get_One_Item_Color_Barcode

    // Array for Gson
    private class ItemData
    {
        /**
         * Gson fills these fields by matching JSON keys to field names, so renaming a field breaks
         * the mapping; a key missing from the reply leaves its field null.
         */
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
        String mtype = null;
        String pack_unit = null;
        String stop_production = null;

    }// Class ItemData

    private class ColorData
    {
        /**
         * mname carries the color's display name, which parseOneColor_JSON shows in the color
         * field.
         */
        String mcode = null;
        String mname = null;

    }// Class ColorData

    private class BarcodeData
    {
        /**
         * Only the first element's barcode is used, trimmed, by parseOneItemColorBarcode_JSON.
         */
        String barcode = null;

    }// Class BarcodeData

    private class ItemColorData
    {
        /**
         * colorCode and colorName fill the spinner arrays; qty feeds thisMqty in
         * parseOneItemColorQty_JSON.
         */
        String colorCode = null;
        String colorName = null;
        String qty = null;
        String remark = null;
        String is_out_of_stock = null;
        String is_extra_order = null;
        String stop_production = null;

    }// Class ItemColorData

    private class PassingInventoryDataStatus
    {
        String status = null;

    }// Class PassingInventoryDataStatus

}// End of class Inventory
