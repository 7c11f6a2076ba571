/*
 * Shows leave balances as list rows, each with a leave type and its opening, added, used and
 * closing amounts. getView reuses a recycled row or inflates single_row_leave_balance, then looks
 * up the five text fields. It applies the same rule to each of the four amounts: a value whose
 * decimals are all zeros is cut at its dot, and any other value is shown as given.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.LeaveBalance;

import java.util.List;

public class LeaveBalanceAdapter extends ArrayAdapter<LeaveBalance> {

    /**
     * These strings are fields of the adapter, but each getView call overwrites all four before
     * using them. So they only hold the values of the row most recently bound.
     */
    String str_opening,str_add,str_used,str_closing;

    public LeaveBalanceAdapter(Context context, List<LeaveBalance> Items){
        super(context,0, Items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are read through ArrayAdapter.getItem, which looks them up in the list passed to
        // the constructor.
        LeaveBalance mItem = getItem(position);

        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_row_leave_balance, parent, false);
        }

        TextView tv_open=(TextView)convertView.findViewById(R.id.tv_openingB);
        TextView tv_add=(TextView)convertView.findViewById(R.id.tv_addB);
        TextView tv_used=(TextView)convertView.findViewById(R.id.tv_usedB);
        TextView tv_closing=(TextView)convertView.findViewById(R.id.tv_closingB);
        TextView tv_type=(TextView)convertView.findViewById(R.id.tv_type);


        int i;

        // Drop the fractional part of values such as "5.0"
        if(mItem.getOpeningBal().toString().matches(".*\\.0+"))
        {
            // Cuts at the first dot, so "3.0" is shown as "3". Values whose decimals are not all
            // zeros, such as "2.05", are shown as given.
            i=mItem.getOpeningBal().toString().indexOf(".");
            str_opening=mItem.getOpeningBal().substring(0,i);
        }else{
            str_opening = mItem.getOpeningBal();
        }
        // Added, used and closing amounts follow the same rule. The regex must match the whole
        // string, so "4.00" gives "4" and "4.25" stays "4.25".
        if(mItem.getAddBal().toString().matches(".*\\.0+"))
        {
            i=mItem.getAddBal().toString().indexOf(".");
            str_add=mItem.getAddBal().substring(0,i);
        }else{
            str_add = mItem.getAddBal();
        }
        if(mItem.getUsed().toString().matches(".*\\.0+"))
        {
            i=mItem.getUsed().toString().indexOf(".");
            str_used=mItem.getUsed().substring(0,i);
        }else{
            str_used = mItem.getUsed();
        }
        if(mItem.getClosingBal().toString().matches(".*\\.0+"))
        {
            i=mItem.getClosingBal().toString().indexOf(".");
            str_closing=mItem.getClosingBal().substring(0,i);
        }else{
            str_closing = mItem.getClosingBal();
        }


        // Every text field is set on each bind, so a recycled row never keeps values from a
        // different leave type.
        tv_open.setText(str_opening);
        tv_add.setText(str_add);
        tv_used.setText(str_used);
        tv_closing.setText(str_closing);
        tv_type.setText(mItem.getType());

        return convertView;
    }
}
