/*
 * Shows a list of notifications fetched for the user code passed in the launching intent. onCreate
 * builds the layout in code and then starts a background SOAP request. Its string reply is parsed
 * with Gson into NotificationData records, copied into Notification rows and shown through
 * NotificationAdapter. Tapping a row opens ShowNotificationDetail; when that screen returns
 * IS_DONE "Y", the row is removed and the count label is updated. Pressing back fires a second
 * SOAP request for an undone count, which is applied as the launcher badge. Both requests write
 * the shared response and load_flag fields, which their onPostExecute handlers read on the UI
 * thread.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class QueryNotification extends AppCompatActivity {
    /**
     * Filled from the undone-count reply; only element 0 is read.
     */
    private UndoneNotifications[] undoneNotifications;
    /**
     * Parsed undone count that is pushed to the launcher badge.
     */
    private int thisUndone_number;
    ProgressBar progressBar;
    ListView listView1;
    private TextView notification_TV;

    /**
     * Rows backing the adapter: rebuilt from item_array on a non-empty reply and shrunk by
     * onActivityResult when a row is marked done.
     */
    ArrayList<Notification> itemList = new ArrayList<Notification>();
    NotificationAdapter adapter;

    private String TAG = "QUERY NOTIFICATION PROGRAM";

    /**
     * Both load methods append each raw reply here, so it grows across requests.
     */
    private StringBuilder responseJson = new StringBuilder("");
    private Gson gson = new Gson();
    /**
     * Set true before each network call and false if the call throws; each task's onPostExecute
     * parses only while it is still true.
     */
    private boolean load_flag;
    /**
     * Last raw reply text, written on the background thread and parsed on the UI thread after
     * doInBackground returns.
     */
    String response;

    String thisUsercode;
    private NotificationData[] item_array;

    /**
     * Request code that ties startActivityForResult in the row click handler to the check in
     * onActivityResult.
     */
    public static final int SHOW_NOTIFICATION_DETAIL = 1;
    /**
     * Position of the last tapped row, kept so onActivityResult knows which row to drop.
     */
    private int index1;
    /**
     * Count shown in the label: set from item_array's length and decremented once per row reported
     * done.
     */
    private int num_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureUI();

        // The launching intent must carry a Usercode extra, because getStringExtra returns null
        // when it is absent and trim is called on the result.
        thisUsercode = getIntent().getStringExtra("Usercode").trim();

        // The request runs off the UI thread, so the list stays empty and the progress bar stays
        // visible until onPostExecute parses the reply.
        new SoapCall().execute();

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                index1 = i;
                // Each field is copied into a plain string extra; the detail screen's answer comes
                // back to onActivityResult under SHOW_NOTIFICATION_DETAIL.
                String idno = itemList.get(i).getIdno().toString();
                String in_date = itemList.get(i).getIn_date().toString();
                String title = itemList.get(i).getTitle().toString();
                String imagefile = itemList.get(i).getImagefile().toString();
                String remark = itemList.get(i).getRemark().toString();

                Intent it = new Intent();
                it.setClass(QueryNotification.this, ShowNotificationDetail.class);
                it.putExtra("idno", idno);
                it.putExtra("in_date", in_date);
                it.putExtra("title", title);
                it.putExtra("imagefile", imagefile);
                it.putExtra("remark", remark);
                startActivityForResult(it, SHOW_NOTIFICATION_DETAIL);
            }
        });
    }

    /**
     * Builds the whole view tree in code, top to bottom: a title bar with back button and title, a
     * rounded count label, a gray divider, a list that fills the remaining height, and a progress
     * bar.
     */
    private void configureUI() {

        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainParams);

        LinearLayout titleLayout = new LinearLayout(QueryNotification.this);
        // dp2px converts density-independent units to pixels, so the 50 dp bar keeps the same
        // physical height on any screen density.
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50)));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);//horizontal so the "back" button and the title text sit side by side
        titleLayout.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(titleLayout);
        //back button
        Button back = new Button(this);
        LinearLayout.LayoutParams btnParams_back = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        // These margins are raw pixels, unlike the dp-based sizes around them.
        btnParams_back.setMargins(20, 5, 0, 0);
        back.setGravity(Gravity.CENTER);
        back.setPadding(0, 0, 0, 0);
        back.setBackground(getDrawable(R.drawable.back_64));
        back.setLayoutParams(btnParams_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackToggle(view);
            }
        });
        titleLayout.addView(back);
        //text
        TextView titleText = new TextView(QueryNotification.this);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.gravity = Gravity.CENTER;
        titleTextParams.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 lets the title take all the width left over after the back button.
        titleTextParams.weight = 1;
        titleText.setText("最新通知資料");
        titleText.setGravity(Gravity.LEFT);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(20);
        titleText.setLayoutParams(titleTextParams);
        titleLayout.addView(titleText);
        //show number of notifications TV
        notification_TV = new TextView(this);
        LinearLayout.LayoutParams notification_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        notification_params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        notification_TV.setText("新品期間:");
        notification_TV.setTextSize(20);
        notification_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        notification_TV.setGravity(Gravity.CENTER);
        notification_TV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        notification_TV.setBackground(getDrawable(R.drawable.rounded_background_white));

        notification_TV.setLayoutParams(notification_params);
        mainLayout.addView(notification_TV);

        //break line
        View v11 = new View(this);
        LinearLayout.LayoutParams v11Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 3));
        v11.setBackgroundColor(getResources().getColor(R.color.mainGray));
        v11.setLayoutParams(v11Params);
        mainLayout.addView(v11);
        //list view
        listView1 = new ListView(this);
        // A height of 0 with weight 1 lets the list take whatever vertical space the other
        // children leave.
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        listView1.setLayoutParams(listViewParams);
        listView1.setBackgroundColor(getResources().getColor(R.color.mainGray));
        mainLayout.addView(listView1);

        //add progressBar, notify user data is loading
        progressBar = new ProgressBar(this);
        // Size is 100 by 100 raw pixels, not dp.
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(100, 100);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(progressBar, progressBarParams);

        //hide action_bar
        getSupportActionBar().hide();
        this.setContentView(mainLayout);

    }

    //back button handler
    private void handleBackToggle(View view) {
        // The badge refresh is started before finish(), so its onPostExecute still runs after the
        // screen begins closing; alert returns early in that state, so no dialog appears.
        new SoapCall_get_Undone_Notification_Number().execute();
        finish();
    }

    /**
     * Runs on the background thread from SoapCall. It sends get_Notification with the user code as
     * "sales" in a .NET-style SOAP 1.1 envelope with a 30-second timeout. On any exception
     * load_flag becomes false and response keeps its previous value.
     */
    public void loadItemData_JSON() {
        SoapObject request = new SoapObject("http://tjapp.example/", "get_Notification");
        request.addProperty("sales", thisUsercode);
        System.out.println("Sales = " + thisUsercode);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE("http://203.0.113.10/TJ_Method.asmx?WSDL", 30000);
        // Set before the call so that a success clears a failure left by an earlier request.
        load_flag = true;
        try {
            ht.call("http://tjapp.example/get_Notification", envelope);
            // The reply's text is expected to be a JSON array of notification records.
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
     * Runs on the UI thread. Malformed JSON shows a toast and falls through to the empty handling.
     * A reply of "[]" shows the no-data dialog and leaves the list untouched. A three-element
     * array gives rows numbered 1 to 3 and a label count of 3.
     */
    public void parseJSON() {
        try {
            item_array = gson.fromJson(this.response, NotificationData[].class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // fromJson yields null for a null reply. After a syntax error the field keeps its prior
        // value, which is null on the first run. Swapping in an empty array keeps the length
        // checks below uniform.
        if (item_array == null)
            item_array = new NotificationData[0];

        System.out.println("length = " + item_array.length);

        if (item_array.length == 0)
            alert("錯誤訊息", "查無資料....", "繼續");
        else {
            // Cleared before refilling so that a repeated parse does not duplicate rows.
            itemList.clear();
            insertItemList();

            // The adapter is bound to itemList itself, so later removals in onActivityResult show
            // up after notifyDataSetChanged.
            adapter = new NotificationAdapter(this, R.layout.list_view_notification, itemList);
            listView1.setAdapter(adapter);

            num_items = item_array.length;
            notification_TV.setText("共 " + num_items + " 筆最新通知");

        }
        // Hidden on both branches, whether or not data arrived.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void insertItemList() {
        for (int i = 0; i < item_array.length; i++) {
            // idNum is the 1-based display position, not the server idno; the third record gets
            // "3".
            String idNum = String.valueOf(i + 1);
            String idno = item_array[i].idno;
            String in_date = item_array[i].in_date;
            String title = item_array[i].title;
            String imagefile = item_array[i].imagefile;
            String remark = item_array[i].remark;

            Notification item = new Notification(idNum, idno, in_date, title, imagefile, remark);
            itemList.add(item);
        }
    }

    /**
     * Same request pattern as loadItemData_JSON, but it calls get_Undone_Notification_Number and
     * overwrites the same shared response and load_flag fields.
     */
    public void loadUndone_Notification_Number() {
        SoapObject request = new SoapObject("http://tjapp.example/", "get_Undone_Notification_Number");
        request.addProperty("sales", thisUsercode);
        System.out.println("Undone Sales = " + thisUsercode);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE("http://203.0.113.10/TJ_Method.asmx?WSDL", 30000);
        load_flag = true;
        try {
            ht.call("http://tjapp.example/get_Undone_Notification_Number", envelope);
            response = envelope.getResponse().toString();
            responseJson.append(response);
            System.out.println("Undone response = " + response);
        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Expects an array whose first element holds undone_number as text. For example,
     * [{"undone_number":" 5 "}] trims to "5", parses to 5 and sets the badge to 5.
     * Integer.parseInt throws NumberFormatException on non-numeric text, and it is not caught
     * here.
     */
    public void parse_Undone_Notification_Number_JSON() {
        try {
            undoneNotifications = gson.fromJson(response, UndoneNotifications[].class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
        if (undoneNotifications == null)
            undoneNotifications = new UndoneNotifications[0];

        System.out.println("length = " + undoneNotifications.length);

        if (undoneNotifications.length == 0)
            alert("錯誤訊息", "查無資料....", "繼續");
        else {
            thisUndone_number = Integer.parseInt(undoneNotifications[0].undone_number.trim());
            System.out.println("thisUndone_Number = " + thisUndone_number);
            setBadgesNumber(thisUndone_number);
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * ShortcutBadger chooses the launcher-specific way to display the count on the app icon.
     */
    public void setBadgesNumber(int undone_Number) {
        System.out.println("undone_Number = " + undone_Number);
        ShortcutBadger.applyCount(QueryNotification.this, undone_Number);
    }

    /**
     * Another badge path through the Badges library: launchers it cannot handle raise
     * BadgesNotSupportedException, which is only logged at debug level.
     */
    public void setUndoneNumber(int Undone_Number) {
        try {
            Badges.setBadge(this, Undone_Number);
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.d(TAG, badgesNotSupportedException.getMessage());
        }
    }

    /**
     * Broadcasts a badge-count intent naming this package and its launcher activity; it returns
     * without broadcasting when no launcher activity is found.
     */
    private static void setBadgeOfSumsung(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        System.out.println("launcherClassName =" + launcherClassName);
        System.out.println("badge_count_package_name =" + context.getPackageName());

        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Queries every MAIN/LAUNCHER activity and returns the first whose package matches this app's,
     * compared case-insensitively, or null if none matches.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }

        }
        return null;
    }

    /**
     * applyDimension multiplies by the screen density: 50 dp at density 2.0 gives 100.0, so 100
     * px. The int cast drops any fractional pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only detail results with RESULT_OK are handled. With 5 rows, tapping row 2 and getting
        // "Y" back removes that row and the label reads 4.
        if (requestCode == SHOW_NOTIFICATION_DETAIL && resultCode == RESULT_OK) {
            // 取回原 Intent 所夾帶的資料
            String is_done = data.getStringExtra("IS_DONE");
            System.out.println("Call show notification detail, return value = " + is_done);
            // Only the exact string "Y" counts as done; any other value leaves the row in place.
            if (is_done.equals("Y")) {
                num_items--;
                // index1 still points at the tapped row only while itemList is unchanged during
                // the detail screen's lifetime.
                itemList.remove(index1);
                adapter.notifyDataSetChanged();
                notification_TV.setText("共 " + num_items + " 筆最新通知");
            }

        }

    }

    /**
     * A single-button dialog whose button only dismisses it.
     */
    private void alert(String title, String msg, String btn_name) {
        // Also skips the no-data dialog when the badge request finishes after back was pressed.
        if (isFinishing()) return; // the screen is closed: no window to show it in
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(QueryNotification.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(btn_name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Loads the notification list. onPreExecute shows progress on the UI thread, doInBackground
     * does the network call, and onPostExecute parses the reply or just hides progress, back on
     * the UI thread.
     */
    private class SoapCall extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            loadItemData_JSON();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            // Reads the shared load_flag, which loadItemData_JSON set on the background thread
            // before this callback ran.
            if (load_flag)
                parseJSON();
            else
                progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            Log.i(TAG, "onProgressUpdate");
        }
    }

    /**
     * Same three-step pattern for the undone count; it is started by the back button.
     */
    private class SoapCall_get_Undone_Notification_Number extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            loadUndone_Notification_Number();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.i(TAG, "onPostExecute");
            if (load_flag)
                parse_Undone_Notification_Number_JSON();
            else
                progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            Log.i(TAG, "onProgressUpdate");
        }
    }

    /**
     * Gson target for one notification: field names must match the JSON keys exactly, and keys
     * absent from the reply stay null.
     */
    private class NotificationData {
        String idno = null;
        String in_date = null;
        String title = null;
        String imagefile = null;
        String remark = null;

        NotificationData() {
        }
    }

    /**
     * Gson target for the undone count, which arrives as a string and is parsed to an int
     * afterwards.
     */
    private class UndoneNotifications{
        String undone_number=null;

        UndoneNotifications(){}
    }
}
