/*
 * Supplies spinner rows for a list of departmentModel items, writing each item's getDepartName
 * text into tv_leavetype of R.layout.single_row_spinner. ArrayAdapter serves getItem and getCount
 * from the list given to the constructor, and the field holds that same reference.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.departmentModel;

import java.util.ArrayList;

public class departmentAdapter extends ArrayAdapter<departmentModel> {
    ArrayList<departmentModel> departmentList = new ArrayList<>();
    LayoutInflater inflater;
    public departmentAdapter(Context context, int resource, int spinnrItem, ArrayList<departmentModel> departmentList) {
        super(context, resource, spinnrItem, departmentList);
        this.departmentList = departmentList;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return super.getCount();
    }
    /**
     * Builds the closed spinner's row from a newly inflated layout on each call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        departmentModel item = getItem(position);
        View rowView = inflater.inflate(R.layout.single_row_spinner, null, true);
        TextView text = (TextView) rowView.findViewById(R.id.tv_leavetype);
        text.setText(item.getDepartName());
        return rowView;
    }
    /**
     * Inflates only when convertView is null, so recycled dropdown rows just get new text. Size 15
     * is in scaled pixels, the unit setTextSize(float) uses.
     */
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_row_spinner, parent, false);
        }
        departmentModel item = getItem(position);
        TextView itemData = (TextView) convertView.findViewById(R.id.tv_leavetype);
        itemData.setText(item.getDepartName());
        itemData.setTextSize(15);
        return convertView;
    }
}
