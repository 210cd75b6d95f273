/*
 * Shows a customer's detail page as a screen built entirely in code, with no XML layout. onCreate
 * first calls configureUI, which builds the view tree and assigns the widget fields. It then reads
 * seven string extras from the launching Intent and trims them. Order-way and order-cycle codes
 * become display labels, and every value is written into its widget. A back button in the custom
 * title bar finishes the activity, and dp2px converts the dp sizes used throughout the layout into
 * pixels.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

/**
 * All shown values come from the launching Intent; nothing here saves them or sends them back, and
 * the only exit handled in code is finish in the back-button handler.
 */
public class ShowCustomerDetail_2 extends AppCompatActivity {
    /**
     * Display-only value cells, created and assigned in configureUI; they stay null until it runs,
     * which is why onCreate calls it before any setText.
     */
    private TextView
            dealer_TV,
            competitors_TV,
            direct_dealers_TV,
            order_way_TV,
            order_cycle_TV;
    /**
     * Multi-line editable boxes, also created in configureUI; this class writes their text once,
     * in onCreate, after building them.
     */
    private EditText
            must_check_goods_ET,
            remark_new_ET;


    /**
     * Label derived from the trimmed order-way code, reset to empty before mapping so an unknown
     * code shows a blank cell.
     */
    private String order_way_name;
    private String order_cycle_name;

    /**
     * Trimmed copies of the seven Intent extras, in the same order as the rows appear on screen.
     */
    private String
            thisDealer,
            thisCompetitors,
            thisDirect_dealers,
            thisOrder_way,
            thisOrder_cycle,
            thisMust_check_goods,
            thisRemark_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the AppCompat base is set up before configureUI asks it for the action bar
        // and sets the content view.
        super.onCreate(savedInstanceState);
        // Builds and assigns the widget fields; every setText below depends on this having run
        // first, or the fields would still be null.
        configureUI();

        // Each of the seven extras must be present, because getStringExtra returns null for a
        // missing key and trim would then throw. Trimming lets a padded code such as " 2 " still
        // match the checks below.
        thisDealer = getIntent().getStringExtra("dealer").trim();
        thisCompetitors = getIntent().getStringExtra("competitors").trim();
        thisDirect_dealers = getIntent().getStringExtra("direct_dealers").trim();
        thisOrder_way = getIntent().getStringExtra("order_way").trim();
        thisOrder_cycle = getIntent().getStringExtra("order_cycle").trim();
        thisMust_check_goods = getIntent().getStringExtra("must_check_goods").trim();
        thisRemark_new = getIntent().getStringExtra("remark_new").trim();

        // Defaults used when a code is outside "1" to "3", including an empty string, so the cell
        // stays blank instead of showing the raw code.
        order_way_name = "";
        order_cycle_name = "";

        // The three checks compare against distinct strings, so at most one assigns; for "2" only
        // the second branch runs. Matching is exact after trimming, so "02" or "2.0" produce no
        // label.
        if(thisOrder_way.equals("1")) {
            order_way_name = "1.電話";
        }

        if(thisOrder_way.equals("2")) {
            order_way_name = "2.傳真";
        }

        if(thisOrder_way.equals("3")) {
            order_way_name = "3.其他";
        }

        // Same mapping for the order cycle, decoded only from its own extra and independent of the
        // order-way result.
        if(thisOrder_cycle.equals("1")) {
            order_cycle_name = "1.天";
        }

        if(thisOrder_cycle.equals("2")) {
            order_cycle_name = "2.週";
        }

        if(thisOrder_cycle.equals("3")) {
            order_cycle_name = "3.月";
        }

        // Plain values go straight into their cells; only the two coded fields are shown through
        // their mapped labels.
        dealer_TV.setText(thisDealer);
        competitors_TV.setText(thisCompetitors);
        direct_dealers_TV.setText(thisDirect_dealers);
        order_way_TV.setText(order_way_name);
        order_cycle_TV.setText(order_cycle_name);
        // Replaces the text configureUI put into the box, so it shows the extra's value even when
        // that value is an empty string.
        must_check_goods_ET.setText(thisMust_check_goods);
        remark_new_ET.setText(thisRemark_new);
    }

    private void configureUI() {
        // Root column filling the window; rows are added in order, so the sequence of addView
        // calls on it is the top-to-bottom order on screen.
        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        mainLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParams);

        // Title bar standing in for the hidden action bar: a fixed 50dp horizontal row holding the
        // back button and the title, centred vertically.
        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this, 50)
        ));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.mainRed));
        titleLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(titleLayout);

        Button backBtn = new Button(this);
        LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams(
                dp2px(this, 40),
                dp2px(this, 40)
        );
        // These margins are raw pixel counts, not passed through dp2px, so on a denser screen they
        // look smaller while the 40dp button itself scales up.
        backBtnParams.setMargins(20, 5, 0, 0);
        backBtn.setGravity(Gravity.CENTER);
        backBtn.setPadding(0, 0, 0, 0);
        backBtn.setBackground(getDrawable(R.drawable.back_64));
        backBtn.setLayoutParams(backBtnParams);
        // A click delegates to handleBackToggle, which closes this activity.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackToggle(v);
            }
        });
        titleLayout.addView(backBtn);

        TextView titleTV = new TextView(this);
        LinearLayout.LayoutParams titleTVParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleTVParams.gravity = Gravity.CENTER;
        titleTVParams.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 gives the title all width left after the 40dp button and its margins, so the
        // text starts just right of the button.
        titleTVParams.weight = 1;
        titleTV.setText("客戶詳細資料(2)");
        titleTV.setGravity(Gravity.LEFT);
        titleTV.setTextColor(getResources().getColor(R.color.white));
        titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTV.setTextSize(20f);
        titleTV.setLayoutParams(titleTVParams);
        titleLayout.addView(titleTV);

        // Each field row follows one pattern: a horizontal row with 5dp side and top margins, an
        // 80dp by 40dp orange label, a 5dp Space gap, then a white value cell using the rest of
        // the row.
        LinearLayout dealerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams dealerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        dealerLayoutParams.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        dealerLayout.setLayoutParams(dealerLayoutParams);
        mainLayout.addView(dealerLayout);
        TextView dealerTVName = new TextView(this);
        LinearLayout.LayoutParams dealerTVNameParams = new LinearLayout.LayoutParams(
                dp2px(this, 80),
                dp2px(this, 40)
        );
        dealerTVName.setText("往來盤商");
        dealerTVName.setTextSize(16f);
        dealerTVName.setTextColor(getResources().getColor(R.color.white));
        dealerTVName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        dealerTVName.setGravity(Gravity.CENTER);
        dealerTVName.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        dealerTVName.setBackground(getDrawable(R.drawable.rounded_background_orange));
        dealerTVName.setLayoutParams(dealerTVNameParams);
        dealerLayout.addView(dealerTVName);

        // The Space only separates label from value; changing its 5dp width shifts every value
        // cell in this row by the same amount.
        Space container_sp1 = new Space(this);
        container_sp1.setLayoutParams(new LinearLayout.LayoutParams(
                dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        dealerLayout.addView(container_sp1);

        // MATCH_PARENT width with no weight still stops at the row's right edge, because the label
        // and gap are measured first and this cell is given the width that remains.
        dealer_TV = new TextView(this);
        LinearLayout.LayoutParams dealer_TV_Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this, 40)
        );
        dealer_TV.setTextSize(16f);
        dealer_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Left alignment with vertical centring keeps a one-line value level with its 40dp label.
        dealer_TV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        dealer_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        dealer_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
        dealer_TV.setLayoutParams(dealer_TV_Params);
        dealerLayout.addView(dealer_TV);

        LinearLayout competitorsLayout = new LinearLayout(this);
        LinearLayout.LayoutParams competitorsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        competitorsLayoutParams.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        competitorsLayout.setLayoutParams(competitorsLayoutParams);
        mainLayout.addView(competitorsLayout);
        TextView competitorsTVName = new TextView(this);
        LinearLayout.LayoutParams competitorsTVNameParams = new LinearLayout.LayoutParams(
                dp2px(this, 80),
                dp2px(this, 40)
        );
        competitorsTVName.setText("競爭對手");
        competitorsTVName.setTextSize(16f);
        competitorsTVName.setTextColor(getResources().getColor(R.color.white));
        competitorsTVName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        competitorsTVName.setGravity(Gravity.CENTER);
        competitorsTVName.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        competitorsTVName.setBackground(getDrawable(R.drawable.rounded_background_orange));
        competitorsTVName.setLayoutParams(competitorsTVNameParams);
        competitorsLayout.addView(competitorsTVName);

        Space container_sp2 = new Space(this);
        container_sp2.setLayoutParams(new LinearLayout.LayoutParams(
                dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        competitorsLayout.addView(container_sp2);

        competitors_TV = new TextView(this);
        LinearLayout.LayoutParams competitors_TV_Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dp2px(this, 40)
        );
        // WRAP_CONTENT plus weight 1 hands all spare row width to this cell, so even short text
        // gets the full remaining width, matching the dealer cell.
        competitors_TV_Params.weight = 1;
        competitors_TV.setTextSize(16f);
        competitors_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        competitors_TV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        competitors_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        competitors_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
        competitors_TV.setLayoutParams(competitors_TV_Params);
        competitorsLayout.addView(competitors_TV);

        LinearLayout direct_dealersLayout = new LinearLayout(this);
        LinearLayout.LayoutParams direct_dealersLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        direct_dealersLayoutParams.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        direct_dealersLayout.setLayoutParams(direct_dealersLayoutParams);
        mainLayout.addView(direct_dealersLayout);
        TextView direct_dealersTVName = new TextView(this);
        LinearLayout.LayoutParams direct_dealersTVNameParams = new LinearLayout.LayoutParams(
                dp2px(this, 80),
                dp2px(this, 40)
        );
        direct_dealersTVName.setText("直往廠商 ");
        direct_dealersTVName.setTextSize(16f);
        direct_dealersTVName.setTextColor(getResources().getColor(R.color.white));
        direct_dealersTVName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        direct_dealersTVName.setGravity(Gravity.CENTER);
        direct_dealersTVName.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        direct_dealersTVName.setBackground(getDrawable(R.drawable.rounded_background_orange));
        direct_dealersTVName.setLayoutParams(direct_dealersTVNameParams);
        direct_dealersLayout.addView(direct_dealersTVName);

        Space container_sp3 = new Space(this);
        container_sp3.setLayoutParams(new LinearLayout.LayoutParams(
                dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        direct_dealersLayout.addView(container_sp3);

        direct_dealers_TV = new TextView(this);
        LinearLayout.LayoutParams direct_dealers_TV_Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dp2px(this, 40)
        );
        direct_dealers_TV_Params.weight = 1;
        direct_dealers_TV.setTextSize(16f);
        direct_dealers_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        direct_dealers_TV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        direct_dealers_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        direct_dealers_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
        direct_dealers_TV.setLayoutParams(direct_dealers_TV_Params);
        direct_dealersLayout.addView(direct_dealers_TV);

        // Two label-value pairs share this row. The fixed widths add up to 80 + 5 + 110 + 5 + 80 +
        // 5 = 285dp before the cycle cell, which takes what is left. With the 10dp of row margins,
        // a window narrower than about 295dp leaves the cycle cell little or no width.
        LinearLayout orderLayout = new LinearLayout(this);
        LinearLayout.LayoutParams orderLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        orderLayoutParams.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        orderLayout.setLayoutParams(orderLayoutParams);
        mainLayout.addView(orderLayout);
        TextView orderTVname = new TextView(this);
        LinearLayout.LayoutParams orderTVnameParams = new LinearLayout.LayoutParams(
                dp2px(this, 80),
                dp2px(this, 40)
        );
        orderTVname.setText("訂貨習性");
        orderTVname.setTextSize(16f);
        orderTVname.setTextColor(getResources().getColor(R.color.white));
        orderTVname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        orderTVname.setGravity(Gravity.CENTER);
        orderTVname.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        orderTVname.setBackground(getDrawable(R.drawable.rounded_background_orange));
        orderTVname.setLayoutParams(orderTVnameParams);
        orderLayout.addView(orderTVname);

        Space orderLayout_sp1 = new Space(this);
        orderLayout_sp1.setLayoutParams(new LinearLayout.LayoutParams(
                dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        orderLayout.addView(orderLayout_sp1);

        // Fixed at 110dp rather than weighted, so the order-cycle label always starts at the same
        // horizontal position whatever the order-way text is.
        order_way_TV = new TextView(this);
        LinearLayout.LayoutParams order_way_TV_Params = new LinearLayout.LayoutParams(
                dp2px(this, 110),
                dp2px(this, 40)
        );
        order_way_TV.setTextSize(16f);
        order_way_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        order_way_TV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        order_way_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        order_way_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
        order_way_TV.setLayoutParams(order_way_TV_Params);
        orderLayout.addView(order_way_TV);

        Space orderLayout_sp2 = new Space(this);
        orderLayout_sp2.setLayoutParams(new LinearLayout.LayoutParams(
                dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        orderLayout.addView(orderLayout_sp2);

        TextView order_cycle_TVname = new TextView(this);
        LinearLayout.LayoutParams order_cycle_TVnameParams = new LinearLayout.LayoutParams(
                dp2px(this, 80),
                dp2px(this, 40)
        );
        order_cycle_TVname.setText("訂貨週期");
        order_cycle_TVname.setTextSize(16f);
        order_cycle_TVname.setTextColor(getResources().getColor(R.color.white));
        order_cycle_TVname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        order_cycle_TVname.setGravity(Gravity.CENTER);
        order_cycle_TVname.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        order_cycle_TVname.setBackground(getDrawable(R.drawable.rounded_background_orange));
        order_cycle_TVname.setLayoutParams(order_cycle_TVnameParams);
        orderLayout.addView(order_cycle_TVname);

        Space orderLayout_sp3 = new Space(this);
        orderLayout_sp3.setLayoutParams(new LinearLayout.LayoutParams(
                dp2px(this, 5),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        orderLayout.addView(orderLayout_sp3);

        order_cycle_TV = new TextView(this);
        LinearLayout.LayoutParams order_cycle_TV_Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this, 40)
        );
        order_cycle_TV_Params.weight = 1;
        order_cycle_TV.setTextSize(16f);
        order_cycle_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        order_cycle_TV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        order_cycle_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        order_cycle_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
        order_cycle_TV.setLayoutParams(order_cycle_TV_Params);
        orderLayout.addView(order_cycle_TV);

        // This row holds only the label; its EditText is added to the root column instead, so the
        // box sits below the label at full width.
        LinearLayout must_check_goodsLayout = new LinearLayout(this);
        LinearLayout.LayoutParams must_check_goodsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        must_check_goodsLayoutParams.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        must_check_goodsLayout.setLayoutParams(must_check_goodsLayoutParams);
        mainLayout.addView(must_check_goodsLayout);

        TextView must_check_goodsTVName = new TextView(this);
        LinearLayout.LayoutParams must_check_goodsTVNameParams = new LinearLayout.LayoutParams(
                dp2px(this, 80),
                dp2px(this, 40)
        );
        must_check_goodsTVName.setText("必查商品");
        must_check_goodsTVName.setTextSize(16f);
        must_check_goodsTVName.setTextColor(getResources().getColor(R.color.white));
        must_check_goodsTVName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        must_check_goodsTVName.setGravity(Gravity.CENTER);
        must_check_goodsTVName.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        must_check_goodsTVName.setBackground(getDrawable(R.drawable.rounded_background_orange));
        must_check_goodsTVName.setLayoutParams(must_check_goodsTVNameParams);
        must_check_goodsLayout.addView(must_check_goodsTVName);

        // A 100dp-high multi-line box. Top-start gravity and setSingleLine(false) keep long text
        // wrapping from the top-left corner, and the vertical scroll bar lets the user reach lines
        // past that height.
        must_check_goods_ET = new EditText(this);
        LinearLayout.LayoutParams must_check_goods_ET_Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(this, 100)
        );
        // Margins of 10dp on every side inset the box further than the 5dp label rows, so it sits
        // slightly inside their edges.
        must_check_goods_ET_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        must_check_goods_ET.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        must_check_goods_ET.setTextSize(20f);
        must_check_goods_ET.setGravity(Gravity.TOP|Gravity.START);
        must_check_goods_ET.setSingleLine(false);
        must_check_goods_ET.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        must_check_goods_ET.setVerticalScrollBarEnabled(true);
        must_check_goods_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        must_check_goods_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        must_check_goods_ET.setBackground(getDrawable(R.drawable.rounded_background_white));
        must_check_goods_ET.setLayoutParams(must_check_goods_ET_Params);
        // Added to mainLayout, not to must_check_goodsLayout, which is what places it under its
        // label instead of beside it.
        mainLayout.addView(must_check_goods_ET);

        LinearLayout remarkNewLayout = new LinearLayout(this);
        LinearLayout.LayoutParams remarkNewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        remarkNewLayoutParams.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        remarkNewLayout.setLayoutParams(remarkNewLayoutParams);
        mainLayout.addView(remarkNewLayout);

        TextView remarkNewTVName = new TextView(this);
        LinearLayout.LayoutParams remarkNewTVNameParams = new LinearLayout.LayoutParams(
                dp2px(this, 80),
                dp2px(this, 40)
        );
        remarkNewTVName.setText("備忘錄");
        remarkNewTVName.setTextSize(16f);
        remarkNewTVName.setTextColor(getResources().getColor(R.color.white));
        remarkNewTVName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        remarkNewTVName.setGravity(Gravity.CENTER);
        remarkNewTVName.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
        remarkNewTVName.setBackground(getDrawable(R.drawable.rounded_background_orange));
        remarkNewTVName.setLayoutParams(remarkNewTVNameParams);
        remarkNewLayout.addView(remarkNewTVName);

        // Unlike the box above, its height is MATCH_PARENT. As the last child of the root column
        // it reaches down to the bottom of the window, so the memo area grows with screen height.
        remark_new_ET = new EditText(this);
        LinearLayout.LayoutParams remark_new_ET_Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        remark_new_ET_Params.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        remark_new_ET.setText("WFT8-5C 5色雙頭軟筆-淡柔");
        remark_new_ET.setTextSize(20f);
        remark_new_ET.setGravity(Gravity.TOP|Gravity.START);
        remark_new_ET.setSingleLine(false);
        remark_new_ET.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        remark_new_ET.setVerticalScrollBarEnabled(true);
        remark_new_ET.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        remark_new_ET.setPadding(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        remark_new_ET.setBackground(getDrawable(R.drawable.rounded_background_white));
        remark_new_ET.setLayoutParams(remark_new_ET_Params);
        mainLayout.addView(remark_new_ET);

        // Hides the AppCompat action bar so the custom title row is the only header; this relies
        // on the theme providing an action bar, since getSupportActionBar otherwise returns null.
        getSupportActionBar().hide();
        // The finished tree is installed in one call, only after every row and widget has been
        // attached.
        setContentView(mainLayout);
    }

    /**
     * Closes the activity and returns to the screen that launched it; nothing from the two text
     * boxes is stored first.
     */
    private void handleBackToggle(View view) {
        finish();
    }

    /**
     * Converts density-independent pixels to physical pixels by multiplying by the display
     * density, then truncates toward zero with the int cast. At density 1.5, 40dp gives 60px and
     * 5dp gives 7.5, stored as 7; at density 2.0, the 50dp title bar becomes 100px.
     */
    public static int dp2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
