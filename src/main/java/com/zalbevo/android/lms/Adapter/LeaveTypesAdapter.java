/*
 * Feeds a spinner with LeaveType entries shown in the single_row_spinner layout. The closed
 * spinner shows the entry at position 0 in grey, and the dropdown lists all entries at a fixed
 * 15sp text size.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.LeaveType;

import java.util.List;

public class LeaveTypesAdapter extends ArrayAdapter<LeaveType> {

    LayoutInflater inflater;

    public LeaveTypesAdapter(Context context, int resource, int textViewResourceId, List<LeaveType> list) {
        super(context, resource, textViewResourceId, list);
        // The inflater is fetched once and shared by both view methods.
        inflater= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LeaveType custom=getItem(position);

        // A fresh row is inflated on every call instead of reusing convertView. Because of this,
        // the grey colour set for position 0 can never carry over to another entry's row.
        convertView=inflater.inflate(R.layout.single_row_spinner,null,true);
        TextView tv_leavetype=(TextView)convertView.findViewById(R.id.tv_leavetype);

        tv_leavetype.setText(custom.getLeaveType());
        // The first entry acts as a hint and is shown greyed out
        if(position==0)
        {
            tv_leavetype.setTextColor(Color.parseColor("#9f9f9f"));
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are recycled, and no text colour is set here, so the hint entry does not
        // appear grey in the dropdown.
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.single_row_spinner,parent,false);
        }

        LeaveType custom=getItem(position);

        TextView tv_leavetype=(TextView)convertView.findViewById(R.id.tv_leavetype);
        tv_leavetype.setText(custom.getLeaveType());
        // The size is in scaled pixels, which overrides whatever size the layout gives.
        tv_leavetype.setTextSize(15f);
        return convertView;
    }
}
