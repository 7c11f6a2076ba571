/*
 * Binds a list of ViewRequest records to rows of the singl_row_userbal layout for a list view,
 * showing each record's from and to dates, day count, leave type and status. The constructor
 * passes the same list to ArrayAdapter and keeps its own reference, and getView reads rows from
 * that reference by position.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;

public class UserBalanceDetailAdapt extends ArrayAdapter<ViewRequest> {
    private ArrayList<ViewRequest> mItems = new ArrayList<>();

    public UserBalanceDetailAdapt(Context context, ArrayList<ViewRequest> items) {
        super(context, 0, items);
        mItems = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This reads from mItems, which is the very list given to ArrayAdapter, so the row count
        // and the row contents come from one list.
        ViewRequest myRequest = mItems.get(position);
        // A recycled row is refilled as it is, and a new one is inflated only when convertView is
        // null.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.singl_row_userbal, parent, false);
        }
        TextView tv_from = (TextView) convertView.findViewById(R.id.tv_from);
        TextView tv_to = (TextView) convertView.findViewById(R.id.tv_to);
        TextView tv_totalDays = (TextView) convertView.findViewById(R.id.tv_totalDays);
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);

        String from_date = null, to_date = null;

        // The literal string "null" marks a missing date, so from_date stays null and the view
        // shows no text. Any other value must have at least six characters, because substring(0,
        // 6) keeps only the first six.
        if (!myRequest.getFrom_date().equals("null")) {
            from_date = myRequest.getFrom_date().substring(0, 6);
        }

        if (!myRequest.getTo_Date().equals("null")) {
            to_date = myRequest.getTo_Date().substring(0, 6);
        }
        tv_from.setText(from_date);
        tv_to.setText(to_date);
        tv_totalDays.setText(myRequest.getDays());
        tv_type.setText(myRequest.getLeaveType());
        tv_status.setText(myRequest.getStatus());

        return convertView;

    }
}
