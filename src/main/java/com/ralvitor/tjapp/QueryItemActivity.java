/*
 * Builds a product search screen in code, sends the four typed search fields to a SOAP web service
 * on a background task, and lists the JSON array it returns; tapping a row opens a detail screen.
 * A tap on the query button starts a SoapCall: onPreExecute shows the spinner, doInBackground runs
 * loadItemData_JSON, which stores the raw reply in response and records success in load_flag, and
 * onPostExecute runs parseJSON on the UI thread when that flag is set. parseJSON turns the reply
 * into item_array, insertItemList copies it into itemList, and a new ItemListAdapter shows it.
 * These fields are the only channel between the background call and the UI steps, since the task's
 * own result is always null.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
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
 * The activity inflates no layout file; every view is built by configureUI, and the search boxes,
 * list and spinner are kept in fields so the handlers and the task can reach them.
 */
public class QueryItemActivity extends AppCompatActivity {

    private TableLayout content;
    /**
     * Result of the last parse, one entry per JSON object; null when the reply was missing or not
     * valid JSON, and read by insertItemList only after parseJSON has checked it.
     */
    private ItemData[] item_array;
    private TableLayout itemList_TableLayout;
    private EditText mcodeET1;
    private EditText mcodeET2;
    private EditText mnameET;
    private EditText mbrandET;
    private Button queryButton;
    /**
     * Set true just before the network call and false if it throws; it is written on the worker
     * thread and read in onPostExecute to decide whether to parse or just hide the spinner.
     */
    private boolean load_flag;

    /**
     * Fixed ids for the four search boxes; an EditText saves and restores its text across activity
     * recreation only when it has an id.
     */
    private int EditText_ID1 = 200011;
    private int EditText_ID2 = 200021;
    private int EditText_ID3 = 200031;
    private int EditText_ID4 = 200032;

    ListView listView1;
    /**
     * Rows backing the list adapter, in the same order as item_array, so a click position indexes
     * straight into it.
     */
    ArrayList<Item> itemList = new ArrayList<Item>();
    private String TAG = "QUERY_ITEM_PROGRAM";
    ProgressBar progressBar;
    private StringBuilder responseJson  = new StringBuilder("");
    private Gson gson = new Gson();
    /**
     * Raw text of the last successful reply, set on the worker thread and read by parseJSON on the
     * UI thread.
     */
    String response;

    private void findAllViews() {

        content = (TableLayout) findViewById(R.id.content);
    }


    /**
     * configureUI must run before the click listener is attached, because it is what creates
     * listView1; reversing the order would dereference a null list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureUI();


        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built on itemList, so it is always a valid index
                // into the current rows.
                String Mcode = itemList.get(position).getMcode().toString();
                String MName = itemList.get(position).getMname().toString();

                // The detail screen receives only the code and name, under the keys "Mcode" and
                // "Mname"; any other field it shows must come from elsewhere.
                Intent intent = new Intent(QueryItemActivity.this, ShowItemDetailActivity.class);
                intent.putExtra("Mcode", Mcode);
                intent.putExtra("Mname", MName);
                QueryItemActivity.this.startActivity(intent);
            }
        });




    }


    /**
     * Builds a vertical tree from top to bottom: a red title bar with back button and title, a row
     * with the two code boxes and the clear button, a row with the name and brand boxes and the
     * query button, a gray divider, the result list, and the spinner. It then hides the action bar
     * and installs the tree as the content view.
     */
    private void configureUI(){

        LinearLayout main_layout = new LinearLayout(this);
        LinearLayout.LayoutParams main_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        main_layout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        main_layout.setLayoutParams(main_layoutParams);
        main_layout.setPadding(0,0,0,0);
        main_layout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout title_layout = new LinearLayout(this);
            title_layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dp2px(this,50)));
            title_layout.setOrientation(LinearLayout.HORIZONTAL);
            title_layout.setBackgroundColor(getResources().getColor(R.color.mainRed));
            title_layout.setGravity(Gravity.CENTER);
            main_layout.addView(title_layout);

                Button backButton = new Button(this);
                LinearLayout.LayoutParams backButton_layoutParams = new LinearLayout.LayoutParams(
                        dp2px(this,40),dp2px(this,40)
                );
                // setMargins takes raw pixels; these values are not passed through dp2px, so the
                // gap changes with screen density while the dp2px sizes around it do not.
                backButton_layoutParams.setMargins(20,5,0,0);
                backButton.setGravity(Gravity.CENTER);
                backButton.setPadding(0,0,0,0);
                backButton.setBackground(getDrawable(R.drawable.back_64));
                backButton.setLayoutParams(backButton_layoutParams);

                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackToggle(v);
                    }
                });
                title_layout.addView(backButton);

                TextView title_text = new TextView(this);
                LinearLayout.LayoutParams title_text_layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                title_text_layoutParams.gravity = Gravity.CENTER;
                title_text_layoutParams.setMargins(dp2px(this,10),0,0,0);
                // Weight 1 lets the title take all the width left after the fixed 40dp back
                // button.
                title_text_layoutParams.weight = 1f;
                title_text.setText("商品查詢");
                title_text.setGravity(Gravity.LEFT);
                title_text.setTextColor(getResources().getColor(R.color.white));
                title_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title_text.setTextSize(20);
                title_text.setLayoutParams(title_text_layoutParams);
                title_layout.addView(title_text);

            LinearLayout m_code_layout = new LinearLayout(this);
            LinearLayout.LayoutParams m_code_layout_layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            m_code_layout_layoutParams.setMargins(dp2px(this,10),dp2px(this,10),dp2px(this,10),0);
            m_code_layout.setLayoutParams(m_code_layout_layoutParams);
            main_layout.addView(m_code_layout);

                mcodeET1 = new EditText(this);
                LinearLayout.LayoutParams mcodeET1_layoutParams = new LinearLayout.LayoutParams(
                        dp2px(this,130),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                mcodeET1.setHint("起始編號");
                mcodeET1.setTextSize(20);
                mcodeET1.setId(EditText_ID1);
                mcodeET1.setBackground(getDrawable(R.drawable.rounded_background_white));
                mcodeET1.setPadding(dp2px(this,10),dp2px(this,10),dp2px(this,10),dp2px(this,10));
                mcodeET1.setLayoutParams(mcodeET1_layoutParams);
                m_code_layout.addView(mcodeET1);
                    Space mcode_space = new Space(this);
                    mcode_space.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this,10),LinearLayout.LayoutParams.WRAP_CONTENT));
                m_code_layout.addView(mcode_space);
                mcodeET2 = new EditText(this);
                LinearLayout.LayoutParams mcodeET2_layoutParams = new LinearLayout.LayoutParams(
                        dp2px(this,130),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                mcodeET2.setHint("結束編號");
                mcodeET2.setTextSize(20);
                mcodeET2.setId(EditText_ID2);
                mcodeET2.setBackground(getDrawable(R.drawable.rounded_background_white));
                mcodeET2.setPadding(dp2px(this,10),dp2px(this,10),dp2px(this,10),dp2px(this,10));
                mcodeET2.setLayoutParams(mcodeET2_layoutParams);
                m_code_layout.addView(mcodeET2);
                    Space mcode_space2 = new Space(this);
                    mcode_space2.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this,10),LinearLayout.LayoutParams.WRAP_CONTENT));
                m_code_layout.addView(mcode_space2);
                Button clearButton =new Button(this);
                LinearLayout.LayoutParams clearButton_layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Weight 1 stretches the clear button over whatever width remains after the two
                // 130dp boxes and the 10dp spacer, so its size depends on the screen width.
                clearButton_layoutParams.weight = 1f;
                clearButton.setText("清除");
                clearButton.setTextColor(getResources().getColor(R.color.white));
                clearButton.setTextSize(20);
                clearButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                clearButton.setBackground(getDrawable(R.drawable.rounded_background_red));
                clearButton.setLayoutParams(clearButton_layoutParams);
                clearButton.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        handleclearToggle();
                    }
                });
                m_code_layout.addView(clearButton);

            LinearLayout name_layout = new LinearLayout(this);
            LinearLayout.LayoutParams name_layout_layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            name_layout_layoutParams.setMargins(dp2px(this,10),dp2px(this,10),dp2px(this,10),dp2px(this,10));
            name_layout.setLayoutParams(name_layout_layoutParams);
            main_layout.addView(name_layout);


                    mnameET = new EditText(this);
                    LinearLayout.LayoutParams mnameET_layoutParams = new LinearLayout.LayoutParams(
                            dp2px(this,130),
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    mnameET.setHint("商品名稱");
                    mnameET.setTextSize(20);
                    mnameET.setId(EditText_ID3);
                    mnameET.setBackground(getDrawable(R.drawable.rounded_background_white));
                    mnameET.setPadding(dp2px(this,10),dp2px(this,10),dp2px(this,10),dp2px(this,10));
                    mnameET.setLayoutParams(mnameET_layoutParams);
                name_layout.addView(mnameET);
                        Space name_space = new Space(this);
                        name_space.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this,10),LinearLayout.LayoutParams.WRAP_CONTENT));
                name_layout.addView(name_space);
                    mbrandET = new EditText(this);
                    LinearLayout.LayoutParams mbrandET_layoutParams = new LinearLayout.LayoutParams(
                            dp2px(this,130),
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    mbrandET.setHint("廠牌");
                    mbrandET.setTextSize(20);
                    mbrandET.setId(EditText_ID4);
                    mbrandET.setBackground(getDrawable(R.drawable.rounded_background_white));
                    mbrandET.setPadding(dp2px(this,10),dp2px(this,10),dp2px(this,10),dp2px(this,10));
                    mbrandET.setLayoutParams(mbrandET_layoutParams);
                name_layout.addView(mbrandET);
                        Space brand_space = new Space(this);
                        brand_space.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this,10),LinearLayout.LayoutParams.WRAP_CONTENT));
                name_layout.addView(brand_space);
                    Button queryButton =new Button(this);
                    LinearLayout.LayoutParams queryButton_layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Same trick as the clear button, so the query button lines up under it on the
                    // row below.
                    queryButton_layoutParams.weight = 1f;
                    queryButton.setText("查詢");
                    queryButton.setTextColor(getResources().getColor(R.color.white));
                    queryButton.setTextSize(20);
                    queryButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    queryButton.setBackground(getDrawable(R.drawable.rounded_background_red));
                    queryButton.setLayoutParams(queryButton_layoutParams);
                    queryButton.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            handleQueryToggle(v);
                        }
                    });
                name_layout.addView(queryButton);

           View division_gray = new View(this);
           LinearLayout.LayoutParams division_gray_layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dp2px(this,3)
            );
            division_gray.setBackgroundColor(getResources().getColor(R.color.mainGray));
            division_gray.setLayoutParams(division_gray_layoutParams);
            main_layout.addView(division_gray);

        // Height 0 with weight 1 makes the list fill all vertical space left below the divider;
        // the rows above keep their wrap-content heights.
        listView1 = new ListView(this);
        LinearLayout.LayoutParams listView1_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f
        );
        listView1.setLayoutParams(listView1_layoutParams);
        main_layout.addView(listView1);


        progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams progressBar_layoutParams = new RelativeLayout.LayoutParams(100, 100);
        progressBar_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        main_layout.addView(progressBar,progressBar_layoutParams);


        // The red title bar built above stands in for the action bar, so it is hidden to avoid two
        // headers.
        getSupportActionBar().hide();

        setContentView(main_layout);
    }

    /**
     * Resets only the inputs; rows already in the list stay until the next query replaces them.
     */
    private void handleclearToggle(){
        mcodeET1.setText("");
        mcodeET2.setText("");
        mnameET.setText("");
        mbrandET.setText("");
        mcodeET1.requestFocus();
    }

    /**
     * A new SoapCall is created on every tap because an AsyncTask instance can be executed only
     * once.
     */
    private void handleQueryToggle(View view) {
            SoapCall soapCall = new SoapCall();
            soapCall.execute();
    }

    private void handleBackToggle(View view) {
        QueryItemActivity.this.finish();
    }




    /**
     * Runs on the worker thread from doInBackground. It sends the text of all four boxes as
     * request properties, with empty boxes sent as empty strings, so the service decides how a
     * blank code range, name or brand filters. On success the reply text lands in response and
     * load_flag stays true.
     */
    public void loadItemData_JSON(){


        // The namespace and method name here must match the service's; the SOAP action below is
        // these two joined.
        SoapObject request = new SoapObject("http://shop.example/","get_Item_By_Mcode_Range_New");
        request.addProperty("mcode1",mcodeET1.getText().toString());
        request.addProperty("mcode2",mcodeET2.getText().toString());
        request.addProperty("mname",mnameET.getText().toString());
        request.addProperty("mbrand",mbrandET.getText().toString());

        System.out.println("LOAD Item by MCODE from "+mcodeET1.getText().toString()+" to "+mcodeET2.getText().toString());
        System.out.println("LOAD Item by MNAME = "+mnameET.getText().toString());
        System.out.println("LOAD Item by MBRAND = "+mbrandET.getText().toString());


        // dotNet = true makes ksoap2 use the element and namespace style that ASP.NET .asmx
        // services expect.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL";
        // The second argument is a 30000 ms timeout; a slower reply throws and is handled by the
        // catch below.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,30000);
        // Set before the try so that only a thrown exception leaves it false.
        load_flag = true;

        try {



            String SOAP_ACTION = "http://shop.example/get_Item_By_Mcode_Range_New";

            androidHttpTransport.call(SOAP_ACTION,envelope);

            // getResponse yields the first value in the response body; its text is taken to be a
            // JSON array of items.
            response = envelope.getResponse().toString();

            // responseJson keeps growing across queries and is never cleared here; parsing uses
            // response, which holds only the latest reply.
            responseJson.append(response);
            System.out.println(response);


        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR",e.toString());
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. Gson maps each JSON object onto ItemData by
     * matching keys to field names, leaving missing keys null and ignoring unknown ones, so a
     * renamed key on the service side silently becomes null here.
     */
    public void parseJSON(){
        try {
            // Gson returns null rather than throwing for null or empty input, which the null check
            // below catches.
            item_array = gson.fromJson(response,ItemData[].class);

        } catch (JsonSyntaxException e){
            item_array = null;
            // Shows the exception text itself, so the user sees the parser's message.
            Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
        }

        // unparsable or empty response: nothing to list
        if(item_array == null){
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }

        System.out.println("length = "+item_array.length);

        // An empty array only shows the toast; itemList and the adapter are left alone, so rows
        // from an earlier query remain visible.
        if(item_array.length == 0){
            Toast.makeText(this,"查無資料",Toast.LENGTH_SHORT).show();

        }else {
            // Cleared before refilling so rows do not pile up across queries; a fresh adapter is
            // set each time.
            itemList.clear();
            insertItemList();
            ItemListAdapter adapter = new ItemListAdapter(this, R.layout.list_view_item, itemList);
            listView1.setAdapter(adapter);
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies nine of ItemData's fields into Item rows, adding a 1-based row number: entry i = 0
     * becomes "1", i = 4 becomes "5". The other fields, such as mspec, mcatalog and munit, are
     * parsed but not carried to the list.
     */
    private void insertItemList() {

        for (int i = 0; i < item_array.length; i++) {
            String number = String.valueOf(i + 1);
            String mcode = item_array[i].mcode;
            String mname = item_array[i].mname;
            String mbrand = item_array[i].mbrand;
            String munpc = item_array[i].munpc;
            String mqty = item_array[i].mqty;
            String is_extra_order = item_array[i].is_extra_order;
            String mtype = item_array[i].mtype;
            String stop_production = item_array[i].stop_production;
            String start_day = item_array[i].start_day;


            // These ten arguments are positional, so their order must match the order of Item's
            // constructor parameters.
            Item item = new Item( number, mcode, mname, mbrand, munpc, mqty, is_extra_order, mtype,stop_production,start_day);
            itemList.add(item);

        }
    }


    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread, which is why view updates sit only in those two.
     */
    private class SoapCall extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            loadItemData_JSON();

            // The result is unused; the outcome reaches onPostExecute through load_flag and
            // response instead.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            Log.i(TAG,"onPostExecute");
            // A failed call skips parsing entirely, so the previous list and item_array stay as
            // they were.
            if(load_flag){
                parseJSON();
            }else{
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
            // Called only in response to publishProgress, which this task does not call, so this
            // only logs.
            Log.i(TAG,"onProgressUpdate");
        }
    }


    /**
     * Target type for Gson: field names must equal the JSON keys exactly. All fields are strings,
     * and Gson's string adapter also accepts JSON numbers and booleans, reading them as text.
     */
    private class ItemData{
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
    }

    /**
     * Converts density-independent pixels to pixels using the screen density, then truncates: at
     * density 2.0, 50dp gives 100 px; at density 1.5, 25dp gives 37.5, cast to 37.
     */
    public static int dp2px(Context context,float dp){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }

}
