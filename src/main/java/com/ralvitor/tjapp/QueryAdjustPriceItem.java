/*
 * Lets the user look up a customer by code and then lists the items whose prices were adjusted in
 * a fixed date window, built entirely in code with no XML layout. Pressing the query button starts
 * a background customer lookup over SOAP; on the main thread its JSON reply is parsed, the first
 * match fills the code and name fields, and only then is the item call chained. The item reply is
 * turned into AdjustPriceItem rows for the list, and tapping a row opens ShowAdjustItemDetail with
 * that row's fields plus the customer class. Both calls share the response and load_flag fields,
 * and the chain keeps them in sequence.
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
import android.widget.Space;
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

public class QueryAdjustPriceItem extends AppCompatActivity {


    /**
     * Start of the query window, ten days before today, in the getDate format; sent as date1 and
     * fixed once in onCreate.
     */
    private String thisDate_1;
    private String thisDate_2;
    /**
     * Never assigned here; the range shown comes from thisDate_1 and thisDate_2 directly.
     */
    private String thisDateRange;
    private TextView dateRange_TV;
    private EditText ccodeET;
    private EditText cnameET;
    /**
     * Taken from the first customer match and passed to the detail screen on a row tap; null until
     * a lookup succeeds.
     */
    private String thisCustomer_class;

    private String thisCname; // customer name
    private String thisCcode; // customer code

    TextView today0;
    ListView listView1;
    /**
     * Backs the ListView adapter, so row positions in the click handler index straight into this
     * list.
     */
    ArrayList<AdjustPriceItem> itemList = new ArrayList<AdjustPriceItem>();
    /**
     * Gson result of the customer call; only element 0 is used.
     */
    private CustomerData[] customer_array;

    private int num_items;

    private boolean load_flag; // true when the last SOAP call succeeded

    private String TAG = "QUERY_ADJUST_PRICE_ITEM";
    private String TAG_1 = "QUERY_ITEM_COLOR_QTY";

    /**
     * One shared Gson instance, created in onCreate before any reply can arrive.
     */
    private Gson gson;
    /**
     * Gson result of the item call, read by insertItemList and for the row count.
     */
    private AdjustItemData[] item_array;
    /**
     * Raw text of whichever SOAP call finished last; each parse step reads it right after its own
     * call completes.
     */
    String response;
    private StringBuilder responseJson = new StringBuilder("");

    /**
     * configureUI must run before anything else here, because dateRange_TV and listView1 are
     * created inside it and are used on the next lines.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.gson = new Gson();
        configureUI();

        // date period for the price adjustment query
        thisDate_2 = getDate(0); // 今天
        thisDate_1 = getDate(-10); // 前10天

        dateRange_TV.setText(thisDate_1 + " \u81f3 " + thisDate_2);

        // The listener reads itemList at click time, so it always reflects the list from the
        // latest successful item query.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every field is read from the row at the tapped position; thisCustomer_class is
                // added so the detail screen knows the customer's class.
                String mcode = itemList.get(position).getMcode().toString();
                String mname = itemList.get(position).getMname().toString();
                String idno = itemList.get(position).getIdno().toString();
                String in_date = itemList.get(position).getIn_date().toString();
                String date_a = itemList.get(position).getDate_a().toString();
                Intent intent = new Intent(QueryAdjustPriceItem.this, ShowAdjustItemDetail.class);
                Bundle bundle = new Bundle();
                bundle.putString("Mcode", mcode);
                bundle.putString("Mname", mname);
                bundle.putString("Idno", idno);
                bundle.putString("In_date", in_date);
                bundle.putString("Effective_date", date_a);
                bundle.putString("Customer_class", thisCustomer_class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the view tree top to bottom: a title bar, a customer-code row with the query button,
     * a customer-name row, the date-range label, a divider and the list. The fields ccodeET,
     * cnameET, dateRange_TV and listView1 are assigned here for later use.
     */
    private void configureUI(){

        // Main layout
        LinearLayout mainLL = new LinearLayout(this);
        LinearLayout.LayoutParams mainLL_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLL.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        mainLL.setOrientation(LinearLayout.VERTICAL);
        mainLL.setLayoutParams(mainLL_Params);

        // Title Bar layout
        LinearLayout titleBarLL = new LinearLayout(this);
        // Sizes are converted from dp so the bar keeps the same physical height across screen
        // densities; 50 dp on a density-2.0 screen is 100 px.
        LinearLayout.LayoutParams titleBarLL_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        titleBarLL.setLayoutParams(titleBarLL_Params);
        titleBarLL.setOrientation(LinearLayout.HORIZONTAL);
        titleBarLL.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleBarLL.setGravity(Gravity.CENTER);
        mainLL.addView(titleBarLL);

            // back-button
            Button backBT = new Button(this);
            LinearLayout.LayoutParams backBT_Params = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this,40)); // x, y
            backBT_Params.setMargins(20, 5, 0, 0); // left, top, right, bottom
            backBT.setGravity(Gravity.CENTER);
            backBT.setPadding(0, 0, 0, 0);
            backBT.setBackground(getDrawable(R.drawable.back_64)); //setBackgroundDrawable for former androids
            backBT.setLayoutParams(backBT_Params);
            backBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleBackToggle(view);
                }
            });
            titleBarLL.addView(backBT);

            // Title TextView
            TextView titleTV = new TextView(this);
            LinearLayout.LayoutParams titleTV_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTV_Params.setMargins(dp2px(this, 10), 0, 0, 0);
            // A weight of 1 lets the title take all horizontal space left after the back button.
            titleTV_Params.weight = 1;
            titleTV_Params.gravity = Gravity.CENTER;

            titleTV.setText("\u8abf\u50f9\u5546\u54c1\u8cc7\u6599");
            titleTV.setGravity(Gravity.LEFT);
            titleTV.setTextColor(getResources().getColor(R.color.white));
            titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTV.setTextSize(20);
            titleTV.setLayoutParams(titleTV_Params);
            titleBarLL.addView(titleTV);

        // Customer Code layout
        LinearLayout ccodeLL = new LinearLayout(this);
        LinearLayout.LayoutParams ccodeLL_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ccodeLL_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        ccodeLL.setLayoutParams(ccodeLL_Params);
        mainLL.addView(ccodeLL);

            // Customer Code Label TextView
            TextView ccodeLabel_TV = new TextView(this);
            LinearLayout.LayoutParams ccodeLabel_TV_Params = new LinearLayout.LayoutParams(dp2px(this, 60), dp2px(this, 30));
            ccodeLabel_TV.setText("\u5ba2\u7de8");
            ccodeLabel_TV.setTextSize(18);
            ccodeLabel_TV.setTextColor(getResources().getColor(R.color.white));
            ccodeLabel_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ccodeLabel_TV.setGravity(Gravity.CENTER);
            ccodeLabel_TV.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
            ccodeLabel_TV.setBackground(getDrawable(R.drawable.background_bounded_orange));
            ccodeLabel_TV.setLayoutParams(ccodeLabel_TV_Params);
            ccodeLL.addView(ccodeLabel_TV);

            // separator
            Space space11 = new Space(this);
            space11.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT));
            ccodeLL.addView(space11);

            // Customer Code EditText
            ccodeET = new EditText(this);
            LinearLayout.LayoutParams ccodeET_Params = new LinearLayout.LayoutParams(dp2px(this, 200), dp2px(this, 30));
            ccodeET_Params.gravity = Gravity.CENTER;
            ccodeET.setTextSize(18);
            ccodeET.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            ccodeET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ccodeET.setGravity(Gravity.LEFT);
            ccodeET.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
            ccodeET.setBackground(getDrawable(R.drawable.background_bounded_white));
            ccodeET.setLayoutParams(ccodeET_Params);
            ccodeLL.addView(ccodeET);

            // separator
            Space space12 = new Space(this);
            space12.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT));
            ccodeLL.addView(space12);

            // Customer Query Button
            Button ccodeQuery_BT = new Button(this);
            // MATCH_PARENT in this horizontal row makes the button fill whatever width is left
            // after the label, spacer and 200 dp field.
            LinearLayout.LayoutParams ccodeQuery_BT_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 28)); // x, y
            ccodeQuery_BT.setText("\u67e5\u8a62");
            ccodeQuery_BT.setTextColor(getResources().getColor(R.color.white));
            ccodeQuery_BT.setTextSize(16);
            ccodeQuery_BT.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ccodeQuery_BT.setBackground(getDrawable(R.drawable.rounded_background_red));
            ccodeQuery_BT.setPadding(0, 0, 0, 0);
            ccodeQuery_BT.setLayoutParams(ccodeQuery_BT_Params);
            // The query button is the only entry point to the network calls; nothing loads when
            // the screen opens.
            ccodeQuery_BT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleQueryToggle();
                }
            });
            ccodeLL.addView(ccodeQuery_BT);

        // Customer Name layout
        LinearLayout cnameLL = new LinearLayout(this);
        LinearLayout.LayoutParams cnameLL_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cnameLL_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        cnameLL.setLayoutParams(cnameLL_Params);
        mainLL.addView(cnameLL);

            // Customer Name Label TextView
            TextView cnameLabel_TV = new TextView(this);
            LinearLayout.LayoutParams cnameLabel_TV_Params = new LinearLayout.LayoutParams(dp2px(this, 60), dp2px(this,30));
            cnameLabel_TV.setText("\u540d\u7a31");
            cnameLabel_TV.setTextSize(18);
            cnameLabel_TV.setTextColor(getResources().getColor(R.color.white));
            cnameLabel_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cnameLabel_TV.setGravity(Gravity.CENTER);
            cnameLabel_TV.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
            cnameLabel_TV.setBackground(getDrawable(R.drawable.background_bounded_orange));
            cnameLabel_TV.setLayoutParams(cnameLabel_TV_Params);
            cnameLL.addView(cnameLabel_TV);

            // separator
            Space space22 = new Space(this);
            space22.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 4), LinearLayout.LayoutParams.WRAP_CONTENT));
            cnameLL.addView(space22);

            // Customer Name EditText
            cnameET = new EditText(this);
            LinearLayout.LayoutParams cnameET_Params = new LinearLayout.LayoutParams(dp2px(this, 200), dp2px(this, 30));
            cnameET_Params.gravity = Gravity.CENTER;
            cnameET.setTextSize(18);
            cnameET.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            cnameET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cnameET.setGravity(Gravity.LEFT);
            cnameET.setPadding(dp2px(this, 1), dp2px(this, 1), dp2px(this, 1), dp2px(this, 1));
            cnameET.setBackground(getDrawable(R.drawable.background_bounded_white));
            cnameET.setLayoutParams(cnameET_Params);
            cnameLL.addView(cnameET);

        // Date Range TextView
        dateRange_TV = new TextView(this);
        LinearLayout.LayoutParams dateRange_TV_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateRange_TV_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10)); // left, top, right, bottom
        dateRange_TV.setText("\u8abf\u50f9\u65e5\u671f\u7bc4\u570d");
        dateRange_TV.setTextSize(20);
        dateRange_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        dateRange_TV.setGravity(Gravity.CENTER);
        dateRange_TV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        dateRange_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
        dateRange_TV.setLayoutParams(dateRange_TV_Params);
        mainLL.addView(dateRange_TV);

        // Divider
        View divider = new View(this);
        LinearLayout.LayoutParams divider_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 2));
        divider.setBackgroundColor(getResources().getColor(R.color.mainGray));
        divider.setLayoutParams(divider_Params);
        mainLL.addView(divider);

            // ListView
            listView1 = new ListView(this);
            // MATCH_PARENT height lets the list take the remaining space below the divider and
            // scroll within it.
            LinearLayout.LayoutParams listView1_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            listView1.setLayoutParams(listView1_Params);
            listView1.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
            mainLL.addView(listView1);

        // The action bar is hidden because the custom title bar built above replaces it.
        getSupportActionBar().hide();
        setContentView(mainLL);
    }

    /**
     * Only the customer lookup is started here; the item query is chained from
     * parseOneCustomer_JSON after a match is found.
     */
    private void handleQueryToggle(){
            new QueryAdjustPriceItem.SoapCall_get_One_Customer().execute();
    }

    private void handleBackToggle(View view){
        finish();
    }

    /**
     * Runs on the AsyncTask worker thread, so it only stores results in fields and never touches
     * views. Sets load_flag to true up front and back to false if the call throws, so
     * onPostExecute can tell whether response is fresh.
     */
    public void loadOneCustomer_JSON(String ccode) {

        String NAMESPACE = "http://erp.example/";

        SoapObject request = new SoapObject(NAMESPACE, "get_One_Customer");

        // input parameter - ccode
        request.addProperty("ccode", ccode);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // ksoap2 needs dotNet mode here because the endpoint is an ASMX web service, which expects
        // .NET-style parameter encoding.
        envelope.dotNet = true;

        // Set output SOAP object
        envelope.setOutputSoapObject(request);

        // Create HTTP call object - String can be found on Web Service page provided by server
        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://203.0.113.10/TJ_Method.asmx?WSDL",30000);

        // Reset before each call so a failure from an earlier call doesn't block this one.
        load_flag = true;
        try {
            androidHttpTransport.call("http://erp.example/get_One_Customer", envelope); // call the webservice

            // Get the response
            response = envelope.getResponse().toString();
            // The service returns its result as a JSON array in text form, which the parse step
            // feeds to Gson.
            responseJson.append(response);
            System.out.println(response);
        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Runs on the main thread from onPostExecute, so it may show a Toast or dialog and update
     * views. A malformed reply shows the exception text and stops; an empty reply leaves the
     * screen unchanged.
     */
    public void parseOneCustomer_JSON() { // convert response to customer_array
        try {
            // Gson returns null for an empty or JSON-null reply instead of throwing, which is why
            // the null check follows.
            this.customer_array = gson.fromJson(response, CustomerData[].class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        if (customer_array == null) {
            return;
        }
        System.out.println("length = " + customer_array.length);


        // A zero-length array means no customer matched the typed code, and the item query is not
        // started.
        if (customer_array.length == 0) { // no matching customer
            alert("\u932f\u8aa4\u8a0a\u606f", "\u67e5\u7121\u8cc7\u6599....", "\u7e7c\u7e8c");
        } else { // response success, fill in customer and query the items
            ccodeET.setText(customer_array[0].ccode);
            cnameET.setText(customer_array[0].cshort);
            // Fields are read back from the EditTexts after setting them, so thisCcode and
            // thisCname hold the trimmed server values.
            thisCustomer_class = customer_array[0].cclass;
            thisCcode = ccodeET.getText().toString().trim();
            thisCname = cnameET.getText().toString().trim();
            // The item query starts only after a customer match, even though its request sends
            // only the date range and no customer data.
            new QueryAdjustPriceItem.SoapCall().execute();
        }
    }

    /**
     * Same request pattern as the customer call, but asks for the items adjusted between
     * thisDate_1 and thisDate_2; it also runs off the main thread and reports failure through
     * load_flag.
     */
    public void loadItemData_JSON() {

        String NAMESPACE = "http://erp.example/";

        // WebService method
        SoapObject request = new SoapObject(NAMESPACE, "get_Adjust_Price_Items");

        // input parameters - date range
        request.addProperty("date1", thisDate_1);
        // Both dates are sent as the strings built by getDate, so the server must accept that
        // year/month/day format.
        request.addProperty("date2", thisDate_2);

        System.out.println("New Items Date = " + thisDate_1 + " to " + thisDate_2);

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;

        // Set output SOAP object
        envelope.setOutputSoapObject(request);

        // Create HTTP call object - String can be found on Web Service page provided by server
        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://203.0.113.10/TJ_Method.asmx?WSDL",30000);
        // Reset here as well, since the customer call just set this shared flag.
        load_flag = true;
        try {
            androidHttpTransport.call("http://erp.example/get_Adjust_Price_Items", envelope); // call the webservice

            // Get the response
            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println(response);
        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Turns the item reply into list rows on the main thread. A malformed reply shows a Toast, a
     * null one is ignored, and an empty one shows the dialog while the previous list stays on
     * screen.
     */
    public void parseJSON() { // convert response to item_array
        try {
            this.item_array = gson.fromJson(response, AdjustItemData[].class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        // Gson gives null here for an empty or JSON-null reply.
        if (item_array == null) {
            return;
        }
        System.out.println("length = " + item_array.length);


        if (item_array.length == 0) { // no items in the date range
            alert("\u932f\u8aa4\u8a0a\u606f", "\u67e5\u7121\u8cc7\u6599....", "\u7e7c\u7e8c");
        } else { // response success, fill data into Array Adapter
            itemList.clear(); // must clean out the itemList before the next insertion
            insertItemList();
            // A new adapter over the same itemList is attached on each successful query, so the
            // view always matches the rebuilt list.
            AdjustItemListAdapter itemListAdapter = new AdjustItemListAdapter(this, R.layout.list_view_adjust_price_item, itemList);
            listView1.setAdapter(itemListAdapter);
            num_items = item_array.length;
            // substring(5) drops the four-digit year and its slash, so each date shows as MM/DD,
            // followed by the item count.
            dateRange_TV.setText("\u7bc4\u570d: " + thisDate_1.substring(5) + " \u81f3 " + thisDate_2.substring(5) + " (\u5171" + num_items + "\u7b46)");
        }
    }

    /**
     * Appends one row per parsed item, in reply order. The caller must clear itemList first, or
     * rows from the previous query would stay in front.
     */
    private void insertItemList(){ // build the "itemList" for listView1

        for(int i = 0; i < item_array.length; i++) {
            // The row number shown is 1-based: element 0 becomes "1".
            String index = String.valueOf(i + 1);
            AdjustPriceItem item = new AdjustPriceItem
                    (index,
                            item_array[i].mcode,
                            item_array[i].mname,
                            item_array[i].in_date,
                            item_array[i].munpc,
                            item_array[i].munpc_a,
                            item_array[i].date_a,
                            item_array[i].idno);
            itemList.add(item);
        }

    }

    /**
     * Converts dp to whole pixels for the current display; the cast drops any fraction, so 10.5 px
     * becomes 10.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Gson fills these fields by matching JSON keys to field names; any key missing from the reply
     * leaves its field null.
     */
    private class AdjustItemData {
        String mcode = null; // 品號
        String mname = null; // 名稱
        String in_date = null; // 引進日期
        String munpc = null; // 原本單價
        String munpc_a = null; // 最新單價
        String date_a = null; // 日期
        String idno = null; // 款式編號
        String mno = null; // 素材代號

    }

    /**
     * Shape of one customer record in the lookup reply; only ccode, cshort and cclass are read.
     */
    private class CustomerData {
        String ccode = null;
        String cname = null;
        String cshort = null;
        String cclass = null;
        String csales = null;
    }

    /**
     * First step of the query chain. The worker thread performs the SOAP call, then onPostExecute
     * on the main thread parses it only if load_flag shows the call succeeded.
     */
    private class SoapCall_get_One_Customer extends AsyncTask <Object, Object, Object> {

        @Override
        protected Object doInBackground(Object[] objects) {
            // The code is taken untrimmed as typed, and an empty field is still sent to the
            // service.
            String ccode = ccodeET.getText().toString();
            loadOneCustomer_JSON(ccode);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG, "onPostExecute");
            if(load_flag){ // the SOAP call succeeded
                parseOneCustomer_JSON();
            }
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }
    }

    /**
     * Second step of the chain, started only from parseOneCustomer_JSON; it fetches the items and
     * then hands the reply to parseJSON on the main thread.
     */
    private class SoapCall extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object[] objects) {
            loadItemData_JSON();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG, "onPostExecute");
            // A failed call has already been logged in loadItemData_JSON, so the user sees no
            // message in that case.
            if(load_flag){ // the SOAP call succeeded
                parseJSON();
            }
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.i(TAG, "onProgressUpdate");
        }
    }

    /**
     * Shows a one-button dialog; the button only dismisses it, so the user stays on this screen.
     */
    private void alert(String title, String message, String button_text){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Returns today's date shifted by n days, with the year offset as the existing comment
     * describes, in zero-padded YYYY/MM/DD form.
     */
    public static String getDate(int n){ // 取得民國年份, 月, 日
        final Calendar calendar = Calendar.getInstance();
        String year, month, day;
        // Calendar.add rolls over month and year boundaries, so a negative n may land in the
        // previous month or year.
        calendar.add(Calendar.DATE, n);
        int dom = calendar.get(Calendar.DAY_OF_MONTH);
        int mm = calendar.get(Calendar.MONTH) + 1;
        // Subtracting 1911 gives the offset year, for example 113.
        int yyyy = calendar.get(Calendar.YEAR)-1911;
        // Padding works by adding a power of ten and then dropping the leading digit: 113 becomes
        // 10113, then substring(1,5) gives "0113"; month 3 becomes "103" and then "03".
        year = Integer.toString(10000+yyyy);
        month = Integer.toString(100+mm);
        day = Integer.toString(100+dom);
        // The fixed layout puts the month at index 5, which is what the substring(5) in parseJSON
        // depends on.
        return(year.substring(1,5)+"/"+month.substring(1,3)+"/"+day.substring(1,3));
    }

    /**
     * Pads s on the right with spaces up to length L; a string already L or longer comes back
     * unchanged, and a null s throws when its length is read.
     */
    public static String getFormatString(String s, int L){
        // 格式化字串 - 增加空格, 並固定長度

        int count = s.length();
        // Example: "ab" with L = 5 gets three spaces and becomes "ab   ".
        for(int i = count; i < L; i++)
            s += " ";
        return s;
    }
}
