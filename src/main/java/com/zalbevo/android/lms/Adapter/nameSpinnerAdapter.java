/*
 * Supplies spinner rows for a list of emp_names entries, writing each entry's getName text into
 * tv_leavetype of R.layout.single_row_spinner. ArrayAdapter answers getItem and getCount from the
 * list passed to the constructor, and the field keeps that same list.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.emp_names;

import java.util.ArrayList;

public class nameSpinnerAdapter extends ArrayAdapter<emp_names> {
    ArrayList<emp_names> nameList = new ArrayList<>();
    LayoutInflater inflater;
    public nameSpinnerAdapter(Context context, int resource, int spinnrItem, ArrayList<emp_names> nameList) {
        super(context, resource, spinnrItem, nameList);
        this.nameList = nameList;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return super.getCount();
    }
    /**
     * Row for the closed spinner, built from a freshly inflated layout each time it is asked for.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        emp_names item = getItem(position);
        View rowView = inflater.inflate(R.layout.single_row_spinner, null, true);
        TextView text = (TextView) rowView.findViewById(R.id.tv_leavetype);
        text.setText(item.getName());
        return rowView;
    }
    /**
     * Dropdown rows reuse convertView when available and inflate only when it is null. The text
     * size of 15 is in scaled pixels, per setTextSize(float).
     */
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_row_spinner, parent, false);
        }
        emp_names item = getItem(position);
        TextView itemData = (TextView) convertView.findViewById(R.id.tv_leavetype);
        itemData.setText(item.getName());
        itemData.setTextSize(15);
        return convertView;
    }
}
