/*
 * Home screen of the app: it first runs LoginActivity for a result and, once logged in, builds a
 * grid of feature buttons entirely in code. onCreate either starts the login or, when recreated
 * with login already true, builds the screen at once. onActivityResult stores the login extras in
 * fields and builds the same screen, or closes the activity if the login did not return RESULT_OK.
 * onSaveInstanceState writes those five values under the keys onCreate reads back.
 * configureHomeController lays out header, rows, spacer and footer, and every button except the
 * header one opens another activity, passing the employee number or login credentials where that
 * screen takes them.
 */
package com.ralvitor.tjapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the login screen: onCreate passes it to startActivityForResult, and
     * onActivityResult matches it to know the result came from LoginActivity.
     */
    public static final int RC_LOGIN = 1;
    private static final int NUM_ROWS = 3;
    private static final int NUM_COLS = 3;
    /**
     * Set by a successful login and kept in the saved state, so a recreated screen keeps its user
     * and does not start the login flow again.
     */
    boolean login = false;
    /**
     * Employee number from the login result, sent as the "Usercode" extra to the sales,
     * notification and inventory screens.
     */
    String user_code = "";
    /**
     * Employee name from the login result, shown in parentheses after the title in the header.
     */
    String user_name = "";
    /**
     * Login id and password from the login result, kept so the password screen can receive them as
     * "Username" and "Password" extras.
     */
    String thisUser_id;
    String thisPassword;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RC_LOGIN is handled; any other request code passes through with no effect.
        switch (requestCode) {


            case RC_LOGIN:

                // On RESULT_OK, data is read without a null check, so a successful login has to
                // return an Intent that carries these four extras.
                if (resultCode == Activity.RESULT_OK) {
                    thisUser_id = data.getStringExtra("LOGIN_ID");
                    thisPassword = data.getStringExtra("LOGIN_PWD");
                    user_code = data.getStringExtra("EMPLOY_NO");
                    user_name = data.getStringExtra("EMPLOY_NAME");
                    // Set before the screen is built so the next onSaveInstanceState records the
                    // logged-in state and a recreation skips the login.
                    login = true;
                    Log.d("Result", thisUser_id + "/" + user_code + "/" + user_name);

                    // Same full-screen vertical container that onCreate builds on recreation; both
                    // paths fill it through configureHomeController before setting it as the
                    // content view.
                    LinearLayout container = new LinearLayout(MainActivity.this);
                    container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.MATCH_PARENT));
                    container.setPadding(0, 0, 0, 0);
                    container.setOrientation(LinearLayout.VERTICAL);
                    // Main function part set Button//
                    configureHomeController(container);
                    MainActivity.this.setContentView(container);
                } else {
                    // Any other result, such as RESULT_CANCELED when the user backs out of the
                    // login screen, closes the home screen too, so it is never shown without a
                    // login.
                    finish();

                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the activity is recreated; the keys match those
        // written in onSaveInstanceState, so the user and credentials carry over.
        if (savedInstanceState != null) {
            login = savedInstanceState.getBoolean("login");
            thisUser_id = savedInstanceState.getString("LOGIN_ID");
            thisPassword = savedInstanceState.getString("LOGIN_PWD");
            user_code = savedInstanceState.getString("EMPLOY_NO");
            user_name = savedInstanceState.getString("EMPLOY_NAME");
        }

        // login is false on a first start, and true when a logged-in screen is recreated from its
        // saved state.
        if (!login) {
            // The answer comes back through onActivityResult under RC_LOGIN; no content view is
            // set until then.
            startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), RC_LOGIN);

        } else {

            // Builds the home screen straight from the restored fields, so no second login is
            // asked for.
            LinearLayout container = new LinearLayout(this);
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            container.setPadding(0, 0, 0, 0);
            container.setOrientation(LinearLayout.VERTICAL);
            // Main function part set Button//
            configureHomeController(container);
            MainActivity.this.setContentView(container);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the flag and the four strings under the same keys onCreate reads back; the string
        // keys reuse the names of the login result extras.
        outState.putBoolean("login", login);
        outState.putString("LOGIN_ID", thisUser_id);
        outState.putString("LOGIN_PWD", thisPassword);
        outState.putString("EMPLOY_NO", user_code);
        outState.putString("EMPLOY_NAME", user_name);
    }

// 建立主要頁面控制器 ///

    ////// Main content /////
    private void configureHomeController(LinearLayout container) {

// Header ///
        LinearLayout main_header = new LinearLayout(this);
        // Header: a 50dp-high horizontal bar in mainRed; as the first child of the vertical
        // container it sits at the top of the screen.
        main_header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this,
                50.0f)));
        main_header.setOrientation(LinearLayout.HORIZONTAL);
        main_header.setBackgroundColor(getResources().getColor(R.color.mainRed));
        main_header.setGravity(Gravity.CENTER);
        // Children are stacked top to bottom in the order of these addView calls: header, four
        // button rows, spacer, then footer.
        container.addView(main_header);

        // ********** hamburger button in header ********* //


        Button btn_logo = new Button(this);


        // 25dp square menu button; setMargins takes raw pixels, so the 20px and 5px offsets do not
        // scale with screen density the way sizes passed through dp2px do.
        LinearLayout.LayoutParams logo_params = new LinearLayout.LayoutParams(dp2px(this, 25.0f), dp2px(this, 25.0f));
        logo_params.setMargins(20, 5, 0, 0);//设置按钮位置
        btn_logo.setGravity(Gravity.CENTER);//居中
        btn_logo.setPadding(0, 0, 0, 0);//设置位置
        btn_logo.setBackground(getDrawable(R.drawable.hamburger_icon));
        btn_logo.setLayoutParams(logo_params);
        btn_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.handlehamburgerToggle(v);
            }
        });
        main_header.addView(btn_logo);


        // ********** Text in header ********* //


        TextView mHeaderText = new TextView(this);
        // Weight 1 lets the title take all the header width left after the 25dp button, and LEFT
        // gravity keeps its text at the start of that space.
        LinearLayout.LayoutParams TextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextParam.gravity = Gravity.CENTER;
        TextParam.setMargins(dp2px(this, 10.0f), 0, 0, 0);
        TextParam.weight = 1.0f;
        // The title ends with user_name in parentheses, so a user named "X" sees the store title
        // followed by "(X)".
        mHeaderText.setText("範例商行行動服務(" + user_name + ")");
        mHeaderText.setGravity(Gravity.LEFT);
        mHeaderText.setTextColor(getResources().getColor(R.color.white));
        mHeaderText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mHeaderText.setTextSize(18.0f);
        mHeaderText.setLayoutParams(TextParam);
        main_header.addView(mHeaderText);


        // A TableRow inside the LinearLayout container takes LinearLayout.LayoutParams: full
        // width, 120dp high, 10px top and right margins, the right margin balancing the 10px left
        // margin of each cell.
        TableRow Buttons_row1 = new TableRow(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this,
                120.0f));
        params.setMargins(0, 10, 10, 0);
        Buttons_row1.setLayoutParams(params);

        container.addView(Buttons_row1);
        // ***** New Item Button ***//
        Button btn_new_item = new Button(this);
        // Each cell has width MATCH_PARENT and weight 1; with three equal weights the row's
        // measuring gives the three cells equal width, roughly a third of the row each.
        TableRow.LayoutParams new_item_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px
                (this, 120.0f));
        new_item_params.setMargins(10, 0, 0, 0);//设置按钮位置
        new_item_params.weight = 1.0f;//设置按钮占比
        // The icon goes in the top slot of the relative compound drawables, so it appears above
        // the button text, centered by the CENTER gravity.
        Drawable new_item_image = getResources().getDrawable(R.drawable.new_product);
        new_item_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_new_item.setCompoundDrawablesRelativeWithIntrinsicBounds(null, new_item_image, null,
                null);  // 设置 icon位置


        btn_new_item.setGravity(Gravity.CENTER);//居中
        btn_new_item.setPadding(0, 10, 0, 0);//设置位置

        btn_new_item.setPadding(0, 10, 0, 0);//设置位置
        btn_new_item.setText("新品資料");
        btn_new_item.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_new_item.setTextSize(24.0f);
        btn_new_item.setTextColor(getResources().getColor(R.color.white));
        btn_new_item.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_new_item.setLayoutParams(new_item_params);
        btn_new_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the new-items screen through handleNewItemToggle.
                MainActivity.this.handleNewItemToggle(v);
            }
        });
        Buttons_row1.addView(btn_new_item);

        ////商品查詢////////
        Button btn_query = new Button(this);
        TableRow.LayoutParams query_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this,
                120.0f));
        query_params.setMargins(10, 0, 0, 0);//设置按钮位置
        query_params.weight = 1.0f;//设置按钮占比
        Drawable query_image = getResources().getDrawable(R.drawable.search_50);
        query_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_query.setCompoundDrawablesRelativeWithIntrinsicBounds(null, query_image, null,
                null);  // 设置 icon位置


        btn_query.setGravity(Gravity.CENTER);//居中
        btn_query.setPadding(0, 10, 0, 0);//设置位置

        btn_query.setPadding(0, 10, 0, 0);//设置位置
        btn_query.setText("商品查詢");
        btn_query.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_query.setTextSize(24.0f);
        btn_query.setTextColor(getResources().getColor(R.color.white));
        btn_query.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_query.setLayoutParams(query_params);
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens QueryItemActivity; no user data is passed.
                MainActivity.this.handleQueryItemToggle(v);
            }
        });
        Buttons_row1.addView(btn_query);


        //////條碼查詢 ////////////////////////////////
        Button btn_query_barcode = new Button(this);
        TableRow.LayoutParams barcode_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        barcode_params.setMargins(10, 0, 0, 0);//设置按钮位置
        barcode_params.weight = 1.0f;//设置按钮占比
        Drawable query_barcode_image = getResources().getDrawable(R.drawable.barcode_search);
        query_barcode_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_query_barcode.setCompoundDrawablesRelativeWithIntrinsicBounds(null, query_barcode_image, null,
                null);  // 设置 icon位置


        btn_query_barcode.setGravity(Gravity.CENTER);//居中
        btn_query_barcode.setPadding(0, 10, 0, 0);//设置位置

        btn_query_barcode.setPadding(0, 10, 0, 0);//设置位置
        btn_query_barcode.setText("條碼查詢");
        btn_query_barcode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_query_barcode.setTextSize(24.0f);
        btn_query_barcode.setTextColor(getResources().getColor(R.color.white));
        btn_query_barcode.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_query_barcode.setLayoutParams(barcode_params);
        btn_query_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens QueryItemByBarcode; no user data is passed.
                MainActivity.this.handleBarcodeQueryItemToggle(v);
            }
        });
        Buttons_row1.addView(btn_query_barcode);



        // Row 2 //

        TableRow Buttons_row2 = new TableRow(this);
        // Second row repeats row 1's layout: full width, 120dp high, same 10px margins.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px
                (this, 120.0f));
        params2.setMargins(0, 10, 10, 0);
        Buttons_row2.setLayoutParams(params2);

        container.addView(Buttons_row2);

        // ***** 調價通知 Button ***//
        Button btn_adjust_price = new Button(this);
        TableRow.LayoutParams adjust_price_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        adjust_price_params.setMargins(10, 0, 0, 0);//设置按钮位置
        adjust_price_params.weight = 1.0f;//设置按钮占比
        Drawable adjust_price_image = getResources().getDrawable(R.drawable.adjustment_50);
        adjust_price_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_adjust_price.setCompoundDrawablesRelativeWithIntrinsicBounds(null, adjust_price_image, null,
                null);  // 设置 icon位置


        btn_adjust_price.setGravity(Gravity.CENTER);//居中
        btn_adjust_price.setPadding(0, 10, 0, 0);//设置位置

        btn_adjust_price.setPadding(0, 10, 0, 0);//设置位置
        btn_adjust_price.setText("調價通知");
        btn_adjust_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_adjust_price.setTextSize(24.0f);
        btn_adjust_price.setTextColor(getResources().getColor(R.color.white));
        btn_adjust_price.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_adjust_price.setLayoutParams(adjust_price_params);
        btn_adjust_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens QueryAdjustPriceItem with no extras.
                MainActivity.this.handleAdjustPriceToggle(v);
            }
        });
        Buttons_row2.addView(btn_adjust_price);


        // ***** 客戶業績 Button ***//
        Button btn_sale_order = new Button(this);
        TableRow.LayoutParams sale_order_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        sale_order_params.setMargins(10, 0, 0, 0);//设置按钮位置
        sale_order_params.weight = 1.0f;//设置按钮占比
        Drawable sale_order_image = getResources().getDrawable(R.drawable.sales_report);
        sale_order_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_sale_order.setCompoundDrawablesRelativeWithIntrinsicBounds(null, sale_order_image, null,
                null);  // 设置 icon位置


        btn_sale_order.setGravity(Gravity.CENTER);//居中
        btn_sale_order.setPadding(0, 10, 0, 0);//设置位置

        btn_sale_order.setPadding(0, 10, 0, 0);//设置位置
        btn_sale_order.setText("客戶業績");
        btn_sale_order.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_sale_order.setTextSize(24.0f);
        btn_sale_order.setTextColor(getResources().getColor(R.color.white));
        btn_sale_order.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_sale_order.setLayoutParams(sale_order_params);
        btn_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sales screen receives user_code as "Usercode", so it depends on the login
                // having set that field.
                MainActivity.this.handleSalesToggle(v);
            }
        });
        Buttons_row2.addView(btn_sale_order);

        ////////// 最新通知 ///////////////
        Button btn_notification = new Button(this);
        TableRow.LayoutParams notification_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        notification_params.setMargins(10, 0, 0, 0);//设置按钮位置
        notification_params.weight = 1.0f;//设置按钮占比
        Drawable notification_image = getResources().getDrawable(R.drawable.notification);
        notification_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_notification.setCompoundDrawablesRelativeWithIntrinsicBounds(null, notification_image, null,
                null);  // 设置 icon位置


        btn_notification.setGravity(Gravity.CENTER);//居中
        btn_notification.setPadding(0, 10, 0, 0);//设置位置

        btn_notification.setPadding(0, 10, 0, 0);//设置位置
        btn_notification.setText("最新通知");
        btn_notification.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_notification.setTextSize(24.0f);
        btn_notification.setTextColor(getResources().getColor(R.color.white));
        btn_notification.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_notification.setLayoutParams(notification_params);
        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification screen gets the same "Usercode" extra.
                MainActivity.this.handleNotificationToggle(v);
            }
        });
        Buttons_row2.addView(btn_notification);

        // row 3 //

        TableRow Buttons_row3 = new TableRow(this);
        // Third row, same layout as rows 1 and 2.
        LinearLayout.LayoutParams row3_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        row3_params.setMargins(0, 10, 10, 0);
        Buttons_row3.setLayoutParams(row3_params);

        container.addView(Buttons_row3);

        ////    Search Customer/////
        Button btn_search_customer = new Button(this);
        TableRow.LayoutParams search_customer_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        search_customer_params.setMargins(10, 0, 0, 0);//设置按钮位置
        search_customer_params.weight = 1.0f;//设置按钮占比
        Drawable search_customer_image = getResources().getDrawable(R.drawable.search_client_50);
        search_customer_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_search_customer.setCompoundDrawablesRelativeWithIntrinsicBounds(null, search_customer_image, null,
                null);  // 设置 icon位置


        btn_search_customer.setGravity(Gravity.CENTER);//居中
        btn_search_customer.setPadding(0, 10, 0, 0);//设置位置

        btn_search_customer.setPadding(0, 10, 0, 0);//设置位置
        btn_search_customer.setText("客戶查詢");
        btn_search_customer.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_search_customer.setTextSize(24.0f);
        btn_search_customer.setTextColor(getResources().getColor(R.color.white));
        btn_search_customer.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_search_customer.setLayoutParams(search_customer_params);
        btn_search_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens QueryCustomer with no extras.
                MainActivity.this.handleSearchCustomersToggle(v);
            }
        });
        Buttons_row3.addView(btn_search_customer);
        ///// /////////////// 設定 ///////////////

        Button btn_setting = new Button(this);
        TableRow.LayoutParams setting_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px
                (this, 120.0f));
        setting_params.setMargins(10, 0, 0, 0);//设置按钮位置
        setting_params.weight = 1.0f;//设置按钮占比
        Drawable setting_image = getResources().getDrawable(R.drawable.settings);
        setting_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_setting.setCompoundDrawablesRelativeWithIntrinsicBounds(null, setting_image, null,
                null);  // 设置 icon位置


        btn_setting.setGravity(Gravity.CENTER);//居中
        btn_setting.setPadding(0, 10, 0, 0);//设置位置

        btn_setting.setPadding(0, 10, 0, 0);//设置位置
        // Labeled as a password change; its handler opens ChangePassword with the stored login id
        // and password.
        btn_setting.setText("變更密碼");
        btn_setting.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_setting.setTextSize(24.0f);
        btn_setting.setTextColor(getResources().getColor(R.color.white));
        btn_setting.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_setting.setLayoutParams(setting_params);
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.handleSettingToggle(v);
            }
        });
        Buttons_row3.addView(btn_setting);


        //////////////// 條碼收集/////////
        Button btn_barcode_collection = new Button(this);
        TableRow.LayoutParams barcode_collection_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        barcode_collection_params.setMargins(10, 0, 0, 0);//设置按钮位置
        barcode_collection_params.weight = 1.0f;//设置按钮占比
        Drawable barcode_collection_image = getResources().getDrawable(R.drawable.barcode_collection);
        barcode_collection_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_barcode_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, barcode_collection_image, null,
                null);  // 设置 icon位置


        btn_barcode_collection.setGravity(Gravity.CENTER);//居中
        btn_barcode_collection.setPadding(0, 10, 0, 0);//设置位置

        btn_barcode_collection.setPadding(0, 10, 0, 0);//设置位置
        btn_barcode_collection.setText("條碼收集");
        btn_barcode_collection.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_barcode_collection.setTextSize(24.0f);
        btn_barcode_collection.setTextColor(getResources().getColor(R.color.white));
        btn_barcode_collection.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_barcode_collection.setLayoutParams(barcode_collection_params);
        btn_barcode_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BarcodeCollection with no extras.
                MainActivity.this.handleBarcodeCollectionToggle(v);
            }
        });
        Buttons_row3.addView(btn_barcode_collection);

        // row 4 //

        TableRow Buttons_row4 = new TableRow(this);
        // Fourth row holds only the inventory button plus two blank cells.
        LinearLayout.LayoutParams row4_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        row4_params.setMargins(0, 10, 10, 0);
        Buttons_row4.setLayoutParams(row4_params);

        container.addView(Buttons_row4);

        ////////庫存盤點//////////
        Button btn_inventory = new Button(this);
        TableRow.LayoutParams inventory_params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(this, 120.0f));
        inventory_params.setMargins(10, 0, 0, 0);//设置按钮位置
        inventory_params.weight = 1.0f;//设置按钮占比
        Drawable inventory_image = getResources().getDrawable(R.drawable.inventory_check);
        inventory_image.setBounds(10, 10, 10, 10);// 設定 icon 尺寸
        btn_inventory.setCompoundDrawablesRelativeWithIntrinsicBounds(null, inventory_image, null,
                null);  // 设置 icon位置


        btn_inventory.setGravity(Gravity.CENTER);//居中
        btn_inventory.setPadding(0, 10, 0, 0);//设置位置

        btn_inventory.setPadding(0, 10, 0, 0);//设置位置
        btn_inventory.setText("庫存盤點");
        btn_inventory.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btn_inventory.setTextSize(24.0f);
        btn_inventory.setTextColor(getResources().getColor(R.color.white));
        btn_inventory.setBackground(getDrawable(R.drawable.rounded_button_blue));
        btn_inventory.setLayoutParams(inventory_params);
        btn_inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inventory screen gets user_code as "Usercode".
                MainActivity.this.handleTakeInventoryToggle(v);
            }
        });
        Buttons_row4.addView(btn_inventory);
        // Empty cells keep the row's three-column layout
        TextView mHeaderText1 = new TextView(this);
        // Same 120dp height, 10px left margin and weight 1 as a button, so with two of these the
        // inventory button takes one third of the row instead of stretching across it.
        TableRow.LayoutParams TextParam1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this,
                120.0f));
        TextParam1.setMargins(10, 0, 0, 0);//设置按钮位置
        TextParam1.weight = 1.0f;//设置按钮占比
        mHeaderText1.setPadding(0, 10, 0, 0);//设置位置

        mHeaderText1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mHeaderText1.setTextSize(24.0f);
        mHeaderText1.setTextColor(getResources().getColor(R.color.white));
        mHeaderText1.setLayoutParams(TextParam1);
        Buttons_row4.addView(mHeaderText1);

        TextView mHeaderText2 = new TextView(this);
        TableRow.LayoutParams TextParam2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this,
                120.0f));
        TextParam2.setMargins(10, 0, 0, 0);//设置按钮位置
        TextParam2.weight = 1.0f;//设置按钮占比
        mHeaderText2.setPadding(0, 10, 0, 0);//设置位置

        mHeaderText2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mHeaderText2.setTextSize(24.0f);
        mHeaderText2.setTextColor(getResources().getColor(R.color.white));
        mHeaderText2.setLayoutParams(TextParam2);
        Buttons_row4.addView(mHeaderText2);
        //////////////Bottom 寬度填滿////////////
        View rowDivider = new View(this);


        // Spacer with weight 1 in the vertical container takes whatever height the fixed-size
        // children leave, pushing the footer to the bottom; in a 2000px container whose header,
        // rows and footer use 1500px, it gets the remaining 500px.
        LinearLayout.LayoutParams rowDividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup
                        .LayoutParams.MATCH_PARENT);

        rowDividerParams.weight = 1;
        rowDivider.setLayoutParams(rowDividerParams);
        container.addView(rowDivider);
        //// Bottom 底色 ////
        LinearLayout main_footer = new LinearLayout(this);
        // Footer: an 80dp mainGreen bar centering a 30dp phone icon and the switchboard text.
        main_footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this,
                80.0f)));
        main_footer.setOrientation(LinearLayout.HORIZONTAL);
        main_footer.setBackgroundColor(getResources().getColor(R.color.mainGreen));
        main_footer.setGravity(Gravity.CENTER);
        container.addView(main_footer);

        // 電話圖片

        ImageView iv_phone = new ImageView(this);
        LinearLayout.LayoutParams phone_image = new LinearLayout.LayoutParams(dp2px(this, 30.0f), dp2px(this, 30.0f));
        Drawable phone = getDrawable(R.drawable.telephone);
        iv_phone.setImageDrawable(phone);
        iv_phone.setLayoutParams(phone_image);
        main_footer.addView(iv_phone);

        //電話文字
        TextView mFooterText = new TextView(this);
        LinearLayout.LayoutParams TextParam3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10dp left margin separates the text from the phone icon.
        TextParam3.setMargins(dp2px(this, 10.0f), 0, 0, 0);
        mFooterText.setText("總機 00-5550100");
        mFooterText.setTextColor(getResources().getColor(R.color.white));
        mFooterText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFooterText.setTextSize(20.0f);
        mFooterText.setLayoutParams(TextParam3);
        main_footer.addView(mFooterText);
        // Hides the support action bar, leaving the red header built above as the only top bar;
        // this runs each time the screen is built.
        MainActivity.this.getSupportActionBar().hide();
    }


    private void handlehamburgerToggle(View v) {
    }

    //// 新品資料//////
    private void handleNewItemToggle(View v) {
        // Starts QueryNewArrivedItem as a plain activity, not for a result.
        startActivity(new Intent(MainActivity.this, QueryNewArrivedItem.class));
    }

    //// 商品查詢//////
    private void handleQueryItemToggle(View v) {
        startActivity(new Intent(MainActivity.this, QueryItemActivity.class));
    }

    //// 條碼查詢//////
    private void handleBarcodeQueryItemToggle(View v) {
        startActivity(new Intent(MainActivity.this, QueryItemByBarcode.class));
    }

    ////調價通知//////
    private void handleAdjustPriceToggle(View v) {
        startActivity(new Intent(MainActivity.this, QueryAdjustPriceItem.class));
    }

    ////客戶業績//////
    private void handleSalesToggle(View v) {
        // Passes user_code, the employee number from the login, under "Usercode" to the customer
        // sales screen.
        Intent intent = new Intent(this, QueryCustomerSaleAmount.class);
        intent.putExtra("Usercode", user_code);
        startActivity(intent);
    }

    ////最新通知//////
    private void handleNotificationToggle(View v) {
        // The notification screen reads the same "Usercode" key.
        Intent intent = new Intent(this, QueryNotification.class);
        intent.putExtra("Usercode", user_code);
        startActivity(intent);
    }

// 客戶查詢//////
    private void handleSearchCustomersToggle(View v) {
        startActivity(new Intent(MainActivity.this, QueryCustomer.class));
    }

//// 設定/////////////

    private void handleSettingToggle(View v) {
        // ChangePassword gets the login id as "Username" and the password as "Password", both
        // taken from the login result or from the restored state.
        Intent intent = new Intent(this, ChangePassword.class);
        intent.putExtra("Username", thisUser_id);
        intent.putExtra("Password", thisPassword);
        startActivity(intent);
    }

    //////條碼收集/////////////


    private void handleBarcodeCollectionToggle(View v) {
        startActivity(new Intent(MainActivity.this, BarcodeCollection.class));
    }

    ////////庫存盤點//////////


    private void handleTakeInventoryToggle(View v) {
        // Same "Usercode" extra as the sales and notification screens.
        Intent intent = new Intent(this, TakeInventory.class);
        intent.putExtra("Usercode", user_code);
        startActivity(intent);
    }

    /**
     * Converts dp to pixels with the screen density from the context's display metrics and
     * truncates toward zero through the int cast; at density 2.0, 50dp gives 100px, and 25dp at
     * density 1.5 gives 37.5, cast to 37.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

}
