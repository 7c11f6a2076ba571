/*
 * Supplies spinner rows for a list of LeaveType entries, writing each entry's getLeaveType text
 * into tv_leavetype of R.layout.single_row_spinner. ArrayAdapter serves getItem and getCount from
 * the constructor's list, and the field holds the same reference.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.LeaveType;

import java.util.ArrayList;

public class typeSpinnerAdapter extends ArrayAdapter<LeaveType> {
    ArrayList<LeaveType> typeList = new ArrayList<>();
    LayoutInflater inflater;
    public typeSpinnerAdapter(Context context, int resource, int spinnrItem, ArrayList<LeaveType> typeList) {
        super(context, resource, spinnrItem, typeList);
        this.typeList = typeList;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return super.getCount();
    }
    /**
     * Row for the collapsed spinner, with the layout inflated again on each call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveType item = getItem(position);
        View rowView = inflater.inflate(R.layout.single_row_spinner, null, true);
        TextView text = (TextView) rowView.findViewById(R.id.tv_leavetype);
        text.setText(item.getLeaveType());
        return rowView;
    }
    /**
     * Reuses convertView for dropdown rows and inflates only when it is null. The text size of 15
     * is in scaled pixels, the unit setTextSize(float) applies.
     */
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_row_spinner, parent, false);
        }
        LeaveType item = getItem(position);
        TextView itemData = (TextView) convertView.findViewById(R.id.tv_leavetype);
        itemData.setText(item.getLeaveType());
        itemData.setTextSize(15);
        return convertView;
    }
}
