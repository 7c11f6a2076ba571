/*
 * Supplies spinner rows for a list of monthItem entries, writing each entry's getMonth text into
 * tv_leavetype of R.layout.single_row_spinner. getItem and getCount come from ArrayAdapter over
 * the constructor's list, which the field also references.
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

public class monthSpinnerAdapter extends ArrayAdapter<monthItem> {
    ArrayList<monthItem> monthList = new ArrayList<>();
    LayoutInflater inflater;
    public monthSpinnerAdapter(Context context, int resource, int spinnrItem, ArrayList<monthItem> monthList) {
        super(context, resource, spinnrItem, monthList);
        this.monthList = monthList;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return super.getCount();
    }
    /**
     * The closed spinner shows the selected entry in a row inflated anew on each call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        monthItem item = getItem(position);
        View rowView = inflater.inflate(R.layout.single_row_spinner, null, true);
        TextView text = (TextView) rowView.findViewById(R.id.tv_leavetype);
        text.setText(item.getMonth());
        return rowView;
    }
    /**
     * Reuses convertView when one is given and inflates only when it is null. The font is set to
     * 15 scaled pixels, the default unit of setTextSize(float).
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
