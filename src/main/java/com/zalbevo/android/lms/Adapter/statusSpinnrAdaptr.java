/*
 * Supplies spinner rows for a list of statusItem entries, writing each entry's getLeaveStatus text
 * into tv_leavetype of R.layout.single_row_spinner. ArrayAdapter reads items and the count from
 * the list handed to the constructor, and the field points at that same list.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.statusItem;

import java.util.ArrayList;

public class statusSpinnrAdaptr extends ArrayAdapter<statusItem> {
    ArrayList<statusItem> statusList = new ArrayList<>();
    LayoutInflater inflater;
    public statusSpinnrAdaptr(Context context, int resource, int spinnrItem, ArrayList<statusItem> statusList) {
        super(context, resource, spinnrItem, statusList);
        this.statusList = statusList;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return super.getCount();
    }
    /**
     * The closed spinner's selected row is inflated fresh on each call and filled with the status
     * text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        statusItem item = getItem(position);
        View rowView = inflater.inflate(R.layout.single_row_spinner, null, true);
        TextView text = (TextView) rowView.findViewById(R.id.tv_leavetype);
        text.setText(item.getLeaveStatus());
        return rowView;
    }
    /**
     * Open dropdown rows refill convertView when the framework passes one and inflate only when it
     * is null. The size of 15 is in scaled pixels, as setTextSize(float) assumes.
     */
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_row_spinner, parent, false);
        }
        statusItem item = getItem(position);
        TextView itemData = (TextView) convertView.findViewById(R.id.tv_leavetype);
        itemData.setText(item.getLeaveStatus());
        itemData.setTextSize(15);
        return convertView;
    }
}
