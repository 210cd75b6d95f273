/*
 * Renders InventoryItem objects as list rows. getView reads the item's fields for the given
 * position and inflates the row layout passed to the constructor. It then looks up the row's
 * TextViews and writes the collection number, barcode, color name, a labelled quantity and the
 * product name into them. The layout must contain tv_number, tv_mbarcode, tv_mcolor, tv_input_qty
 * and tv_mname, since those views receive text.
 */
package com.ralvitor.tjapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InventoryItemListAdapter extends ArrayAdapter<InventoryItem> {

    private static final String TAG = "BarcodeItemListAdapter";
    int mResource;
    private Context mContext;
    private View convertView;
    public String mcode_source;

    /**
     * The list becomes the adapter's backing data; resource is the row layout inflated for each
     * item.
     */
    public InventoryItemListAdapter(Context context, int resource,ArrayList<InventoryItem> mList) {
        super(context, resource,mList);
        mContext = context;
        mResource = resource;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        int int_number = getItem(position).getInt_number(); // 實際用於DB蒐集記錄用的編號
        String number = getItem(position).getNumber();  // 顯示讓人看的編號
        String mbarcode = getItem(position).getMbarcode();
        String mcolor = getItem(position).getColorName();
        String mname = getItem(position).getMname();
        String mqty = getItem(position).getMqty();



        LayoutInflater inflater = LayoutInflater.from(mContext);
        convertView =    inflater.inflate(mResource,parent,false);

        TextView tvNumber = convertView.findViewById(R.id.tv_number);
        TextView tvMbarcode = convertView.findViewById(R.id.tv_mbarcode);
        TextView tvColor = convertView.findViewById(R.id.tv_mcolor);
        TextView tvQty = convertView.findViewById(R.id.tv_mqty);
        TextView tvInputQty = convertView.findViewById(R.id.tv_input_qty);
        TextView tvMname = convertView.findViewById(R.id.tv_mname);
        TextView tvMtype =  convertView.findViewById(R.id.tv_mtype);

        // String.valueOf is needed because TextView.setText(int) treats an int as a string
        // resource id rather than text to show.
        tvNumber.setText(  String.valueOf(int_number)  ); //編號
        tvMbarcode.setText( mbarcode );   // 條碼
        tvColor.setText( mcolor   ); //  顏色
        // Quantity goes into tv_input_qty after a label; a null mqty prints as the text null.
        tvInputQty.setText("數量: " + mqty );   // 數量
        tvMname.setText(mname); // 商品名稱

        return convertView;
    }
}
