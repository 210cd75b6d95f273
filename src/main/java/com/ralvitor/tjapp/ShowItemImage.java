/*
 * Shows the photo of one item. onCreate reads the "Mcode" and "Mname" extras, builds a title bar,
 * two text boxes and an ImageView in code, and fills the boxes. ShowPhoto then builds a JPEG
 * address from the code and starts a LoadImage task, which downloads and decodes the image on a
 * worker thread and hands the bitmap to the image view on the UI thread. If the download or
 * decoding fails, the bitmap is null and the view shows only its white rounded background.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShowItemImage extends AppCompatActivity {


    private TextView mcodeTV, mnameTV;
    private ImageView imageView;

    private String mcode, mname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ConfigureUI must run first because it creates mcodeTV and mnameTV and sets the content
        // view.
        ConfigureUI();

        //get the mcode and mname from the previous context.
        Intent intent = getIntent();
        mcode = intent.getStringExtra("Mcode");
        mname = intent.getStringExtra("Mname");

        mcodeTV.setText(mcode);
        mnameTV.setText(mname);

        // Called after mcode is read, because the photo address is built from it.
        ShowPhoto();
    }

    private void ConfigureUI() {
        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParam);

        LinearLayout titleBar = new LinearLayout(this);
        LinearLayout.LayoutParams titleBarLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        titleBar.setLayoutParams(titleBarLayoutParam);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleBar.setGravity(Gravity.CENTER);
        mainLayout.addView(titleBar);

        Button backBtn = new Button(this);
        LinearLayout.LayoutParams backBtnLayoutParam = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        backBtnLayoutParam.setMargins(20, 5, 0, 0);
        backBtn.setGravity(Gravity.CENTER);
        backBtn.setPadding(0, 0, 0, 0);
        backBtn.setBackground(getDrawable(R.drawable.back_64));
        backBtn.setLayoutParams(backBtnLayoutParam);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackToggle(v);
            }
        });
        titleBar.addView(backBtn);

        TextView titleName = new TextView(this);
        LinearLayout.LayoutParams titleNameLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleNameLayoutParam.gravity = Gravity.CENTER;
        titleNameLayoutParam.setMargins(dp2px(this, 10), 0, 0, 0);
        titleNameLayoutParam.weight = 1;
        titleName.setText("商品照片");
        titleName.setGravity(Gravity.LEFT);
        titleName.setTextColor(getResources().getColor(R.color.white));
        titleName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleName.setTextSize(20);
        titleName.setLayoutParams(titleNameLayoutParam);
        titleBar.addView(titleName);

        mcodeTV = new TextView(this);
        LinearLayout.LayoutParams mcodeTVLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mcodeTVLayoutParam.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        // Placeholder text; onCreate replaces it with the code from the intent.
        mcodeTV.setText("1000484");
        mcodeTV.setTextSize(20);
        mcodeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mcodeTV.setGravity(Gravity.CENTER);
        mcodeTV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        mcodeTV.setBackground(getDrawable(R.drawable.rounded_background_white));
        mcodeTV.setLayoutParams(mcodeTVLayoutParam);
        mainLayout.addView(mcodeTV);

        mnameTV = new TextView(this);
        LinearLayout.LayoutParams mnameTVLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mnameTVLayoutParam.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        mnameTV.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        mnameTV.setTextSize(20);
        mnameTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mnameTV.setGravity(Gravity.CENTER);
        mnameTV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        mnameTV.setBackground(getDrawable(R.drawable.rounded_background_white));
        mnameTV.setLayoutParams(mnameTVLayoutParam);
        mainLayout.addView(mnameTV);

        imageView = new ImageView(this);
        // The image view takes the remaining space below the two text boxes.
        LinearLayout.LayoutParams imageViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageViewLayoutParam.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        imageView.setBackground(getDrawable(R.drawable.rounded_background_white));
        imageView.setLayoutParams(imageViewLayoutParam);
        mainLayout.addView(imageView);


        getSupportActionBar().hide();
        setContentView(mainLayout);

    }

    private void handleBackToggle(View v) {
        this.finish();
    }

    /**
     * The file name is the item code with ".jpg" appended.
     */
    private void ShowPhoto() {
        String url = "http://www.catalog.example/photo/"+mcode+".jpg";
        new LoadImage(imageView).execute(url);

    }

    /**
     * Downloads on the worker thread in doInBackground and updates the view in onPostExecute on
     * the UI thread.
     */
    private class LoadImage extends AsyncTask<String, Void, Bitmap>{
        ImageView imageView1;

        public LoadImage(ImageView img){
            this.imageView1 = img;
        }
        @Override
        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            Bitmap bitmap = null;

            // try-with-resources closes the stream whether or not decoding succeeds; decodeStream
            // returns null if the data is not a decodable image.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result clears any image, leaving only the view's background.
            imageView.setImageBitmap(result);
        }
    }

    /**
     * Same density conversion as in ShowItemDetailActivity, truncated to whole pixels; e.g. 50 dp
     * at density 3.0 gives 150.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
