/*
 * Renders each BarcodeItem as a list row built from the given layout, filling seven TextViews and
 * turning flag strings into backgrounds. The mtype code is mapped to a fixed label, a badge
 * background appears whenever the code is non-empty, extra orders highlight the barcode in green,
 * and stopped items mark the number in red. Each call inflates a fresh row, so styling never
 * carries over from one item to another.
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

public class BarcodeItemListAdapter  extends ArrayAdapter<BarcodeItem> {
    private static final String TAG = "BarcodeItemListAdapter";
    private Context mContext;
    int mResource;
    private View convertView;
    public String mcode_source;



    public BarcodeItemListAdapter(Context context, int resource, ArrayList<BarcodeItem> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        int int_number = getItem(position).getInt_number();
        String number = getItem(position).getNumber();
        String mbarcode = getItem(position).getMbarcode();
        String colorName = getItem(position).getColorName();
        String mname = getItem(position).getMname();
        String mqty = getItem(position).getMqty();
        String is_extra_order = getItem(position).getIs_extra_order();
        // Trimmed so padded codes such as " 1" still match; a null mtype throws here.
        String mtype = getItem(position).getMtype().trim();
        String input_qty = getItem(position).getInput_qty();
        String stop_production = getItem(position).getStop_production();




        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A fresh inflate each call means backgrounds set below start from the layout default;
        // with reused views, a highlight from an earlier item would stay visible on a later one.
        convertView = inflater.inflate(mResource,parent,false);


        TextView tv_number = convertView.findViewById( R.id.tv_number );
        TextView tv_mbarcode = convertView.findViewById( R.id.tv_mbarcode );
        TextView tv_mcolor = convertView.findViewById( R.id.tv_mcolor);
        TextView tv_mqty = convertView.findViewById( R.id.tv_mqty );
        TextView tv_input_qty = convertView.findViewById( R.id.tv_input_qty);
        TextView tv_mname = convertView.findViewById( R.id.tv_mname);
        TextView tv_mtype = convertView.findViewById( R.id.tv_mtype);


        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        tv_number.setText(String.valueOf(int_number));
        tv_mbarcode.setText( mbarcode );
        tv_mcolor.setText(colorName);
        tv_mqty.setText( mqty );
        // The quantity is shown after a fixed label prefix; a null input_qty becomes the text
        // "null".
        tv_input_qty.setText("數量: " + input_qty );
        tv_mname.setText( mname );


        // The checks are independent but exact, so at most one matches; any other code, including
        // an empty one, leaves the label blank.
        String output_mtype = "" ;
        if( mtype.equals("1") ) { output_mtype = "1.限量品"; }
        if( mtype.equals("2") ) { output_mtype = "2.貼標打折"; }
        if( mtype.equals("3") ) { output_mtype = "3.不退品"; }
        if( mtype.equals("4") ) { output_mtype = "4.拆封不退"; }
        if( mtype.equals("5") ) { output_mtype = "5.退貨打折"; }
        if( mtype.equals("6") ) { output_mtype = "6.訂製不退"; }
        if( mtype.equals("7") ) { output_mtype = "7.貼標不退"; }
        if( mtype.equals("8") ) { output_mtype = "8.特價不退"; }
        if( mtype.equals("9") ) { output_mtype = "9.特價品"; }
        if( mtype.equals("A") ) { output_mtype = "A.另訂不退"; }

        tv_mtype.setText( output_mtype );
        // This tests for non-empty, not for a known code, so a code such as "B" gets the badge
        // background with blank text.
        if( ! mtype.equals("") )    {
            tv_mtype.setBackground( ContextCompat.getDrawable( mContext , R.drawable.rounded_textview_8));
        }

        // Exact, case-sensitive match; a null flag throws here.
        if( is_extra_order.equals("True") ){
            tv_mbarcode.setBackground( ContextCompat.getDrawable( mContext , R.drawable.rounded_textview_8_green));
        }
        if( stop_production.equals("True") ){
            tv_number.setBackground( ContextCompat.getDrawable( mContext , R.drawable.rounded_textview_15_red));
        }


        return convertView ;
    }
}
