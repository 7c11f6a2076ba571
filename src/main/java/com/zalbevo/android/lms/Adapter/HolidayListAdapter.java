/*
 * Shows holidays in a RecyclerView, each card giving a date and a reason, and lets the caller
 * narrow the rows by date text. mItems is the caller's own list and is what the rows are read
 * from. arraylist is a copy made once in the constructor. filter rebuilds mItems in place from
 * that copy and then refreshes every row.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.HolidayList;

import java.util.ArrayList;
import java.util.Locale;

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.ViewHolder>{

    private ArrayList<HolidayList> mItems;
    /**
     * This snapshot is the source for every filter call. Items added to the caller's list after
     * construction are not in it, so the next filter call drops them.
     */
    private ArrayList<HolidayList> arraylist;
    private Context context;

    public HolidayListAdapter(Context context,ArrayList<HolidayList> Items){
        mItems = Items;
        this.context=context;
        this.arraylist = new ArrayList<HolidayList>();
        // Copying rather than sharing the list matters here, because filter clears mItems, and the
        // snapshot must survive that.
        this.arraylist.addAll(mItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_holidaylist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HolidayList mItem = mItems.get(position);


        // Only the first ten characters of the date are shown. A date string shorter than ten
        // characters makes substring throw.
        String date=mItem.getDate().substring(0,10);
        holder.tv_hl_date.setText(date);
        holder.tv_hl_reason.setText(mItem.getReason());

    }


    @Override
    public int getItemCount() {
        // The count follows the current filtered list, not the snapshot.
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_hl_date;
        private final TextView tv_hl_reason;
        private CardView card_view;


        ViewHolder(View itemView) {
            super(itemView);

            tv_hl_date=(TextView)itemView.findViewById(R.id.tv_hl_date);
            tv_hl_reason=(TextView)itemView.findViewById(R.id.tv_hl_reason);
            card_view=(CardView)itemView.findViewById(R.id.cv_holiday_list);

        }

    }
    public void filter(String charText) {
        // charText must not be null. Lowercasing both the query and each date with the default
        // locale makes the match case-insensitive.
        charText = charText.toLowerCase(Locale.getDefault());
        // This empties the caller's list object in place, not a private copy.
        mItems.clear();
        if (charText.length() == 0) {
            // An empty query restores every item from the snapshot in its original order.
            mItems.addAll(arraylist);
        }
        else
        {
            for (HolidayList it : arraylist)
            {
                // The match runs against the full trimmed date string, not just the ten characters
                // shown. So a query can match text that is not visible on the card.
                if (it.getDate().trim().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    mItems.add(it);
                }
            }
        }
        // A full data-set change redraws all rows, because items can be removed or added anywhere
        // in the list.
        notifyDataSetChanged();
    }
}
