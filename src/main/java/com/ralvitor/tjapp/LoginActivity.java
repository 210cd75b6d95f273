/*
 * Builds a login screen entirely in code, sends the entered username to a SOAP web service and
 * checks the entered password against the record it returns. A click copies both fields into
 * instance strings and starts a SoapCall task. The task fetches the response on a worker thread
 * and records success in load_flag, then parses it on the main thread. On a match, the employee
 * details are put on the launching intent, the result is set to OK and the activity finishes. The
 * rest is bitmap helpers that turn the logo into a round picture with a white ring.
 */
package com.ralvitor.tjapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends AppCompatActivity {
    private String TAG = "LOGIN_PROGRAM";
    private EditText username;
    private EditText password;

    /**
     * Each successful fetch appends the response here, and nothing in this class clears it, so
     * repeated login attempts concatenate responses.
     */
    private StringBuilder responseJson = new StringBuilder("") ;
    private Gson gson = new Gson();

    /**
     * Records decoded from the response by parseJSON; set to null when the JSON cannot be parsed.
     */
    private Person[] login_person;

    /**
     * Copied from the text fields on click so the worker thread and parseJSON read plain strings
     * instead of touching views.
     */
    String name1;
    String password1;
    String response;
    /**
     * Set by loadData_TPerson_App on the worker thread and read in onPostExecute; AsyncTask runs
     * doInBackground before onPostExecute, so the read sees the final value.
     */
    private boolean load_flag;

    private void findAllViews() {
        username = (EditText) findViewById(R.id.etName);
        password = (EditText) findViewById(R.id.etPassword);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //建立主畫佈
        LinearLayout MainLayout = new LinearLayout(this);
        MainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        MainLayout.setOrientation(LinearLayout.VERTICAL);

        setContentView(MainLayout);


        //建立title layout
        // APP名稱記錄程式版本號LinearLayoutTitleInformation
        LinearLayout LinearLayoutTitleInformation = new LinearLayout(this);
        // The header band is 280 dp tall, converted with dp2px; at density 2.0 that is 560 pixels.
        LinearLayoutTitleInformation.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this,280)) );

        LinearLayoutTitleInformation.setOrientation(LinearLayout.VERTICAL); //垂直方向
        LinearLayoutTitleInformation.setBackgroundColor(getResources().getColor( R.color.mainBlue ));
        MainLayout.addView( LinearLayoutTitleInformation ); //把linear layout連到主畫面上

        //建立TEXT 標題
        TextView tvAPPName= new TextView(this);
        //        建立此字元的layout
        LinearLayout.LayoutParams layoutParameters1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //設定layout在垂直＆水平方向居中
        layoutParameters1.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        //設定 上下左右 距離
        layoutParameters1.setMargins(0,dp2px(this,10),0,0);
        tvAPPName.setText( "歡迎使用行動服務" );
        tvAPPName.setTextColor(getResources().getColor( R.color.white ));
        tvAPPName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //粗體
        tvAPPName.setTextSize(30); //字體大小
        tvAPPName.setLayoutParams(layoutParameters1);
        LinearLayoutTitleInformation.addView( tvAPPName );

        //加入IMAGE
        ImageView imageView2 = new ImageView(this);
        LinearLayout.LayoutParams layoutParametersImage=new LinearLayout.LayoutParams(
                dp2px(this,150),
                dp2px(this,150));

        //設定layout在垂直＆水平方向居中
        layoutParametersImage.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        //設定 上下左右 距離
        layoutParametersImage.setMargins(0,dp2px(this,10),0,0);

        // The logo goes drawable, then bitmap, then circular crop with a white ring, before it is
        // shown.
        imageView2.setImageBitmap(CreateRoundBitmap( drawableToBitmap(getResources().getDrawable(R.drawable.tj_logo)) ));



        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView2.setClipToOutline(true);
        imageView2.setLayoutParams(layoutParametersImage);
        LinearLayoutTitleInformation.addView( imageView2 );

        //建立TEXT  版本
        TextView tvAPPNameType= new TextView(this);
        //        建立此字元的layout
        LinearLayout.LayoutParams layoutParameters2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //設定layout在垂直＆水平方向居中
        layoutParameters2.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        //設定 上下左右 距離
        layoutParameters2.setMargins(0,dp2px(this,5),0,0);
        tvAPPNameType.setText( "登入畫面(V1.24)" );
        tvAPPNameType.setTextColor(getResources().getColor( R.color.white ));
        tvAPPNameType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //粗體
        tvAPPNameType.setTextSize(30); //字體大小
        tvAPPNameType.setLayoutParams(layoutParameters2);
        LinearLayoutTitleInformation.addView( tvAPPNameType ); //把textview加入



        //name EditText
        final EditText edittext1 = new EditText(this);
        //        建立此字元的layout
        LinearLayout.LayoutParams layoutParameters3=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this,50));
        //設定距離
        layoutParameters3.setMarginStart(dp2px( this,10 ));
        layoutParameters3.setMargins(0,dp2px(this,20),0,0);
        layoutParameters3.setMarginEnd(dp2px( this,10 ));

        edittext1.setPadding(dp2px(this,10),0,0,0);

        edittext1.setHint("使用者名稱");
        edittext1.setTextSize(24);
        // Centres the typed text inside the box.
        edittext1.setGravity(Gravity.CENTER); //行置中：此特性設定此文字方塊中的文字要如何對齊。
        edittext1.setBackground( getDrawable(R.drawable.rounded_edittext) );
        edittext1.setInputType( InputType.TYPE_TEXT_VARIATION_PERSON_NAME );
        edittext1.setLayoutParams(layoutParameters3);

        MainLayout.addView( edittext1 ); //加入edittext






        //password EditText
        final EditText edittext2 = new EditText(this);
        //        建立此字元的layout
        LinearLayout.LayoutParams layoutParameters6=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this,50));
        //設定距離
        layoutParameters6.setMarginStart(dp2px( this,10 ));
        layoutParameters6.setMargins(0,dp2px(this,20),0,0);
        layoutParameters6.setMarginEnd(dp2px( this,10 ));

        edittext2.setPadding(dp2px(this,10),0,0,0);;
        edittext2.setHint("密碼");
        edittext2.setTextSize(24);
        edittext2.setBackground( getDrawable(R.drawable.rounded_edittext) );
        edittext2.setGravity(Gravity.CENTER); //行置中：此特性設定此文字方塊中的文字要如何對齊。
        // Masks typed characters while keeping the input type unchanged.
        edittext2.setTransformationMethod(PasswordTransformationMethod.getInstance()); //輸入密碼時轉為****
        edittext2.setLayoutParams(layoutParameters6);

        MainLayout.addView( edittext2 ); //加入edittext






        //login Button
        Button button1 = new Button(this); //新建Button物件

        LinearLayout.LayoutParams layoutParameters4=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this,60));

        //設定距離
        layoutParameters4.setMarginStart(dp2px( this,10 ));
        layoutParameters4.setMarginEnd(dp2px( this,10 ));
        layoutParameters4.setMargins(0,dp2px(this,40),0,0);
        button1.setGravity(Gravity.CENTER); //行置中：此特性設定此文字方塊中的文字要如何對齊。

        button1.setText("登入"); //設定文字
        button1.setTextSize(24);
        button1.setBackground(getDrawable(R.drawable.rounded_button));
        button1.setTextColor(getResources().getColor( R.color.white )); //設定顏色
        button1.setLayoutParams(layoutParameters4);

        // The texts are read here on the main thread, before the background request starts.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name1= edittext1.getText().toString();
                password1= edittext2.getText().toString();
                login_new(view);

            }
        });

        MainLayout.addView( button1 ); //加入button



    //隱藏ACTION BAR
        getSupportActionBar().hide();
    }//bigend




    /**
     * Starts a new SoapCall for each click, because an AsyncTask instance can be executed only
     * once.
     */
    public void login_new(View view) {
        new SoapCall().execute();
    }





    /**
     * Converts dp to pixels using the screen density, truncating toward zero; for example, 10 dp
     * at density 1.5 gives 15.0, so 15 pixels, and 10 dp at density 2.75 gives 27.5, cast to 27.
     */
    public static int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Runs on the worker thread from doInBackground, so it must not touch views or show toasts. It
     * sends one SOAP 1.1 call with the username, waiting up to 30000 ms, and leaves the body text
     * in response.
     */
    public void loadData_TPerson_App() {
        System.out.println(name1);

        SoapObject soapObject1 = new SoapObject("http://service.example/", "get_One_Tperson");
        soapObject1.addProperty("username", name1);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 serialize the request in the style that .NET asmx services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject1);

        HttpTransportSE ht = new HttpTransportSE("http://203.0.113.10/TJ_Method.asmx?WSDL", 30000);

        // Reset to true before every attempt so an earlier failure doesn't block a later
        // successful login.
        load_flag = true;
        try {
            ht.call("http://service.example/get_One_Tperson", envelope);
            // The service's return value is taken as text; parseJSON expects it to be a JSON array
            // of person records.
            response = envelope.getResponse().toString();

            responseJson.append(response);
            //確認回傳是否接收資料的log
            System.out.println("response length = " + response.length());
        } catch (Exception e) {
            load_flag = false;
            e.printStackTrace();
            Log.e("ERROR", e.toString());
        }
    }



    /**
     * Runs on the main thread from onPostExecute, only after a fetch without an exception, and
     * decides the login from the response.
     */
    public void parseJSON() {

         //json to object ---> for android Gson解GSON
         try {
             // Gson fills each Person by matching JSON keys to field names, so the keys must be
             // usename, password, ccode and cname exactly.
             login_person = gson.fromJson(response, Person[].class);
             //確認JSON解譯後是否有string
               System.out.println("login_person = "+ login_person);
         } catch (JsonSyntaxException e) {
             login_person = null;
             Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
         }
         // A parse failure and an empty array both end here with the same no-data message.
         if (login_person == null || login_person.length == 0) {
             Toast.makeText(this, "查無資料", Toast.LENGTH_SHORT).show();
         }
         else{
             // Only the first record is used; the fields are trimmed but the typed password is
             // not, so stray spaces in the input fail the comparison.
             String re_username = login_person[0].usename.trim();
             String re_password = login_person[0].password.trim();
             String re_employNo  = login_person[0].ccode.trim();
             String re_employName  = login_person[0].cname.trim();

             if (password1.equals(re_password)){
                 Toast.makeText(this,re_employName +" 您好, 登入成功." , Toast.LENGTH_LONG).show();

                 //return to mainActivity and get login information: USERNAME,PASSWORD ,USER NAME
                 Intent intent = getIntent();
                 intent.putExtra("LOGIN_ID",name1);
                 intent.putExtra("LOGIN_PWD",password1);
                 intent.putExtra("EMPLOY_NO",re_employNo);
                 intent.putExtra("EMPLOY_NAME",re_employName);

                 // The result must be set before finish so the caller receives RESULT_OK with
                 // these extras.
                 setResult(Activity.RESULT_OK,intent);
                 finish();
             }else{
                 Toast.makeText(this,"登入失敗" , Toast.LENGTH_LONG).show();
             }



         }
    }

    /**
     * Returns a copy of source with rounded corners: an opaque rounded rectangle is drawn first,
     * then the source is drawn with SRC_IN so only pixels inside that shape survive.
     */
    public static Bitmap getRoundedCornerImage(Bitmap source, int radius)
    {

        Bitmap roundCornerImage = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerImage);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = radius;
        paint.setAntiAlias(true);//设置抗锯齿
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return roundCornerImage;
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise it draws the drawable onto a
     * new ARGB bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap ;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // Drawables without an intrinsic size report zero or a negative value, so a 1 by 1 bitmap
        // is used instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or draw renders at the drawable's previous bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Crops to a circle and adds a white ring. The square side is the shorter edge minus 104, so
     * that edge must exceed 104 pixels for createBitmap to get a positive size. For a 400 by 300
     * bitmap: wh = 196, radius = 98, centre (96, 96), circle radius 63.
     */
    public Bitmap CreateRoundBitmap(Bitmap bitmap) {
        //圖片的寬高：取寬高較小值（保持寬高一致才可保證圓形），再縮小一點避免跟白圈差距太大
        int wh = Math.min( bitmap.getWidth(), bitmap.getHeight()) - 104;

        //頭像圖片的半徑，為圖片寬高的一半
        int radius = wh / 2;

        int left = radius - 2, top = radius - 2;
        Bitmap output = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        //消除鋸齒
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        //畫出頭像的圓形區域
        canvas.drawCircle(left, top,radius-35, paint);
        //使用SRC_IN，新繪製的圖形只保留與之前重疊的部分
        RectF rect = new RectF(0, 0, wh, wh);
        // With SRC_IN, the bitmap drawn next keeps only the pixels that fall inside the circle
        // just drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rectangle means the whole bitmap is scaled into the wh by wh square, so
        // non-square inputs are stretched.
        canvas.drawBitmap(bitmap, null, rect, paint);
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF")); //白顏色的外圓
        // The stroke is centred on the circle's edge, so the 30-pixel ring reaches 15 pixels
        // inside and 15 outside radius-35.
        paint.setStrokeWidth(30); //30個像素
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setAntiAlias(true);

        canvas.drawCircle(left, top, radius-35, paint);
        return output;
    }


    /**
     * Raw AsyncTask: the fetch runs in doInBackground on a worker thread, and the result is
     * handled in onPostExecute on the main thread, where toasts and finish are allowed.
     */
    private class SoapCall extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            loadData_TPerson_App();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Parsing happens only when the SOAP call threw no exception; any network or SOAP
            // error shows the error toast instead.
            if (load_flag)
                parseJSON();
            else
                Toast.makeText(LoginActivity.this, "登入錯誤, 請查明原因後再處理....", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Plain holder for Gson; the fields start as null and stay null for any key missing from the
     * JSON.
     */
    private class Person{
        String usename =null;
        String password =null;
        String ccode =null;
        String cname =null;
    }

    public void cancel(View view) {

    }



}//LOGIN ACTIVITY
