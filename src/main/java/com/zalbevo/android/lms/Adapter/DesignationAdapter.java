/*
 * Feeds a spinner with designationModel entries, showing each entry's designation text in the
 * single_row_spinner layout. The closed spinner and the open dropdown both use that layout, and
 * the dropdown also sets a fixed text size.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.designationModel;

import java.util.ArrayList;

public class DesignationAdapter extends ArrayAdapter<designationModel> {

    /**
     * The empty list assigned here is replaced in the constructor by the list the caller passes
     * in.
     */
    ArrayList<designationModel> designationList = new ArrayList<designationModel> ();
    LayoutInflater inflater;

    public DesignationAdapter(Context context, int resource, int textViewResourceId, ArrayList<designationModel> list) {
        super(context, resource, textViewResourceId, list);
        designationList=list;
        // The inflater is looked up once here and reused by both view methods.
        inflater= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Returns the ArrayAdapter's own count, which is the number of entries in the list it was
        // given.
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        designationModel custom=getItem(position);

        // A new row is inflated on every call and convertView is ignored. With a null root, the
        // layout params of the row's root element are not applied.
        convertView=inflater.inflate(R.layout.single_row_spinner,null,true);
        TextView tv_leavetype=(TextView)convertView.findViewById(R.id.tv_leavetype);

        tv_leavetype.setText(custom.getDesignation());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are recycled when a convertView is supplied, and only inflated when none
        // is given.
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.single_row_spinner,parent,false);
        }

        designationModel custom=getItem(position);

        TextView tv_leavetype=(TextView)convertView.findViewById(R.id.tv_leavetype);
        tv_leavetype.setText(custom.getDesignation());
        // setTextSize(float) is measured in scaled pixels, so dropdown text is 15sp regardless of
        // the layout's own size.
        tv_leavetype.setTextSize(15f);
        return convertView;
    }
}
