/*
 * Turns a list of CustomerSaleAmount objects into list rows. getView takes the item at the given
 * position, inflates the row layout passed to the constructor, finds seven TextViews by id and
 * copies the seven string fields into them unchanged, with no labels or number formatting. The
 * layout therefore has to hold tv_ccode, tv_cname, tv_assigned_amt, tv_real_amt, tv_real_rate,
 * tv_previous_amt and tv_grow_rate.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomerSaleAmountListAdapter extends ArrayAdapter<CustomerSaleAmount> {

    private static final String TAG = "CustomerSaleAmountListAdapter";
    int mResource;
    private Context mContext;
    private View convertView;
    public String mcode_source;

    /**
     * The list becomes ArrayAdapter's backing data, so getItem(position) reads straight from it
     * and later changes to it show after notifyDataSetChanged.
     */
    public CustomerSaleAmountListAdapter( Context context, int resource,ArrayList<CustomerSaleAmount> mList) {
        super(context, resource,mList);
        mContext = context;
        mResource = resource;




    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        // Each field comes from its own getItem call, but all seven calls use the same position
        // and return the same object.
        String customer_no = getItem(position).getCustomer_no();
        String customer_name = getItem(position).getCustomer_name();
        String assigned_amount = getItem(position).getAssigned_amount();
        String achieved_amount = getItem(position).getAchieved_amount();
        String achieved_rate = getItem(position).getAchieved_rate();
        String previous_period_amount = getItem(position).getPrevious_period_amount();
        String grow_rate = getItem(position).getGrow_rate();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        convertView =    inflater.inflate(mResource,parent,false);

        // findViewById returns null when an id is absent from the inflated layout, and the
        // matching setText below would then throw.
        TextView tvCcode = convertView.findViewById(R.id.tv_ccode);
        TextView tvCname = convertView.findViewById(R.id.tv_cname);
        TextView tvAssignedAmount = convertView.findViewById(R.id.tv_assigned_amt);
        TextView tvAchievedAmount = convertView.findViewById(R.id.tv_real_amt);
        TextView tvAchievedRate = convertView.findViewById(R.id.tv_real_rate);
        TextView tvPreviousAmount = convertView.findViewById(R.id.tv_previous_amt);
        TextView tvGrowRate = convertView.findViewById(R.id.tv_grow_rate);

        tvCcode.setText( customer_no  );  // number
        tvCname.setText( customer_name );
        tvAssignedAmount.setText(assigned_amount);
        tvAchievedAmount.setText(achieved_amount);
        tvAchievedRate.setText(achieved_rate);
        tvPreviousAmount.setText(previous_period_amount);
        tvGrowRate.setText(grow_rate);

        return convertView;
    }
}
