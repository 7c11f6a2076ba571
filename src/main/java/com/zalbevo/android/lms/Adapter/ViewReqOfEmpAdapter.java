/*
 * Feeds a RecyclerView with leave requests, one row per request. Each row shows dates cut to six
 * characters, a day count, a type, a status badge coloured by its status text, and approver,
 * rejecter or confirmer details chosen from the request's fields. The displayed list is the
 * caller's own list. A copy of it, taken at construction, is the source from which filter()
 * rebuilds the displayed list by month, type and status text. clearList() empties the displayed
 * list without touching that copy, and both methods notify the RecyclerView of the change
 * themselves.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;
import java.util.Locale;

public class ViewReqOfEmpAdapter extends
        RecyclerView.Adapter<ViewReqOfEmpAdapter.ViewHolder> {
    /**
     * Holds the rows the RecyclerView shows. The constructor replaces this empty initial list with
     * the caller's list itself, so clearList() and filter() change the caller's list too.
     */
    private ArrayList<ViewRequest> mItems = new ArrayList<>();
    private Context context;
    /**
     * Holds the items present at construction, copied into a new list. filter() always rebuilds
     * mItems from this list, so items added to the caller's list later never pass through
     * filter().
     */
    private ArrayList<ViewRequest> arraylist;

    public ViewReqOfEmpAdapter(Context context, ArrayList<ViewRequest> items) {
        this.mItems = items;
        this.context = context;
        this.arraylist = new ArrayList<ViewRequest>();
        this.arraylist.addAll(mItems);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_my_request, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewRequest myRequest = mItems.get(position);
        String from_date = null, to_date = null, aply_on = null;

        if (myRequest.getUserName() != null) {
            holder.tv_uname.setVisibility(View.VISIBLE);
            holder.tv_uname.setText(myRequest.getUserName());
        }
        // As with the other date fields, the string "null" stands for a missing value and sends
        // null to setText. A real value is cut to its first six characters and must be at least
        // that long.
        if (!myRequest.getFrom_date().equals("null")) {
            from_date = myRequest.getFrom_date().substring(0, 6);
        }

        if (!myRequest.getTo_Date().equals("null")) {
            to_date = myRequest.getTo_Date().substring(0, 6);
        }
        if (!myRequest.getApplideOn().equals("null")) {
            aply_on = myRequest.getApplideOn().substring(0, 6);
        }

        holder.tv_from.setText(from_date);
        holder.tv_to.setText(to_date);
        // tv_reason receives the applied-on date, not a reason.
        holder.tv_reason.setText(aply_on);
        // Both branches add the same " D" suffix, so a days value of "1" shows "1 D" and "3" shows
        // "3 D".
        if (myRequest.getDays() != null) {
            if (myRequest.getDays().toString().toLowerCase().trim().equals("1")) {
                holder.tv_days.setText(myRequest.getDays() + " D");
            } else {
                holder.tv_days.setText(myRequest.getDays() + " D");
            }
        }
        holder.tv_status.setText(myRequest.getStatus());
        // A leave type of "compoff", in any case and with surrounding spaces, shows "CP L". Every
        // other type shows the request's status code instead of the type.
        if (myRequest.getLeaveType() != null) {
            if (myRequest.getLeaveType().toLowerCase().trim().equals("compoff")) {
                holder.tv_type.setText("CP L");
            } else {
                holder.tv_type.setText(myRequest.getStatusCode());
            }
        }
        // The badge colour comes from the first match in this chain. The first three tests need
        // the whole trimmed, upper-cased status to be equal, and the rest only need it to contain
        // the word, so "Partially Rejected" turns red.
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
        }

        // The approval panel is hidden first and shown again only when one of three approver
        // sources has both a name and a date. The chain picks its branch on Java null alone. A
        // non-null APPROVER and ApprovedOn take the first branch even when one of them is the
        // string "null", and then the HR manager and HOD sources are not tried and the panel stays
        // hidden.
        if (holder.tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")) {
            holder.ll_aprvd.setVisibility(View.GONE);

            if (myRequest.getAPPROVER() != null && myRequest.getApprovedOn() != null) {

                if (!myRequest.getAPPROVER().equals("null") && !myRequest.getApprovedOn().equals("null")) {
                    holder.ll_aprvd.setVisibility(View.VISIBLE);
                    if (myRequest.getApprovedOn() != null) {
                        if (!myRequest.getApprovedOn().equals("null")) {
                            holder.tv_aOn.setText(myRequest.getApprovedOn().substring(0, 6));
                        }
                    }
                    String apprvdBy = myRequest.getAPPROVER();
                    // The name shown is the text after the last "/", so "a/b/c" shows "c". With no
                    // "/", lastIndexOf gives -1, the start index becomes 0 and the whole string is
                    // shown.
                    holder.tv_aBy.setText(apprvdBy.substring(apprvdBy.lastIndexOf("/") + 1));

                }
            }
            else if (myRequest.getHRMANAGER() != null && myRequest.getHRApprovedOn() != null) {
                // This branch is reached only when APPROVER or ApprovedOn is Java null, and the HR
                // manager's name and date then fill the same panel.
                if (!myRequest.getHRMANAGER().equals("null") && !myRequest.getHRApprovedOn().equals("null")) {
                    holder.ll_aprvd.setVisibility(View.VISIBLE);
                    if (!myRequest.getHRApprovedOn().equals("null")) {
                        holder.tv_aOn.setText(myRequest.getHRApprovedOn().substring(0, 6));
                    }
                    String apprvdBy = myRequest.getHRMANAGER();
                    holder.tv_aBy.setText(apprvdBy.substring(apprvdBy.lastIndexOf("/") + 1));
                }
            }
            else if ( myRequest.getHODApprovedOn() != null && myRequest.getHOD() != null) {

                // This is the last fallback, used only when neither earlier pair had both fields
                // non-null; it fills the panel with the HOD's name and approval date.
                if (!myRequest.getHODApprovedOn().equals("null") && !myRequest.getHOD().equals("null")) {
                    holder.ll_aprvd.setVisibility(View.VISIBLE);
                    if (myRequest.getHODApprovedOn() != null) {
                        if (!myRequest.getHODApprovedOn().equals("null")) {
                            holder.tv_aOn.setText(myRequest.getHODApprovedOn().substring(0, 6));
                        }
                    }
                    String apprvdBy = myRequest.getHOD();
                    holder.tv_aBy.setText(apprvdBy.substring(apprvdBy.lastIndexOf("/") + 1));

                }
            }
        } else {
            holder.ll_aprvd.setVisibility(View.GONE);
        }

        // For a rejection, APPROVER is used whenever it is neither null nor "null", and CONFIRMER
        // is used otherwise.
        if (holder.tv_status.getText().toString().toUpperCase().trim().contains("REJECTED")) {

            // The rejection panel opens for any status containing "REJECTED", even when neither
            // APPROVER nor CONFIRMER is there to fill it.
            holder.ll_rejcted.setVisibility(View.VISIBLE);
            String apprvdBy;
            if (myRequest.getAPPROVER() != null && !myRequest.getAPPROVER().equals("null")) {
                if (!myRequest.getAPPROVER().equals("null")) {
                    apprvdBy = myRequest.getAPPROVER();
                    if (myRequest.getApprovedOn() != null) {
                        if (!myRequest.getApprovedOn().equals("null")) {
                            holder.tv_rOn.setText(myRequest.getApprovedOn().substring(0, 6));
                        }
                    }
                    holder.tv_rBy.setText(apprvdBy.substring(apprvdBy.lastIndexOf("/") + 1));
                }
            } else if (myRequest.getCONFIRMER() != null) {
                // CONFIRMER is tested only for Java null here, and its name is shown by the same
                // after-the-last-slash rule. The date is set only when ConfirmedOn holds a value
                // other than "null".
                apprvdBy = myRequest.getCONFIRMER();
                if (myRequest.getConfirmedOn() != null) {
                    if (myRequest.getConfirmedOn() != null) {
                        if (!myRequest.getConfirmedOn().equals("null")) {
                            holder.tv_rOn.setText(myRequest.getConfirmedOn().substring(0, 6));
                        }
                    }
                }
                holder.tv_rBy.setText(apprvdBy.substring(apprvdBy.lastIndexOf("/") + 1));
            }

        } else {
            holder.ll_rejcted.setVisibility(View.GONE);

        }

        // Any status containing "CONFIRMED" opens the confirmation panel, including a status such
        // as "UNCONFIRMED".
        if (holder.tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED")) {

            holder.ll_cnfrmed.setVisibility(View.VISIBLE);
            String cnfrmdBy;
            // The confirmer's name is written only inside this date check, so when ConfirmedOn is
            // missing or "null" the panel opens without either text being set.
            if (myRequest.getConfirmedOn() != null) {
                if (!myRequest.getConfirmedOn().equals("null")) {
                    holder.tv_cOn.setText(myRequest.getConfirmedOn().substring(0, 6));

                    if (myRequest.getCONFIRMER() != null) {
                        cnfrmdBy = myRequest.getCONFIRMER();
                        holder.tv_cBy.setText(cnfrmdBy.substring(cnfrmdBy.lastIndexOf("/") + 1));
                    }
                }
            }

        } else {
            holder.ll_cnfrmed.setVisibility(View.GONE);

        }

    }

    /**
     * This empties mItems, the list the RecyclerView shows, by removing the head element size
     * times. The snapshot that filter() draws from is kept.
     */
    public void clearList() {
        // size is read before the loop because each remove(0) shrinks mItems. The same count then
        // tells RecyclerView how many rows were removed starting at position 0.
        int size = mItems.size();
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
     * Looks up each row's views once, when the row is inflated, so onBindViewHolder only sets
     * text, colours and visibility on cached references. Note that ll_aprvd is bound to the layout
     * id ll_appoved.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_from;
        private final TextView tv_to;
        private final TextView tv_days;
        private final TextView tv_type;
        private final TextView tv_reason;
        private final TextView tv_status;
        private final TextView tv_uname;
        private CardView card_view;
        private LinearLayout ll_aprvd, ll_cnfrmed,ll_rejcted;
        private TextView tv_aBy, tv_aOn,tv_cBy,tv_cOn,tv_rOn,tv_rBy;

        ViewHolder(View itemView) {
            super(itemView);
            tv_from = (TextView) itemView.findViewById(R.id.tv_from);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            tv_days = (TextView) itemView.findViewById(R.id.tv_days);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_uname = (TextView) itemView.findViewById(R.id.tv_uname);
            card_view = (CardView) itemView.findViewById(R.id.cv_viewRequest);

            ll_cnfrmed = (LinearLayout) itemView.findViewById(R.id.ll_cnfrmed);
            ll_aprvd = (LinearLayout) itemView.findViewById(R.id.ll_appoved);
            ll_rejcted = (LinearLayout) itemView.findViewById(R.id.ll_rejcted);

            tv_cOn = (TextView) itemView.findViewById(R.id.tv_cOn);
            tv_cBy = (TextView) itemView.findViewById(R.id.tv_cBy);

            tv_aOn = (TextView) itemView.findViewById(R.id.tv_aOn);
            tv_aBy = (TextView) itemView.findViewById(R.id.tv_aBy);

            tv_rOn = (TextView) itemView.findViewById(R.id.tv_rOn);
            tv_rBy = (TextView) itemView.findViewById(R.id.tv_rBy);

        }
    }

    /**
     * Rebuilds mItems from the construction-time copy using three text filters, compared in lower
     * case. A null argument is replaced by its placeholder word "month", "type" or "status", which
     * marks that filter as unset. When all three are empty or all three are placeholders, every
     * item is shown. Otherwise each item goes through the three groups of tests below, and
     * notifyDataSetChanged() then redraws the whole list.
     */
    public void filter(String monthText, String typeText, String statusText) {

        monthText = (monthText != null) ? monthText.toLowerCase(Locale.getDefault()) : "month";
        typeText = (typeText != null) ? typeText.toLowerCase(Locale.getDefault()) : "type";
        statusText = (statusText != null) ? statusText.toLowerCase(Locale.getDefault()) : "status";

        mItems.clear();
        if (monthText.length() == 0 && typeText.length() == 0 && statusText.length() == 0) {
            mItems.addAll(arraylist);
        }
        else if (monthText.trim().toLowerCase().equals("month") && typeText.trim().toLowerCase().equals("type") && statusText.trim().toLowerCase().equals("status")) {
            mItems.addAll(arraylist);
        } else {
            for (ViewRequest wp : arraylist) {

                // In the first group every filter must match by containment, with the month tested
                // against either the from or the to date. For example, month "jan", type "sick"
                // and status "approved" keep an item whose from date contains "jan", whose leave
                // type contains "sick" and whose status contains "approved". An empty filter
                // matches every item, since every string contains "".
                if ((wp.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(monthText) || wp.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(monthText)) && wp.getStatus().trim().toLowerCase(Locale.getDefault()).contains(statusText) && wp.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(typeText)) {
                    mItems.add(wp);
                }
                // The second group handles two placeholders. With month and type unset, the status
                // match runs both ways, so a status filter of "resubmitted" also keeps an item
                // whose status is "Submitted", because "resubmitted" contains "submitted".
                if (monthText.equals("month") && typeText.equals("type") && (wp.getStatus().trim().toLowerCase(Locale.getDefault()).contains(statusText) || statusText.trim().toLowerCase(Locale.getDefault()).contains(wp.getStatus().trim().toLowerCase()))) {
                    mItems.add(wp);
                } else if (monthText.equals("month") && statusText.equals("status") && wp.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(typeText)) {
                    mItems.add(wp);
                } else if (statusText.equals("status") && typeText.equals("type") && (wp.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(monthText) || wp.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(monthText))) {
                    mItems.add(wp);
                }

                // The third group handles one placeholder: the unset filter is ignored and the
                // other two must both match. The groups run one after another on the same item,
                // and each group can add it, so an item that passes tests in two groups is added
                // once for each.
                if (monthText.equals("month") && wp.getStatus().trim().toLowerCase(Locale.getDefault()).contains(statusText) && wp.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(typeText)) {
                    mItems.add(wp);
                } else if (statusText.equals("status") && (wp.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(monthText) || wp.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(monthText)) && wp.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(typeText)) {
                    mItems.add(wp);
                } else if (typeText.equals("type") && wp.getStatus().trim().toLowerCase(Locale.getDefault()).contains(statusText) && (wp.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(monthText) || wp.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(monthText))) {
                    mItems.add(wp);
                }

            }
        }
        notifyDataSetChanged();
    }

}
