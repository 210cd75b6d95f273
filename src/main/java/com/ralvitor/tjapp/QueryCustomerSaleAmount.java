/*
 * Lets a sales user pick a month and see a table of customer sales figures fetched from a SOAP web
 * service as JSON. The query button calls handleQueryToggle, which turns the 0YYYMM input into a
 * current period and a prior-year period stored in fields. It then starts
 * SoapCall_Customer_Sale_Total_Amount, whose background call loadSaleTotal_JSON fills the shared
 * response field. Back on the UI thread, parseSaleTotal_JSON keeps the first result as the total_*
 * fields and starts SoapCall. That task runs loadItemData_JSON, then parseJSON redraws the table
 * with the total row first and one row per customer after it. The totals step must finish before
 * the detail step, because the total row is built from fields it sets.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Space;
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
 * All request inputs, the raw response and the parsed results live in instance fields, so the two
 * background tasks and the UI-thread parse methods share them instead of passing values.
 */
public class QueryCustomerSaleAmount extends AppCompatActivity {

    /**
     * Holds whichever array was parsed last; parseSaleTotal_JSON fills it with totals and
     * parseJSON then replaces it with per-customer rows. It is never left null after a parse.
     */
    private SaleAmountData[] item_array;
    ArrayList<CustomerSaleAmount> itemList = new ArrayList<>();

    /**
     * Reassigned for every inflated row in addSaleAmountRow, so after a redraw they point at the
     * views of the last row added.
     */
    private TextView ccodeTV,cnameTV,assigned_amountTV,achieved_amountTV,achieved_rateTV,last_achieved_amountTV,grow_rateTV;
    private EditText monthET;
    private TableLayout mainTable,saleAmountTable;
    private TableRow tableRow;
    /**
     * Set to true just before each SOAP call and to false if the call throws; each task's
     * onPostExecute parses only while it is true.
     */
    private boolean load_flag;
    private String TAG = "QUERY_Customer_Sale_Amount";
    private Gson gson = new Gson();
    private StringBuilder responseJson = new StringBuilder("");

    /**
     * thisMonth first holds the raw six-digit input and is then rewritten to "0YYY/MM"; the four
     * date strings are the period bounds sent to both service methods.
     */
    String thisUsercode,thisMonth,thisDate_1,thisDate_2,lastDate_1,lastDate_2,response;
    /**
     * Values from the first element of the totals response. They are kept until the detail call
     * returns so insertTotalAmountTable can draw them as row 0.
     */
    String total_ccode,total_cname,total_assigned_amount,total_achieved_amount;
    String total_achieved_rate,total_last_achieved_amount,total_grow_rate;
    ListView listView1;


    /**
     * The view tree is built before the intent is read. The "Usercode" extra is only needed later,
     * when a query is sent as sales_no.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureUI();
        Intent intent = this.getIntent();
        thisUsercode = intent.getStringExtra("Usercode");
    }




    /**
     * Builds the whole screen in code with no XML layout. From top to bottom it holds a title bar
     * with a back button, the month input row with the query button, two fixed header rows, a
     * divider, and a scrollable table that parseJSON fills. The action bar is hidden before the
     * tree becomes the content view.
     */
    private void configureUI(){
        LinearLayout wholeScreenLayout = new LinearLayout(this);
        LinearLayout.LayoutParams wholeScreenLayout_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wholeScreenLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        wholeScreenLayout.setOrientation(LinearLayout.VERTICAL);
        wholeScreenLayout.setLayoutParams(wholeScreenLayout_LP);

        LinearLayout titleLayout = new LinearLayout(this);
        // Fixed 50 dp title bar; dp2px turns it into pixels for the current screen density.
        LinearLayout.LayoutParams titleLayout_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this,50));
        titleLayout.setLayoutParams(titleLayout_LP);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleLayout.setGravity(Gravity.CENTER);

        wholeScreenLayout.addView(titleLayout);

        Button back_btn = new Button(this);
        LinearLayout.LayoutParams back_btn_LP = new LinearLayout.LayoutParams(dp2px(this,40), dp2px(this,40));
        // These margins are raw pixels, while most sizes in this method go through dp2px.
        back_btn_LP.setMargins(20, 5, 0, 0);
        back_btn.setGravity(Gravity.CENTER);
        back_btn.setPadding(0, 0, 0, 0);
        back_btn.setBackground(getDrawable(R.drawable.back_64));
        back_btn.setLayoutParams(back_btn_LP);
        back_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackToggle(v);
            }
        });

        titleLayout.addView(back_btn);

        TextView mainTitle = new TextView(this);
        LinearLayout.LayoutParams mainTitle_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mainTitle_LP.gravity = Gravity.CENTER;
        mainTitle_LP.setMargins(dp2px(this,10),0,0,0);
        // Weight 1 makes the title take all width left after the 40 dp back button.
        mainTitle_LP.weight = 1;
        mainTitle.setText("客戶業績查詢");
        mainTitle.setGravity(Gravity.LEFT);
        mainTitle.setTextColor(getResources().getColor(R.color.white));
        mainTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mainTitle.setTextSize(20);
        mainTitle.setLayoutParams(mainTitle_LP);

        titleLayout.addView(mainTitle);

        LinearLayout monthLayout = new LinearLayout(this);
        LinearLayout.LayoutParams monthLayout_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthLayout_LP.setMargins(dp2px(this,5), dp2px(this,5), dp2px(this,5),0);
        monthLayout.setLayoutParams(monthLayout_LP);

        wholeScreenLayout.addView(monthLayout);

        TextView monthTV = new TextView(this);
        LinearLayout.LayoutParams monthTV_LP = new LinearLayout.LayoutParams(dp2px(this,60),ViewGroup.LayoutParams.WRAP_CONTENT);
        monthTV.setText("月份");
        monthTV.setTextSize(20);
        monthTV.setTextColor(getResources().getColor(R.color.white));
        monthTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        monthTV.setGravity(Gravity.CENTER);
        monthTV.setPadding(dp2px(this,5), dp2px(this,5),dp2px(this,5),dp2px(this,5));
        monthTV.setBackground(getDrawable(R.drawable.background_bounded_orange));
        monthTV.setLayoutParams(monthTV_LP);

        monthLayout.addView(monthTV);

        Space space1 = new Space(this);
        LinearLayout.LayoutParams space1_lp = new LinearLayout.LayoutParams(dp2px(this,2), ViewGroup.LayoutParams.WRAP_CONTENT);
        space1.setLayoutParams(space1_lp);

        monthLayout.addView(space1);

        // Kept as a field because handleQueryToggle reads its text when the query button is
        // pressed.
        monthET = new EditText(this);
        LinearLayout.LayoutParams monthET_LP = new LinearLayout.LayoutParams(dp2px(this,220), ViewGroup.LayoutParams.WRAP_CONTENT);
        monthET_LP.setMargins(dp2px(this,5),0,0,0);
        monthET.setHint("010912(109年12月)");
        monthET.setTextSize(20);
        monthET.setTextColor(getResources().getColor(R.color.Black));
        monthET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        monthET.setGravity(Gravity.LEFT);
        monthET.setPadding(dp2px(this,10), dp2px(this,10),dp2px(this,10),dp2px(this,10));
        monthET.setBackground(getDrawable(R.drawable.rounded_background_white));
        monthET.setLayoutParams(monthET_LP);

        monthLayout.addView(monthET);

        Space space2 = new Space(this);
        LinearLayout.LayoutParams space2_lp = new LinearLayout.LayoutParams(dp2px(this,5), ViewGroup.LayoutParams.WRAP_CONTENT);
        space2.setLayoutParams(space2_lp);

        monthLayout.addView(space2);

        Button query_btn = new Button(this);
        // MATCH_PARENT here fills whatever width is left after the 60 + 2 + 220 + 5 dp widths and
        // the 5 dp margin before it.
        LinearLayout.LayoutParams query_btn_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        query_btn.setText("查詢");
        query_btn.setTextColor(getResources().getColor(R.color.white));
        query_btn.setTextSize(20);
        query_btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        query_btn.setBackground(getDrawable(R.drawable.rounded_background_red));
        query_btn.setPadding(0, 0, 0, 0);
        query_btn.setLayoutParams(query_btn_LP);
        query_btn.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleQueryToggle();
            }
        });

        monthLayout.addView(query_btn);

        // First header row: code, assigned amount, achieved amount and achieved rate, with 4 dp
        // spacers between them.
        LinearLayout totalTable_titleLayout = new LinearLayout(this);
        LinearLayout.LayoutParams titleLayout2_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout2_LP.setMargins(dp2px(this,5), dp2px(this,5), dp2px(this,5),0);
        totalTable_titleLayout.setLayoutParams(titleLayout2_LP);

        wholeScreenLayout.addView(totalTable_titleLayout);

        TextView cCodeTitle = new TextView(this);
        LinearLayout.LayoutParams cCodeTitle_LP = new LinearLayout.LayoutParams(dp2px(this,80),dp2px(this,30));
        cCodeTitle.setText("客戶編號");
        cCodeTitle.setTextSize(18);
        cCodeTitle.setTextColor(getResources().getColor(R.color.white));
        cCodeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cCodeTitle.setGravity(Gravity.CENTER);
        cCodeTitle.setPadding(dp2px(this,1), dp2px(this,1),dp2px(this,1),dp2px(this,1));
        cCodeTitle.setBackground(getDrawable(R.drawable.background_bounded_orange));
        cCodeTitle.setLayoutParams(cCodeTitle_LP);

        totalTable_titleLayout.addView(cCodeTitle);

        Space space3 = new Space(this);
        LinearLayout.LayoutParams space3_lp = new LinearLayout.LayoutParams(dp2px(this,4), ViewGroup.LayoutParams.WRAP_CONTENT);
        space3.setLayoutParams(space3_lp);

        totalTable_titleLayout.addView(space3);

        TextView assignedAmountTitle  = new TextView(this);
        LinearLayout.LayoutParams assignedAmountTitle_LP = new LinearLayout.LayoutParams(dp2px(this,100),dp2px(this,30));
        assignedAmountTitle.setText("當月配額");
        assignedAmountTitle.setTextSize(18);
        assignedAmountTitle.setTextColor(getResources().getColor(R.color.white));
        assignedAmountTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        assignedAmountTitle.setGravity(Gravity.CENTER);
        assignedAmountTitle.setPadding(dp2px(this,1), dp2px(this,1),dp2px(this,1),dp2px(this,1));
        assignedAmountTitle.setBackground(getDrawable(R.drawable.background_bounded_orange));
        assignedAmountTitle.setLayoutParams(assignedAmountTitle_LP);

        totalTable_titleLayout.addView(assignedAmountTitle);


        Space space4 = new Space(this);
        LinearLayout.LayoutParams space4_lp = new LinearLayout.LayoutParams(dp2px(this,4), ViewGroup.LayoutParams.WRAP_CONTENT);
        space4.setLayoutParams(space4_lp);

        totalTable_titleLayout.addView(space4);

        TextView achievedAmountTitle  = new TextView(this);
        LinearLayout.LayoutParams achievedAmountTitle_LP = new LinearLayout.LayoutParams(dp2px(this,100),dp2px(this,30));
        achievedAmountTitle.setText("實際業績");
        achievedAmountTitle.setTextSize(18);
        achievedAmountTitle.setTextColor(getResources().getColor(R.color.white));
        achievedAmountTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        achievedAmountTitle.setGravity(Gravity.CENTER);
        achievedAmountTitle.setPadding(dp2px(this,1), dp2px(this,1),dp2px(this,1),dp2px(this,1));
        achievedAmountTitle.setBackground(getDrawable(R.drawable.background_bounded_orange));
        achievedAmountTitle.setLayoutParams(achievedAmountTitle_LP);

        totalTable_titleLayout.addView(achievedAmountTitle);

        Space space5 = new Space(this);
        LinearLayout.LayoutParams space5_lp = new LinearLayout.LayoutParams(dp2px(this,4), ViewGroup.LayoutParams.WRAP_CONTENT);
        space5.setLayoutParams(space5_lp);

        totalTable_titleLayout.addView(space5);

        TextView achievedRateTitle  = new TextView(this);
        // The last header cell uses MATCH_PARENT so it stretches to the right edge, whatever the
        // screen width.
        LinearLayout.LayoutParams achievedRateTitle_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp2px(this,30));
        achievedRateTitle.setText("達成率(%)");
        achievedRateTitle.setTextSize(18);
        achievedRateTitle.setTextColor(getResources().getColor(R.color.white));
        achievedRateTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        achievedRateTitle.setGravity(Gravity.CENTER);
        achievedRateTitle.setPadding(dp2px(this,1), dp2px(this,1),dp2px(this,1),dp2px(this,1));
        achievedRateTitle.setBackground(getDrawable(R.drawable.background_bounded_orange));
        achievedRateTitle.setLayoutParams(achievedRateTitle_LP);

        totalTable_titleLayout.addView(achievedRateTitle);

        // Second header row, placed under the first to label the other values each data row shows.
        LinearLayout totalTable_contentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams totalTable_contentLayout_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalTable_contentLayout_LP.setMargins(dp2px(this,5), dp2px(this,5), dp2px(this,5),dp2px(this,5));
        totalTable_contentLayout.setLayoutParams(totalTable_contentLayout_LP);

        wholeScreenLayout.addView(totalTable_contentLayout);

        TextView cNameTitle = new TextView(this);
        // 184 dp equals 80 + 4 + 100, so this cell spans the first two cells of the header row
        // above, spacer included, and the next 100 dp cell lines up under the third.
        LinearLayout.LayoutParams cNameTitle_LP = new LinearLayout.LayoutParams(dp2px(this,184),dp2px(this,30));
        cNameTitle.setText("客戶名稱");
        cNameTitle.setTextSize(18);
        cNameTitle.setTextColor(getResources().getColor(R.color.white));
        cNameTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cNameTitle.setGravity(Gravity.CENTER);
        cNameTitle.setPadding(dp2px(this,1), dp2px(this,1),dp2px(this,1),dp2px(this,1));
        cNameTitle.setBackground(getDrawable(R.drawable.background_bounded_orange));
        cNameTitle.setLayoutParams(cNameTitle_LP);

        totalTable_contentLayout.addView(cNameTitle);

        Space space6 = new Space(this);
        LinearLayout.LayoutParams space6_lp = new LinearLayout.LayoutParams(dp2px(this,4), ViewGroup.LayoutParams.WRAP_CONTENT);
        space6.setLayoutParams(space6_lp);

        totalTable_contentLayout.addView(space6);

        TextView lastAchievedAmountTitle  = new TextView(this);
        LinearLayout.LayoutParams lastAchievedAmountTitle_LP = new LinearLayout.LayoutParams(dp2px(this,100),dp2px(this,30));
        lastAchievedAmountTitle.setText("去年業績");
        lastAchievedAmountTitle.setTextSize(18);
        lastAchievedAmountTitle.setTextColor(getResources().getColor(R.color.white));
        lastAchievedAmountTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lastAchievedAmountTitle.setGravity(Gravity.CENTER);
        lastAchievedAmountTitle.setPadding(dp2px(this,1), dp2px(this,1),dp2px(this,1),dp2px(this,1));
        lastAchievedAmountTitle.setBackground(getDrawable(R.drawable.background_bounded_orange));
        lastAchievedAmountTitle.setLayoutParams(lastAchievedAmountTitle_LP);

        totalTable_contentLayout.addView(lastAchievedAmountTitle);

        Space space7 = new Space(this);
        LinearLayout.LayoutParams space7_lp = new LinearLayout.LayoutParams(dp2px(this,4), ViewGroup.LayoutParams.WRAP_CONTENT);
        space7.setLayoutParams(space7_lp);

        totalTable_contentLayout.addView(space7);

        TextView growRateTitle  = new TextView(this);
        LinearLayout.LayoutParams growRateTitle_LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp2px(this,30));
        growRateTitle.setText("成長率(%)");
        growRateTitle.setTextSize(18);
        growRateTitle.setTextColor(getResources().getColor(R.color.white));
        growRateTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        growRateTitle.setGravity(Gravity.CENTER);
        growRateTitle.setPadding(dp2px(this,1), dp2px(this,1),dp2px(this,1),dp2px(this,1));
        growRateTitle.setBackground(getDrawable(R.drawable.background_bounded_orange));
        growRateTitle.setLayoutParams(growRateTitle_LP);

        totalTable_contentLayout.addView(growRateTitle);

        // A 2 dp gray divider between the fixed headers and the scrolling data.
        View view = new View(this);
        LinearLayout.LayoutParams view_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dp2px(this,2));
        view.setBackgroundColor(getResources().getColor(R.color.mainGray));
        view.setLayoutParams(view_lp);

        wholeScreenLayout.addView(view);

        // Outer table field; parseJSON sets it visible after drawing rows.
        mainTable = new TableLayout(this);
        TableLayout.LayoutParams mainTable_LP = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        mainTable_LP.setMargins(dp2px(this, 5), dp2px(this, 2),dp2px(this, 5),dp2px(this, 5));
        mainTable.setLayoutParams(mainTable_LP);

        wholeScreenLayout.addView(mainTable);

        // A ScrollView takes a single child, so all rows go into saleAmountTable inside it, and
        // the headers above stay fixed while the rows scroll.
        ScrollView col_scrollView_TL1 = new ScrollView(this);
        col_scrollView_TL1.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mainTable.addView(col_scrollView_TL1);

        // Every data row is added to this table; parseJSON clears it at the start of each redraw.
        saleAmountTable = new TableLayout(this);
        TableLayout.LayoutParams saleAmountTable_LP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        saleAmountTable.setLayoutParams(saleAmountTable_LP);

        col_scrollView_TL1.addView(saleAmountTable);

        // Must run after the activity has an action bar to hide, and before setContentView shows
        // the custom title bar in its place.
        QueryCustomerSaleAmount.this.getSupportActionBar().hide();
        setContentView(wholeScreenLayout);
    }

    /**
     * Works out the query period from the input and starts the first network task. Nothing is sent
     * while the input fails the format check.
     */
    private void handleQueryToggle(){
        int yearInt, monthInt;
        // input format: 0YYYMM (ROC year, e.g. 010912)
        thisMonth = monthET.getText().toString();
        // Only exactly six digits pass. On failure an error dialog is shown and the method returns
        // before any date is worked out or any task is started.
        if(!thisMonth.matches("\\d{6}")){
            alert("錯誤訊息","月份格式錯誤....","繼續");
            return;
        }
        // substring(1,4) skips the leading digit, so "010912" gives yearInt 109 and monthInt 12.
        yearInt = Integer.parseInt(thisMonth.substring(1,4));
        monthInt = Integer.parseInt(thisMonth.substring(4,6));
        // Steps back one month for the period start. January wraps to December of the previous
        // year, so "011001" gives 109 and 12.
        if(monthInt == 1){
            monthInt = 12 ;
            yearInt -= 1;
        }else{
            monthInt = monthInt - 1;
        }
        // period runs from the 26th of the previous month to the 25th of the given month;
        // +10000 / +100 pad the year and month with leading zeros
        thisDate_1 = Integer.toString(yearInt + 10000).substring(1,5)+"/"+Integer.toString(monthInt + 100).substring(1,3)+"/26";
        // The period end reuses the input digits directly. For "010912", thisDate_1 is
        // "0109/11/26" (10109 gives "0109", 111 gives "11") and this gives "0109/12/25".
        thisDate_2 = thisMonth.substring(0,4)+"/"+thisMonth.substring(4,6)+"/25";
        // same period one year earlier
        lastDate_1 = Integer.toString(yearInt - 1 + 10000).substring(1,5)+"/"+Integer.toString(monthInt + 100).substring(1,3)+"/26";
        // The year is parsed again from the first four input characters, so for "010912" this is
        // 109 - 1 + 10000 = 10108, giving "0108/12/25". The matching lastDate_1 is "0108/11/26".
        lastDate_2 = Integer.toString(Integer.parseInt(thisMonth.substring(0,4)) - 1 + 10000).substring(1,5)+"/"+thisMonth.substring(4,6)+"/25";
        // From here on thisMonth is "0109/12" rather than the raw input; it is sent as in_month by
        // both SOAP methods.
        thisMonth = thisMonth.substring(0,4)+"/"+thisMonth.substring(4,6);
        System.out.println("thisMonth = "+thisMonth);
        System.out.println("thisDate_1 = "+thisDate_1);
        System.out.println("thisDate_2 = "+thisDate_2);
        System.out.println("lastDate_1 = "+lastDate_1);
        System.out.println("lastDate_2 = "+lastDate_2);
        // Starts only the totals task; the detail task is started later from parseSaleTotal_JSON.
        new SoapCall_Customer_Sale_Total_Amount().execute();

    }

    /**
     * Closes this activity and returns to the one below it on the back stack.
     */
    private void handleBackToggle(View view){
        QueryCustomerSaleAmount.this.finish();
    }

    /**
     * Runs on the AsyncTask worker thread. It sends the salesman code, month and four period dates
     * to get_Customer_Sale_Amount_Total and leaves the JSON text in response for
     * parseSaleTotal_JSON.
     */
    public void loadSaleTotal_JSON(){
        String METHOD_NAME = "get_Customer_Sale_Amount_Total";
        String NAMESPACE = "http://erp-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("sales_no",thisUsercode);
        request.addProperty("in_month",thisMonth);
        request.addProperty("date1",thisDate_1);
        request.addProperty("date2",thisDate_2);
        request.addProperty("date3",lastDate_1);
        request.addProperty("date4",lastDate_2);
        System.out.println("Query sales_no = "+thisUsercode);
        System.out.println("Query in_month = "+thisMonth);
        System.out.println("Query date1 = "+thisDate_1);
        System.out.println("Query date2 = "+thisDate_2);
        System.out.println("Query date3 = "+lastDate_1);
        System.out.println("Query date4 = "+lastDate_2);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag makes ksoap2 encode the request in the style expected by ASP.NET (.asmx)
        // services.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        // HTTP timeout of 30000 ms, that is 30 seconds, after which the call throws and load_flag
        // becomes false.
        HttpTransportSE transport = new HttpTransportSE(URL, 30000);

        // Reset before every attempt, so a failure in an earlier query does not block parsing of
        // this one.
        load_flag = true;
        try {
            String SOAP_ACTION = NAMESPACE+METHOD_NAME;

            // The SOAP action is the namespace followed directly by the method name, as .asmx
            // services expect.
            transport.call(SOAP_ACTION, soapEnvelope);
            // The result is taken as one string holding a JSON array, not as a structured SOAP
            // object.
            response = soapEnvelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);
        } catch (Exception e) {
            // On any failure, response keeps its previous value; clearing the flag is what stops
            // onPostExecute from parsing it.
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. It turns the totals JSON into SaleAmountData and,
     * if there is at least one element, stores it and starts the detail request.
     */
    public void parseSaleTotal_JSON(){
        try{
            // Gson maps each JSON object to SaleAmountData by field name; a null or empty response
            // yields null rather than an exception.
            item_array = gson.fromJson(response,SaleAmountData[].class);

        }catch (JsonSyntaxException e){
            item_array = null;
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if(item_array == null) item_array = new SaleAmountData[0];

        System.out.println("length = "+item_array.length);
        if(item_array.length == 0){
            alert("錯誤訊息","查無資料....","繼續");
        }else {
            // Only element 0 is used as the total row; any further elements in the totals response
            // are ignored.
            total_ccode = item_array[0].customer_no;
            total_cname = item_array[0].customer_name;
            total_assigned_amount = item_array[0].assigned_amount;
            total_achieved_amount = item_array[0].achieved_amount;
            total_achieved_rate = item_array[0].achieved_rate;
            total_last_achieved_amount = item_array[0].previous_period_amount;
            total_grow_rate = item_array[0].grow_rate;

            // Started only after the totals are stored, so the total_* fields are set before
            // parseJSON needs them. With no data, the chain stops at the dialog.
            new SoapCall().execute();

        }
    }

    /**
     * Same request parameters, timeout and error handling as loadSaleTotal_JSON, but it calls
     * get_Customer_Sale_Amount. It overwrites the same response field with the per-customer JSON.
     */
    public void loadItemData_JSON(){
        String METHOD_NAME = "get_Customer_Sale_Amount";
        String NAMESPACE = "http://erp-service.example/";
        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("sales_no",thisUsercode);
        request.addProperty("in_month",thisMonth);
        request.addProperty("date1",thisDate_1);
        request.addProperty("date2",thisDate_2);
        request.addProperty("date3",lastDate_1);
        request.addProperty("date4",lastDate_2);
        System.out.println("Query sales_no = "+thisUsercode);
        System.out.println("Query in_month = "+thisMonth);
        System.out.println("Query date1 = "+thisDate_1);
        System.out.println("Query date2 = "+thisDate_2);
        System.out.println("Query date3 = "+lastDate_1);
        System.out.println("Query date4 = "+lastDate_2);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        HttpTransportSE transport = new HttpTransportSE(URL, 30000);

        load_flag = true;
        try {
            String SOAP_ACTION = NAMESPACE+METHOD_NAME;

            transport.call(SOAP_ACTION, soapEnvelope);
            response = soapEnvelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);
        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Parses the per-customer JSON and redraws the table. With an empty or unparsable result it
     * shows the no-data dialog and leaves the previous table as it was.
     */
    public void parseJSON() {
        try{
            item_array = gson.fromJson(response,SaleAmountData[].class);

        }catch (JsonSyntaxException e){
            item_array = null;
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
        }
        // unparsable or empty response is treated as no data
        if(item_array == null) item_array = new SaleAmountData[0];

        System.out.println("length = "+item_array.length);
        if(item_array.length == 0){
            alert("錯誤訊息","查無資料....","繼續");
        }else {
            // The old rows are removed only once new data exists, so a failed query does not blank
            // the last good result.
            itemList.clear();
            saleAmountTable.removeAllViews();
            // Order matters: the total row must go in at index 0 before the customer rows use
            // indexes 1 and up.
            this.insertTotalAmountTable();
            this.insertSaleAmountTable();
            mainTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the stored totals as row 0, which gives it the same colour as the even-numbered
     * customer rows.
     */
    private void insertTotalAmountTable(){

        addSaleAmountRow(total_ccode, total_cname, total_assigned_amount, total_achieved_amount,
                            total_achieved_rate, total_last_achieved_amount, total_grow_rate, 0);

    }

    /**
     * Customer i goes in at position i + 1, directly after the total row, in the order the service
     * returned them.
     */
    private void insertSaleAmountTable() {
            for(int i=0;i<item_array.length;i++){
              addSaleAmountRow(item_array[i].customer_no, item_array[i].customer_name,item_array[i].assigned_amount ,
                                item_array[i].achieved_amount, item_array[i].achieved_rate, item_array[i].previous_period_amount,
                                item_array[i].grow_rate, (i + 1));
            }

    }

    /**
     * Inflates one row from R.layout.sale_amount_table_row_layout, fills its seven text views and
     * inserts it at position i. Because i is also the parity for the colour, callers must pass
     * positions in rising order starting at 0.
     */
    private void addSaleAmountRow(String ccode,String cname,String assigned_amount,String achieved_amount,String achieved_rate,String last_achieved_amount,String grow_rate,int i){
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so it is attached only by the addView call at the end of this
        // method.
        View tableRow = inflater.inflate(R.layout.sale_amount_table_row_layout, null);
        // Alternates colours by position: row 0 (total) is Orange, row 1 is LemonChiffon, row 2 is
        // Orange, and so on.
        if (i % 2 == 0) {
            tableRow.setBackgroundColor(getResources().getColor(R.color.Orange));
        } else {
            tableRow.setBackgroundColor(getResources().getColor(R.color.LemonChiffon));
        }

        // These lookups rely on the row layout defining every id used here; a missing one would
        // leave the field null for the setText calls below.
        ccodeTV = tableRow.findViewById(R.id.tv_ccode);
        cnameTV = tableRow.findViewById(R.id.tv_cname);
        assigned_amountTV = tableRow.findViewById(R.id.tv_assigned_amount);
        achieved_amountTV = tableRow.findViewById(R.id.tv_achieved_amount);
        achieved_rateTV = tableRow.findViewById(R.id.tv_achieved_rate);
        last_achieved_amountTV = tableRow.findViewById(R.id.tv_previous_amount);
        grow_rateTV = tableRow.findViewById(R.id.tv_grow_rate);

        ccodeTV.setText(ccode);
        cnameTV.setText(cname);
        assigned_amountTV.setText(assigned_amount);
        achieved_amountTV.setText(achieved_amount);
        achieved_rateTV.setText(achieved_rate);
        last_achieved_amountTV.setText(last_achieved_amount);
        grow_rateTV.setText(grow_rate);

        // ViewGroup.addView throws if the index is larger than the current child count. Filling
        // rows in order 0, 1, 2 keeps each index equal to the count.
        saleAmountTable.addView(tableRow,i);

    }

    /**
     * Second step of the chain. It runs loadItemData_JSON off the UI thread, and its onPostExecute
     * runs parseJSON on the UI thread, since only that thread may touch the views.
     */
    private class SoapCall extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            QueryCustomerSaleAmount.this.loadItemData_JSON();
            return null;
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG,"onPreExecute");
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG,"onPostExecute");
            // Reads the flag set by loadItemData_JSON; on failure nothing is parsed and no dialog
            // is shown, only the log entry.
            if(load_flag) {
                QueryCustomerSaleAmount.this.parseJSON();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG,"onProgressUpdate");
        }
    }

    /**
     * First step of the chain. It fetches the totals on a worker thread and hands them to
     * parseSaleTotal_JSON on the UI thread.
     */
    private class SoapCall_Customer_Sale_Total_Amount extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            QueryCustomerSaleAmount.this.loadSaleTotal_JSON();
            return null;
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG,"onPreExecute");
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG,"onPostExecute");
            // Only when the totals call succeeded does parsing, and with it the start of the
            // detail task, happen.
            if(load_flag) {
                QueryCustomerSaleAmount.this.parseSaleTotal_JSON();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG,"onProgressUpdate");
        }
    }

    /**
     * Turns density-independent pixels into device pixels using the screen's display metrics; the
     * cast truncates, so 5 dp at density 1.5 gives 7.5, then 7.
     */
    public static int dp2px(Context context, float dpValue) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows a single-button dialog whose button only dismisses it. The call returns at once, so
     * callers return or go on without waiting for the user.
     */
    private void alert(String title, String view, String button){

        new AlertDialog.Builder(QueryCustomerSaleAmount.this)
                .setTitle(title)
                .setMessage(view)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Gson target for one row of either service result. Every value is kept as a String, so
     * amounts and rates are shown exactly as the service formats them.
     */
    private class SaleAmountData{
        String customer_no,customer_name,assigned_amount,achieved_amount;
        String achieved_rate,previous_period_amount,grow_rate;
        /**
         * Fields start as null, so any key missing from a JSON object stays null in the parsed
         * element.
         */
        SaleAmountData(){
            customer_no = null;
            customer_name = null;
            assigned_amount = null;
            achieved_amount = null;
            achieved_rate = null;
            previous_period_amount = null;
            grow_rate = null;
        }
    }

}
