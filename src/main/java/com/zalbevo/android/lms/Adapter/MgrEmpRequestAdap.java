/*
 * Shows a manager's list of leave requests in a RecyclerView, with a status colour on each card,
 * approval, rejection and confirmation details, and a spinner row while more rows load. A null
 * entry in the shown list becomes a spinner row, and every other entry is bound into a card that
 * opens an edit screen when tapped. The scroll listener set up by the three-argument constructor
 * calls the LoadMore callback when the list nears its end. It then waits for setLoaded() before it
 * can fire again. filter() rebuilds the shown list from a snapshot taken at construction, and
 * clearList() empties it.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.MgrEditRequestActivity;
import com.zalbevo.android.lms.LoadMore;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;
import java.util.Locale;

public class MgrEmpRequestAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder to choose
     * the card layout or the spinner layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * A copy of the items given to the constructor, taken once. filter() rebuilds mItems from this
     * copy, so rows added to mItems later are not seen by filter.
     */
    public ArrayList<ViewRequest> arraylist;
    private LoadMore onLoadMoreListener;
    private RecyclerView recyclerView;
    /**
     * The list object the caller passed in, not a copy, so filter() and clearList() change the
     * caller's list too. getItemCount and onBindViewHolder read it.
     */
    private ArrayList<ViewRequest> mItems;
    private Context context;
    /**
     * Set to true right after the load-more callback fires, and set back to false only by
     * setLoaded(). While it is true, scrolling cannot ask for another load.
     */
    private boolean isLoading;
    /**
     * How close, in rows, the last visible row may come to the end of the list before a load is
     * asked for.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public MgrEmpRequestAdap(RecyclerView recyclerView,Context context,ArrayList<ViewRequest> items) {
        this.mItems = items;
        this.recyclerView=recyclerView;
        this.context=context;
        arraylist = new ArrayList();
        arraylist.addAll(items);
        // Requires the RecyclerView to have a LinearLayoutManager already set, because the cast
        // happens here, at construction.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Example: with 20 items and the last visible position at 15, 20 <= 15 +
                        // 5, so a load is asked for; at position 14 it is not. isLoading is set
                        // even when no listener is registered.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            isLoading = true;
                        }
                    }
                });
    }

    /**
     * Adds no scroll listener, so with this constructor the LoadMore callback is never invoked.
     */
    public MgrEmpRequestAdap(Context context, ArrayList<ViewRequest> items) {
        this.mItems = items;
        this.context=context;
        arraylist = new ArrayList();
        arraylist.addAll(items);
    }

    public void setOnLoadMoreListener(LoadMore mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }
    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading row, so a caller shows a spinner by putting null into
        // the list.
        return mItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.single_my_request, viewGroup, false);
            return new ViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.set_loading, viewGroup, false);
            return new LoadingViewHolder(itemView);
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewRequest item = mItems.get(position);
            final ViewHolder userViewHolder = (ViewHolder) holder;
            // Each of these stays null, leaving its text view blank, when its source field is the
            // text "null".
            String aply_on = null, to_date = null, from_date = null;
            if(item.getUserName()!=null) {
                userViewHolder.tv_uname.setVisibility(View.VISIBLE);
                userViewHolder.tv_uname.setText(item.getUserName());
            }
            // Date fields arrive as strings in which the literal "null" means no value. Only the
            // first six characters are shown: "abcdefgh" becomes "abcdef".
            if (!item.getFrom_date().equals("null") ) {
                from_date = item.getFrom_date().substring(0, 6);
            }
            if (!item.getTo_Date().equals("null")) {
                to_date = item.getTo_Date().substring(0,6);
            }
            if(!item.getApplideOn().equals("null")) {
                aply_on = item.getApplideOn().substring(0,6);
            }
            userViewHolder.tv_from.setText(from_date);
            userViewHolder.tv_to.setText(to_date);
            // The applied-on date goes into tv_reason.
            userViewHolder.tv_reason.setText(aply_on);

            // Days are shown with a " D" suffix: 2 becomes "2 D".
            if(item.getDays().toString().toLowerCase().trim().equals("1")) {
                userViewHolder.tv_days.setText(item.getDays()+" D");
            }else{
                userViewHolder.tv_days.setText(item.getDays()+" D");
            }
            userViewHolder.tv_status.setText(item.getStatus());
            // tv_type shows the status code, not the leave type.
            userViewHolder.tv_type.setText(item.getStatusCode());

            // The colour is chosen from the status text set just above, after upper-casing and
            // trimming, and the first match wins. RESUBMITTED, SUBMITTED, APPROVED and CANCEL
            // REQUEST must equal the text exactly. The others only need to appear in it, so any
            // status containing REJECTED gets the REJECTED colour.
            if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().equals("RESUBMITTED")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#33004b") );
            }else if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().equals("SUBMITTED")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#003470") );
            }else if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#007236") );
            }else if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().contains("REJECTED")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#cd292a"));
            }else if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().contains("CANCELLED")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#FF8C00"));
            }else if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().contains("OPEN")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#003470"));
            }else if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#00BFA5"));
            }else if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().equals("CANCEL REQUEST")){
                userViewHolder.tv_status.setBackgroundColor(Color.parseColor("#FF8C00"));
            }
            // An approved row credits the approver, then the HR manager, then the HOD. The first
            // of these whose name and date are both not "null" is used, and if none qualifies the
            // block stays hidden.
            if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")){
                userViewHolder.ll_aprvd.setVisibility(View.GONE);
                if(!item.getAPPROVER().equals("null") && !item.getApprovedOn().equals("null")) {
                    userViewHolder.ll_aprvd.setVisibility(View.VISIBLE);
                    if(!item.getApprovedOn().equals("null")){
                        userViewHolder.tv_aOn.setText(item.getApprovedOn().substring(0, 6));
                    }
                    // Show only the part after the last "/"
                    String aprvd_by=item.getAPPROVER();
                     // lastIndexOf returns -1 when there is no "/", so adding 1 gives 0 and the
                     // whole string is kept. "AB/CD" becomes "CD".
                     aprvd_by=aprvd_by.substring(aprvd_by.lastIndexOf("/") + 1);
                    userViewHolder.tv_aBy.setText(aprvd_by);
                }else if(!item.getHRMANAGER().equals("null") && !item.getHRApprovedOn().equals("null")){
                    userViewHolder.ll_aprvd.setVisibility(View.VISIBLE);
                    if(!item.getHRApprovedOn().equals("null")){
                        userViewHolder.tv_aOn.setText(item.getHRApprovedOn().substring(0, 6));
                    }
                    String aprvd_by=item.getHRMANAGER();
                    aprvd_by=aprvd_by.substring(aprvd_by.lastIndexOf("/") + 1);
                    userViewHolder.tv_aBy.setText(aprvd_by);
                }else if(!item.getHODApprovedOn().equals("null") && !item.getHOD().equals("null")){
                    userViewHolder.ll_aprvd.setVisibility(View.VISIBLE);
                    if(!item.getHODApprovedOn().equals("null")){
                        userViewHolder.tv_aOn.setText(item.getHODApprovedOn().substring(0, 6));
                    }
                    String aprvd_by=item.getHOD();
                    aprvd_by=aprvd_by.substring(aprvd_by.lastIndexOf("/") + 1);
                    userViewHolder.tv_aBy.setText(aprvd_by);
                }

            }else{
                // These GONE branches are needed because ViewHolders are reused. Without them, a
                // row bound earlier as approved, rejected or confirmed would keep showing that
                // block for a different request.
                userViewHolder.ll_aprvd.setVisibility(View.GONE);
            }
            // A rejected row credits the approver and the approved-on date when an approver is
            // set. Otherwise it credits the confirmer and the confirmed-on date.
            if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().contains("REJECTED"))
            {
                userViewHolder.ll_rejcted.setVisibility(View.VISIBLE);

                if(!item.getAPPROVER().equals("null")) {
                    String rejcted_by=item.getAPPROVER();

                    if(!item.getApprovedOn().equals("null")){
                        userViewHolder.tv_rOn.setText(item.getApprovedOn().substring(0, 6));
                    }
                    userViewHolder.tv_rBy.setText(rejcted_by.substring(rejcted_by.lastIndexOf("/") + 1));

                }else{
                    String rejcted_by_confr=item.getCONFIRMER();
                    if(!item.getConfirmedOn().equals("null")) {
                        userViewHolder.tv_rOn.setText(item.getConfirmedOn().substring(0, 6));
                    }
                    userViewHolder.tv_rBy.setText(rejcted_by_confr.substring(rejcted_by_confr.lastIndexOf("/") + 1));
                }
            }else{
                userViewHolder.ll_rejcted.setVisibility(View.GONE);
            }
      // A confirmed row shows the confirmer's name after its last "/" and the first six characters
      // of the confirmed-on date.
      if(userViewHolder.tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED"))
            {
              userViewHolder.ll_cnfrmed.setVisibility(View.VISIBLE);
                String confirmed_by=item.getCONFIRMER();
                if(!item.getConfirmedOn().equals("null")){
                    userViewHolder.tv_cOn.setText(item.getConfirmedOn().substring(0,6));
                }
                userViewHolder.tv_cBy.setText(confirmed_by.substring(confirmed_by.lastIndexOf("/") + 1));

            }else{
                userViewHolder.ll_cnfrmed.setVisibility(View.GONE);
            }



            // Each bind sets a new listener that captures this position's request. Only requests
            // with a user name open the edit screen, which receives the whole request as the extra
            // "data".
            userViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getUserName()!=null) {
                        Intent intent = new Intent(context, MgrEditRequestActivity.class);

                        Bundle args = new Bundle();
                        args.putSerializable("data", item);
                        intent.putExtras(args);
                        context.startActivity(intent);
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row has nothing to bind, so the spinner is simply set to run without
            // showing progress.
            loadingViewHolder.progressBar.setIndeterminate(true);

        }
    }

    /**
     * Empties mItems, which getItemCount() reads, by removing from the front one element at a
     * time, then reports that many removed positions. arraylist, the filter source, is kept.
     */
    public void clearList() {
        final int size = mItems.size();
        // An empty list sends no removal notice.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mItems.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Rebuilds mItems from arraylist on every call, so filters do not stack. Each call starts
     * again from the full snapshot.
     */
    public void filter(String charText_month,String charText_type,String charText_status,String charText_department) {
        // A null argument becomes that field's placeholder word, which the checks below treat as
        // no filter on that field. Other values are lower-cased with the default locale, so
        // "Month" also counts as the placeholder.
        charText_month = charText_month != null ? charText_month.toLowerCase(Locale.getDefault()) : "month";
        charText_type = charText_type != null ? charText_type.toLowerCase(Locale.getDefault()) : "type";
        charText_status = charText_status != null ? charText_status.toLowerCase(Locale.getDefault()) : "status";
        charText_department = charText_department != null ? charText_department.toLowerCase(Locale.getDefault()) : "department";
        mItems.clear();
        // If all four filters are empty, or all four are placeholders, every row is shown.
        if (charText_month.length() == 0 && charText_type.length() == 0 && charText_status.length() == 0 && charText_department.length() == 0) {
            mItems.addAll(arraylist);
        }
        else if (charText_month.trim().toLowerCase().equals("month")
                && charText_type.trim().toLowerCase().equals("type")
                && charText_status.trim().toLowerCase().equals("status")
                && charText_department.trim().toLowerCase().equals("department")) {
            mItems.addAll(arraylist);
        } else {
            for (ViewRequest post : arraylist) {
                // This test needs all four fields to match by substring. A placeholder here would
                // have to appear literally in the field, so in practice this test covers the case
                // where all four filters are set.
                if
                        ((post.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText_month)
                                ||
                                post.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText_month))
                                && post.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charText_status)
                                && post.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charText_type)
                                && post.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charText_department)
                        ) {
                    mItems.add(post);
                }
                // This chain covers exactly one real filter: three fields hold placeholders and
                // the fourth must match. Status also matches in reverse, when the filter text
                // contains the post's status, so the filter "cancel request" matches the status
                // "cancel".
                if(charText_month.equals("month")
                        && charText_type.equals("type")
                        && charText_department.equals("department")
                        &&(
                                post.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charText_status)
                                        ||
                                        charText_status.trim().toLowerCase(Locale.getDefault()).contains(post.getStatus().trim().toLowerCase())
                        )
                        ) {

                    mItems.add(post);
                }else if (charText_month.equals("month")
                        && charText_status.equals("status")
                        && charText_department.equals("department")
                        && post.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charText_type)) {

                    mItems.add(post);

                } else if(charText_status.equals("status")
                        &&
                        charText_type.equals("type")
                        &&
                        charText_department.equals("department")
                        && (post.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText_month)
                        ||
                        post.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText_month)) ){

                    mItems.add(post);

                }else if(charText_status.equals("status")
                        &&charText_type.equals("type")
                        &&charText_month.equals("month")
                        &&post.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charText_department)
                        ){
                    mItems.add(post);
                }
                // This chain covers two or three real filters. Each branch skips the field whose
                // placeholder it checks and needs the rest to match. Department is tested only in
                // the third branch; the other branches ignore it.
                if
                        (charText_month.equals("month")
                                && post.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charText_status)
                                && post.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charText_type)

                        ) {

                    mItems.add(post);

                } else if
                        (charText_status.equals("status")
                                && (post.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText_month)
                                ||
                                post.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText_month))
                                && post.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charText_type)
                        ) {

                    mItems.add(post);

                } else if
                        (charText_department.equals("department")
                                && (post.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText_month)
                                ||
                                post.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText_month))
                                && post.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charText_status)
                                && post.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charText_type)
                        ) {

                    mItems.add(post);

                } else if (charText_type.equals("type")
                        && post.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charText_status)
                        && (post.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText_month)
                        ||
                        post.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText_month))
                        ) {

                    mItems.add(post);

                }
            }
        }
        // A full refresh is used because rows may have been removed and added at any position.
        notifyDataSetChanged();
    }
    /**
     * Looks up every view of the single_my_request layout once per inflated row, so binding does
     * not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_from;
        private final TextView tv_to;
        private final TextView tv_days;
        private final TextView tv_type;
        private final TextView tv_reason;
        private final TextView tv_status;
        private final TextView tv_uname;
        private CardView card_view;
        private TextView tv_cOn;
        private TextView tv_cBy;
        private TextView tv_aOn;
        private TextView tv_aBy;
        private TextView tv_rOn;
        private TextView tv_rBy;
        private LinearLayout ll_cnfrmed;
        private LinearLayout ll_aprvd;
        private LinearLayout ll_rejcted;

        ViewHolder(View v) {
            super(v);
            tv_from=(TextView)v.findViewById(R.id.tv_from);
            tv_to=(TextView)v.findViewById(R.id.tv_to);
            tv_days=(TextView)v.findViewById(R.id.tv_days);
            tv_type=(TextView)v.findViewById(R.id.tv_type);
            tv_reason=(TextView)v.findViewById(R.id.tv_reason);
            tv_status=(TextView)v.findViewById(R.id.tv_status);
            tv_uname=(TextView)v.findViewById(R.id.tv_uname);
            card_view=(CardView)v.findViewById(R.id.cv_viewRequest);
            ll_cnfrmed=(LinearLayout) v.findViewById(R.id.ll_cnfrmed);
            ll_aprvd=(LinearLayout) v.findViewById(R.id.ll_appoved);
            ll_rejcted=(LinearLayout) v.findViewById(R.id.ll_rejcted);
            tv_cOn =(TextView)v.findViewById(R.id.tv_cOn);
            tv_cBy =(TextView)v.findViewById(R.id.tv_cBy);
            tv_aOn =(TextView)v.findViewById(R.id.tv_aOn);
            tv_aBy =(TextView)v.findViewById(R.id.tv_aBy);
            tv_rOn =(TextView)v.findViewById(R.id.tv_rOn);
            tv_rBy =(TextView)v.findViewById(R.id.tv_rBy);
        }
    }

    /**
     * Holds the spinner of the set_loading layout used for null rows.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Call this after a load-more fetch finishes so the scroll listener can ask for the next one.
     */
    public void setLoaded() {
        isLoading = false;
    }


}
