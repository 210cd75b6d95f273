/*
 * Binds a list of Customer objects to list rows. For each position, getView inflates the layout
 * resource given to the constructor, looks up five TextViews by id and fills them with the
 * customer's number, code, class, salesperson and full name. Class and salesperson are shown after
 * fixed labels.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomerAdapter extends ArrayAdapter<Customer> {

    private static final String TAG = "CustomerAdapter";
    int mResource;
    private Context mContext;
    private View convertView;

    /**
     * The list becomes ArrayAdapter's backing data. resource must name a layout containing
     * tv_number, tv_ccode, tv_cclass, tv_csales and tv_cname.
     */
    public CustomerAdapter( Context context, int resource,ArrayList<Customer> mList) {
        super(context, resource,mList);
        mContext = context;
        mResource = resource;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        String number = getItem(position).getNumber();
        String ccode = getItem(position).getCcode();
        String cclass = getItem(position).getCclass();
        String csales = getItem(position).getCsales();
        String cname = getItem(position).getCname();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false: parent only supplies layout parameters, and the list attaches the
        // returned row itself.
        convertView =    inflater.inflate(mResource,parent,false);

        TextView tvNumber = convertView.findViewById(R.id.tv_number);
        TextView tvCcode = convertView.findViewById(R.id.tv_ccode);
        TextView tvCclass = convertView.findViewById(R.id.tv_cclass);
        TextView tvCsales = convertView.findViewById(R.id.tv_csales);
        TextView tvCname = convertView.findViewById(R.id.tv_cname);

        tvNumber.setText( number  );  // number

        tvCcode.setText( ccode   );
        // String concatenation turns a null cclass into the label followed by the text null.
        tvCclass.setText("等級: " +  cclass    );
        tvCsales.setText("業務: " + csales );
        tvCname.setText( cname );

        return convertView;
    }
}
