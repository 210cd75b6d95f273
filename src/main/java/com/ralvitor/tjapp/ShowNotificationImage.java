/*
 * Shows the photo attached to a notification, using the idno and imagefile extras passed in by the
 * detail screen. onCreate calls ConfigureUI first, because it creates the views that onCreate then
 * fills, including the imageView that ShowPhoto hands to LoadImage. ShowPhoto builds a URL by
 * appending the file name to a fixed web folder. LoadImage downloads and decodes the picture on a
 * worker thread and sets it on the UI thread. The back button only closes the screen and returns
 * no result data.
 */
package com.ralvitor.tjapp;

import android.content.Context;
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

public class ShowNotificationImage extends AppCompatActivity {
    private TextView idno_TV,imagefile_TV;
    private ImageView imageView;
    private String thisIdno,thisImagefile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigureUI();
        // These extras are used untrimmed here; the detail screen trims imagefile before sending
        // it.
        thisIdno=getIntent().getStringExtra("idno");
        thisImagefile=getIntent().getStringExtra("imagefile");
        idno_TV.setText("通知單號: "+thisIdno);
        imagefile_TV.setText("照片檔案: "+thisImagefile);
        ShowNotificationImage.this.ShowPhoto();
    }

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
        title_layout.setBackgroundColor(ShowNotificationImage.this.getResources().getColor(R.color.mainRed));
        title_layout.setGravity(Gravity.CENTER);
        this_linelayout.addView(title_layout);
        //-------------------標題返回鈕---------------------建立
        Button title_back = new Button(this);
        LinearLayout.LayoutParams title_backp =
                new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        // Raw pixel margins, not converted through dp2px, so they do not scale with density.
        title_backp.setMargins(20, 5, 0, 0);
        title_back.setGravity(Gravity.CENTER);
        title_back.setPadding(0, 0, 0, 0);
        title_back.setBackground(ShowNotificationImage.this.getDrawable(R.drawable.back_64));
        title_back.setLayoutParams(title_backp);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowNotificationImage.this.handleBackToggle(view);
            }
        });
        title_layout.addView(title_back);
        //-------------------標題back鈕==========================結束
        //標題
        TextView title_TV = new TextView(this);
        LinearLayout.LayoutParams title_TVp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_TVp.gravity=Gravity.CENTER;
        title_TVp.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 gives the heading the title bar's width left over after the back button.
        title_TVp.weight = 1;
        title_TV.setText("最新通知照片");
        title_TV.setGravity(Gravity.LEFT);
        title_TV.setTextColor(this.getResources().getColor(R.color.white));
        title_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title_TV.setTextSize(20);
        title_TV.setLayoutParams(title_TVp);
        title_layout.addView(title_TV);
          //=========================通知單號==========================開始
            idno_TV = new TextView(this);
            LinearLayout.LayoutParams idno_TVp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT );
            idno_TVp.setMargins(dp2px(this, 10),
                    dp2px(this, 10),
                    dp2px(this, 10), 0);
            idno_TV.setText("1000484");
            idno_TV.setTextSize(20);
            idno_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            idno_TV.setGravity(Gravity.CENTER);
            idno_TV.setPadding(dp2px(this, 10), dp2px(this, 10),
                    dp2px(this, 10), dp2px(this, 10));
            idno_TV.setBackground(ShowNotificationImage.this.getDrawable(R.drawable.rounded_background_white));
            idno_TV.setLayoutParams(idno_TVp);
            this_linelayout.addView(idno_TV);
            //=========================通知單號==========================結束
        //=========================照片檔名==========================開始
        imagefile_TV = new TextView(this);
        LinearLayout.LayoutParams imagefile_TVp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imagefile_TVp.setMargins(dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10), 0);
        imagefile_TV.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        imagefile_TV.setTextSize(20);
        imagefile_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        imagefile_TV.setGravity(Gravity.CENTER);
        imagefile_TV.setPadding(dp2px(this, 10), dp2px(this, 10),
                dp2px(this, 10), dp2px(this, 10));
        imagefile_TV.setBackground(ShowNotificationImage.this.getDrawable(R.drawable.rounded_background_white));
        imagefile_TV.setLayoutParams(imagefile_TVp);
        this_linelayout.addView(imagefile_TV);
        //=========================照片檔名==========================結束
        //=========================照片==========================開始
        imageView=new ImageView(this);
        // As the last child with MATCH_PARENT height, the image view fills the rest of the screen
        // below the two text rows.
        LinearLayout.LayoutParams imageViewP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageViewP.setMargins(dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10),
                dp2px(this, 10));
        imageView.setBackground(ShowNotificationImage.this.getDrawable(R.drawable.rounded_background_white));
        imageView.setLayoutParams(imageViewP);
        this_linelayout.addView(imageView);
        //=========================照片==========================結束

        ShowNotificationImage.this.getSupportActionBar().hide();
        setContentView(this_linelayout);
    }
    private void handleBackToggle(View view) {
        this.finish();
    }
    /**
     * The file name is appended to the folder URL as is, and loading starts as soon as the screen
     * is created.
     */
    private void ShowPhoto(){
        String url = "http://www.company.example/photo/"+thisImagefile;
        new LoadImage(imageView).execute(url);
    }
    /**
     * Holds its own reference to the target ImageView, passed in at construction.
     */
    private class LoadImage extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;

        public LoadImage(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            // try-with-resources closes the download stream whether decoding succeeds or an
            // IOException is thrown.
            try (InputStream in = new URL(args[0]).openStream()) {
                // decodeStream returns null when the bytes are not a decodable image; an
                // IOException also leaves bitmap null.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the UI thread. A null result clears the image, so a failed download leaves an
         * empty white box.
         */
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }
    }
    /**
     * Same dp-to-pixel conversion as in the detail screen: at a density of 3.0, 40dp becomes
     * 120px, with the result truncated to an int.
     */
    public static int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());

    }
}
