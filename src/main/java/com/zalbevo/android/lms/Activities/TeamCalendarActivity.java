/*
 * Shows a month grid of per-day team leave counts to any role other than "user", and lists a
 * tapped day's open or approved requests below it. onCreate first fills the grid from the cached
 * TeamCalendarDB rows. When a network is connected it then runs GetCalenderData, whose result
 * replaces the grid adapter and overwrites that cache. The month field is the displayed month: the
 * previous and next buttons move it within limits set by today's month, and refreshCalendar then
 * redraws the grid and title. Day taps read MgrViewRequestDB, not the network.
 */
package com.zalbevo.android.lms.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevo.android.lms.Adapter.CalendarAdapter;
import com.zalbevo.android.lms.Adapter.MgrEmpRequestAdap;
import com.zalbevo.android.lms.CalendarUtility;
import com.zalbevo.android.lms.Database.MgrViewRequestDB;
import com.zalbevo.android.lms.Database.TeamCalendarDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.TeamCalendar;
import com.zalbevo.android.lms.models.ViewRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces are implemented with empty bodies; the grid and the two buttons use
 * their own anonymous listeners set up in onCreate.
 */
public class TeamCalendarActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    GridView gridview;
    Toolbar toolbar;
    ArrayList<String> date;
    ArrayList<String> desc;
    ArrayList<String> event;
    /**
     * Day strings handed to the adapter by calendarUpdater, created in onCreate before
     * calendarUpdater is first posted.
     */
    public ArrayList<String> item;
    /**
     * month is what the grid and title show; itemmonth starts as a clone of it and moves forward
     * one day per startDates entry each time calendarUpdater runs, with no reset in this class.
     */
    public GregorianCalendar month, itemmonth;
    public CalendarAdapter adapter;
    public Handler handler;
    /**
     * Rebuilds item from CalendarUtility.startDates, one string per entry in list order, then
     * passes it to the adapter only if one exists. It runs on the main thread through handler:
     * once from onCreate, and again on each refreshCalendar that has an adapter.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {

            item.clear();

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (int i = 0; i < CalendarUtility.startDates.size(); i++) {

                df.format(itemmonth.getTime());
                itemmonth.add(GregorianCalendar.DATE, 1);
                item.add(CalendarUtility.startDates.get(i).toString());
            }
            if (adapter != null) {
                adapter.setItems(item);
                adapter.notifyDataSetChanged();
            }
        }
    };
    SessionManager session;
    String token;
    Urls urlclass;
    Utility utility;
    ResideMenuItem items;
    ResideMenu resideMenu;
    LinearLayout rLayout;
    RecyclerView rv_cal;
    ImageView iv_cal;
    RelativeLayout header;
    /**
     * Cached rows read in onCreate, so a grid can appear before, or without, a server response.
     */
    ArrayList<TeamCalendar> allDates;
    String role;
    MgrEmpRequestAdap mgrEmpRequestAdap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_calendar);


        // Every SimpleDateFormat built later without a locale, as in the grid click handler, then
        // uses English month names, so its "MMM" abbreviation can be found inside the "MMMM yyyy"
        // title.
        Locale.setDefault(Locale.US);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle("Team calendar");

        gridview = (GridView) findViewById(R.id.gridview);
        iv_cal = (ImageView) findViewById(R.id.iv_cal);

        //column width derived from the screen density
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // With xdpi 320 the width is 80 px, about a quarter inch; STRETCH_COLUMN_WIDTH then widens
        // columns to fill leftover space.
        int width = (int) (metrics.xdpi / 4.0F);
        gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridview.setColumnWidth(width);

        header = (RelativeLayout) findViewById(R.id.header);
        rv_cal = (RecyclerView) findViewById(R.id.rv_cal);

        urlclass = new Urls(activity);
        utility = new Utility(activity);
        session = new SessionManager(activity);
        HashMap<String, String> user = session.getUserDetails();


        // Missing keys leave token or role null; a null role skips the whole calendar setup below,
        // so no adapter is built and no fetch starts.
        if (user.get("token") != null)
            token = user.get("token");
        if (user.get("role") != null)
            role = user.get("role");

        resideMenu = new ResideMenu(activity);

        setResideMenu(resideMenu);

        rLayout = (LinearLayout) findViewById(R.id.text);

        month = (GregorianCalendar) GregorianCalendar.getInstance();
        itemmonth = (GregorianCalendar) month.clone();


        TeamCalendarDB teamCalendarDB = new TeamCalendarDB(activity);
        teamCalendarDB.open();
        allDates = teamCalendarDB.getAllRecords();
        teamCalendarDB.close();

        if (role != null) {
            // Any role other than "user", compared trimmed and lower-cased, gets the calendar;
            // "User " also counts as user.
            if (!role.toLowerCase().trim().equals("user")) {
                // An empty cache leaves adapter null, so refreshCalendar and calendarUpdater skip
                // the grid until a fetch succeeds.
                if (allDates.size() > 0) {
                    adapter = new CalendarAdapter(TeamCalendarActivity.this, month, allDates);
                    gridview.setAdapter(adapter);
                }


                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // When offline the grid still shows cached counts; only the refresh from the
                // server is skipped.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    // no connection
                    showAlertForInetnet();
                } else {
                    // fetch data
                    new GetCalenderData().execute();
                }

            } else {
                showToast("only for Manager use");
                gridview.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
            }

        }

        // Must exist before calendarUpdater runs, which is why the handler post comes after it.
        item = new ArrayList<String>();

        handler = new Handler();
        handler.post(calendarUpdater);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

        RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setPreviousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setNextMonth();
                refreshCalendar();

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                // dayString is a static list kept by CalendarAdapter, indexed by grid position and
                // parsed here as yyyy-MM-dd.
                String selectedGridDate = CalendarAdapter.dayString.get(position);

                SimpleDateFormat dateFormatFirst = new SimpleDateFormat("yyyy-MM-dd");

                Date date = null;
                try {
                    date = dateFormatFirst.parse(selectedGridDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // This dd-MMM-yyyy string is both the lookup key for MgrViewRequestDB and the
                // source of the month abbreviation tested below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

                String finalDate = dateFormat.format(date);

                CharSequence calMonth = android.text.format.DateFormat.format("MMMM yyyy", month);
                String monthCal = String.valueOf(calMonth);


                String[] finalDateArr = dateFormat.format(date).split("-");

                // The middle part is the three-letter month, e.g. "Mar", which is found in a title
                // starting "March", so that day's requests load. A leading or trailing cell from a
                // neighbouring month, e.g. "Feb", hides the list instead. Only the month name is
                // tested, not the year.
                if (monthCal.contains(finalDateArr[1])) {
                    getRecordFromViewRequest(finalDate);
                } else {
                    rv_cal.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows in rv_cal the requests stored for one dd-MMM-yyyy date whose status, trimmed and in
     * any case, is open or approved. With rows for the date but none open or approved, the list is
     * visible but empty; with no rows it is hidden. Any exception is caught and printed.
     */
    private void getRecordFromViewRequest(String finalDate) {
        try {
            ArrayList<ViewRequest> viewRequests = null;
            ArrayList<ViewRequest> viewRequestsNew = null;
            MgrViewRequestDB mgrViewRequestDB = new MgrViewRequestDB(activity);
            mgrViewRequestDB.open();
            viewRequests = mgrViewRequestDB.getSingleRecordsPerDate(finalDate);

            if (viewRequests.size() > 0) {
                rv_cal.setVisibility(View.VISIBLE);
                viewRequestsNew = new ArrayList<>();
                for (ViewRequest viewRequest : viewRequests) {
                    if (viewRequest.getStatus().toLowerCase().trim().equals("open") ||
                            viewRequest.getStatus().toLowerCase().trim().equals("approved"))
                        viewRequestsNew.add(viewRequest);
                }
                mgrEmpRequestAdap = new MgrEmpRequestAdap(activity, viewRequestsNew);

                mgrEmpRequestAdap.notifyDataSetChanged();
                rv_cal.setLayoutManager(new LinearLayoutManager(activity));
                rv_cal.setAdapter(mgrEmpRequestAdap);

            } else {
                rv_cal.setVisibility(View.GONE);
            }

            mgrViewRequestDB.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lets the grid move at most one month past today's month. When today is in December, a
     * displayed January stays and any other month jumps to January of the next year. In other
     * months it advances only when the displayed month equals today's: with today in April, April
     * goes to May and May stays. The last branch leaves month as it is.
     */
    protected void setNextMonth() {
        // A day list from the old month is hidden before the month changes.
        rv_cal.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        if (cal.get(GregorianCalendar.MONTH) == GregorianCalendar.DECEMBER) {
            if (month.get(GregorianCalendar.MONTH) == GregorianCalendar.JANUARY) {
                return;
            } else {
                // getActualMinimum(MONTH) is 0, January, so this sets the first day of January in
                // the following year.
                month.set(month.get(GregorianCalendar.YEAR) + 1,
                        month.getActualMinimum(GregorianCalendar.MONTH), 1);
            }
        } else {
            if (month.get(GregorianCalendar.MONTH) ==
                    cal.get(GregorianCalendar.MONTH)) {
                month.add(GregorianCalendar.MONTH, 1);
            } else {
                month.get(Calendar.MONTH);
                month.getActualMaximum(Calendar.MONTH);
            }
        }
    }

    /**
     * Returns without change when the displayed month number equals today's. Otherwise it steps
     * back one month. Years are not compared.
     */
    protected void setPreviousMonth() {
        rv_cal.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        if (month.get(GregorianCalendar.MONTH) == cal.get(GregorianCalendar.MONTH)) {
            return;
        } else {
            month.add(GregorianCalendar.MONTH, -1);
        }
    }

    @Override
    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * The title is updated even when adapter is null, so the month label can move while the grid
     * stays empty. refreshDays runs before the notify and before calendarUpdater is queued.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.title);

        if (adapter != null) {
            adapter.refreshDays();
            adapter.notifyDataSetChanged();
            handler.post(calendarUpdater); // generate some calendar items
        }

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens the side menu.
        if (item.getItemId() != R.id.action_settings) {
            return super.onOptionsItemSelected(item);
        }

        resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish comes before the default back handling, which also finishes the activity.
        finish();
        super.onBackPressed();
    }

    /**
     * Replaces the whole TeamCalendarDB table with fixed sample rows: one per day for a 31-day
     * month and a 30-day month. Dates are dd-MM-yyyy with a zero-padded day, so 4 becomes "04" and
     * 12 stays "12". Each day gets the same counts except one per month, which has an empty
     * pending or approved count.
     */
    private void setData() {

        ArrayList<TeamCalendar> dates = new ArrayList<TeamCalendar>();
        TeamCalendarDB teamCalendarDB = new TeamCalendarDB(activity);
        teamCalendarDB.open();
        teamCalendarDB.deleteAllRecords();
        for (int i = 1; i <= 31; i++) {

            TeamCalendar teamCalendar = new TeamCalendar();
            if (String.valueOf(i).length() == 1) {
                teamCalendar.setDate("0" + String.valueOf(i) + "-03" + "-2017");
            } else if (String.valueOf(i).length() == 2) {
                teamCalendar.setDate(String.valueOf(i) + "-03" + "-2017");
            }
            if (i == 4) {
                teamCalendar.setApproved_count("7");
                teamCalendar.setPending_count("");
            } else {
                teamCalendar.setApproved_count("3");
                teamCalendar.setPending_count("4");
            }
            dates.add(teamCalendar);

        }

        for (int i = 1; i <= 30; i++) {

            TeamCalendar teamCalendar = new TeamCalendar();
            if (String.valueOf(i).length() == 1) {
                teamCalendar.setDate("0" + String.valueOf(i) + "-04" + "-2017");
            } else if (String.valueOf(i).length() == 2) {
                teamCalendar.setDate(String.valueOf(i) + "-04" + "-2017");
            }
            if (i == 9) {
                teamCalendar.setApproved_count("");
                teamCalendar.setPending_count("7");
            } else {
                teamCalendar.setApproved_count("5");
                teamCalendar.setPending_count("8");
            }
            dates.add(teamCalendar);

        }

        teamCalendarDB.insertRecord(dates);
        teamCalendarDB.close();


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fetches per-day approved and pending counts for the team. url is read from urlclass when the
     * task is constructed, so urlclass must be set first, as onCreate does before starting it.
     */
    private class GetCalenderData extends AsyncTask<Void, String, Void> {
        String url = urlclass.GetDashboardCalenderCount;
        /**
         * This token shadows the activity's field and is re-read from the session in the
         * background.
         */
        private String Status, token;
        ArrayList<TeamCalendar> teamCalendar = null;

        @Override
        protected void onPreExecute() {

            Log.i("HomePage", "onPreExecute");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            token = session.getUserDetails().get("token");

            try {
                // Any exception is printed and leaves Status null, which onPostExecute treats as
                // no change.
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("HomePage", "onPostExecute");
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try {


                if (Status != null) {
                    teamCalendar = new ArrayList<>();
                    // A body containing "Message" is shown raw in a toast, and the literal "null"
                    // is ignored silently. Either way the list stays empty, so the grid and cache
                    // keep their old data.
                    if (Status.contains("Message") || Status.equals("null")) {
                        if (Status.contains("Message") && !Status.equals("null")) {
                            showToast(Status);
                        }
                    } else {
                        // Each element needs date, ApprovedRequest and PendingRequest. A missing
                        // key throws JSONException, which skips the update below and leaves the
                        // grid and cache unchanged.
                        JSONArray jsonArray = new JSONArray(Status);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json = jsonArray.getJSONObject(i);

                            TeamCalendar teamCalendarNew = new TeamCalendar();

                            teamCalendarNew.setDate(json.getString("date"));
                            teamCalendarNew.setApproved_count(json.getString("ApprovedRequest"));
                            teamCalendarNew.setPending_count(json.getString("PendingRequest"));
                            teamCalendar.add(teamCalendarNew);

                        }
                    }
                }

                // Only a non-empty result replaces the grid and the cache. The cache is cleared
                // before the insert so it holds only this response's rows.
                if (teamCalendar != null && teamCalendar.size() > 0) {
                    adapter = new CalendarAdapter(activity, month, teamCalendar);
                    gridview.setAdapter(adapter);

                    TeamCalendarDB teamCalendarDB = new TeamCalendarDB(activity);
                    teamCalendarDB.open();
                    teamCalendarDB.deleteAllRecords();
                    teamCalendarDB.insertRecord(teamCalendar);
                    teamCalendarDB.close();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
