/*
 * Shows the first page of a customer record that arrives as String extras on the launching Intent,
 * plus a button that passes the rest of the record to a second page. onCreate first calls
 * configureUI, which builds the whole screen in code and stores the value TextViews in fields.
 * Only then does it read and trim the 23 extras, turn four coded fields into label text, and fill
 * 16 of those views. The seven extras not shown here stay in fields until handleNextToggle copies
 * them into the Intent for ShowCustomerDetail_2. Every size except the back button's margins goes
 * through dp2px, so the layout scales with screen density.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

/**
 * Uses no XML layout: every view it shows is created in configureUI. Its state is the strings read
 * once in onCreate plus the view references those strings are written into.
 */
public class ShowCustomerDetail extends AppCompatActivity
{
    /**
     * Trimmed copy of the customer code extra. This field and the others down to thisRemark_new
     * are assigned only in onCreate and never changed afterwards. The fields from thisDealer on
     * are not shown on this page; handleNextToggle only passes them on.
     */
    private String thisCcode;
    private String thisCname;
    private String thisCshort;
    private String thisCsales;
    private String thisCclass;
    private String thisOpen_hours;
    private String thisTj_code;
    private String thisCheck_good_type;
    /**
     * Raw flag text. onCreate treats only the exact trimmed string "True" as set; every other
     * value, including "true", counts as not set.
     */
    private String thisIs_dm_promo;
    private String thisStore_type;
    private String thisChain_type;
    private String thisContact_person;
    private String thisLine_id;
    private String thisEmail_new;
    private String thisStore_env;
    private String thisMain_customers;
    private String thisDealer;
    private String thisCompetitors;
    private String thisDirect_dealers;
    private String thisOrder_way;
    private String thisOrder_cycle;
    private String thisMust_check_goods;
    private String thisRemark_new;

    /**
     * Display text that onCreate derives from the coded fields thisIs_dm_promo,
     * thisCheck_good_type, thisStore_type and thisChain_type. A code that matches nothing leaves
     * the last three of these as an empty string.
     */
    private String is_dm_promo_name;
    private String check_good_type_name;
    private String store_type_name;
    private String chain_type_name;

    /**
     * ccode_TV through main_customers_TV are created and attached inside configureUI, so they are
     * null until it has run.
     */
    private TextView ccode_TV;
    private TextView cname_TV;
    private TextView cshort_TV;
    private TextView csales_TV;
    private TextView cclass_TV;
    private TextView open_hours_TV;
    private TextView tj_code_TV;
    private TextView check_good_type_TV;
    private TextView is_dm_promo_TV;
    private TextView store_type_TV;
    private TextView chain_type_TV;
    private TextView contact_person_TV;
    private TextView line_id_TV;
    private TextView email_TV;
    private TextView store_env_TV;
    private TextView main_customers_TV;
    private TextView dealer_TV;
    private TextView competitors_TV;
    private TextView direct_dealers_TV;
    private TextView order_way_TV;
    private TextView order_cycle_TV;
    private EditText must_check_goods_ET;
    private EditText remark_new_ET;

    /**
     * Builds the screen, then loads the record from the Intent into fields and views. All 23 keys
     * must be present: getStringExtra returns null for a missing key, and the trim call on that
     * null throws a NullPointerException inside onCreate. The key strings must also match,
     * character for character, the ones the sender used with putExtra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This call must come before the setText calls below, because configureUI creates ccode_TV
        // and the other value views. It also calls setContentView, so the empty screen exists
        // before any data is filled in.
        configureUI();

        // trim removes leading and trailing whitespace, so a value sent as "  A1 " is stored and
        // shown as "A1". The code comparisons below depend on this: " 1" with a leading space
        // would match no store type without it.
        thisCcode = getIntent().getStringExtra("ccode").trim();
        thisCname = getIntent().getStringExtra("cname").trim();
        thisCshort = getIntent().getStringExtra("cshort").trim();
        thisCsales = getIntent().getStringExtra("csales").trim();
        thisCclass = getIntent().getStringExtra("cclass").trim();
        thisOpen_hours = getIntent().getStringExtra("open_hours").trim();
        thisTj_code = getIntent().getStringExtra("tj_code").trim();
        thisCheck_good_type = getIntent().getStringExtra("check_good_type").trim();
        thisIs_dm_promo = getIntent().getStringExtra("is_dm_promo").trim();
        thisStore_type = getIntent().getStringExtra("store_type").trim();
        thisChain_type = getIntent().getStringExtra("chain_type").trim();
        thisContact_person = getIntent().getStringExtra("contact_person").trim();
        thisLine_id = getIntent().getStringExtra("line_id").trim();
        thisEmail_new = getIntent().getStringExtra("email_new").trim();
        thisStore_env = getIntent().getStringExtra("store_env").trim();
        thisMain_customers = getIntent().getStringExtra("main_customers").trim();
        thisDealer = getIntent().getStringExtra("dealer").trim();
        thisCompetitors = getIntent().getStringExtra("competitors").trim();
        thisDirect_dealers = getIntent().getStringExtra("direct_dealers").trim();
        thisOrder_way = getIntent().getStringExtra("order_way").trim();
        thisOrder_cycle = getIntent().getStringExtra("order_cycle").trim();
        thisMust_check_goods = getIntent().getStringExtra("must_check_goods").trim();
        thisRemark_new = getIntent().getStringExtra("remark_new").trim();

        // Starting from empty strings means a code that matches none of the checks below shows as
        // a blank value in its view.
        is_dm_promo_name = "";
        check_good_type_name = "";
        store_type_name = "";
        chain_type_name = "";

        // The comparison is exact and case-sensitive. A trimmed "True" gives the first label.
        // "true", "1", "" and any other text fall into the else branch and give the second label,
        // so this label is never empty.
        if(thisIs_dm_promo.equals("True")) is_dm_promo_name = "是";
        else is_dm_promo_name = "否";

        // The four checks are separate ifs, but a string can equal at most one literal, so at most
        // one of them assigns. For example, "3" sets the label that begins with "3.", while "5" or
        // "" keeps the empty string set above.
        if(thisCheck_good_type.equals("1")) check_good_type_name = "1.對查";
        if(thisCheck_good_type.equals("2")) check_good_type_name = "2.業務自行查";
        if(thisCheck_good_type.equals("3")) check_good_type_name = "3.客戶自行查";
        if(thisCheck_good_type.equals("4")) check_good_type_name = "4.其他";

        // Same pattern with two codes: "1" or "2" selects a label that repeats the code as its
        // prefix, and anything else leaves store_type_name empty.
        if(thisStore_type.equals("1")) store_type_name = "1.自有";
        if(thisStore_type.equals("2")) store_type_name = "2.租賃";

        // Chain type uses the same two-code scheme. A trimmed "2" gives the label starting "2.",
        // and "0" leaves the view blank.
        if(thisChain_type.equals("1")) chain_type_name = "1.連鎖";
        if(thisChain_type.equals("2")) chain_type_name = "2.非連鎖";

        // Fills the 16 value views created in configureUI. Twelve get the trimmed extras directly.
        // The other four (check_good_type_TV, is_dm_promo_TV, store_type_TV, chain_type_TV) get
        // the derived labels instead of the raw codes.
        ccode_TV.setText(thisCcode);
        cname_TV.setText(thisCname);
        cshort_TV.setText(thisCshort);
        csales_TV.setText(thisCsales);
        cclass_TV.setText(thisCclass);
        open_hours_TV.setText(thisOpen_hours);
        tj_code_TV.setText(thisTj_code);
        check_good_type_TV.setText(check_good_type_name);
        is_dm_promo_TV.setText(is_dm_promo_name);
        store_type_TV.setText(store_type_name);
        chain_type_TV.setText(chain_type_name);
        contact_person_TV.setText(thisContact_person);
        line_id_TV.setText(thisLine_id);
        email_TV.setText(thisEmail_new);
        store_env_TV.setText(thisStore_env);
        main_customers_TV.setText(thisMain_customers);

    }

    /**
     * Builds the entire view tree in code: a vertical root holding a red header bar, twelve
     * label/value rows, a full-width button and a trailing filler. It then hides the support
     * action bar and installs the root. Each row is a horizontal LinearLayout with one or two
     * pairs, and each pair is an 80x40 dp orange title, a 5 dp Space and a white value view. As a
     * side effect it assigns the value TextView fields that onCreate writes into.
     */
    private void configureUI()
    {
        // The root fills the window and stacks its children top to bottom in the order addView is
        // called below. Moving an addView call therefore moves that row on screen.
        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The colours come from app resources. The green set here is what shows through every row
        // margin and every Space gap.
        mainLayout.setBackgroundColor(getResources().getColor(R.color.mainGreen_2));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainL);

        LinearLayout topLL = new LinearLayout(this);
        // The header is a fixed 50 dp tall, for example 150 px on a density-3.0 screen (50 × 3.0).
        LinearLayout.LayoutParams topLLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        topLL.setLayoutParams(topLLLP);
        topLL.setOrientation(LinearLayout.HORIZONTAL);
        topLL.setBackgroundColor(getResources().getColor(R.color.mainRed));
        // CENTER gravity vertically centres the back button and the title inside the 50 dp bar.
        // Horizontally, the weighted title below takes all the leftover width, so the pair starts
        // at the left edge.
        topLL.setGravity(Gravity.CENTER);
        mainLayout.addView(topLL);

        Button topBackBTN = new Button(this);
        LinearLayout.LayoutParams topBackBTN_lp = new LinearLayout.LayoutParams(dp2px(this, 40), dp2px(this, 40));
        // These margins are raw pixel values and do not pass through dp2px. Their physical size
        // therefore changes between screen densities, unlike the rest of the layout.
        topBackBTN_lp.setMargins(20, 5, 0, 0);
        topBackBTN.setGravity(Gravity.CENTER);
        topBackBTN.setPadding(0, 0, 0, 0);
        // The button has no text. The drawable is its whole appearance, stretched to the 40x40 dp
        // box.
        topBackBTN.setBackground(getDrawable(R.drawable.back_64));
        topBackBTN.setLayoutParams(topBackBTN_lp);
        // A click goes through handleBackToggle, which finishes this activity.
        topBackBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleBackToggle(view);
            }
        });
        topLL.addView(topBackBTN);

        // Header title in white, bold 20 sp text. setTextSize(float) uses scaled pixels, so the
        // text follows the user's font scale while the bar height in dp does not.
        TextView topTV = new TextView(this);
        LinearLayout.LayoutParams topTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topTVLP.gravity = Gravity.CENTER;
        topTVLP.setMargins(dp2px(this, 10), 0, 0, 0);
        // Weight 1 on a WRAP_CONTENT width makes the title take the remaining header width after
        // the button and its 10 dp start margin. LEFT gravity keeps the text at the start of that
        // space.
        topTVLP.weight = 1;
        topTV.setText("客戶詳細資料(1)");
        topTV.setGravity(Gravity.LEFT);
        topTV.setTextColor(getResources().getColor(R.color.white));
        topTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topTV.setTextSize(20f);
        topTV.setLayoutParams(topTVLP);
        topLL.addView(topTV);

        // First data row, with the customer code and class pairs side by side. Its WRAP_CONTENT
        // height resolves to the 40 dp of its children.
        LinearLayout codeLL = new LinearLayout(this);
        LinearLayout.LayoutParams codeLLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row uses these margins: 5 dp on the left, top and right, and none at the bottom.
        // Consecutive rows are therefore separated only by the 5 dp top margin of the lower row.
        codeLLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        codeLL.setLayoutParams(codeLLLP);
        mainLayout.addView(codeLL);

            TextView ccodeTitTV = new TextView(this);
            // Title labels are fixed at 80 x 40 dp. With 5 dp padding on every side, that leaves
            // 70 x 30 dp for the bold, centred 16 sp text.
            LinearLayout.LayoutParams ccodeTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            ccodeTitTV.setText("客戶編號");
            ccodeTitTV.setTextSize(16f);
            ccodeTitTV.setTextColor(getResources().getColor(R.color.white));
            ccodeTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ccodeTitTV.setGravity(Gravity.CENTER);
            ccodeTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            ccodeTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            ccodeTitTV.setLayoutParams(ccodeTitTVLP);
            codeLL.addView(ccodeTitTV);

            // 5 dp gap between a title and its value. A Space draws nothing, so the green root
            // background shows through.
            Space ccodeTV_d1 = new Space(this);
            ccodeTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            codeLL.addView(ccodeTV_d1);

            ccode_TV = new TextView(this);
            // The fixed 110 dp width puts the second pair at the same horizontal position in every
            // two-pair row (codeLL, line3LL, line4LL, line5LL). The height is also fixed at 40 dp,
            // so text wider than the box wraps, and lines beyond that height are cut off.
            LinearLayout.LayoutParams ccodeTVLP = new LinearLayout.LayoutParams(dp2px(this, 110), dp2px(this, 40));
            ccode_TV.setTextSize(16f);
            ccode_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ccode_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ccode_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            // All value views share this look: bold text centred vertically at the left, 5 dp
            // padding and a white rounded background. cname_TV differs only in its 14 sp text
            // size.
            ccode_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            ccode_TV.setLayoutParams(ccodeTVLP);
            codeLL.addView(ccode_TV);

            // Separates the first pair from the second. Without it, the second orange title would
            // touch the 110 dp value box.
            Space ccodeTV_d2 = new Space(this);
            ccodeTV_d2.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            codeLL.addView(ccodeTV_d2);

            TextView cclassTitTV = new TextView(this);
            LinearLayout.LayoutParams cclassTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            cclassTitTV.setText("客戶等級");
            cclassTitTV.setTextSize(16f);
            cclassTitTV.setTextColor(getResources().getColor(R.color.white));
            cclassTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cclassTitTV.setGravity(Gravity.CENTER);
            cclassTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            cclassTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            cclassTitTV.setLayoutParams(cclassTitTVLP);
            codeLL.addView(cclassTitTV);

            Space cclassTV_d1 = new Space(this);
            cclassTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            codeLL.addView(cclassTV_d1);

            // Filled from thisCclass as received after trimming; unlike the coded fields, it has
            // no label mapping.
            cclass_TV = new TextView(this);
            // MATCH_PARENT with weight 1, as the last child, makes this view take whatever width
            // is left. Fixed widths before it are 80 + 5 + 110 + 5 + 80 + 5 = 285 dp. On a 360 dp
            // wide screen the row is 350 dp after its 10 dp of margins, so this view gets 65 dp.
            LinearLayout.LayoutParams cclassTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 40));
            cclassTVLP.weight = 1;
            cclass_TV.setTextSize(16f);
            cclass_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cclass_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            cclass_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            cclass_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            cclass_TV.setLayoutParams(cclassTVLP);
            codeLL.addView(cclass_TV);
            // codeLL End --------------------------------------------------------

        LinearLayout nameLL = new LinearLayout(this);
        // nameLL holds a single pair, so its value view spans everything after the 85 dp of title
        // and gap.
        LinearLayout.LayoutParams nameLLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        nameLL.setLayoutParams(nameLLLP);
        mainLayout.addView(nameLL);

            TextView cnameTitTV = new TextView(this);
            LinearLayout.LayoutParams cnameTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            cnameTitTV.setText("客戶名稱");
            cnameTitTV.setTextSize(16f);
            cnameTitTV.setTextColor(getResources().getColor(R.color.white));
            cnameTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cnameTitTV.setGravity(Gravity.CENTER);
            cnameTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            cnameTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            cnameTitTV.setLayoutParams(cnameTitTVLP);
            nameLL.addView(cnameTitTV);

            Space cnameTV_d1 = new Space(this);
            cnameTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            nameLL.addView(cnameTV_d1);

            cname_TV = new TextView(this);
            LinearLayout.LayoutParams cnameTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 40));
            cnameTVLP.weight = 1;
            // The name uses 14 sp, two sizes smaller than the other values, which fits more
            // characters into the same 40 dp box.
            cname_TV.setTextSize(14f);
            cname_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cname_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            cname_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            cname_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            cname_TV.setLayoutParams(cnameTVLP);
            nameLL.addView(cname_TV);
            // nameLL End --------------------------------------------------------

        LinearLayout shortLL = new LinearLayout(this);
        LinearLayout.LayoutParams shortLLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shortLLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        shortLL.setLayoutParams(shortLLLP);
        mainLayout.addView(shortLL);

            TextView cshortTitTV = new TextView(this);
            LinearLayout.LayoutParams cshortTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            cshortTitTV.setText("客戶簡稱");
            cshortTitTV.setTextSize(16f);
            cshortTitTV.setTextColor(getResources().getColor(R.color.white));
            cshortTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cshortTitTV.setGravity(Gravity.CENTER);
            cshortTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            cshortTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            cshortTitTV.setLayoutParams(cshortTitTVLP);
            shortLL.addView(cshortTitTV);

            Space cshortTV_d1 = new Space(this);
            cshortTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            shortLL.addView(cshortTV_d1);

            cshort_TV = new TextView(this);
            // With no weight, a MATCH_PARENT width on the last child is measured against the space
            // still unused in the row. It therefore fills the rest of the row, the same result as
            // the weighted value views elsewhere.
            LinearLayout.LayoutParams cshortTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 40));
            cshort_TV.setTextSize(16f);
            cshort_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cshort_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            cshort_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            cshort_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            cshort_TV.setLayoutParams(cshortTVLP);
            shortLL.addView(cshort_TV);
            // shortLL End --------------------------------------------------------

        LinearLayout hoursLL = new LinearLayout(this);
        // The opening-hours row shows thisOpen_hours as plain trimmed text; nothing parses or
        // checks it.
        LinearLayout.LayoutParams hoursLLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hoursLLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        hoursLL.setLayoutParams(hoursLLLP);
        mainLayout.addView(hoursLL);

            TextView open_hoursTitTV = new TextView(this);
            LinearLayout.LayoutParams open_hoursTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            open_hoursTitTV.setText("營業時間");
            open_hoursTitTV.setTextSize(16f);
            open_hoursTitTV.setTextColor(getResources().getColor(R.color.white));
            open_hoursTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            open_hoursTitTV.setGravity(Gravity.CENTER);
            open_hoursTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            open_hoursTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            open_hoursTitTV.setLayoutParams(open_hoursTitTVLP);
            hoursLL.addView(open_hoursTitTV);

            Space openhoursTV_d1 = new Space(this);
            openhoursTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            hoursLL.addView(openhoursTV_d1);

            open_hours_TV = new TextView(this);
            // A WRAP_CONTENT width plus weight 1 measures the view to its text first, then hands
            // it the row's leftover width. It ends up reaching the right edge, like the
            // MATCH_PARENT value views.
            LinearLayout.LayoutParams open_hoursTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this, 40));
            open_hoursTVLP.weight = 1;
            open_hours_TV.setTextSize(16f);
            open_hours_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            open_hours_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            open_hours_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            open_hours_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            open_hours_TV.setLayoutParams(open_hoursTVLP);
            hoursLL.addView(open_hours_TV);
            // hoursLL End --------------------------------------------------------

        LinearLayout line3LL = new LinearLayout(this);
        LinearLayout.LayoutParams line3LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line3LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line3LL.setLayoutParams(line3LLLP);
        mainLayout.addView(line3LL);

            TextView tj_codeTitTV = new TextView(this);
            LinearLayout.LayoutParams tj_codeTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            tj_codeTitTV.setText("台州代碼");
            tj_codeTitTV.setTextSize(16f);
            tj_codeTitTV.setTextColor(getResources().getColor(R.color.white));
            tj_codeTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tj_codeTitTV.setGravity(Gravity.CENTER);
            tj_codeTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            tj_codeTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            tj_codeTitTV.setLayoutParams(tj_codeTitTVLP);
            line3LL.addView(tj_codeTitTV);

            Space line3_d1 = new Space(this);
            line3_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line3LL.addView(line3_d1);

            // Same 110 dp width as ccode_TV, so this row's columns line up with the first row's.
            tj_code_TV = new TextView(this);
            LinearLayout.LayoutParams tj_codeTVLP = new LinearLayout.LayoutParams(dp2px(this, 110), dp2px(this, 40));
            tj_code_TV.setTextSize(16f);
            tj_code_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tj_code_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tj_code_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            tj_code_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            tj_code_TV.setLayoutParams(tj_codeTVLP);
            line3LL.addView(tj_code_TV);

            Space line3_d2 = new Space(this);
            line3_d2.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line3LL.addView(line3_d2);

                // Second pair of the row. The deeper indentation in the source has no effect; only
                // the order of the addView calls places it.
                TextView csalesTitTV = new TextView(this);
                LinearLayout.LayoutParams csalesTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
                csalesTitTV.setText("業務代表");
                csalesTitTV.setTextSize(16f);
                csalesTitTV.setTextColor(getResources().getColor(R.color.white));
                csalesTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                csalesTitTV.setGravity(Gravity.CENTER);
                csalesTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
                csalesTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
                csalesTitTV.setLayoutParams(csalesTitTVLP);
                line3LL.addView(csalesTitTV);

                Space csalesTV_d1 = new Space(this);
                csalesTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
                line3LL.addView(csalesTV_d1);

                // Takes the leftover width, worked out the same way as for cclass_TV: 65 dp on a
                // 360 dp screen.
                csales_TV = new TextView(this);
                LinearLayout.LayoutParams csalesTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 40));
                csalesTVLP.weight = 1;
                csales_TV.setTextSize(16f);
                csales_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                csales_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                csales_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
                csales_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
                csales_TV.setLayoutParams(csalesTVLP);
                line3LL.addView(csales_TV);
                // line3LL End --------------------------------------------------------

        LinearLayout line4LL = new LinearLayout(this);
        // This row holds the two coded fields, check-goods type and DM promo. Both value views
        // show labels built in onCreate, not the raw extras.
        LinearLayout.LayoutParams line4LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line4LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line4LL.setLayoutParams(line4LLLP);
        mainLayout.addView(line4LL);

            TextView check_good_typeTitTV = new TextView(this);
            LinearLayout.LayoutParams check_good_typeTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            check_good_typeTitTV.setText("查貨方式");
            check_good_typeTitTV.setTextSize(16f);
            check_good_typeTitTV.setTextColor(getResources().getColor(R.color.white));
            check_good_typeTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            check_good_typeTitTV.setGravity(Gravity.CENTER);
            check_good_typeTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            check_good_typeTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            check_good_typeTitTV.setLayoutParams(check_good_typeTitTVLP);
            line4LL.addView(check_good_typeTitTV);

            Space line4_d1 = new Space(this);
            line4_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line4LL.addView(line4_d1);

            // Shows check_good_type_name, so a code the mapping in onCreate does not recognise
            // appears as an empty white box.
            check_good_type_TV = new TextView(this);
            LinearLayout.LayoutParams check_good_typeTVLP = new LinearLayout.LayoutParams(dp2px(this, 110), dp2px(this, 40));
            check_good_type_TV.setTextSize(16f);
            check_good_type_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            check_good_type_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            check_good_type_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            check_good_type_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            check_good_type_TV.setLayoutParams(check_good_typeTVLP);
            line4LL.addView(check_good_type_TV);

            Space line4_d2 = new Space(this);
            line4_d2.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line4LL.addView(line4_d2);

            TextView is_dm_promoTitTV = new TextView(this);
            LinearLayout.LayoutParams is_dm_promoTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            is_dm_promoTitTV.setText("DM促銷");
            is_dm_promoTitTV.setTextSize(16f);
            is_dm_promoTitTV.setTextColor(getResources().getColor(R.color.white));
            is_dm_promoTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            is_dm_promoTitTV.setGravity(Gravity.CENTER);
            is_dm_promoTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            is_dm_promoTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            is_dm_promoTitTV.setLayoutParams(is_dm_promoTitTVLP);
            line4LL.addView(is_dm_promoTitTV);

            Space is_dm_promoTV_d1 = new Space(this);
            is_dm_promoTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line4LL.addView(is_dm_promoTV_d1);

            // Always shows one of the two labels, because the mapping in onCreate has an else
            // branch.
            is_dm_promo_TV = new TextView(this);
            LinearLayout.LayoutParams is_dm_promoTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 40));
            is_dm_promoTVLP.weight = 1;
            is_dm_promo_TV.setTextSize(16f);
            is_dm_promo_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            is_dm_promo_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            is_dm_promo_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            is_dm_promo_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            is_dm_promo_TV.setLayoutParams(is_dm_promoTVLP);
            line4LL.addView(is_dm_promo_TV);
            // line4LL End --------------------------------------------------------

        LinearLayout line5LL = new LinearLayout(this);
        // Pairs store type and chain type, both shown through the label mapping in onCreate.
        LinearLayout.LayoutParams line5LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line5LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line5LL.setLayoutParams(line5LLLP);
        mainLayout.addView(line5LL);

            TextView store_typeTitTV = new TextView(this);
            LinearLayout.LayoutParams store_typeTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            store_typeTitTV.setText("店面型態");
            store_typeTitTV.setTextSize(16f);
            store_typeTitTV.setTextColor(getResources().getColor(R.color.white));
            store_typeTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            store_typeTitTV.setGravity(Gravity.CENTER);
            store_typeTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            store_typeTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            store_typeTitTV.setLayoutParams(store_typeTitTVLP);
            line5LL.addView(store_typeTitTV);

            Space store_typeTV_d1 = new Space(this);
            store_typeTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line5LL.addView(store_typeTV_d1);

            // Left blank when thisStore_type is neither "1" nor "2".
            store_type_TV = new TextView(this);
            LinearLayout.LayoutParams store_typeTVLP = new LinearLayout.LayoutParams(dp2px(this, 110), dp2px(this, 40));
            store_type_TV.setTextSize(16f);
            store_type_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            store_type_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            store_type_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            store_type_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            store_type_TV.setLayoutParams(store_typeTVLP);
            line5LL.addView(store_type_TV);

            Space line5_d1 = new Space(this);
            line5_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line5LL.addView(line5_d1);

            TextView chain_typeTitTV = new TextView(this);
            LinearLayout.LayoutParams chain_typeTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            chain_typeTitTV.setText("營業體系");
            chain_typeTitTV.setTextSize(16f);
            chain_typeTitTV.setTextColor(getResources().getColor(R.color.white));
            chain_typeTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chain_typeTitTV.setGravity(Gravity.CENTER);
            chain_typeTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            chain_typeTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            chain_typeTitTV.setLayoutParams(chain_typeTitTVLP);
            line5LL.addView(chain_typeTitTV);

            Space chain_typeTV_d1 = new Space(this);
            chain_typeTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line5LL.addView(chain_typeTV_d1);

            // Left blank when thisChain_type is neither "1" nor "2".
            chain_type_TV = new TextView(this);
            LinearLayout.LayoutParams chain_typeTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 40));
            chain_typeTVLP.weight = 1;
            chain_type_TV.setTextSize(16f);
            chain_type_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chain_type_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            chain_type_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            chain_type_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            chain_type_TV.setLayoutParams(chain_typeTVLP);
            line5LL.addView(chain_type_TV);
            // line5LL End --------------------------------------------------------

        LinearLayout line6LL = new LinearLayout(this);
        LinearLayout.LayoutParams line6LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line6LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line6LL.setLayoutParams(line6LLLP);
        mainLayout.addView(line6LL);

            // Rows line6LL through line10LL each hold a single pair with a WRAP_CONTENT, weight 1
            // value view; only the title text and the field differ between them.
            TextView contact_personTitTV = new TextView(this);
            LinearLayout.LayoutParams contact_personTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            contact_personTitTV.setText("應對窗口");
            contact_personTitTV.setTextSize(16f);
            contact_personTitTV.setTextColor(getResources().getColor(R.color.white));
            contact_personTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            contact_personTitTV.setGravity(Gravity.CENTER);
            contact_personTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            contact_personTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            contact_personTitTV.setLayoutParams(contact_personTitTVLP);
            line6LL.addView(contact_personTitTV);

            Space contact_personTV_d1 = new Space(this);
            contact_personTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line6LL.addView(contact_personTV_d1);

            contact_person_TV = new TextView(this);
            LinearLayout.LayoutParams contact_personTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this, 40));
            contact_personTVLP.weight = 1;
            contact_person_TV.setTextSize(16f);
            contact_person_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            contact_person_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            contact_person_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            contact_person_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            contact_person_TV.setLayoutParams(contact_personTVLP);
            line6LL.addView(contact_person_TV);
            // line6LL End --------------------------------------------------------

        LinearLayout line7LL = new LinearLayout(this);
        LinearLayout.LayoutParams line7LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line7LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line7LL.setLayoutParams(line7LLLP);
        mainLayout.addView(line7LL);

            TextView line_idTitTV = new TextView(this);
            LinearLayout.LayoutParams line_idTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            line_idTitTV.setText("Line ID");
            line_idTitTV.setTextSize(16f);
            line_idTitTV.setTextColor(getResources().getColor(R.color.white));
            line_idTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            line_idTitTV.setGravity(Gravity.CENTER);
            line_idTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            line_idTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            line_idTitTV.setLayoutParams(line_idTitTVLP);
            line7LL.addView(line_idTitTV);

            Space line_idTV_d1 = new Space(this);
            line_idTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line7LL.addView(line_idTV_d1);

            // Gets the row width minus 85 dp. On a 360 dp screen that is 360 - 10 (margins) - 80 -
            // 5 = 265 dp.
            line_id_TV = new TextView(this);
            LinearLayout.LayoutParams line_idTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this, 40));
            line_idTVLP.weight = 1;
            line_id_TV.setTextSize(16f);
            line_id_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            line_id_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            line_id_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            line_id_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            line_id_TV.setLayoutParams(line_idTVLP);
            line7LL.addView(line_id_TV);
            // line7LL End --------------------------------------------------------

        LinearLayout line8LL = new LinearLayout(this);
        LinearLayout.LayoutParams line8LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line8LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line8LL.setLayoutParams(line8LLLP);
        mainLayout.addView(line8LL);

            TextView emailTitTV = new TextView(this);
            LinearLayout.LayoutParams emailTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            emailTitTV.setText("Email");
            emailTitTV.setTextSize(16f);
            emailTitTV.setTextColor(getResources().getColor(R.color.white));
            emailTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            emailTitTV.setGravity(Gravity.CENTER);
            emailTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            emailTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            emailTitTV.setLayoutParams(emailTitTVLP);
            line8LL.addView(emailTitTV);

            Space emailTV_d1 = new Space(this);
            emailTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line8LL.addView(emailTV_d1);

            email_TV = new TextView(this);
            LinearLayout.LayoutParams emailTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this, 40));
            emailTVLP.weight = 1;
            email_TV.setTextSize(16f);
            email_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            email_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            email_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            email_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            email_TV.setLayoutParams(emailTVLP);
            line8LL.addView(email_TV);
            // line8LL End --------------------------------------------------------

        LinearLayout line9LL = new LinearLayout(this);
        LinearLayout.LayoutParams line9LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line9LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line9LL.setLayoutParams(line9LLLP);
        mainLayout.addView(line9LL);

            TextView store_envTitTV = new TextView(this);
            LinearLayout.LayoutParams store_envTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            store_envTitTV.setText("周邊環境");
            store_envTitTV.setTextSize(16f);
            store_envTitTV.setTextColor(getResources().getColor(R.color.white));
            store_envTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            store_envTitTV.setGravity(Gravity.CENTER);
            store_envTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            store_envTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            store_envTitTV.setLayoutParams(store_envTitTVLP);
            line9LL.addView(store_envTitTV);

            Space store_envTV_d1 = new Space(this);
            store_envTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line9LL.addView(store_envTV_d1);

            // Shows thisStore_env unchanged apart from trimming.
            store_env_TV = new TextView(this);
            LinearLayout.LayoutParams store_envTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this, 40));
            store_envTVLP.weight = 1;
            store_env_TV.setTextSize(16f);
            store_env_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            store_env_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            store_env_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            store_env_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            store_env_TV.setLayoutParams(store_envTVLP);
            line9LL.addView(store_env_TV);
            // line9LL End --------------------------------------------------------

        LinearLayout line10LL = new LinearLayout(this);
        LinearLayout.LayoutParams line10LLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line10LLLP.setMargins(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), 0);
        line10LL.setLayoutParams(line10LLLP);
        mainLayout.addView(line10LL);

            TextView main_customersTitTV = new TextView(this);
            LinearLayout.LayoutParams main_customersTitTVLP = new LinearLayout.LayoutParams(dp2px(this, 80), dp2px(this, 40));
            main_customersTitTV.setText("主要客群");
            main_customersTitTV.setTextSize(16f);
            main_customersTitTV.setTextColor(getResources().getColor(R.color.white));
            main_customersTitTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            main_customersTitTV.setGravity(Gravity.CENTER);
            main_customersTitTV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            main_customersTitTV.setBackground(getDrawable(R.drawable.rounded_background_orange));
            main_customersTitTV.setLayoutParams(main_customersTitTVLP);
            line10LL.addView(main_customersTitTV);

            Space main_customersTV_d1 = new Space(this);
            main_customersTV_d1.setLayoutParams(new LinearLayout.LayoutParams(dp2px(this, 5), ViewGroup.LayoutParams.WRAP_CONTENT));
            line10LL.addView(main_customersTV_d1);

            // Last value view that onCreate fills. The fields from thisDealer on have no view on
            // this screen and go to the next page instead.
            main_customers_TV = new TextView(this);
            LinearLayout.LayoutParams main_customersTVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this, 40));
            main_customersTVLP.weight = 1;
            main_customers_TV.setTextSize(16f);
            main_customers_TV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            main_customers_TV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            main_customers_TV.setPadding(dp2px(this, 5), dp2px(this, 5), dp2px(this, 5), dp2px(this, 5));
            main_customers_TV.setBackground(getDrawable(R.drawable.rounded_background_white));
            main_customers_TV.setLayoutParams(main_customersTVLP);
            line10LL.addView(main_customers_TV);
            // line10LL End --------------------------------------------------------

        Button nextBTN = new Button(this);
        // Full-width 50 dp button with 10 dp margins all round. It is added after the last row, so
        // it sits directly below the record.
        LinearLayout.LayoutParams nextBTN_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this, 50));
        nextBTN_lp.setMargins(dp2px(this, 10), dp2px(this, 10), dp2px(this, 10), dp2px(this, 10));
        nextBTN.setText("查詢下頁資料");
        nextBTN.setTextColor(getResources().getColor(R.color.white));
        nextBTN.setTextSize(20f);
        nextBTN.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nextBTN.setBackground(getDrawable(R.drawable.rounded_background_red));
        nextBTN.setLayoutParams(nextBTN_lp);
        // A click goes to handleNextToggle, which opens the second page with the remaining fields.
        nextBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleNextToggle(v);
            }
        });
        mainLayout.addView(nextBTN);

        // A Space with MATCH_PARENT height, as the last child of the vertical root, takes the
        // leftover height below the button and draws nothing there.
        Space btnAfter = new Space(this);
        btnAfter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.addView(btnAfter);

        // Requires the activity's theme to provide an action bar, since getSupportActionBar
        // returns null when there is none. Hiding it leaves the red header built above as the only
        // top bar.
        getSupportActionBar().hide();
        // The root is installed last, after every view has been attached to it. This makes the
        // screen complete when configureUI returns, and onCreate fills the values right after
        // that.
        setContentView(mainLayout);
    }

    /**
     * Converts density-independent pixels to whole pixels using the given context's display
     * metrics. applyDimension multiplies dp by the display density, and the int cast truncates
     * toward zero. At density 1.5, 5 dp gives 7.5 and then 7 px, and 40 dp gives 60 px; at density
     * 2.0, 110 dp gives 220 px. Being static and taking a Context, it does not depend on this
     * activity's state.
     */
    public static int dp2px(Context context, float dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Starts ShowCustomerDetail_2 with the seven fields this page holds but does not display,
     * under the same key names they arrived with. startActivity is not followed by finish here, so
     * this activity remains below the new one.
     */
    private void handleNextToggle(View view)
    {
        Intent intent = new Intent(this, ShowCustomerDetail_2.class);

        // The values passed on are the trimmed copies stored in onCreate, not the raw strings from
        // the incoming Intent.
        intent.putExtra("dealer", thisDealer);

        intent.putExtra("competitors", thisCompetitors);
        intent.putExtra("direct_dealers", thisDirect_dealers);
        intent.putExtra("order_way", thisOrder_way);
        intent.putExtra("order_cycle", thisOrder_cycle);
        intent.putExtra("must_check_goods", thisMust_check_goods);
        intent.putExtra("remark_new", thisRemark_new);

        startActivity(intent);
    }

    /**
     * Ends this activity without setting a result, returning to the previous screen in the task.
     */
    private void handleBackToggle(View view)
    {
        finish();
    }
}
