/*
 * Lets the logged-in user change the password through a form built entirely in code. onCreate
 * builds the screen and then reads Username and Password from the launching intent. The confirm
 * button checks the inputs against that password and, when they pass, a SoapCall task runs
 * updatePassword_JSON on a background thread to send the user name and new password to a SOAP
 * service. The shared load_flag carries success or failure back to onPostExecute, which shows a
 * toast or an alert; on success the stored password is replaced, so a later change on this screen
 * checks against the new value.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChangePassword extends AppCompatActivity {
    /**
     * Tag for the log lines written by SoapCall's callbacks.
     */
    private String TAG = "Change Password PROGRAM";

    private EditText oldPassword_ET ;
    private EditText newPassword_ET ;
    private EditText confirmPassword_ET ;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private String thisUsername ;
    private String thisPassword ;
    String response;
    private StringBuilder responseJson = new StringBuilder("");
    /**
     * Written on the worker thread in updatePassword_JSON and read in onPostExecute; AsyncTask
     * finishes doInBackground before onPostExecute runs, so the read sees the final value.
     */
    private boolean load_flag;

    private Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureUI();

        //取得登入帳號與密碼
        thisUsername = getIntent().getStringExtra("Username").trim();
        // Both extras must be present: a missing one is null and trim throws, ending onCreate. The
        // trimmed password is what the old-password entry is compared with.
        thisPassword = getIntent().getStringExtra("Password").trim();
    }

    private void configureUI() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);

        LinearLayout linearLayout_header = new LinearLayout(this);
        // dp2px turns the 50dp header height into pixels for this device.
        linearLayout_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50)));
        linearLayout_header.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_header.setBackgroundColor(getResources().getColor(R.color.mainRed));
        linearLayout_header.setGravity(Gravity.CENTER);
        linearLayout.addView(linearLayout_header);

        Button btnPage_back = new Button(this);
        LinearLayout.LayoutParams btnPage_backParams = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        // Unlike the other margins, these values are raw pixels rather than dp.
        btnPage_backParams.setMargins(20, 5, 0, 0);
        btnPage_back.setGravity(Gravity.CENTER);
        btnPage_back.setPadding(0, 0, 0, 0);
        btnPage_back.setBackground(getDrawable(R.drawable.back_64));
        btnPage_back.setLayoutParams(btnPage_backParams);
        btnPage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackToggle(v);
            }

        });
        linearLayout_header.addView(btnPage_back);

        TextView tvPage_title = new TextView(this);
        LinearLayout.LayoutParams tvPage_titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvPage_titleParams.gravity = Gravity.CENTER;
        tvPage_titleParams.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 lets the title take all header width left over after the back button.
        tvPage_titleParams.weight = 1;
        tvPage_title.setText("變更密碼");
        tvPage_title.setGravity(Gravity.LEFT);
        tvPage_title.setTextColor(getResources().getColor(R.color.white));
        tvPage_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvPage_title.setTextSize(20);
        tvPage_title.setLayoutParams(tvPage_titleParams);
        linearLayout_header.addView(tvPage_title);

        View view_space_1 = new View(this);
        view_space_1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50)));
        linearLayout.addView(view_space_1);

        oldPassword_ET = new EditText(this);
        LinearLayout.LayoutParams oldPassword_ET_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        oldPassword_ET_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        oldPassword_ET.setHint("輸入舊密碼...");
        oldPassword_ET.setTextSize(20);
        oldPassword_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        oldPassword_ET.setGravity(Gravity.CENTER);
        oldPassword_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        oldPassword_ET.setBackground(getDrawable(R.drawable.rounded_background_white));
        // Masks the typed characters; the same method is set on all three fields.
        oldPassword_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        oldPassword_ET.setLayoutParams(oldPassword_ET_Params);
        linearLayout.addView(oldPassword_ET);

        View view_space_2 = new View(this);
        view_space_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 20)));
        linearLayout.addView(view_space_2);

        newPassword_ET = new EditText(this);
        LinearLayout.LayoutParams newPassword_ET_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newPassword_ET_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        newPassword_ET.setHint("輸入新密碼...");
        newPassword_ET.setTextSize(20);
        newPassword_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        newPassword_ET.setGravity(Gravity.CENTER);
        newPassword_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        newPassword_ET.setBackground(getDrawable(R.drawable.rounded_background_white));
        newPassword_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPassword_ET.setLayoutParams(newPassword_ET_Params);
        linearLayout.addView(newPassword_ET);

        View view_space_3 = new View(this);
        view_space_3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 20)));
        linearLayout.addView(view_space_3);

        confirmPassword_ET = new EditText(this);
        LinearLayout.LayoutParams confirmPassword_ET_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmPassword_ET_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        confirmPassword_ET.setHint("確認新密碼...");
        confirmPassword_ET.setTextSize(20);
        confirmPassword_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        confirmPassword_ET.setGravity(Gravity.CENTER);
        confirmPassword_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        confirmPassword_ET.setBackground(getDrawable(R.drawable.rounded_background_white));
        confirmPassword_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPassword_ET.setLayoutParams(confirmPassword_ET_Params);
        linearLayout.addView(confirmPassword_ET);

        View view_space_4 = new View(this);
        view_space_4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50)));
        linearLayout.addView(view_space_4);

        Button btnPage_change = new Button(this);
        LinearLayout.LayoutParams btnPage_changeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        btnPage_changeParams.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        btnPage_change.setGravity(Gravity.CENTER);
        btnPage_change.setText("確認變更密碼");
        btnPage_change.setTextSize(20);
        btnPage_change.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btnPage_change.setBackground(getDrawable(R.drawable.rounded_background_red));
        btnPage_change.setTextColor(getResources().getColor(R.color.white));
        btnPage_change.setLayoutParams(btnPage_changeParams);
        btnPage_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleChangeBtnToggle();

            }
        });
        linearLayout.addView(btnPage_change);

        View view_space_5 = new View(this);
        // The last spacer takes up the remaining height so the form stays at the top.
        view_space_5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(view_space_5);

        // The header is built by hand, so the default action bar is hidden; getSupportActionBar
        // returns null when the theme has no action bar, and this call would then throw.
        getSupportActionBar().hide();
        setContentView(linearLayout);
    }

    private void handleChangeBtnToggle() {
        // All three entries are trimmed, so surrounding spaces are ignored and the password sent
        // is the trimmed new value.
        oldPassword = oldPassword_ET.getText().toString().trim() ;
        newPassword = newPassword_ET.getText().toString().trim() ;
        confirmPassword = confirmPassword_ET.getText().toString().trim() ;

        //比較輸入的舊密碼與登入密碼是否相符
        if( ! oldPassword.equals( thisPassword ) ) {
            // The checks run in order: wrong old password, then an empty new password, then a
            // mismatch. For example, a correct old password with empty new and confirm entries
            // gets the empty-password alert, because that check comes before the equality test.
            alert("錯誤訊息","舊密碼錯誤....","繼續");
        }else if ( newPassword.equals("") ){
            alert("錯誤訊息","新密碼不可空白....","繼續");
        }else if ( newPassword.equals(confirmPassword)  ){
            // A new task is created on each click because an AsyncTask instance can be executed
            // only once.
            new SoapCall().execute();


        }else{
            alert("錯誤訊息","確認密碼錯誤....","繼續");
        }


    }

    private  void handleBackToggle(View view) {
        finish();
    }



    /**
     * Makes a blocking network call, so it must run off the main thread, as SoapCall does. Success
     * means only that the call returned without an exception, because the response is not read.
     */
    public  void updatePassword_JSON( String user_name, String new_password ) {
        final String NAMESPACE = "http://company.example/";
        final String METHOD_NAME = "update_App_User_Password";
        // Read the address from the constant: the service is reached at this endpoint, and
        // SOAP_ACTION is the namespace followed by the method name.
        final String URL = "http://203.0.113.10/TJ_Method.asmx?WSDL" ;
        final String SOAP_ACTION = "http://company.example/update_App_User_Password";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("user_name", user_name);
        request.addProperty("new_password", new_password);
        System.out.println( "Username = " + user_name);

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 encode the request in the form ASP.NET web services expect.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        // The timeout is 30000 ms, so a call to an unreachable host fails after about 30 seconds.
        HttpTransportSE transport = new HttpTransportSE(URL,30000);

        // Reset to true before each call so a failure from an earlier attempt does not carry over.
        load_flag = true;
        try {
            transport.call(SOAP_ACTION, soapEnvelope);

        } catch ( Exception e ) {
            load_flag = false ;
            e.printStackTrace();
            Log.e("ERROR", e.toString());

        }


    }


    /**
     * Multiplies by the screen density and truncates; for example, 50dp at density 2.0 gives 100
     * px, and at 1.5 gives 75 px.
     */
    public static int dp2px(  Context context, float dp ) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private  class SoapCall extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // newPassword was set on the main thread before execute, so the worker reads the value
            // that was validated.
            updatePassword_JSON( thisUsername, newPassword);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.i(TAG, "onPostExecute");
            if( load_flag ){
                System.out.println("Changing password is completed....");
                // Updates only this activity's copy, so the next old-password check on this screen
                // compares against the new value.
                thisPassword = newPassword;
                Toast.makeText( ChangePassword.this , "變更密碼完成...." , Toast.LENGTH_LONG).show();

            }else {
                alert("錯誤訊息","變更密碼錯誤, 請查明原因後再處理....","繼續");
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
     * Shows a modal message whose single button just dismisses it; it is used for every validation
     * and failure message.
     */
    private void alert(String title , String message , String buttonMessage){
        new AlertDialog.Builder(this)
                .setTitle( title )
                .setMessage( message )
                .setPositiveButton( buttonMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

}
