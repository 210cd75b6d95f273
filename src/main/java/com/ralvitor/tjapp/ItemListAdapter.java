/*
 * Shows each Item as one row of a list, filling text fields from the item and marking some rows by
 * swapping view backgrounds. getView reads every field of the item at the given position, inflates
 * a new row from the layout id given to the constructor, sets the texts, turns the type code into
 * a label, then picks backgrounds from the type, extra-order and stop-production flags.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListAdapter extends ArrayAdapter<Item>{
    private static final String TAG = "ItemListAdapter";

    private Context mContext;
    int mResource;
    /**
     * Overwritten on each getView call with the code of the row just bound, so it holds whichever
     * position the list drew last, not a selected row.
     */
    public String mcode_source;
    private View convertView;


    /**
     * resource is the row layout id that getView inflates for every position; objects is the
     * backing list read through getItem.
     */
    public ItemListAdapter(Context context, int resource, ArrayList<Item> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //get information from Item list to hold on temp. variables
        String number = getItem(position).getNumber();
        String mcode = getItem(position).getMcode();
        String mname = getItem(position).getMname();
        String mbrand = getItem(position).getMbrand();
        String munpc = getItem(position).getMunpc();
        String mqty = getItem(position).getMqty();
        String is_extra_order = getItem(position).getIs_extra_order();
        String mtype = getItem(position).getMtype();
        String stop_production= getItem(position).getStop_production();
        String start_day= getItem(position).getStart_day();

        mcode_source = mcode;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row is inflated on each call rather than reusing the passed-in view, so
        // backgrounds set below only for matching items never carry over to another position's
        // row.
        convertView = inflater.inflate(mResource,parent,false);

        TextView tv_number = convertView.findViewById(R.id.tv_number);
        TextView tv_mcode = convertView.findViewById(R.id.tv_mcode);
        TextView tv_mbrand = convertView.findViewById(R.id.tv_mbrand);
        TextView tv_munpc = convertView.findViewById(R.id.tv_munpc);
        TextView tv_mqty = convertView.findViewById(R.id.tv_mqty);
        TextView tv_mname = convertView.findViewById(R.id.tv_mname);
        TextView tv_mtype = convertView.findViewById(R.id.tv_mtype);

        tv_number.setText(number);
        tv_mcode.setText(mcode);
        tv_mbrand.setText(mbrand);
        tv_munpc.setText(munpc);
        tv_mqty.setText(mqty);
        tv_mname.setText(mname);


        // Maps a single-character type code to its display label; codes 1 to 9 and A to C each
        // have a label, and any other value leaves the text empty.
        String MTypeString = "";
        if (mtype.equals("1")) { MTypeString ="1.限量品"; }
        if (mtype.equals("2")) { MTypeString ="2.貼標打折"; }
        if (mtype.equals("3")) { MTypeString ="3.不退品"; }
        if (mtype.equals("4")) { MTypeString ="4.拆封不退"; }
        if (mtype.equals("5")) { MTypeString ="5.退貨打折"; }
        if (mtype.equals("6")) { MTypeString ="6.訂製不退"; }
        if (mtype.equals("7")) { MTypeString ="7.貼標不退"; }
        if (mtype.equals("8")) { MTypeString ="8.特價不退"; }
        if (mtype.equals("9")) { MTypeString ="9.特價品"; }
        if (mtype.equals("A")) { MTypeString ="A.另訂不退"; }
        if (mtype.equals("B")) { MTypeString ="B.即期不收"; }
        if (mtype.equals("C")) { MTypeString ="C.過期不收"; }
        tv_mtype.setText(MTypeString);

        // The badge background goes on for any non-empty code, including one outside the table
        // above; for example, mtype "D" gives a badged view with no text.
        if (!mtype.equals("")) { //if mtype is not empty
            tv_mtype.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rounded_textview_8));
        }


       // Exact, case-sensitive match, so a flag of "true" or "TRUE" leaves the default background.
       if (is_extra_order.equals("True")) {
           tv_mcode.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rounded_textview_8_green));
       }

        if (stop_production.equals("True")) {
            tv_number.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rounded_textview_15_red));

        }

        return convertView;
    }
}
