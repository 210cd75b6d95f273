/*
 * Builds a read-only detail screen entirely in code. configureUI creates a vertical layout topped
 * by a coloured title bar, with a back button that closes the activity and a fixed title, and
 * makes it the content view. onCreate then reads six string extras from the launching intent and
 * appends one white, rounded, bold text row for each, as "label: value". The order matters,
 * because addRow appends to mainLayout, which exists only after configureUI has run. dp2px turns
 * density-independent sizes into device pixels for every dimension except the back button's
 * margins.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Detail of one price-change notice, showing the values QueryAdjustPriceItem hands over.
 */
public class ShowAdjustItemDetail extends AppCompatActivity {

    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first: it assigns mainLayout, and every addRow call below adds to it.
        configureUI();

        // A key missing from the extras yields null, which the string concatenation in addRow
        // shows as the text "null". The rows appear in the order of these calls.
        Bundle bundle = getIntent().getExtras();
        addRow("商品編號", bundle.getString("Mcode"));
        addRow("商品名稱", bundle.getString("Mname"));
        addRow("款式編號", bundle.getString("Idno"));
        addRow("引進日期", bundle.getString("In_date"));
        addRow("調價日期", bundle.getString("Effective_date"));
        addRow("客戶等級", bundle.getString("Customer_class"));
    }

    private void configureUI() {
        mainLayout = new LinearLayout(this);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 50)));
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleBar.setGravity(Gravity.CENTER);
        mainLayout.addView(titleBar);

        Button backBtn = new Button(this);
        LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        // These margins are raw pixels, unlike the dp2px sizes around them, so their visual size
        // changes with screen density.
        backBtnParams.setMargins(20, 5, 0, 0);
        backBtn.setPadding(0, 0, 0, 0);
        backBtn.setBackground(getDrawable(R.drawable.back_64));
        backBtn.setLayoutParams(backBtnParams);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(backBtn);

        TextView titleTV = new TextView(this);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 lets the title take the width left over beside the fixed 40 dp back button.
        titleParams.weight = 1;
        titleTV.setText("調價通知");
        titleTV.setTextColor(getResources().getColor(R.color.white));
        titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTV.setTextSize(20);
        titleTV.setLayoutParams(titleParams);
        titleBar.addView(titleTV);

        // The default action bar is hidden, leaving the hand-built title bar as the only header.
        getSupportActionBar().hide();
        setContentView(mainLayout);
    }

    /**
     * Each call appends one full-width row under the previous ones, with a 10 dp margin on the
     * sides and top and 10 dp padding.
     */
    private void addRow(String label, String value) {
        TextView rowTV = new TextView(this);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), 0);
        rowTV.setText(label + ": " + value);
        rowTV.setTextSize(20);
        rowTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rowTV.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        rowTV.setBackground(getDrawable(R.drawable.rounded_background_white));
        rowTV.setLayoutParams(rowParams);
        mainLayout.addView(rowTV);
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates instead of
     * rounding. For example, 40 dp at density 2.0 gives 80, and 10 dp at density 1.33 gives 13.3,
     * which becomes 13.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
