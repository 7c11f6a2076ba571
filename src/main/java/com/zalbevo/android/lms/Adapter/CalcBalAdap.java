/*
 * Shows a list of calcBalItems as rows, each with a type label and four balance values: ob, add,
 * used and cb. getView reuses a recycled row when one is passed in and otherwise inflates the row
 * layout. Each of the four values goes through the same check, so a value like "7.00" is shown as
 * "7" while any other value is shown exactly as stored.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.calcBalItems;

import java.util.ArrayList;

public class CalcBalAdap extends ArrayAdapter<calcBalItems> {

    /**
     * Holds the same list object handed to the ArrayAdapter constructor, so getView reads rows
     * straight from it by position.
     */
    private ArrayList<calcBalItems> mItems;
    public CalcBalAdap(Context context, ArrayList<calcBalItems> Items){
        super(context,0, Items);
        mItems = Items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position comes from the list view and must be a valid index into mItems, or get
        // throws.
        calcBalItems mItem = mItems.get(position);

        // A null convertView means no recycled row is available, so one is inflated with the
        // parent passed but not attached, letting the parent's layout params apply.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.singl_row_calc_bal, parent, false);
        }

        TextView tv_type=(TextView)convertView.findViewById(R.id.tv_Type);
        TextView tv_ob=(TextView)convertView.findViewById(R.id.tv_ob);
        TextView tv_add=(TextView)convertView.findViewById(R.id.tv_add);
        TextView tv_used=(TextView)convertView.findViewById(R.id.tv_used);
        TextView tv_cb=(TextView)convertView.findViewById(R.id.tv_cb);

        int i;
        String str_ob,str_add,str_used,str_cb;

        // Drop the fractional part of values such as "5.0"
        if(mItem.getOb().toString().matches(".*\\.0+"))
        {
            // Keeps everything before the first dot, so "12.0" becomes "12". Strings whose decimals
            // are not all zeros, such as "2.05", are shown unchanged.
            i=mItem.getOb().toString().indexOf(".");
            str_ob=mItem.getOb().substring(0,i);
        }else{
            str_ob = mItem.getOb();
        }
        // The same rule is applied to add, used and cb. The regex must match the whole string, so
        // "10.00" becomes "10", but "10.50" and a value with no dot, such as "10", are left as
        // they are.
        if(mItem.getAdd().toString().matches(".*\\.0+"))
        {
            i=mItem.getAdd().toString().indexOf(".");
            str_add=mItem.getAdd().substring(0,i);
        }else{
            str_add = mItem.getAdd();
        }
        if(mItem.getUsed().toString().matches(".*\\.0+"))
        {
            i=mItem.getUsed().toString().indexOf(".");
            str_used=mItem.getUsed().substring(0,i);
        }else{
            str_used = mItem.getUsed();
        }
        if(mItem.getCb().toString().matches(".*\\.0+"))
        {
            i=mItem.getCb().toString().indexOf(".");
            str_cb=mItem.getCb().substring(0,i);
        }else{
            str_cb = mItem.getCb();
        }


        // The type is shown as stored, with no trimming.
        tv_type.setText(mItem.getL_type());
        tv_ob.setText(str_ob);
        tv_add.setText(str_add);
        tv_used.setText(str_used);
        tv_cb.setText(str_cb);

        return convertView;
    }
}
