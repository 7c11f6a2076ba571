/*
 * Supplies spinner rows for a list of monthItem entries, writing each entry's getMonth text into
 * tv_leavetype of R.layout.single_row_spinner. Positions and counts come from ArrayAdapter over
 * the list given to the constructor, which the field also references.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.monthItem;

import java.util.ArrayList;

public class sortingSpinnerAdapter extends ArrayAdapter<monthItem> {
    ArrayList<monthItem> monthList = new ArrayList<>();
    LayoutInflater inflater;
    public sortingSpinnerAdapter(Context context, int resource, int spinnrItem, ArrayList<monthItem> monthList) {
        super(context, resource, spinnrItem, monthList);
        this.monthList = monthList;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return super.getCount();
    }
    /**
     * Shows the selected entry in the closed spinner using a row inflated again on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        monthItem item = getItem(position);
        View rowView = inflater.inflate(R.layout.single_row_spinner, null, true);
        TextView text = (TextView) rowView.findViewById(R.id.tv_leavetype);
        text.setText(item.getMonth());
        return rowView;
    }
    /**
     * A recycled convertView is refilled, and a new row is inflated only when none is passed.
     * setTextSize(15) uses scaled pixels, its default unit.
     */
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_row_spinner, parent, false);
        }
        monthItem item = getItem(position);
        TextView itemData = (TextView) convertView.findViewById(R.id.tv_leavetype);
        itemData.setText(item.getMonth());
        itemData.setTextSize(15);
        return convertView;
    }
}
