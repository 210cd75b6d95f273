/*
 * Builds one list row per Item by inflating the layout resource given to the constructor and
 * copying the item's number, code, name, brand, munpc and start day into six TextViews of that
 * layout.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NewItemListAdapter extends ArrayAdapter<Item> {
    private static final String TAG = "NewItemListAdapter";

    private Context mContext;
    /**
     * Layout resource id inflated for every row; it must contain the six TextView ids looked up in
     * getView, or setText is called on null.
     */
    int mResource;
    /**
     * Overwritten with the item's code each time a row is drawn, so it holds the code of the most
     * recently rendered row, not of a selected one.
     */
    public String mcode_source;
    private View convertView;

    public NewItemListAdapter(Context context, int resource, ArrayList<Item> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

// get //
        String number = getItem(position).getNumber();
        String mcode = getItem(position).getMcode();
        String mname = getItem(position).getMname();
        String mbrand = getItem(position).getMbrand();
        String munpc = getItem(position).getMunpc();
        String start_day = getItem(position).getStart_day();
        mcode_source = mcode;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A fresh row view is inflated on every call; attachToRoot is false because the list
        // attaches the returned view itself.
        convertView = inflater.inflate(mResource, parent, false);


        TextView tv_number = convertView.findViewById(R.id.tv_number);
        TextView tv_mcode = convertView.findViewById(R.id.tv_mcode);
        TextView tv_mname = convertView.findViewById(R.id.tv_mname);
        TextView tv_mbrand = convertView.findViewById(R.id.tv_mbrand);
        TextView tv_munpc = convertView.findViewById(R.id.tv_munpc);
        TextView tv_start_day = convertView.findViewById(R.id.tv_start_day);// start_day

        tv_number.setText(number);
        tv_mcode.setText(mcode);
        tv_mname.setText(mname);
        tv_mbrand.setText(mbrand);
        tv_munpc.setText(munpc);
        tv_start_day.setText(start_day);


        return convertView;


    }
}
