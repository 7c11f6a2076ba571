/*
 * Shows each team member's leave balances in an ArrayAdapter row, with whole-number values shown
 * without their zero decimals. Tapping a member's name hides ll_main and shows container. It then
 * asks the hosting context, through OnChangeFragmentListener, to switch to a screen for that
 * member's id and name. filter() narrows the rows by department by rebuilding the adapter's list
 * from a snapshot taken at construction.
 */
package com.zalbevo.android.lms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.TeamBalance;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TeamBalanceAdapter extends ArrayAdapter<TeamBalance> {
  private Context mContext;
    /**
     * The same list object given to ArrayAdapter's constructor, so clearing it or adding to it
     * changes what getItem and getCount return.
     */
    private List<TeamBalance> mItems;
    /**
     * A copy of the items taken once at construction, which filter() draws from each time.
     */
    private ArrayList<TeamBalance> arraylist;

    private OnChangeFragmentListener m_onChangeFragmentListener = null;
    LinearLayout ll_main;
    FrameLayout container;
    public TeamBalanceAdapter(Context context, List<TeamBalance> items,LinearLayout ll_main,FrameLayout container) {
        super(context, 0, items);
        // The context must implement OnChangeFragmentListener. The cast happens here, so any other
        // context fails at construction with a ClassCastException.
        m_onChangeFragmentListener = (OnChangeFragmentListener) context;
        mItems = items;
        mContext=context;
        arraylist = new ArrayList();
        arraylist.addAll(items);
        this.ll_main=ll_main;
        this.container=container;
    }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
       final TeamBalance data = getItem(position);

       // Check if an existing view is being reused, otherwise inflate the view
       if (convertView == null) {
           // A row is inflated only when none is offered for reuse. A reused row is filled again
           // below, including a new click listener.
           convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_row_team_bal, parent, false);
       }

       // Lookup view for data population
       TextView uCode = (TextView) convertView.findViewById(R.id.tv_uCodee);
       TextView uName= (TextView) convertView.findViewById(R.id.tv_name);
       TextView obBal= (TextView) convertView.findViewById(R.id.tv_openingBal);
       TextView addBal= (TextView) convertView.findViewById(R.id.tv_addBal);
       TextView used= (TextView) convertView.findViewById(R.id.tv_used);
       TextView cBal= (TextView) convertView.findViewById(R.id.tv_closingBal);
       // Each of these stays null, leaving its text view blank, when the matching balance is null.
       String str_ob=null,str_adaBal=null,str_used=null,str_cb=null;
       final String id=data.getuId();
       if(data.getOpeningBal()!=null){
           // A value whose decimals are all zeros is cut at its first ".", so "12.0" shows "12". A
           // value such as "3.5" or "2.05" is shown as is.
           if(data.getOpeningBal().toString().matches(".*\\.0+")){
               int index =data.getOpeningBal().indexOf(".");
               str_ob=data.getOpeningBal().substring(0,index);
           }else{
               str_ob=data.getOpeningBal();
           }
       }
       if(data.getAddBal()!=null){
           // "7.00" becomes "7". "7.50" does not match, because everything after the "." must be
           // zeros, so it stays "7.50".
           if(data.getAddBal().matches(".*\\.0+")){
               int index =data.getAddBal().toString().indexOf(".");
               str_adaBal=data.getAddBal().substring(0,index);

           }else{
               str_adaBal=data.getAddBal();
           }
       }
       if(data.getUsed()!=null){
           if(data.getUsed().matches(".*\\.0+")){
               int index =data.getUsed().toString().indexOf(".");
               str_used=data.getUsed().substring(0,index);

           }else{
               str_used=data.getUsed();
           }
       }
       if(data.getClosingBal()!=null){
           if(data.getClosingBal().matches(".*\\.0+")){
               int index =data.getClosingBal().toString().indexOf(".");
               str_cb=data.getClosingBal().substring(0,index);

           }else{
               str_cb=data.getClosingBal();
           }

       }
       uCode.setText(data.getuCode());
       uName.setText(data.getuName());
       obBal.setText(str_ob);
       addBal.setText(str_adaBal);
       used.setText(str_used);
       cBal.setText(str_cb);

       uName.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v)
           {

               ll_main.setVisibility(View.GONE);
               container.setVisibility(View.VISIBLE);
               // id and data are captured when the row is bound, so the callback reports the
               // member last bound to this row.
               m_onChangeFragmentListener.changeFragment(id,data.getuName().toString());

           }
       });

       // Return the completed view to render on screen
       return convertView;
   }

    public interface OnChangeFragmentListener
    {
        /**
         * Implemented by the hosting context to show the detail screen for the member with this id
         * and name.
         */
        void changeFragment(String id,String name);
    }
    public void filter(String charText_department) {
        // A null department becomes the placeholder "department", which shows every row, just as
        // an empty string does.
        charText_department = charText_department != null ? charText_department.toLowerCase(Locale.getDefault()) : "department";
        mItems.clear();
        if (charText_department.length() == 0) {
            mItems.addAll(arraylist);
        } else if(charText_department.trim().toLowerCase().equals("department")
                ) {
            mItems.addAll(arraylist);
        }else{
            for (TeamBalance post : arraylist) {
                // Matching is by substring after trimming and lower-casing, so "sales" matches a
                // department named "Inside Sales".
                if (post.getDepartName().trim().toLowerCase().contains(charText_department)) {
                    mItems.add(post);
                }
            }
        }
        // Tells the list to redraw, because getCount and every position may have changed.
        notifyDataSetChanged();
    }
}
