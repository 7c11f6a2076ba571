/*
 * Shows leave and comp-off requests as RecyclerView cards and lets the list be narrowed by month,
 * type and status. The constructor keeps the caller's list as the live list and a copy as the full
 * set. filter rebuilds the live list from that copy and notifies the view, and getItemCount and
 * onBindViewHolder read the live list. Binding turns each ViewRequest into shortened dates, a
 * labelled type, a coloured status and approved, rejected or confirmed panels. It then routes a
 * card tap to one of three edit screens, chosen from the request's fields.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.EditCompOffCredit;
import com.zalbevo.android.lms.Activities.EditLeaveRequestActivity;
import com.zalbevo.android.lms.Activities.MgrEditRequestActivity;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;

public class ViewRequestAdapter extends RecyclerView.Adapter<ViewRequestAdapter.ViewHolder> {

    /**
     * Used only by the click listeners, to start the edit activities.
     */
    private Context context;
    /**
     * mItems is the caller's own list, shown and rewritten in place by filter, so the caller's
     * list holds the filtered contents too. arraylist is a copy of the items present at
     * construction and is the only source filter refills from, so items added to the caller's list
     * later are not brought back by filter.
     */
    private ArrayList<ViewRequest> mItems,arraylist;


    /**
     * Looks up one card's views once, when the row is created, so each bind only sets text and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_from;
        private final TextView tv_to;
        private final TextView tv_days;
        private final TextView tv_type;
        private final TextView tv_reason;
        private final TextView tv_status;
        private final TextView tv_uname;
        /**
         * Detail panels that onBindViewHolder shows or hides on every bind that completes, because
         * holders are recycled across rows with different statuses.
         */
        private LinearLayout ll_cnfrmed,ll_aprvd,ll_rejcted;
        /**
         * Date and name pairs (On and By) shown inside the confirmed, approved and rejected
         * panels.
         */
        private TextView tv_cOn,tv_cBy,tv_aOn,tv_aBy,tv_rOn,tv_rBy;
        private CardView card_view;

        ViewHolder(View view) {
            super(view);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            tv_to = (TextView) view.findViewById(R.id.tv_to);
            tv_days = (TextView) view.findViewById(R.id.tv_days);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_reason = (TextView) view.findViewById(R.id.tv_reason);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_uname = (TextView) view.findViewById(R.id.tv_uname);
            card_view= (CardView) view.findViewById(R.id.cv_viewRequest);
            ll_cnfrmed = (LinearLayout) view.findViewById(R.id.ll_cnfrmed);
            ll_aprvd= (LinearLayout) view.findViewById(R.id.ll_appoved);
            ll_rejcted = (LinearLayout) view.findViewById(R.id.ll_rejcted);
            tv_cOn = (TextView) view.findViewById(R.id.tv_cOn);
            tv_cBy = (TextView) view.findViewById(R.id.tv_cBy);
            tv_aOn = (TextView) view.findViewById(R.id.tv_aOn);
            tv_aBy = (TextView) view.findViewById(R.id.tv_aBy);
            tv_rOn = (TextView) view.findViewById(R.id.tv_rOn);
            tv_rBy= (TextView) view.findViewById(R.id.tv_rBy);

        }
    }
    public ViewRequestAdapter(Context context,ArrayList<ViewRequest> mItems) {
        this.mItems = mItems;
        this.context = context;
        arraylist = new ArrayList<ViewRequest>();
        arraylist.addAll(mItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's parameters resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_view_request, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding, such as a date shorter than six characters or a missing
        // field, is printed and dropped. The row is then left only partly filled, with no click
        // listener, so a tap can't open the request the holder showed before.
        try {
            final ViewRequest item = mItems.get(position);
            // Each of these stays null when the source holds the text "null", and setText(null)
            // then shows an empty view.
            String from_date = null, to_date = null, aply_on = null;
            if (item.getUserName() != null) {
                holder.tv_uname.setVisibility(View.VISIBLE);
                holder.tv_uname.setText(item.getUserName());
            }
            // Absent dates arrive as the literal string "null"; other dates are cut to their first
            // six characters.
            if (!item.getFrom_date().equals("null")) {
                from_date = item.getFrom_date().substring(0, 6);
            }
            if (!item.getTo_Date().equals("null")) {
                to_date = item.getTo_Date().substring(0, 6);
            }
            if (!item.getApplideOn().equals("null")) {
                aply_on = item.getApplideOn().substring(0, 6);
            }

            holder.tv_from.setText(from_date);
            holder.tv_to.setText(to_date);
            // tv_reason receives the applied-on date.
            holder.tv_reason.setText(aply_on);
            // The singular is used only when days reads exactly "1" after trimming: 1 gives "1
            // Day  ", while 2 or "1.5" gives "2  Days  " or "1.5  Days  ".
            if (item.getDays().toString().toLowerCase().trim().equals("1")) {
                holder.tv_days.setText(item.getDays() + "  Day  ");
            } else {
                holder.tv_days.setText(item.getDays() + "  Days  ");
            }
            if (item.getIsHalfDay() == null || !item.getIsHalfDay().toLowerCase().trim().equals("true")) {
                holder.tv_type.setText(item.getLeaveType() + "  Leave  ");
            }

            // This sets the shown label. A leave type of "compoff", in any case, reads "Comp-Off
            // Credit" when IsHalfDay is "true" and "Comp-Off Leave" otherwise. Any other type
            // shows its raw value.
            if (item.getLeaveType().toLowerCase().trim().equals("compoff")) {
                if (item.getIsHalfDay() != null && item.getIsHalfDay().toLowerCase().trim().equals("true")) {
                    holder.tv_type.setText("Comp-Off Credit");
                } else {
                    holder.tv_type.setText("Comp-Off Leave");
                }
            } else {
                holder.tv_type.setText(item.getLeaveType());
            }
            // The first matching test picks the colour, ignoring case and outer spaces. The later
            // tests use contains, so a status holding both REJECTED and CONFIRMED takes the
            // rejected colour.
            holder.tv_status.setText(item.getStatus());
            if (holder.tv_status.getText().toString().toUpperCase().trim().equals("RESUBMITTED")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#33004b"));
            } else if (holder.tv_status.getText().toString().toUpperCase().trim().equals("SUBMITTED")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#003470"));
            } else if (holder.tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#007236"));
            } else if (holder.tv_status.getText().toString().toUpperCase().trim().contains("REJECTED")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#cd292a"));
            } else if (holder.tv_status.getText().toString().toUpperCase().trim().contains("CANCELLED")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#FF8C00"));
            } else if (holder.tv_status.getText().toString().toUpperCase().trim().contains("OPEN")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#003470"));
            } else if (holder.tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#00BFA5"));
            } else if (holder.tv_status.getText().toString().toUpperCase().trim().equals("CANCEL REQUEST")) {
                holder.tv_status.setBackgroundColor(Color.parseColor("#FF8C00"));
            }
            // The approved panel starts hidden. It is shown by the first approver whose name and
            // date are both present, tried in this order: APPROVER with ApprovedOn, then HRMANAGER
            // with HRApprovedOn, then HOD with HODApprovedOn.
            if (holder.tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")) {
                holder.ll_aprvd.setVisibility(View.GONE);
                if (!item.getAPPROVER().equals("null") && !item.getApprovedOn().equals("null")) {
                    holder.ll_aprvd.setVisibility(View.VISIBLE);
                    if (!item.getApprovedOn().equals("null")) {
                        holder.tv_aOn.setText(item.getApprovedOn().substring(0, 6));
                    }
                    String aprvr = item.getAPPROVER();
                    // Keeps only the text after the last "/", e.g. "a/b/c" gives "c". With no
                    // slash, lastIndexOf returns -1 and the whole name is kept.
                    holder.tv_aBy.setText(aprvr.substring(aprvr.lastIndexOf("/") + 1));
                } else if (!item.getHRMANAGER().equals("null") && !item.getHRApprovedOn().equals("null")) {
                    holder.ll_aprvd.setVisibility(View.VISIBLE);
                    if (!item.getHRApprovedOn().equals("null")) {
                        holder.tv_aOn.setText(item.getHRApprovedOn().substring(0, 6));
                    }
                    String aprvr = item.getHRMANAGER();
                    holder.tv_aBy.setText(aprvr.substring(aprvr.lastIndexOf("/") + 1));
                } else if (!item.getHODApprovedOn().equals("null") && !item.getHOD().equals("null")) {
                    holder.ll_aprvd.setVisibility(View.VISIBLE);
                    if (!item.getHODApprovedOn().equals("null")) {
                        holder.tv_aOn.setText(item.getHODApprovedOn().substring(0, 6));
                    }
                    String aprvr = item.getHOD();
                    holder.tv_aBy.setText(aprvr.substring(aprvr.lastIndexOf("/") + 1));
                }

            } else {
                holder.ll_aprvd.setVisibility(View.GONE);
            }
            // A rejection is credited to APPROVER when set, with its date shown only if ApprovedOn
            // is set. Otherwise it goes to CONFIRMER, and the panel is hidden when ConfirmedOn is
            // "null".
            if (holder.tv_status.getText().toString().toUpperCase().trim().contains("REJECTED")) {
                holder.ll_rejcted.setVisibility(View.VISIBLE);
                if (!item.getAPPROVER().equals("null")) {
                    String rjctby = item.getAPPROVER();
                    if (!item.getApprovedOn().equals("null")) {
                        holder.tv_rOn.setText(item.getApprovedOn().substring(0, 6));
                    }
                    holder.tv_rBy.setText(rjctby.substring(rjctby.lastIndexOf("/") + 1));
                } else {
                    String rjctby = item.getCONFIRMER();
                    if (!item.getConfirmedOn().equals("null")) {
                        holder.tv_rOn.setText(item.getConfirmedOn().substring(0, 6));
                        holder.tv_rBy.setText(rjctby.substring(rjctby.lastIndexOf("/") + 1));
                    } else {
                        holder.ll_rejcted.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.ll_rejcted.setVisibility(View.GONE);
            }
            // Any status containing CONFIRMED shows this panel. The name is always set, while the
            // date is left untouched when ConfirmedOn is "null".
            if (holder.tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED")) {
                holder.ll_cnfrmed.setVisibility(View.VISIBLE);
                String cnfrmer = item.getCONFIRMER();
                if (!item.getConfirmedOn().equals("null")) {
                    holder.tv_cOn.setText(item.getConfirmedOn().substring(0, 6));
                }
                holder.tv_cBy.setText(cnfrmer.substring(cnfrmer.lastIndexOf("/") + 1));
            } else {
                holder.ll_cnfrmed.setVisibility(View.GONE);
            }


            // Set again on every bind so the listener captures this position's item, not the one a
            // recycled holder showed earlier.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-null user name, the same test that reveals tv_uname, opens
                    // MgrEditRequestActivity. Otherwise an IsHalfDay of "true", which also labels
                    // comp-off credit, opens EditCompOffCredit, and everything else opens
                    // EditLeaveRequestActivity. Each screen receives the item as a Serializable
                    // under the key "data".
                    if (item.getUserName() != null) {
                        Intent intent = new Intent(context, MgrEditRequestActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (item.getIsHalfDay() != null && item.getIsHalfDay().toLowerCase().trim().equals("true")) {
                        Intent intent = new Intent(context, EditCompOffCredit.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, EditLeaveRequestActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            holder.card_view.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the live list, so after filter it reports only the matching rows.
        return mItems.size();
    }
    /**
     * Criteria are matched case-insensitively by substring: the month against the from or to date,
     * the type against the leave type, and the status against the status. The words "month",
     * "type" and "status" act as "any", as does a null.
     */
    public void filter(String month, String type, String status) {

        // A null criterion falls back to its "match everything" placeholder
        String monthText = month != null ? month.toLowerCase() : "month";

        String typeText = type != null ? type.toLowerCase() : "type";

        String statusText = status != null ? status.toLowerCase() : "status";

        // The live list is emptied first and refilled only from the full copy, so successive
        // filters never narrow an already narrowed list.
        mItems.clear();
        // The full set comes back when all three criteria are empty, or when all three are their
        // placeholders, compared after trimming.
        if(monthText.length()==0 && typeText.length()==0 && statusText.length()==0){
            mItems.addAll(arraylist);
        }
        else if(monthText.trim().toLowerCase().equals("month")&& typeText.trim().toLowerCase().equals("type")&& statusText.trim().toLowerCase().equals("status")){
            mItems.addAll(arraylist);
        }
        else {

            // Each item is tested by three groups: all three criteria together, then a single
            // criterion with the other two left as placeholders, then two criteria with one
            // placeholder. For example, month "Mar" with null type and status gives "mar", "type",
            // "status". Only the date branch at the single-criterion step matches, keeping items
            // whose from or to date contains "mar".
            for(ViewRequest wp : arraylist) {
                if ((wp.getFrom_date().trim().toLowerCase().contains(monthText) || wp.getTo_Date().trim().toLowerCase().contains(monthText))
                        && wp.getStatus().trim().toLowerCase().contains(statusText)&& wp.getLeaveType().trim().toLowerCase().contains(typeText)) {
                    mItems.add(wp);
                }
                // For status alone, containment is checked both ways. A selected "rejected"
                // therefore matches an item status of "Rejected", and also a shorter status text
                // contained in the selection.
                if (monthText.equals("month") && typeText.equals("type") && (wp.getStatus().trim().toLowerCase().contains(statusText) || statusText.trim().toLowerCase().contains(wp.getStatus().trim().toLowerCase()) )) {
                    mItems.add(wp);
                } else if (monthText.equals("month") && statusText.equals("status") && wp.getLeaveType().trim().toLowerCase().contains(typeText)) {
                    mItems.add(wp);
                }
                else if(statusText.equals("status") && typeText.equals("type") && (wp.getFrom_date().trim().toLowerCase().contains(monthText)|| wp.getTo_Date().trim().toLowerCase().contains(monthText))){
                    mItems.add(wp);

                }
                // Two criteria set and one left as its placeholder, e.g. type and status chosen
                // with the month still "month".
                if(monthText.equals("month") && wp.getStatus().trim().toLowerCase().contains(statusText) && wp.getLeaveType().trim().toLowerCase().contains(typeText)){
                    mItems.add(wp);
                }else if(statusText.equals("status") && (wp.getFrom_date().trim().toLowerCase().contains(monthText) || wp.getTo_Date().trim().toLowerCase().contains(monthText))&& wp.getLeaveType().trim().toLowerCase().contains(typeText) ){
                    mItems.add(wp);
                }else if(typeText.equals("type") && wp.getStatus().trim().toLowerCase().contains(statusText) && (wp.getFrom_date().trim().toLowerCase().contains(monthText)|| wp.getTo_Date().trim().toLowerCase().contains(monthText) )){
                    mItems.add(wp);
                }
            }
        }
        // Tells RecyclerView the whole data set changed, so every visible row is rebound from the
        // rebuilt list.
        notifyDataSetChanged();
    }
}
