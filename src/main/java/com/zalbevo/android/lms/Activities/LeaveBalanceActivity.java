/*
 * Shows the user's leave balances per leave type and their leave history, each in its own
 * ListView, from two local tables. onCreate starts AsyncGetLeaveBalance, attaches the side menu,
 * and then in the same call reads the balance table through seLeaveBalance and the request table
 * through setLeavHistoryBal, so both lists show what is stored at that moment. Each reader opens
 * its table, copies the rows into new model objects, binds an adapter and closes the table. The
 * fiscal-year labels come from the first balance row, and the to label is hidden when either table
 * returns null.
 */
package com.zalbevo.android.lms.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevo.android.lms.Adapter.LeaveBalanceAdapter;
import com.zalbevo.android.lms.Adapter.UserBalanceDetailAdapt;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaveBalanceActivity extends BaseActivity implements View.OnClickListener {

    Urls urlclass;
    Utility utility;
    LeaveBalance item;
    TextView to;
    TextView tv_from;
    TextView tv_to;

    ArrayList<LeaveBalance> LeaveBalance=null;
    String role = null;
    ResideMenu resideMenu;
    SessionManager session;
    ResideMenuItem items;
    private static final String PREFS_NAME = "LoginPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_balance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Leave Balance");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        tv_from=(TextView)findViewById(R.id.tv_from);
        tv_to=(TextView)findViewById(R.id.tv_to);
        to=(TextView)findViewById(R.id.to);

        urlclass= new Urls(activity);
        utility=new Utility(activity);

        session = new SessionManager(activity);
        HashMap<String, String> creds = session.getUserDetails();
        if (creds.get("role") != null) {
            role = creds.get("role");
        }

        // Started before the local tables are read; the reads below do not wait for it.
        new AsyncGetLeaveBalance().execute();
        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);

        seLeaveBalance();
        setLeavHistoryBal();
    }

    /**
     * Null and empty results are handled differently: null hides the to label and shows a toast,
     * while an empty list only shows the toast.
     */
    private void setLeavHistoryBal() {
        ViewRequestDB db=new ViewRequestDB(activity);
        db.open();
        ArrayList<ViewRequest> old_data=db.getAllRecords();
        ArrayList<ViewRequest> new_data=new ArrayList<ViewRequest>();

        if(old_data!=null)
        {
        if(old_data.size()>0)
        {
            // data holds the same objects as old_data; the loop below builds the copies the
            // adapter receives, taking from-date, to-date, days, leave type and status.
            ArrayList<ViewRequest> data=new ArrayList<ViewRequest>();
            for(ViewRequest item:old_data)
            {
                data.add(item);
            }
            for(ViewRequest item:data)
            {
                ViewRequest copy=new ViewRequest();
                copy.setFrom_date(item.getFrom_date());
                copy.setTo_Date(item.getTo_Date());
                copy.setDays(item.getDays());
                copy.setLeaveType(item.getLeaveType());
                copy.setStatus(item.getStatus());
                new_data.add(copy);
            }
            // new_data has one entry per record, so this check passes whenever old_data was
            // non-empty.
            if(new_data.size()>0)
            {
                UserBalanceDetailAdapt adapt=new UserBalanceDetailAdapt(activity,new_data);
                ListView listView=(ListView)findViewById(R.id.list2);
                listView.setAdapter(adapt);
            }
        }
        else {
            showToast("No leave history available");
        }
        }
        else {
            // Hiding to here means a null history result removes that label even if the balance
            // table filled its dates.
            to.setVisibility(View.GONE);
            showToast("No leave history available");
        }
        db.close();
    }

    /**
     * Copies the fiscal-year bounds, opening, added, used and closing balances and leave type of
     * each row into new objects for LeaveBalanceAdapter. Unlike the history reader, an empty table
     * shows no toast and keeps the to label.
     */
    private void seLeaveBalance() {
        LeaveBalanceDatabase db=new LeaveBalanceDatabase(activity);
        db.open();
        ArrayList<LeaveBalance> old_data=db.getAllRecords();
        ArrayList<LeaveBalance> new_data=new ArrayList<LeaveBalance>();

        if(old_data!=null)
        {
            if(old_data.size()>0)
            {
                for(LeaveBalance item:old_data)
                {
                    LeaveBalance copy=new LeaveBalance();
                    copy.setFy_from(item.getFy_from());
                    copy.setFy_to(item.getFy_to());
                    copy.setOpeningBal(item.getOpeningBal());
                    copy.setAddBal(item.getAddBal());
                    copy.setUsed(item.getUsed());
                    copy.setClosingBal(item.getClosingBal());
                    copy.setType(item.getType());
                    new_data.add(copy);
                }

                // The first row's fiscal-year values label the whole table; a null value leaves
                // that label unchanged.
                if(old_data.get(0).getFy_from()!=null)
                {
                    tv_from.setText(old_data.get(0).getFy_from());
                }
                if(old_data.get(0).getFy_to()!=null)
                {
                    tv_to.setText(old_data.get(0).getFy_to());
                }
            }

            if(new_data.size()>0)
            {
                LeaveBalanceAdapter adapt=new LeaveBalanceAdapter(activity,new_data);
                ListView listView=(ListView)findViewById(R.id.list);
                listView.setAdapter(adapt);
            }
        }
        else {
            to.setVisibility(View.GONE);
        }
        // The table is closed only after the adapter has been given the copied rows.
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {

            // The settings action opens the side menu from the right.
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish runs before the default back handling so the activity is always closed.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }
}
