/*
 * Shows one notification's details, lets the user open its photo or mark it done, and returns a
 * result to the screen that launched it. onCreate calls ConfigureUI first because that method
 * creates the TextView and EditText fields, and onCreate then fills them from the launching
 * Intent's extras. The finish button starts SoapCall, which runs updateNotification_JSON on a
 * background thread. That method records success in load_flag, and onPostExecute reads the flag on
 * the UI thread to choose between returning IS_DONE "Y" and showing an error dialog. The back
 * button returns IS_DONE "N"; both paths set RESULT_OK, so only the IS_DONE extra tells them
 * apart.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowNotificationDetail extends AppCompatActivity {
    /**
     * These views are created in ConfigureUI and stay null until it has run, so any code touching
     * them must come after that call in onCreate.
     */
    private TextView idno_TV,title_TV, in_date_TV,imagefile_TV;
    private EditText remark_ET;
    private String TAG = "SHOW NOTIFICATION DETAIL";
    private StringBuilder responseJson = new StringBuilder("");
    private Gson gson = new Gson();
    /**
     * Copies of the Intent extras, set once in onCreate; thisIdno and thisImagefile are later
     * reused for the web service call and the photo screen.
     */
    private String thisIdno, thisTitle, thisIn_date,thisImagefile,thisRemark;
    /**
     * Written by updateNotification_JSON on the background thread and read by
     * SoapCall.onPostExecute on the UI thread once the call returns.
     */
    private boolean load_flag;

    String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigureUI();
        // idno, in_date and imagefile are trimmed, while title and remark are used as given.
        // Because of the trim, an imagefile of only spaces becomes "" and triggers the no-photo
        // warning in handlePhotoToggle.
        thisIdno = getIntent().getStringExtra("idno").trim();
        thisIn_date = getIntent().getStringExtra("in_date").trim();
        thisTitle = getIntent().getStringExtra("title");
        thisImagefile = getIntent().getStringExtra("imagefile").trim();
        thisRemark=getIntent().getStringExtra("remark");

        // Each value gets a fixed label prefix. The remark goes into an editable box, but the
        // finish call sends only idno and the date, so edits to it are not submitted.
        idno_TV.setText("單號: " + thisIdno);
        title_TV.setText("主旨: " + thisTitle);
        in_date_TV.setText("日期: "+thisIn_date);
        imagefile_TV.setText("照片: "+thisImagefile);
        remark_ET.setText(thisRemark);
    }

    /**
     * Builds the whole screen in code as one vertical LinearLayout. From top to bottom it holds a
     * 50dp title bar with a back button and heading, an idno row with the finish button, the
     * title, a date row with the photo button, the image file name, and the remark box.
     */
    private void ConfigureUI() {
        //主layout
        LinearLayout this_linelayout = new LinearLayout(this);
        LinearLayout.LayoutParams this_linelayoutp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this_linelayout.setBackgroundColor(this.getResources().getColor(R.color.mainGreen_2));
        this_linelayout.setOrientation(LinearLayout.VERTICAL);
        this_linelayout.setLayoutParams(this_linelayoutp);
        //=====================標題列==========================開始
        LinearLayout title_layout = new LinearLayout(this);
        title_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 50)));
        title_layout.setOrientation(LinearLayout.HORIZONTAL);
        title_layout.setBackgroundColor(ShowNotificationDetail.this.getResources().getColor(R.color.mainRed));
        title_layout.setGravity(Gravity.CENTER);
        this_linelayout.addView(title_layout);
        //-------------------標題返回鈕---------------------建立
        Button title_back = new Button(this);
        LinearLayout.LayoutParams title_backp =
                new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        // These margins are raw pixels, not passed through dp2px, so unlike the rest of the layout
        // they do not scale with screen density.
        title_backp.setMargins(20, 5, 0, 0);
        title_back.setGravity(Gravity.CENTER);
        title_back.setPadding(0, 0, 0, 0);
        title_back.setBackground(ShowNotificationDetail.this.getDrawable(R.drawable.back_64));
        title_back.setLayoutParams(title_backp);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowNotificationDetail.this.handleBackToggle(view);
            }
        });
        title_layout.addView(title_back);
        //-------------------標題back鈕==========================結束
        //標題
        TextView header_TV = new TextView(this);
        LinearLayout.LayoutParams title_TVp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_TVp.gravity=Gravity.CENTER;
        title_TVp.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 lets the heading take whatever width the back button leaves in the title bar.
        title_TVp.weight = 1;
        header_TV.setText("最新通知詳細資料");
        header_TV.setGravity(Gravity.LEFT);
        header_TV.setTextColor(this.getResources().getColor(R.color.white));
        header_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        header_TV.setTextSize(20);
        header_TV.setLayoutParams(title_TVp);
        title_layout.addView(header_TV);
        //=====================標題列==========================結束

        //=====================單號行=========================開始
        LinearLayout idno_layout = new LinearLayout(this);
        LinearLayout.LayoutParams idno_layoutp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT );
        idno_layoutp.setMargins(dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10), 0);
        idno_layout.setLayoutParams(idno_layoutp);
        this_linelayout.addView(idno_layout);

        //----------------單號表單
        idno_TV= new TextView(this);
        // The idno box has a fixed 240dp width, and the finish button's weight of 1 makes it fill
        // the rest of the row.
        LinearLayout.LayoutParams format_TVp=
                new LinearLayout.LayoutParams(dp2px(this, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
        idno_TV.setText("單號: 01090503000");
        idno_TV.setTextSize(20);
        idno_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        idno_TV.setGravity(Gravity.LEFT);
        idno_TV.setPadding(dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10),dp2px(this, 10));
        idno_TV.setBackground(this.getDrawable(R.drawable.rounded_background_white));
        idno_TV.setLayoutParams(format_TVp);
        idno_layout.addView(idno_TV);
        //------------------完成鈕-------建立------------
        Button finish_button = new Button(this);
        LinearLayout.LayoutParams asn_readp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        asn_readp.setMargins(dp2px(this, 10), 0, 0, 0);
        asn_readp.weight = 1;
        finish_button.setText("完成");
        finish_button.setTextColor(this.getResources().getColor(R.color.white));
        finish_button.setTextSize(20);
        finish_button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        finish_button.setBackground(this.getDrawable(R.drawable.rounded_button));
        finish_button.setLayoutParams(asn_readp);
        finish_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowNotificationDetail.this.handlefinishToggle(view);
            }
        });
        idno_layout.addView(finish_button);
        //------------------完成鈕==========結束===============
        //=========================單號項=======================結束
        //=========================主旨項==========================開始
        title_TV = new TextView(this);
        // title_TVp is reused here for a new params object; the heading already holds the earlier
        // instance, so reassigning the variable leaves the heading unchanged.
        title_TVp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_TVp.setMargins(dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10), 0);
        title_TV.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        title_TV.setTextSize(20);
        title_TV.setGravity(Gravity.LEFT);
        title_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title_TV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10));
        title_TV.setBackground(this.getDrawable(R.drawable.rounded_background_white));
        title_TV.setLayoutParams(title_TVp);
        this_linelayout.addView(title_TV);
        //================主旨項================結束
        //=======================日期行==========================開始
        LinearLayout in_date_layout = new LinearLayout(this);
        LinearLayout.LayoutParams in_dateP =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT );
        in_dateP.setMargins(dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10), 0);
        in_date_layout.setLayoutParams(in_dateP);
        this_linelayout.addView(in_date_layout);
        //------------日期表單
        in_date_TV= new TextView(this);
        // Mirrors the idno row: a 240dp text box, with the photo button taking the leftover width
        // through its weight.
        LinearLayout.LayoutParams in_date_TVp=
                new LinearLayout.LayoutParams(dp2px(this, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
        in_date_TV.setText("單號: 01090503000");
        in_date_TV.setTextSize(20);
        in_date_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        in_date_TV.setGravity(Gravity.LEFT);
        in_date_TV.setPadding(dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10),dp2px(this, 10));
        in_date_TV.setBackground(this.getDrawable(R.drawable.rounded_background_white));
        in_date_TV.setLayoutParams(in_date_TVp);
        in_date_layout.addView(in_date_TV);
        //------------照片鈕
        Button photo_button = new Button(this);
        LinearLayout.LayoutParams photo_buttonp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photo_buttonp.setMargins(dp2px(this, 10), 0, 0, 0);
        photo_buttonp.weight = 1;
        photo_button.setText("照片");
        photo_button.setTextColor(this.getResources().getColor(R.color.white));
        photo_button.setTextSize(20);
        photo_button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        photo_button.setBackground(this.getDrawable(R.drawable.rounded_button));
        photo_button.setLayoutParams(photo_buttonp);
        photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowNotificationDetail.this.handlePhotoToggle(view);
            }
        });
        in_date_layout.addView(photo_button);
        //=========================日期行==========================結束
        //=========================照片檔名==========================開始
        imagefile_TV = new TextView(this);
        LinearLayout.LayoutParams imagefile_TVp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imagefile_TVp.setMargins(dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10), 0);
        imagefile_TV.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        imagefile_TV.setTextSize(20);
        imagefile_TV.setGravity(Gravity.LEFT);
        imagefile_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        imagefile_TV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10));
        imagefile_TV.setBackground(this.getDrawable(R.drawable.rounded_background_white));
        imagefile_TV.setLayoutParams(imagefile_TVp);
        this_linelayout.addView(imagefile_TV);
        //=========================照片檔名==========================結束
        //=========================備註==========================開始
        remark_ET=new EditText(this);
        // As the last child of the vertical layout, the remark box's MATCH_PARENT height makes it
        // take the remaining screen space.
        LinearLayout.LayoutParams remark_ETp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        remark_ETp.setMargins(dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10));
        remark_ET.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        remark_ET.setTextSize(20);
        // Top-start gravity with multi-line input keeps long remarks starting at the top left and
        // scrolling vertically.
        remark_ET.setGravity(Gravity.TOP | Gravity.START);
        remark_ET.setSingleLine(false);
        remark_ET.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        remark_ET.setVerticalScrollBarEnabled(true);
        remark_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        remark_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10));
        remark_ET.setBackground(this.getDrawable(R.drawable.rounded_background_white));
        remark_ET.setLayoutParams(remark_ETp);
        this_linelayout.addView(remark_ET);
        //=========================備註==========================結束
        ShowNotificationDetail.this.getSupportActionBar().hide();
        setContentView(this_linelayout);
    }

    /**
     * An empty (trimmed) file name only shows a warning. Otherwise it opens ShowNotificationImage
     * with the "idno" and "imagefile" extras, which are the keys that activity reads.
     */
    private void handlePhotoToggle(View view) {
        if(thisImagefile.equals("")){
            alert("警告訊息","無照片檔案....","繼續");
        }else{
            Intent intent = new Intent(this, ShowNotificationImage.class);
            intent.putExtra("idno",thisIdno);
            intent.putExtra("imagefile",thisImagefile);
            startActivity(intent);
        }
    }

    /**
     * Each tap starts a fresh SoapCall, so repeated taps send repeated update requests.
     */
    private void handlefinishToggle(View view) {
        new SoapCall().execute();
    }

    /**
     * Writes IS_DONE "N" into the activity's own launching Intent and hands that Intent back as
     * the result data before closing.
     */
    private void handleBackToggle(View view) {
        getIntent().putExtra("IS_DONE","N");
        this.setResult(RESULT_OK,getIntent());
        this.finish();
    }

    //設定通知完成
    public void updateNotification_JSON() {
        String thisDate = this.getDate(0);
        String NAMESPACE = "http://company.example/";
        String METHOD_NAME = "update_Notification";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String WSDL = "http://203.0.113.10/Method.asmx?WSDL";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("idno", thisIdno);
        request.addProperty("date", thisDate);

        SoapSerializationEnvelope envl = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envl.dotNet = true;
        envl.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(WSDL, 30000);
        // The flag is set before the call and cleared only in the catch, so any exception from the
        // transport or the server fault marks the update as failed.
        load_flag = true;

        try {
            ht.call(SOAP_ACTION, envl);
        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result. For example, at a
     * density of 2.0, 50dp becomes 100px, and 10.4px would become 10.
     */
    public static int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());

    }

    /**
     * Shows a dialog whose single button only dismisses it; the caller keeps running and does not
     * wait for the dialog.
     */
    private void alert(String title, String msg, String buttontitle) {
        if (isFinishing()) return; // the screen is closed: no window to show it in

        AlertDialog.Builder builder = new AlertDialog.Builder(ShowNotificationDetail.this);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(buttontitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Returns the date num days from now, as year/month/day with the year counted from 1911. The
     * year is zero-padded to 4 digits, and the month and day to 2 digits each.
     */
    public static String getDate(int num) {
        //定義目前日期時間
        Calendar my_Calendar = Calendar.getInstance();
        my_Calendar.add(Calendar.DATE, num);

        //民國年補零成4位, 月日補零成2位
        String my_YYYY = Integer.toString(my_Calendar.get(Calendar.YEAR) - 1911 + 10000);
        String my_MM = Integer.toString(my_Calendar.get(Calendar.MONTH) + 1 + 100);
        String my_DD = Integer.toString(my_Calendar.get(Calendar.DAY_OF_MONTH) + 100);
        return my_YYYY.substring(1, 5) + "/" + my_MM.substring(1, 3) + "/" + my_DD.substring(1, 3);
    }

    /**
     * A raw AsyncTask: doInBackground runs the SOAP call on a worker thread, and onPostExecute
     * then acts on load_flag on the UI thread.
     */
    private class SoapCall extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            ShowNotificationDetail.this.updateNotification_JSON();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG, "onPostExecute");
            if (load_flag) {
                System.out.println("Notification detail is done.....");
                // On success, IS_DONE "Y" goes back to the caller on the same launching Intent
                // that the back button uses.
                getIntent().putExtra("IS_DONE","Y");
                ShowNotificationDetail.this.setResult(RESULT_OK,getIntent());
                ShowNotificationDetail.this.finish();
            } else {
                // On failure the screen stays open, so the user can tap finish again.
                ShowNotificationDetail.this.alert("錯誤訊息","設定通知完成錯誤, 請查明原因後再處理....", "繼續");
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
}
