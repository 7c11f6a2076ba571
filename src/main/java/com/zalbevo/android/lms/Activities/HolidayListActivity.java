/*
 * Shows the holidays stored in the local holiday table as a RecyclerView list, with fiscal-year
 * bounds in two text views, and lets a month spinner filter that list. onCreate reads the session
 * role, attaches the side menu, loads and binds the list through seHolidayList, and only then
 * fills the spinner with the twelve month names. The activity listens to the spinner only for the
 * first selection event; that event installs an anonymous listener that calls
 * HolidayListAdapter.filter with the chosen month name from then on. When the table is empty the
 * adapter field stays null and every filter request is skipped.
 */
package com.zalbevo.android.lms.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevo.android.lms.Adapter.HolidayListAdapter;
import com.zalbevo.android.lms.Adapter.monthSpinnerAdapter;
import com.zalbevo.android.lms.Database.HolidayListDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.HolidayList;
import com.zalbevo.android.lms.models.monthItem;

import java.util.ArrayList;
import java.util.HashMap;

public class HolidayListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    ResideMenu resideMenu;
    ArrayList<HolidayList> holidayLists = null;
    RecyclerView recyclerView;
    HolidayListAdapter adapter;
    ResideMenuItem items;
    Spinner month_spinner;
    TextView tv_fyFrom,tv_fyTo;
    String role = null;
    ArrayList<monthItem> monthList = new ArrayList<monthItem>();
    /**
     * Spinner order; monthList is built from this array in the same order, so spinner position i
     * always names months[i].
     */
    String[] months = { "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December" };
    SessionManager session;
    private static final String PREFS_NAME = "LoginPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Holiday List");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        session = new SessionManager(activity);
        HashMap<String, String> creds = session.getUserDetails();
        if (creds.get("role") != null) {
            role = creds.get("role");
        }

        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);

        holidayLists = new ArrayList<HolidayList>();
        recyclerView=(RecyclerView)findViewById(R.id.rv_holiday_list);
        month_spinner=(Spinner)findViewById(R.id.month_spinner);
        // The listener is attached before the spinner gets its adapter, so the selection the
        // spinner reports after the adapter is set reaches onItemSelected.
        month_spinner.setOnItemSelectedListener(this);

        tv_fyFrom=(TextView)findViewById(R.id.tv_fyFrom);
        tv_fyTo=(TextView)findViewById(R.id.tv_fyTo);

        // The list is bound first so that adapter is already non-null by the time the spinner's
        // first selection asks it to filter.
        seHolidayList();

        // One monthItem per name, in order: position 0 gives "January" and position 11 gives
        // "December".
        for (int i = 0; i < months.length; i++)
        {
            monthItem item = new monthItem();
            item.setMonth(months[i]);
            monthList.add(item);
        }

        monthSpinnerAdapter adapt = new monthSpinnerAdapter(activity,R.layout.single_row_spinner,R.id.tv_leavetype,monthList);
        month_spinner.setAdapter(adapt);
    }

    /**
     * Reads every record while the database is open, copies date, reason and fiscal-year bounds
     * into new objects, and closes the database before binding. With null or empty data nothing is
     * bound and adapter stays null.
     */
    private void seHolidayList() {

        final HolidayListDB db = new HolidayListDB(activity);
        db.open();

        ArrayList<HolidayList> data=db.getAllRecords();

        ArrayList<HolidayList> copies=new ArrayList<HolidayList>();

            if (data != null && data.size() > 0) {
                for (HolidayList item : data) {
                    HolidayList copy = new HolidayList();
                    copy.setDate(item.getDate());
                    copy.setReason(item.getReason());
                    copy.setFyFrom(item.getFyFrom());
                    copy.setFyTo(item.getFyTo());
                    copies.add(copy);
                }

                // The first record's fiscal-year values label the whole list; a null value leaves
                // the layout's text in place.
                if (data.get(0).getFyFrom() != null) {
                    tv_fyFrom.setText(data.get(0).getFyFrom());
                }
                if (data.get(0).getFyTo() != null) {
                    tv_fyTo.setText(data.get(0).getFyTo());
                }
            }
        db.close();

        // copies is never null here, so only the size check matters; an empty table leaves the
        // RecyclerView without an adapter.
        if(copies!=null && copies.size()>0)
        {
            adapter=new HolidayListAdapter(activity, copies);
            recyclerView.setAdapter(adapter);
            // A RecyclerView shows nothing without both an adapter and a layout manager, so both
            // are set together.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection event swaps in the filtering listener below and lets it filter by
        // this first month too, so the list matches the month the spinner shows.
        addTextListener();
        month_spinner.getOnItemSelectedListener().onItemSelected(parent, view, position, id);
    }

    public void addTextListener() {
        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            int previous = -1;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes monthList directly, so position 2 logs and filters by "March".
                Log.v("month_spinner", "Item Selected: " + monthList.get(position).getMonth());
                if(adapter!=null){
                    adapter.filter(monthList.get(position).getMonth());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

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

            // The settings action opens the side menu from the right instead of a settings screen.
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish runs before the default back handling, so the activity is closed even where super
        // would only pop a fragment.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }
}
