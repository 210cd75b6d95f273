/*
 * Shows each Notification as one list row, inflating the given layout and filling its TextViews
 * with the notification's number, date and title.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<Notification> {
    private static final String TAG = "NotificationAdapter";

    private Context mContext;
    /**
     * Layout resource id inflated per row; it must define tv_number, tv_in_date and tv_title.
     */
    int mResource;
    private View convertView;

    public NotificationAdapter(Context context, int resource, ArrayList<Notification> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

// get //
        String number = getItem(position).getNumber();
        String in_date = getItem(position).getIn_date();
        String title = getItem(position).getTitle();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflates a new view on each call, with attachToRoot false so the list itself adds the
        // row.
        convertView = inflater.inflate(mResource, parent, false);


        TextView tv_in_date = convertView.findViewById(R.id.tv_in_date);
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        TextView tv_number = convertView.findViewById(R.id.tv_number);

        tv_number.setText(number);
        tv_in_date.setText(in_date);
        tv_title.setText(title);


        return convertView;


    }
}
