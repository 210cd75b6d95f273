/*
 * Lets the user look up customers on a remote SOAP service by code and name, then browse the
 * matches and open one in detail. configureUI builds the whole screen in code. The query button
 * starts a SoapCall: its background step, loadItemData_JSON, sends both field texts and stores the
 * reply in response and load_flag, and its post-execute step calls parseJSON on the UI thread.
 * parseJSON decodes the reply with Gson into CustomerData rows, insertItemList copies them into
 * itemList as Customer objects, and a CustomerAdapter shows them in listView1. Tapping a row reads
 * the same itemList position and passes each field as a string extra to ShowCustomerDetail.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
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
 * Activity with no XML layout, so every view it touches exists only after configureUI has run.
 */
public class QueryCustomer extends AppCompatActivity {

    private TableLayout content;
    private EditText ccode_ET;
    private EditText cname_ET;
    private Button queryButton;
    private TableLayout itemList_TableLayout;
    /**
     * Fixed view id given to ccode_ET so that the RelativeLayout rules for cname_ET (BELOW) and
     * the query button (RIGHT_OF) can anchor to it, which is why it must stay unique inside
     * inputLayout.
     */
    private int EditText_ID = 200011;
    private CustomerData[] item_array;
    ListView listView1;
    /**
     * Set true before each SOAP call and false if the call throws; onPostExecute reads it to
     * decide whether there is a reply to parse, since response still holds the previous reply
     * after a failure.
     */
    private boolean load_flag;

    ProgressBar progressBar;

    /**
     * Backing list for both the adapter and the row click listener, which index it by list
     * position, so the list and the adapter are rebuilt together in parseJSON.
     */
    ArrayList<Customer> itemList = new ArrayList<>();//存放客戶資料

    private String TAG="QUERY_ITEM_PROGRAM";
    /**
     * Raw reply of the latest successful call, written on the background thread and read by
     * parseJSON on the UI thread.
     */
    String response;
    /**
     * Each successful reply is appended here and nothing clears it, so it grows with every query.
     */
    private StringBuilder responseJson =  new StringBuilder("");
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the listener setup below, because listView1 is only created inside
        // configureUI.
        configureUI();

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position equals the itemList index because the adapter was built from
                // this same list; toString() is called on every getter result, so each field must
                // be non-null at this point.
                String ccode = itemList.get(position).getCcode().toString();
                String cname = itemList.get(position).getCname().toString();
                String cshort = itemList.get(position).getCshort().toString();
                String csales = itemList.get(position).getCsales().toString();
                String cclass = itemList.get(position).getCclass().toString();
                String open_hours = itemList.get(position).getOpen_hours().toString();
                String tj_code = itemList.get(position).getTj_code().toString();
                String check_good_type = itemList.get(position).getCheck_good_type().toString();
                String is_dm_promo = itemList.get(position).getIs_dm_promo().toString();
                String store_type = itemList.get(position).getStore_type().toString();
                String chain_type = itemList.get(position).getChain_type().toString();
                String contact_person = itemList.get(position).getContact_person().toString();
                String line_id = itemList.get(position).getLine_id().toString();
                String email_new = itemList.get(position).getEmail_new().toString();
                String store_env = itemList.get(position).getStore_env().toString();
                String main_customers = itemList.get(position).getMain_customers().toString();
                String dealer = itemList.get(position).getDealer().toString();
                String competitors = itemList.get(position).getCompetitors().toString();
                String direct_dealers = itemList.get(position).getDirect_dealers().toString();
                String order_way = itemList.get(position).getOrder_way().toString();
                String order_cycle = itemList.get(position).getOrder_cycle().toString();
                String must_check_goods = itemList.get(position).getMust_check_goods().toString();
                String remark_new = itemList.get(position).getRemark_new().toString();

                // The 23 extras below use the CustomerData field names as their keys.
                Intent intent = new Intent(QueryCustomer.this, ShowCustomerDetail.class);
                intent.putExtra("ccode", ccode);
                intent.putExtra("cname", cname);
                intent.putExtra("cshort", cshort);
                intent.putExtra("csales", csales);
                intent.putExtra("cclass", cclass);
                intent.putExtra("open_hours", open_hours);
                intent.putExtra("tj_code", tj_code);
                intent.putExtra("check_good_type", check_good_type);
                intent.putExtra("is_dm_promo", is_dm_promo);
                intent.putExtra("store_type", store_type);
                intent.putExtra("chain_type", chain_type);
                intent.putExtra("contact_person", contact_person);
                intent.putExtra("line_id", line_id);
                intent.putExtra("email_new", email_new);
                intent.putExtra("store_env", store_env);
                intent.putExtra("main_customers", main_customers);
                intent.putExtra("dealer", dealer);
                intent.putExtra("competitors", competitors);
                intent.putExtra("direct_dealers", direct_dealers);
                intent.putExtra("order_way", order_way);
                intent.putExtra("order_cycle", order_cycle);
                intent.putExtra("must_check_goods", must_check_goods);
                intent.putExtra("remark_new", remark_new);

                startActivity(intent);
            }
        });
    }

    /**
     * Builds the screen top to bottom in one vertical LinearLayout: title bar, input area,
     * divider, result list and progress spinner. It then hides the action bar and sets the layout
     * as the content view. Most sizes pass through dp2px so that they scale with screen density.
     */
    private void configureUI() {

        //LinearLayout在外面用來放進所有其他的物件
        LinearLayout globalLayout = new LinearLayout(this);
        LinearLayout.LayoutParams globalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        globalLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        globalLayout.setLayoutParams(globalLayoutParams);
        globalLayout.setPadding(0, 0, 0, 0);
        globalLayout.setOrientation(LinearLayout.VERTICAL);

        //LinearLayout產生上面的功能列
        LinearLayout titleLayout = new LinearLayout(this);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleLayout.setGravity(Gravity.CENTER);
        globalLayout.addView(titleLayout);
        {
            //Button 產生上面功能列中的左側物件,功能是回上一層
            Button backButton = new Button(this);
            LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
            // These margins are raw pixels, not dp, so their visual size changes with screen
            // density, unlike the converted sizes around them.
            backButtonParams.setMargins(20, 5, 0, 0);
            backButton.setGravity(Gravity.CENTER);
            backButton.setPadding(0, 0, 0, 0);
            backButton.setBackground(this.getDrawable(R.drawable.back_64));
            backButton.setLayoutParams(backButtonParams);
            backButton.setOnClickListener(new View.OnClickListener() {//監控返回按鈕是否被觸發
                @Override
                public void onClick(View view) {
                    handleBackToggle(view);
                }
            });
            titleLayout.addView(backButton);

            //TextView在上面的功能列中間,顯示頁面標題
            TextView titleText = new TextView(this);
            LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextParams.gravity = Gravity.CENTER;
            titleTextParams.setMargins(dp2px(this, 10), 0, 0, 0);
            // Weight 1 lets the title take all the width left over after the 40 dp back button.
            titleTextParams.weight = 1;
            titleText.setText("客戶查詢");
            titleText.setGravity(Gravity.LEFT);
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleText.setTextSize(20);
            titleText.setLayoutParams(titleTextParams);
            titleLayout.addView(titleText);

        }

        //RelativeLayout用來放editText與Button
        RelativeLayout inputLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(this, 130));
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        globalLayout.addView(inputLayout);
        {
            ccode_ET = new EditText(this);
            RelativeLayout.LayoutParams ccode_ETParams = new RelativeLayout.LayoutParams(dp2px(this, 250), dp2px(this, 50));
            ccode_ETParams.setMarginStart(dp2px(this, 10));
            ccode_ETParams.setMargins(dp2px(this, 10), dp2px(this, 10), 0, 0);
            ccode_ETParams.setMarginEnd(dp2px(this, 10));
            ccode_ET.setPadding(dp2px(this, 10), 0, 0, 0);
            ccode_ET.setHint("輸入客戶編號....");
            // Gives the code field the anchor id that the two rules below refer to.
            ccode_ET.setId(EditText_ID);
            ccode_ET.setTextSize(20);
            ccode_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ccode_ET.setBackground(this.getDrawable(R.drawable.rounded_background_white));
            ccode_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
            ccode_ET.setLayoutParams(ccode_ETParams);
            inputLayout.addView(ccode_ET);

            cname_ET = new EditText(this);
            RelativeLayout.LayoutParams cname_ETParams = new RelativeLayout.LayoutParams(dp2px(this, 250), dp2px(this, 50));
            cname_ETParams.setMarginStart(dp2px(this, 10));
            cname_ETParams.setMargins(dp2px(this, 10), dp2px(this, 10), 0, 0);
            cname_ETParams.setMarginEnd(dp2px(this, 10));
            // Places the name field under the code field, at 10 dp + 50 dp + 10 dp = 70 dp from
            // the top of inputLayout.
            cname_ETParams.addRule(RelativeLayout.BELOW, EditText_ID);
            cname_ET.setPadding(dp2px(this, 10), 0, 0, 0);
            cname_ET.setHint("輸入客戶名稱....");
            cname_ET.setTextSize(20);
            cname_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cname_ET.setBackground(this.getDrawable(R.drawable.rounded_background_white));
            cname_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
            cname_ET.setLayoutParams(cname_ETParams);
            inputLayout.addView(cname_ET);

            Button queryButton = new Button(this);
            // A height of 110 dp plus its 10 dp top margin ends at 120 dp, the same bottom edge as
            // the two stacked fields (10 + 50 + 10 + 50). This leaves 10 dp free in the 130 dp
            // input area.
            RelativeLayout.LayoutParams queryButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(this, 110));
            queryButtonParams.setMargins(0, dp2px(this, 10), dp2px(this, 10), 0);
            // RIGHT_OF the code field, so the button sits beside both fields and shares their top
            // margin.
            queryButtonParams.addRule(RelativeLayout.RIGHT_OF, EditText_ID);
            queryButton.setGravity(Gravity.CENTER);
            queryButton.setText("查詢");
            queryButton.setTextColor(getResources().getColor(R.color.white));
            queryButton.setTextSize(28);
            queryButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            queryButton.setBackground(this.getDrawable(R.drawable.rounded_background_red));
            queryButton.setLayoutParams(queryButtonParams);
            queryButton.setOnClickListener(new View.OnClickListener() {//監控查詢按鈕是否被觸發
                @Override
                public void onClick(View view) {
                    handleQueryToggle(view);
                }
            });
            inputLayout.addView(queryButton);
        }

        //View是一條灰色的線,與下面的ListView分開
        View tableDividingLineView = new View(this);
        LinearLayout.LayoutParams tableDividingLineViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 2));
        tableDividingLineView.setBackgroundColor(getResources().getColor(R.color.mainGray));
        tableDividingLineView.setLayoutParams(tableDividingLineViewParams);
        globalLayout.addView(tableDividingLineView);

        //ListView用來列出查詢結果
        listView1 = new ListView(this);
        LinearLayout.LayoutParams listView1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView1.setLayoutParams(listView1Params);
        globalLayout.addView(listView1);

        // The spinner's visibility is switched by SoapCall when a query starts and by SoapCall or
        // parseJSON when it ends.
        progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(100, 100);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        globalLayout.addView(progressBar, progressBarParams);

        // The custom title row stands in for the action bar, which is hidden here.
        QueryCustomer.this.getSupportActionBar().hide();

        QueryCustomer.this.setContentView(globalLayout);
    }

    /**
     * Each tap builds a new SoapCall, because an AsyncTask instance can only be executed once.
     */
    private void handleQueryToggle(View view) {
        new SoapCall().execute();
    }

    /**
     * Closes this activity, returning to whatever is below it on the back stack.
     */
    private void handleBackToggle(View view) {
        QueryCustomer.this.finish();
    }

    /**
     * A raw AsyncTask. onPreExecute shows the spinner on the UI thread, doInBackground does the
     * network call on a worker thread, and onPostExecute parses the reply or hides the spinner,
     * back on the UI thread. onProgressUpdate only logs, and nothing here calls publishProgress.
     */
    private class SoapCall extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // The network call has to run here: Android throws NetworkOnMainThreadException for
            // network access on the main thread.
            loadItemData_JSON();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG,"onPostExecute");
            // On failure the spinner is hidden with no message, and the list keeps its earlier
            // results.
            if(load_flag) {
                parseJSON();
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG,"onPreExecute");
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG,"onProgressUpdate");
        }
    }

    /**
     * Builds a SOAP 1.1 request with two string properties taken from the input fields, sends it
     * with a 30-second timeout and keeps the reply text in response. The field text is read on the
     * calling thread, which is the worker thread when invoked from SoapCall.
     */
    public void loadItemData_JSON() {


        final String METHOD_NAME = "get_Many_Customers_1";//設定soapService中的method名稱
        final String NAMESPACE = "http://soap-service.example/";
        final String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";


        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Empty fields are sent as empty strings rather than left out; how a blank filter is
        // matched is up to the service.
        request.addProperty("ccode", ccode_ET.getText().toString());
        request.addProperty("cname", cname_ET.getText().toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 encode the request in the style ASP.NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The timeout is in milliseconds, so 30000 means 30 seconds.
        HttpTransportSE transaction = new HttpTransportSE(URL, 30000);

        // Reset before every call so that a failure on an earlier query does not block parsing of
        // this one.
        load_flag = true;

        try {
            // The SOAPAction header is the namespace followed by the method name, the form ASP.NET
            // services match on.
            transaction.call(NAMESPACE+ METHOD_NAME, envelope);
            // getResponse returns the first value in the response body, and its string form is the
            // JSON text that parseJSON decodes.
            response = envelope.getResponse().toString();//取得server回應的訊息
            responseJson.append(response);
            System.out.println(response);

        } catch (Exception e) {
            // Any exception clears the flag, including a network error, a timeout or a fault
            // returned by the service.
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR",e.toString());
        }
    }

    /**
     * Runs on the UI thread and ends in one of three ways. Malformed JSON shows a toast, an empty
     * result shows an alert, and anything else rebuilds the list. The spinner is hidden on each of
     * these paths.
     */
    public void parseJSON() {

        try {
            // Expects a top-level JSON array of objects whose keys match the CustomerData field
            // names.
            item_array = gson.fromJson(response, CustomerData[].class);
        } catch (JsonSyntaxException e) {   //要捕捉 String to JSON 的 Exception
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        // Gson yields null for empty input, so an empty array is used instead and the no-results
        // branch handles it.
        if (item_array == null) {
            item_array = new CustomerData[0];
        }
        System.out.println("length = " + item_array.length);

        // When nothing matches, the alert appears and the previous list and adapter are left
        // untouched.
        if(item_array.length == 0){ //查無結果則 Alert 警示
            alert("錯誤訊息", "查無資料....", "繼續");

        } else {
            // Cleared first so that rows from an earlier query do not remain alongside the new
            // ones.
            itemList.clear();
            insertItemList();//出現搜尋結果則將資料存入 ArrayList itemList 中
            // A fresh adapter is set on every successful query instead of notifying the old one.
            CustomerAdapter customerAdapter = new CustomerAdapter(QueryCustomer.this, R.layout.list_view_customer, itemList);
            listView1.setAdapter(customerAdapter);
        }


        progressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Copies each decoded CustomerData into a Customer and appends it to itemList in array order.
     * Each Customer gets a 1-based index string, so array slot 0 becomes "1" and slot 4 becomes
     * "5".
     */
    private void insertItemList() {
        for(int i = 0 ; i < item_array.length ; i++){
            String index = String.valueOf(i+1); //索引從 0 開始所以要加 1;
            String ccode = item_array[i].ccode;
            String cname = item_array[i].cname;
            String cshort = item_array[i].cshort;
            String cclass = item_array[i].cclass;
            String csales = item_array[i].csales;
            String open_hours = item_array[i].open_hours;
            String tj_code = item_array[i].tj_code;
            String check_good_type = item_array[i].check_good_type;
            String is_dm_promo = item_array[i].is_dm_promo;
            String store_type = item_array[i].store_type;
            String chain_type = item_array[i].chain_type;
            String contact_person = item_array[i].contact_person;
            String line_id = item_array[i].line_id;
            String email_new = item_array[i].email_new;
            String store_env = item_array[i].store_env;
            String main_customers = item_array[i].main_customers;
            String dealer = item_array[i].dealer;
            String competitors = item_array[i].competitors;
            String direct_dealers = item_array[i].direct_dealers;
            String order_way = item_array[i].order_way;
            String order_cycle = item_array[i].order_cycle;
            String must_check_goods = item_array[i].must_check_goods;
            String remark_new = item_array[i].remark_new;

            Customer customer = new Customer(index, ccode, cname, cshort, cclass, csales, open_hours, tj_code, check_good_type, is_dm_promo,
                                            store_type, chain_type, contact_person, line_id, email_new, store_env, main_customers, dealer, competitors, direct_dealers,
                                            order_way, order_cycle, must_check_goods, remark_new);
            itemList.add(customer);
        }
    }

    /**
     * Holds one decoded row; every field is a String, and its name doubles as the JSON key that
     * Gson matches.
     */
    private class CustomerData{
        String ccode = null;
        String cname = null;
        String cshort = null;
        String cclass = null;
        String csales = null;
        String open_hours = null;
        String tj_code = null;
        String check_good_type = null;
        String is_dm_promo = null;
        String store_type = null;
        String chain_type = null;
        String contact_person = null;
        String line_id = null;
        String email_new = null;
        String store_env = null;
        String main_customers = null;
        String dealer = null;
        String competitors = null;
        String direct_dealers = null;
        String order_way = null;
        String order_cycle = null;
        String must_check_goods = null;
        String remark_new = null;

    }

    /**
     * Multiplies dp by the screen density and truncates to an int. For example, 50 dp at density
     * 3.0 gives 150 px, while at 2.625 it gives 131.25, which becomes 131 px.
     */
    public static int dp2px(Context context, float dpValue) {
        //將 dp 轉換為 px 函式方法
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Shows a dialog with a single button whose label is msg; pressing it only dismisses the
     * dialog.
     */
    private void alert(String title, String message, String msg) {
        //自訂提示框
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //按下按鈕後關閉提示框
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
