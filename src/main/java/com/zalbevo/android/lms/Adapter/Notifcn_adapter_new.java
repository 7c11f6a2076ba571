/*
 * Binds a list of notifications into cards that show each message and its title. The list passed
 * to the constructor is used directly, so its size and order are what the RecyclerView shows.
 * Tapping a card only shows a toast pointing to the Team Request menu, and only for notifications
 * that carry a user name.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.Notifications;

import java.util.List;

public class Notifcn_adapter_new extends RecyclerView.Adapter<Notifcn_adapter_new.ViewHolder> {
    private List<Notifications> mItems;
    private Context context;

    /**
     * The items are not copied, so later changes to the caller's list appear after a notify call.
     */
    public Notifcn_adapter_new(Context context,List<Notifications> items) {
        mItems = items;
        this.context=context;
    }

    @Override
    public Notifcn_adapter_new.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_notfcn, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int i) {
        final Notifications item = mItems.get(i);

        viewHolder.mTextV.setText(item.getMsg());
        viewHolder.title.setText(item.getTitle());


        viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getUserName()!=null) {
                    Toast.makeText(context, "please go to Team Request menu to take action", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        private CardView card_view;
        private final TextView mTextV;
        private final TextView title;
        ViewHolder(View v) {
            super(v);
            // The message text goes into the view with the id uname.
            mTextV = (TextView) v.findViewById(R.id.uname);
            title = (TextView) v.findViewById(R.id.title_of_notifictn);
            card_view=(CardView)v.findViewById(R.id.card_view_notfcn);
        }
    }
}
