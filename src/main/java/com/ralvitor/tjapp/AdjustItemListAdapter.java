/*
 * Binds each AdjustPriceItem in the adapter's list to a row inflated from the layout resource
 * given at construction, copying six string fields into TextViews. getView inflates a new row on
 * every call instead of reusing the recycled view. It also writes the current row's mcode into a
 * public field, so that field always holds the code of whichever row was drawn last.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdjustItemListAdapter extends ArrayAdapter<AdjustPriceItem> {
    private static final String TAG = "AdjustItemListAdapter";
    private Context mContext;
    int mResource;
    private View convertView;
    public String mcode_source;


    public AdjustItemListAdapter(Context context, int resource, ArrayList<AdjustPriceItem> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        String number = getItem(position).getNumber();
        String mcode = getItem(position).getMcode();
        String mname = getItem(position).getMname();
        String munpc = getItem(position).getMunpc();
        String munpc_a = getItem(position).getMunpc_a();
        // substring(5) drops the first five characters, so a value shaped yyyy-MM-dd becomes
        // MM-dd; a null value or one shorter than five characters throws here.
        String date_a = getItem(position).getDate_a().substring(5); // 僅取得月日

        // Overwritten on every getView call, so it reflects the row most recently drawn, not a
        // selected row.
        mcode_source = mcode ;


        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The parameter shadows the field, so this assignment replaces the recycled view;
        // attachToRoot is false because the ListView adds the row itself.
        convertView = inflater.inflate(mResource,parent,false);


        // The layout must define all six ids; a missing one yields null and the matching setText
        // throws.
        TextView tv_number = convertView.findViewById( R.id.tv_number );
        TextView tv_mcode = convertView.findViewById( R.id.tv_mcode );
        TextView tv_mname = convertView.findViewById( R.id.tv_mname);
        TextView tv_munpc = convertView.findViewById( R.id.tv_munpc );
        TextView tv_munpc_a = convertView.findViewById( R.id.tv_munpc_a);
        TextView tv_date_a = convertView.findViewById( R.id.tv_date_a);


        tv_number.setText( number );
        tv_mcode.setText( mcode );
        tv_mname.setText(mname);
        tv_munpc.setText( munpc );
        tv_munpc_a.setText( munpc_a );
        tv_date_a.setText( date_a );

        return convertView ;
    }
}
