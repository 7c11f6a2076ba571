/*
 * Drives the home dashboard of a leave app: onCreate reads the stored session, picks the manager
 * or plain-user layout, draws cached data, and starts background tasks that fetch JSON with the
 * session token. Most tasks' onPostExecute parses a JSON array into model objects and replaces one
 * local database table; the dashboard-count task writes its counts straight into the view. The
 * request task then calls seViewRequestList to redraw the two request rows from that table. The
 * tasks need urlclass, utility and session to exist before any of them is constructed. A
 * "tokenexpired" reply clears the "logged" preference and opens the login screen.
 */
package com.zalbevo.android.lms.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.zalbevo.android.lms.Database.DepartmentDB;
import com.zalbevo.android.lms.Database.HolidayListDB;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.TeamCalendarDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.DashboardCount;
import com.zalbevo.android.lms.models.HolidayList;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.LeaveType;
import com.zalbevo.android.lms.models.TeamCalendar;
import com.zalbevo.android.lms.models.ViewRequest;
import com.zalbevo.android.lms.models.departmentModel;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity. The activity, showToast, showAlertForInetnet and setResideMenu members
 * used below are inherited from BaseActivity. The OnClickListener it declares has an empty body;
 * the pending tile uses its own listener.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    int holidayListCount = 0;
    ResideMenu resideMenu;
    ResideMenuItem item;
    SessionManager session;
    Utility utility;
    Urls urlclass;
    /**
     * Filled from LeaveBalanceDatabase in onCreate. A non-empty list on a fresh start decides
     * whether the BarDemo chart fragment is added. AsyncGetLeaveBalance keeps its own list of the
     * same name, so a refresh writes the table but does not change this field.
     */
    ArrayList<LeaveBalance> leaveBalances = null;
    ArrayList<ViewRequest> viewRequests = null;
    ViewRequestDB viewRequestDB;
    TextView tv_aplyOn, tv_aplyOn1;
    TextView tv_uname;
    TextView tv_days, tv_days1;
    TextView tv_from, tv_from1;
    TextView to, tv_to, to1, tv_to1;
    TextView tv_aply_lbl, tv_aply_lbl1;
    TextView tv_status, tv_status1;
    TextView tv_type, tv_type1;
    TextView tv_no_recrd, tv_no_recrd1;
    TextView tv_count_pending, tv_rejected, tv_aprvd, tv_total;
    LinearLayout ll_pending,ll_cnfrmed,ll_aprvd,ll_rejcted, ll_cnfrmed1,ll_aprvd1,ll_rejcted1;
    String from_date, to_date, aply_on;
    String userName, userDesignation, firstLetter, first_login;
    LinearLayout mgr_layout;
    /**
     * Preferences file whose "logged" key must hold "logged" for this screen to stay open. The
     * tasks below remove that key when the session expires.
     */
    private static final String PREFS_NAME = "LoginPrefs";
    /**
     * Passed to singleShot, so the menu tutorial built in showcaseView is shown only once for this
     * id.
     */
    final int SHOWCASE_ID = 28;
    Toolbar toolbar;
    /**
     * Both come from the session in onCreate. Any role other than "user" (compared lowercased and
     * trimmed) is handled as a manager. The token field is read by AsyncGetDepartName and
     * AsyncGetLeaveType, while the other tasks fetch the token from the session themselves.
     */
    String role = null, token = null;
    private TextView tv_cOn, tv_cBy,tv_aOn,tv_aBy,tv_rOn,tv_rBy;
    private TextView tv_cOn1, tv_cBy1,tv_aOn1,tv_aBy1,tv_rOn1,tv_rBy1;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * set leaves for the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Holds the action view of the settings menu item, set in onCreateOptionsMenu.
     */
    View view,view1;
    String syncData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is started before the layout is set, so failures while inflating or
        // wiring the views are also reported.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.white));

        // The slide-in menu is handed to the base class, which the settings action later opens
        // from the right.
        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);

        // These helpers must exist before any task is constructed, because the tasks read URLs
        // from urlclass in their field initializers, which run at the new call, not at execute.
        urlclass = new Urls(activity);
        utility = new Utility(activity);
        session = new SessionManager(activity);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_to = (TextView) findViewById(R.id.tv_to);
        to = (TextView) findViewById(R.id.to);
        tv_uname = (TextView) findViewById(R.id.tv_uname);
        tv_aply_lbl = (TextView) findViewById(R.id.tv_aply_lbl);
        tv_no_recrd = (TextView) findViewById(R.id.tv_no_recrd);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_aplyOn = (TextView) findViewById(R.id.tv_aplyOn);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_from1 = (TextView) findViewById(R.id.tv_from1);
        tv_to1 = (TextView) findViewById(R.id.tv_to1);
        to1 = (TextView) findViewById(R.id.to1);
        tv_aply_lbl1 = (TextView) findViewById(R.id.tv_aply_lbl1);
        tv_status1 = (TextView) findViewById(R.id.tv_status1);
        tv_days1 = (TextView) findViewById(R.id.tv_days1);
        tv_aplyOn1 = (TextView) findViewById(R.id.tv_aplyOn1);
        tv_count_pending = (TextView) findViewById(R.id.tv_count_pending);
        tv_rejected = (TextView) findViewById(R.id.tv_rejected);
        tv_aprvd = (TextView) findViewById(R.id.tv_aprvd);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_type1 = (TextView) findViewById(R.id.tv_type1);
        ll_pending = (LinearLayout) findViewById(R.id.ll_pending);
        mgr_layout = (LinearLayout) findViewById(R.id.mgr_layout);
        ll_cnfrmed = (LinearLayout) findViewById(R.id.ll_cnfrmed);
        ll_aprvd = (LinearLayout) findViewById(R.id.ll_appoved);
        ll_rejcted = (LinearLayout) findViewById(R.id.ll_rejcted);

        ll_cnfrmed1 = (LinearLayout) findViewById(R.id.ll_cnfrmed1);
        ll_aprvd1 = (LinearLayout) findViewById(R.id.ll_appoved1);
        ll_rejcted1 = (LinearLayout) findViewById(R.id.ll_rejcted1);

        tv_cOn = (TextView) findViewById(R.id.tv_cOn);
        tv_cBy = (TextView) findViewById(R.id.tv_cBy);

        tv_aOn = (TextView) findViewById(R.id.tv_aOn);
        tv_aBy = (TextView) findViewById(R.id.tv_aBy);

        tv_rOn = (TextView) findViewById(R.id.tv_rOn);
        tv_rBy = (TextView) findViewById(R.id.tv_rBy);


        tv_cOn1 = (TextView) findViewById(R.id.tv_cOn1);
        tv_cBy1 = (TextView) findViewById(R.id.tv_cBy1);

        tv_aOn1 = (TextView) findViewById(R.id.tv_aOn1);
        tv_aBy1 = (TextView) findViewById(R.id.tv_aBy1);

        tv_rOn1 = (TextView) findViewById(R.id.tv_rOn1);
        tv_rBy1 = (TextView) findViewById(R.id.tv_rBy1);


        // Each value is checked for null before use, so a session lacking a key leaves the
        // matching field null and the header text empty.
        final HashMap<String, String> user = session.getUserDetails();

        if (user.get("token") != null) {
            token = user.get("token");
        }

        // The avatar letter is the first character of the trimmed full name; "  Asha K" gives "A".
        // The name must contain at least one non-space character.
        if (user.get("fullName") != null) {
            firstLetter = String.valueOf(user.get("fullName").trim().charAt(0));
        }
        if (user.get("fullName") != null) {
            userName = user.get("fullName");
        }
        if (user.get("designation") != null) {
            userDesignation = user.get("designation");
        }
        if (user.get("role") != null) {
            role = user.get("role");
        }
        // With a null role neither branch runs: the manager layout stays visible but no counts are
        // fetched. "User " counts as a plain user after lowercasing and trimming, and its layout
        // is hidden.
        if(role != null) {
            if (!role.toLowerCase().trim().equals("user")) {
                // managers role.
               new AsyncGetDahboardCount().execute();
            } else {
                mgr_layout.setVisibility(View.GONE);
            }
        }

        // Any non-null "first_login" extra, even an empty one, marks this as a first login.
        Intent firstRun = getIntent();
        if (firstRun == null)
            first_login = null;

        else if (firstRun.getStringExtra("first_login") != null)
            first_login = firstRun.getStringExtra("first_login");
        else
            first_login = null;

        // Reference data is fetched only on the first login after sign-in. The three tasks run
        // concurrently, so their completion order is not fixed; the leave-type and department
        // tasks each start their own holiday-list fetch when they finish.
        if (first_login != null) {
            new AsyncGetLeaveType().execute();
            new GetLeavePolicyUrl().execute();
            new AsyncGetDepartName().execute();
        }
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // finish() does not end onCreate, so the rest of this method still runs for a signed-out
        // user; the tasks check isFinishing before acting on an expired token for that reason.
        if (!settings.getString("logged", "").equals("logged")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        // The database is closed only inside the branch, that is, when it holds records.
        LeaveBalanceDatabase leaveBalanceDatabase = new LeaveBalanceDatabase(activity);
        leaveBalances = new ArrayList<>();
        leaveBalanceDatabase.open();
        if (leaveBalanceDatabase.getAllRecords().size() > 0) {
            leaveBalances = leaveBalanceDatabase.getAllRecords();
            leaveBalanceDatabase.close();
        }

        TextView tv_firstLetter = ((TextView) findViewById(R.id.tv_firstLetter));
        TextView tv_user = ((TextView) findViewById(R.id.tv_user_name));
        TextView tv_user_designation = ((TextView) findViewById(R.id.user_designation));

        tv_firstLetter.setText(firstLetter);
        tv_user.setText(userName);
        tv_user_designation.setText(userDesignation);


        ab.setTitle(userName);
        ab.setSubtitle(userDesignation);

        // The chart is added only on a fresh start; on recreation savedInstanceState is non-null
        // and the fragment manager restores the existing fragment, so adding again would duplicate
        // it. With no cached balances no chart is shown.
        if (savedInstanceState == null && leaveBalances != null && leaveBalances.size() != 0) {
            try {
                getSupportFragmentManager().beginTransaction().add(R.id.placeHolder, new BarDemo()).commit();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

        if(role != null) {
            if (!role.toLowerCase().trim().equals("user")) {
                // Only managers get this listener; it opens team requests filtered to the
                // "open,confirmed" statuses.
                ll_pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, TeamRequestActivity.class);
                        intent.putExtra("filterByOpen", "open,confirmed");
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
            }
        }

        // Online, the requests, balances and team calendar are refreshed from the server; offline,
        // only an alert is shown and the screen relies on cached tables.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // all work to be done in this block when net is on
            new AsyncGetViewRequest().execute();
            new AsyncGetLeaveBalance().execute();
            new GetCalenderData().execute();
        }else{
            showAlertForInetnet();
        }
        // Draws the request rows from the cached table right away; AsyncGetViewRequest redraws
        // them when its response arrives.
        seViewRequestList();

    }

    /**
     * Builds a one-shot tutorial pointing at the settings action. Any exception, including from
     * the layout parameter cast, is caught and printed, so a failure only skips the tutorial.
     */
    private void showcaseView() {
        try {
            // The target looks up the settings action view each time getPoint is called, so the
            // position is taken from the toolbar as laid out at that moment.
            Target target = new Target() {
                @Override
                public Point getPoint() {
                    return new ViewTarget(toolbar.findViewById(R.id.action_settings)).getPoint();
                }
            };
            final ShowcaseView sv = new ShowcaseView.Builder(this)
                    .withNewStyleShowcase()
                    .setTarget(target)
                    .singleShot(SHOWCASE_ID)
                    .setContentTitle("Menu")
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .setContentText("here you can apply leave, view leave balance, holiday list and other option \n \n click on GOT IT to begin... ")
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {
                        }

                        @Override
                        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
                        }
                    })
                    .build();
            sv.setDetailTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            sv.setTitleTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            sv.forceTextPosition(0);
            // The cast requires the showcase view to sit in a RelativeLayout; the rule pins it to
            // the parent's top edge.
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) sv.getLayoutParams();
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams lps1 = new RelativeLayout.LayoutParams(30, 40);
            lps1.leftMargin = 50;
            lps1.topMargin = 20;

            RelativeLayout.LayoutParams lps2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Converts 12 dp to pixels: at density 2.0 this gives 24, and intValue truncates, so
            // 1.5 gives 18.
            float scale = getResources().getDisplayMetrics().density;
            int margin = Float.valueOf(12 * scale).intValue();
            lps2.setMargins(margin, margin, margin, margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches per-date approved and pending counts for the team calendar and replaces the
     * TeamCalendarDB table. The URL is fixed when the task is constructed.
     */
    public class GetCalenderData extends AsyncTask<Void, String, Void> {
        String url = urlclass.GetDashboardCalenderCount;
        private String Status = null, token = null, count1 = null;
        ArrayList<TeamCalendar> teamCalendar = null;

        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs on a background thread; the token is re-read from the session rather than taken
            // from the activity field.
            HashMap<String, String> user = session.getUserDetails();
            // token
            token = user.get("token");
            try {
                // If the request throws, Status stays null and onPostExecute changes nothing.
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("HomePage", "onPostExecute");
            try {
                if (Status != null) {
                    teamCalendar = new ArrayList<>();
                    // Each element must have "date", "ApprovedRequest" and "PendingRequest", or
                    // the JSON error aborts the whole parse and nothing is stored.
                    if (!Status.contains("Message") && !Status.equals("null") && !Status.equals("tokenexpired"))
                    {
                        JSONArray calendarArray = new JSONArray(Status);
                        for (int i = 0; i < calendarArray.length(); i++) {
                            JSONObject jsonObject = calendarArray.getJSONObject(i);
                            TeamCalendar calendar = new TeamCalendar();
                            calendar.setDate(jsonObject.getString("date"));
                            calendar.setApproved_count(jsonObject.getString("ApprovedRequest"));
                            calendar.setPending_count(jsonObject.getString("PendingRequest"));
                            teamCalendar.add(calendar);
                        }
                    } else if (Status.contains("Message") && !Status.equals("null"))
                    {
                        showToast(Status);
                    } else if (Status.equals("tokenexpired") && !isFinishing()) {
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove("logged").apply();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                // Store team calendar to DB
                if (teamCalendar != null && teamCalendar.size() > 0) {
                    TeamCalendarDB db = new TeamCalendarDB(activity);
                    db.open();
                    db.deleteAllRecords();
                    db.insertRecord(teamCalendar);
                    db.close();
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            }
        }
    }
    /**
     * Fetches the user's own leave requests, replaces the ViewRequestDB table and redraws the two
     * request rows. It builds its own Urls, SessionManager and Utility instances instead of using
     * the activity's fields.
     */
    public class AsyncGetViewRequest extends AsyncTask<Void, String, Void> {

        Urls urls = new Urls(activity);
        SessionManager session = new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.getLeaveStatus;
        private String Status = null;
        String token = null;
        ArrayList<ViewRequest> viewRequests_gt = null;

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread; only the response string is handed to onPostExecute
            // through the Status field.
            HashMap<String, String> user = session.getUserDetails();
            // token
            token = user.get("token");
            try {
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("ViewRequest", "onPostExecute");
            try {
                if (Status != null) {
                    viewRequests_gt = new ArrayList<>();
                    // Response handling shared by the tasks below. A null Status means the request
                    // threw and nothing changes. A body containing "Message" is treated as a
                    // server message and toasted. "tokenexpired" ends the session: "logged" is
                    // removed, so the login screen shows its form; a screen that is already closing
                    // (signed out at onCreate) has opened login and leaves a later session alone.
                    // Any other non-"null" body must parse as a JSON array.
                    if (!Status.contains("Message") && !Status.equals("null") && !Status.equals("tokenexpired"))
                    {
                        JSONArray jsonArr = new JSONArray(Status);
                        if (jsonArr != null) {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jsonObject = jsonArr.getJSONObject(i);
                                ViewRequest viewRequest = new ViewRequest();
                                viewRequest.setFrom_date(jsonObject.getString("FromDate"));
                                viewRequest.setTo_Date(jsonObject.getString("ToDate"));
                                viewRequest.setLeaveType(jsonObject.getString("LeaveName"));
                                viewRequest.setDays(jsonObject.getString("TotalDays"));
                                viewRequest.setStatus(jsonObject.getString("Status"));
                                viewRequest.setStatusCode(jsonObject.getString("LeaveCode"));
                                viewRequest.setApplideOn(jsonObject.getString("AppliedAt"));
                                // The leave id and the approval fields read below are stored with
                                // the request; seViewRequestList later uses the approver and
                                // confirmer names and dates to fill the status rows.
                                viewRequest.setLeaveID(jsonObject.getString("LeaveId"));
                                viewRequest.setReason(jsonObject.getString("Remarks"));
                                viewRequest.setCONFIRMER(jsonObject.getString("CONFIRMER"));
                                viewRequest.setConfirmedOn(jsonObject.getString("ConfirmedOn"));
                                viewRequest.setAPPROVER(jsonObject.getString("APPROVER"));
                                viewRequest.setApprovedOn(jsonObject.getString("ApprovedOn"));
                                viewRequest.setHOD(jsonObject.getString("HOD"));
                                viewRequest.setHODApprovedOn(jsonObject.getString("HODApprovedOn"));
                                viewRequest.setHRMANAGER(jsonObject.getString("HRMANAGER"));
                                viewRequest.setHRApprovedOn(jsonObject.getString("HRApprovedOn"));

                                // optString gives null for a missing comment key, which is then
                                // skipped. Every other key read in this loop must be present in
                                // each element, or the whole parse is abandoned and nothing is
                                // stored or redrawn.
                                if(jsonObject.optString("Mgr1Comments", null) != null)
                                    viewRequest.setConfirmerComment(jsonObject.getString("Mgr1Comments"));
                                if(jsonObject.optString("Mgr2Comments", null) != null)
                                    viewRequest.setAproverComment(jsonObject.getString("Mgr2Comments"));
                                if(jsonObject.optString("Reporting_HR_Comment", null) != null)
                                    viewRequest.setHrComment(jsonObject.getString("Reporting_HR_Comment"));
                                if(jsonObject.optString("Reporting_HOD_Comments", null) != null)
                                    viewRequest.setHodComment(jsonObject.getString("Reporting_HOD_Comments"));
                                // Read after the optional comments, so a missing "Department" key
                                // still discards the whole list.
                                viewRequest.setDepartName(jsonObject.getString("Department"));
                                viewRequests_gt.add(viewRequest);

                            }
                        }
                    } else if (Status.contains("Message") && !Status.equals("null"))
                    {
                        showToast(Status);
                    } else if (Status.equals("tokenexpired") && !isFinishing()) {
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove("logged").apply();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                // The list exists only when a non-null response was read without a JSON error, so
                // the rows are redrawn, also when the server returned an empty array.
                if (viewRequests_gt != null) {
                    // The table is replaced with the server's answer, also when it holds no request.
                    // A message or an expired session keeps the previous requests.
                    if (!Status.contains("Message") && !Status.equals("tokenexpired")) {
                        ViewRequestDB viewRequestDB = new ViewRequestDB(activity);
                        viewRequestDB.open();
                        viewRequestDB.deleteAllRecords();
                        viewRequestDB.insertRecord(viewRequests_gt);
                        viewRequestDB.close();
                    }
                    seViewRequestList();

                }

            } catch (JSONException jsonError) {
                jsonError.printStackTrace();
            }

        }

    }

    /**
     * Redraws the dashboard from the cached ViewRequestDB table: the first record fills the
     * primary row, the second record fills the "1" row. Records are used in the order
     * getAllRecords returns them. It opens the database itself and closes it at the end, and is
     * called both from onCreate and after each refresh.
     */
    private void seViewRequestList() {
        viewRequestDB = new ViewRequestDB(activity);
        viewRequestDB.open();
        ArrayList<ViewRequest> viewRequests_wait = viewRequestDB.getAllRecords();
        if (viewRequests_wait.size() > 0) {
            // The counter makes the loop body draw the first record; the second is then drawn
            // directly from index 1, so the loop never needs a second pass.
            int i = 0;
            for (ViewRequest viewRequest : viewRequests_wait) {
                if (i == 0) {
                    if (viewRequest.getFrom_date() != null) {
                        // Dates keep only their first six characters, so each stored date must
                        // have at least six.
                        from_date = viewRequest.getFrom_date().substring(0, 6);
                    }
                    if (viewRequest.getTo_Date() != null) {
                        to_date = viewRequest.getTo_Date().substring(0, 6);
                    }
                    if (viewRequest.getApplideOn() != null) {
                        aply_on = viewRequest.getApplideOn().substring(0, 6);
                    }
                    // A value of exactly "1" gives "1  Day  "; anything else, such as "2.5", gives
                    // "2.5  Days   ". A null value is concatenated as the text "null".
                    if (viewRequest.getDays() != null && viewRequest.getDays().toLowerCase().trim().equals("1"))
                        tv_days.setText(viewRequest.getDays() + "  Day  ");
                    else
                        tv_days.setText(viewRequest.getDays() + "  Days   ");
                    tv_from.setText(from_date);
                    tv_to.setText(to_date);
                    tv_aplyOn.setText(aply_on);
                    tv_status.setText(viewRequest.getStatus());
                    tv_type.setText(viewRequest.getLeaveType() + " Leave");

                    // The name is shown only when the record carries one; otherwise the view keeps
                    // its layout visibility.
                    if(viewRequest.getUserName() != null){
                        tv_uname.setVisibility(View.VISIBLE);
                        tv_uname.setText(viewRequest.getUserName());
                    }

                    // Tests run in order and the first match wins; the later tests use contains,
                    // so order matters for statuses holding more than one keyword. A status
                    // matching none keeps whatever background it had, including one set by an
                    // earlier redraw.
                    if (tv_status.getText().toString().toUpperCase().trim().equals("RESUBMITTED"))
                        tv_status.setBackgroundColor(Color.parseColor("#33004b"));


                    else if (tv_status.getText().toString().toUpperCase().trim().equals("SUBMITTED"))
                        tv_status.setBackgroundColor(Color.parseColor("#003470"));
                    //  set green
                    else if (tv_status.getText().toString().toUpperCase().trim().equals("APPROVED"))
                        tv_status.setBackgroundColor(Color.parseColor("#007236"));
                    //  set red
                    else if (tv_status.getText().toString().toUpperCase().trim().contains("REJECTED"))
                        tv_status.setBackgroundColor(Color.parseColor("#cd292a"));
                    //  set orange
                    else if (tv_status.getText().toString().toUpperCase().trim().contains("CANCELLED"))
                        tv_status.setBackgroundColor(Color.parseColor("#FF8C00"));
                    //  set blue
                    else if (tv_status.getText().toString().toUpperCase().trim().contains("OPEN"))
                        tv_status.setBackgroundColor(Color.parseColor("#003470"));
                    else if (tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED"))
                        tv_status.setBackgroundColor(Color.parseColor("#00BFA5"));


                    // Show Lbl if request is Approved.
                    if(tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")){
                        // The approver source is picked in this order: APPROVER, then HR manager,
                        // then HOD. The first pair with both fields set and neither the text
                        // "null" is chosen; with none, the row is hidden.
                        if(viewRequest.getAPPROVER() != null && viewRequest.getApprovedOn() != null && !viewRequest.getAPPROVER().equals("null") && !viewRequest.getApprovedOn().equals("null")){
                            if(!viewRequest.getAPPROVER().equals("null") && !viewRequest.getApprovedOn().equals("null")) {
                                ll_aprvd.setVisibility(View.VISIBLE);
                                // The date keeps its first six characters, as above.
                                tv_aOn.setText(viewRequest.getApprovedOn().substring(0,6));
                                String approvedbBy = viewRequest.getAPPROVER();
                                // The text after the last slash is shown: "ORG/user1" gives
                                // "user1"; with no slash lastIndexOf returns -1, so the whole name
                                // is shown.
                                approvedbBy = approvedbBy.substring(approvedbBy.lastIndexOf("/") + 1);
                                tv_aBy.setText(approvedbBy);
                            }
                        }else if(viewRequest.getHRMANAGER() != null && viewRequest.getHRApprovedOn() != null && !viewRequest.getHRMANAGER().equals("null") && !viewRequest.getHRApprovedOn().equals("null")){
                            if(!viewRequest.getHRMANAGER().equals("null") && !viewRequest.getHRApprovedOn().equals("null")) {
                                ll_aprvd.setVisibility(View.VISIBLE);
                                tv_aOn.setText(viewRequest.getHRApprovedOn().substring(0,6));
                                String approvedbBy = viewRequest.getHRMANAGER();
                                approvedbBy = approvedbBy.substring(approvedbBy.lastIndexOf("/") + 1);
                                tv_aBy.setText(approvedbBy);
                            }
                        }else if(viewRequest.getHODApprovedOn() != null && viewRequest.getHOD() != null && !viewRequest.getHODApprovedOn().equals("null") && !viewRequest.getHOD().equals("null")){
                            if(!viewRequest.getHODApprovedOn().equals("null") && !viewRequest.getHOD().equals("null")) {
                                ll_aprvd.setVisibility(View.VISIBLE);
                                tv_aOn.setText(viewRequest.getHODApprovedOn().substring(0,6));
                                String approvedbBy = viewRequest.getHOD();
                                approvedbBy = approvedbBy.substring(approvedbBy.lastIndexOf("/") + 1);
                                tv_aBy.setText(approvedbBy);
                            }
                        }else
                            ll_aprvd.setVisibility(View.GONE);

                    }else
                        ll_aprvd.setVisibility(View.GONE);
                    // Show Lbl if request is Rejected
                    if(tv_status.getText().toString().toUpperCase().trim().contains("REJECTED")){
                        ll_rejcted.setVisibility(View.VISIBLE);
                        if(!viewRequest.getAPPROVER().equals("null") && !viewRequest.getApprovedOn().equals("null")){
                            String rejectedBy = viewRequest.getAPPROVER();
                            if(!viewRequest.getApprovedOn().equals("null"))
                                tv_rOn.setText(viewRequest.getApprovedOn().substring(0,6));
                            rejectedBy = rejectedBy.substring(rejectedBy.lastIndexOf("/") + 1);
                            tv_rBy.setText(rejectedBy);
                        }else{
                            String rejectedBy = viewRequest.getCONFIRMER();
                            if(!viewRequest.getConfirmedOn().equals("null")) {
                                tv_rOn.setText(viewRequest.getConfirmedOn().substring(0, 6));
                                rejectedBy = rejectedBy.substring(rejectedBy.lastIndexOf("/") + 1);
                                tv_rBy.setText(rejectedBy);
                            }else
                                ll_rejcted.setVisibility(View.GONE);
                        }

                    }else
                        ll_rejcted.setVisibility(View.GONE);
                    // to show Lbl if request is confirmed
                    if(tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED")){
                        if(viewRequest.getConfirmedOn() != null && viewRequest.getCONFIRMER() != null){
                            if(!viewRequest.getConfirmedOn().equals("null") && !viewRequest.getCONFIRMER().equals("null")) {
                                ll_cnfrmed.setVisibility(View.VISIBLE);
                                String confirmdBy = viewRequest.getCONFIRMER();
                                tv_cOn.setText(viewRequest.getConfirmedOn().substring(0,6));
                                confirmdBy = confirmdBy.substring(confirmdBy.lastIndexOf("/") + 1);
                                tv_cBy.setText(confirmdBy);
                            }
                        }
                    }else
                        ll_cnfrmed.setVisibility(View.GONE);
                    i++;
                }
                // second request is shown in the same pass, then the loop ends
                if (i == 1 && viewRequests_wait.size() > 1) {
                    ViewRequest viewRequest1 = viewRequests_wait.get(1);

                    // Unlike the first row, "null" dates are skipped here, so the earlier value of
                    // from_date, to_date or aply_on (from the first record) is shown instead.
                    if(viewRequest1.getFrom_date() != null && !viewRequest1.getFrom_date().equals("null"))
                        from_date = viewRequest1.getFrom_date().substring(0,6);

                    if(viewRequest1.getTo_Date() != null && !viewRequest1.getTo_Date().equals("null"))
                        to_date = viewRequest1.getTo_Date().substring(0,6);

                    if(viewRequest1.getApplideOn() != null && !viewRequest1.getApplideOn().equals("null"))
                        aply_on = viewRequest1.getApplideOn().substring(0,6);

                    // Days are drawn only when non-null; otherwise tv_days1 keeps its previous
                    // text.
                    if(viewRequest1.getDays()!= null && viewRequest1.getDays().toString() != null) {
                        if (viewRequest1.getDays().toLowerCase().trim().equals("1"))
                            tv_days1.setText(viewRequest1.getDays() + "  Day  ");
                        else
                            tv_days1.setText(viewRequest1.getDays() + "  Days   ");
                    }
                    tv_from1.setText(from_date);
                    tv_to1.setText(to_date);
                    tv_aplyOn1.setText(aply_on);
                    tv_status1.setText(viewRequest1.getStatus());
                    tv_type1.setText(viewRequest1.getLeaveType() + " Leave");
                    // // set red
                    if (tv_status1.getText().toString().trim().toLowerCase().contains("reject")) {
                        tv_status1.setBackgroundColor(Color.parseColor("#cd292a"));
                    } // // set orange
                    else if (tv_status1.getText().toString().trim().toLowerCase().contains("cancel")) {
                        tv_status1.setBackgroundColor(Color.parseColor("#FF5722"));
                    } // // set blue
                    else if (tv_status1.getText().toString().trim().toLowerCase().contains("open")) {
                        tv_status1.setBackgroundColor(Color.parseColor("#003470"));
                    } // // set green
                    else if (tv_status1.getText().toString().trim().toLowerCase().contains("approve")) {
                        tv_status1.setBackgroundColor(Color.parseColor("#007236"));
                    } else if (tv_status1.getText().toString().toUpperCase().trim().contains("CONFIRMED")) {
                        tv_status1.setBackgroundColor(Color.parseColor("#00BFA5"));
                    }

                    // Show Lbl if request is Approved.
                    if(tv_status1.getText().toString().toUpperCase().trim().equals("APPROVED")){
                        if(!viewRequest1.getAPPROVER().equals("null") && !viewRequest1.getApprovedOn().equals("null")) {
                            ll_aprvd1.setVisibility(View.VISIBLE);
                            if(!viewRequest1.getApprovedOn().equals("null"))
                                tv_aOn1.setText(viewRequest1.getApprovedOn().substring(0, 6));
                            String approvedbBy = viewRequest1.getAPPROVER();
                            approvedbBy = approvedbBy.substring(approvedbBy.lastIndexOf("/") + 1);
                            tv_aBy1.setText(approvedbBy);

                        }else if(!viewRequest1.getHRMANAGER().equals("null") && !viewRequest1.getHRApprovedOn().equals("null")) {
                            ll_aprvd1.setVisibility(View.VISIBLE);
                            if(!viewRequest1.getHRApprovedOn().equals("null"))
                                tv_aOn1.setText(viewRequest1.getHRApprovedOn().substring(0, 6));
                            String approvedbBy = viewRequest1.getHRMANAGER();
                            approvedbBy = approvedbBy.substring(approvedbBy.lastIndexOf("/") + 1);
                            tv_aBy1.setText(approvedbBy);
                        }else if (!viewRequest1.getHODApprovedOn().equals("null") && !viewRequest1.getHOD().equals("null")) {
                            ll_aprvd1.setVisibility(View.VISIBLE);
                            if(!viewRequest1.getHODApprovedOn().equals("null"))
                                tv_aOn1.setText(viewRequest1.getHODApprovedOn().substring(0, 6));
                            String approvedbBy = viewRequest1.getHOD();
                            approvedbBy = approvedbBy.substring(approvedbBy.lastIndexOf("/") + 1);
                            tv_aBy1.setText(approvedbBy);
                        }
                    }else
                        ll_aprvd1.setVisibility(View.GONE);
                    // Show Lbl if request is Rejected
                    if(tv_status1.getText().toString().toUpperCase().trim().contains("REJECTED")){
                        // The rejected row is always shown for a rejected status; the confirmer's
                        // date is filled only when it is not "null".
                        ll_rejcted1.setVisibility(View.VISIBLE);
                        if(!viewRequest1.getAPPROVER().equals("null") && !viewRequest1.getApprovedOn().equals("null")){
                            String rejectedBy = viewRequest1.getAPPROVER();
                            if(!viewRequest1.getApprovedOn().equals("null"))
                                tv_rOn1.setText(viewRequest1.getApprovedOn().substring(0, 6));
                            rejectedBy = rejectedBy.substring(rejectedBy.lastIndexOf("/") + 1);
                            tv_rBy1.setText(rejectedBy);
                        }else {
                            String rejectedBy = viewRequest1.getCONFIRMER();
                            if(!viewRequest1.getConfirmedOn().equals("null"))
                                tv_rOn1.setText(viewRequest1.getConfirmedOn().substring(0,6));
                            rejectedBy = rejectedBy.substring(rejectedBy.lastIndexOf("/") + 1);
                            tv_rBy1.setText(rejectedBy);
                        }

                    }else
                        ll_rejcted1.setVisibility(View.GONE);
                    // to show Lbl if request is confirmed
                    if(tv_status1.getText().toString().toUpperCase().trim().contains("CONFIRMED")) {
                        ll_cnfrmed1.setVisibility(View.VISIBLE);
                        String confirmdBy = viewRequest1.getCONFIRMER();
                        if(!viewRequest1.getConfirmedOn().equals("null"))
                            tv_cOn1.setText(viewRequest1.getConfirmedOn().substring(0, 6));
                        confirmdBy = confirmdBy.substring(confirmdBy.lastIndexOf("/") + 1);
                        tv_cBy1.setText(confirmdBy);
                    }else
                        ll_cnfrmed1.setVisibility(View.GONE);

                    // Stops after two records so any further requests in the table are not drawn.
                    break;
                }
                // Reached only with exactly one record, leaving the second row's labels hidden.
                tv_aply_lbl1.setVisibility(View.GONE);
                to1.setVisibility(View.GONE);

            }
        } else {
            // With an empty table both rows' labels are hidden and the no-record text is shown.
            tv_aply_lbl.setVisibility(View.GONE);
            to.setVisibility(View.GONE);
            tv_aply_lbl1.setVisibility(View.GONE);
            to1.setVisibility(View.GONE);
            tv_no_recrd.setVisibility(View.VISIBLE);
        }

        viewRequestDB.close();
    }

    /**
     * Refreshes the leave balance table from the server. The list here is local to the task, so
     * the activity's leaveBalances field and the chart are not updated by it.
     */
    public class AsyncGetLeaveBalance extends AsyncTask<Void, String, Void> {

        Urls urls = new Urls(activity);
        String url = urls.GetleaveBalance;
        private String Status = null;
        private String token = null;
        ProgressDialog pDialog;
        ArrayList<LeaveBalance> leaveBalances = null;
        @Override
        protected void onPreExecute() {
            Log.i("LeaveBalanceActivity", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HashMap<String, String> user = session.getUserDetails();
            // token
            token = user.get("token");
            try {
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("HomePage", "onPostExecute");
            try {
                if (Status != null) {
                    leaveBalances = new ArrayList<>();
                    // Each element needs all seven keys read below; a missing one aborts the parse
                    // through the outer JSON catch.
                    if (!Status.contains("Message") && !Status.equals("null") && !Status.equals("tokenexpired"))
                    {

                        JSONArray leaveBalArr = new JSONArray(Status);
                        for (int i = 0; i < leaveBalArr.length(); i++) {
                            JSONObject jsonObject = leaveBalArr.getJSONObject(i);
                            LeaveBalance balance = new LeaveBalance();
                            balance.setFy_from(jsonObject.getString("FromDate"));
                            balance.setFy_to(jsonObject.getString("ToDate"));
                            balance.setOpeningBal(jsonObject.getString("OpeningBalance"));
                            balance.setAddBal(jsonObject.getString("TotalAllotedLeaves"));
                            balance.setUsed(jsonObject.getString("UsedLeaves"));
                            balance.setClosingBal(jsonObject.getString("ClosingBalance"));
                            balance.setType(jsonObject.getString("LeaveName"));
                            leaveBalances.add(balance);
                        }

                    } else if (Status.contains("Message") && !Status.equals("null"))
                    {
                        showToast(Status);
                    } else if (Status.equals("tokenexpired") && !isFinishing()) {
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove("logged").apply();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                // Only a non-empty result replaces the table; an empty array keeps the cached
                // balances. Database errors are swallowed so they do not stop the screen.
                if (leaveBalances != null && leaveBalances.size() > 0) {
                    try {
                        LeaveBalanceDatabase leaveBalanceDatabase = new LeaveBalanceDatabase(activity);
                        leaveBalanceDatabase.open();
                        leaveBalanceDatabase.deleteAllRecords();
                        leaveBalanceDatabase.insertRecord(leaveBalances);
                        leaveBalanceDatabase.close();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            }
        }
    }

    /**
     * Fetches the holiday list and replaces HolidayListDB. It is started by both
     * AsyncGetDepartName and AsyncGetLeaveType when each finishes, so it can run twice after a
     * first login.
     */
    private class AsynGetHolidayList extends AsyncTask<Void, String, Void> {
        String url = urlclass.getHolidayList;
        private String Status = null, token = null, count1 = null;
        ArrayList<HolidayList> holdayList_gt = null;

        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HashMap<String, String> user = session.getUserDetails();
            // token
            token = user.get("token");
            try {
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("HomePage", "onPostExecute");
            try {
                if (Status != null) {
                    holdayList_gt = new ArrayList<>();
                    // There is no "tokenexpired" test here; such a body is not a JSON array, so
                    // parsing throws, the catch prints it and nothing is stored.
                    if (!Status.contains("Message") && !Status.equals("null"))
                    {

                        JSONArray holiArray = new JSONArray(Status);
                        for (int i = 0; i < holiArray.length(); i++) {
                            JSONObject jsonObject = holiArray.getJSONObject(i);
                            HolidayList holidayList = new HolidayList();
                            holidayList.setDate(jsonObject.getString("HolidayDate"));
                            holidayList.setReason(jsonObject.getString("HolidayName"));
                            holidayList.setFyFrom(jsonObject.getString("fyFrom"));
                            holidayList.setFyTo(jsonObject.getString("fyTo"));
                            holdayList_gt.add(holidayList);

                        }
                    } else if (Status.contains("Message"))
                    {
                        Status.equals("null");
                    }
                } else {

                    showToast("Failed to load leave holidays list");
                }

                // Store holiday list to DB
                if (holdayList_gt != null && holdayList_gt.size() > 0) {
                    HolidayListDB db = new HolidayListDB(activity);
                    db.open();
                    db.deleteAllRecords();
                    db.insertRecord(holdayList_gt);
                    db.close();
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            }
        }
    }

    /**
     * Fetches departments using the activity's token field, which onCreate sets before starting
     * this task, and replaces DepartmentDB.
     */
    public class AsyncGetDepartName extends AsyncTask<Void, String, Void> {
        private String Status = null;
        ArrayList<departmentModel> departmentModel = null;
        String url = urlclass.GetDepartmentDetails;

        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("HomePage", "onPostExecute");
            try {
                // An empty body or one containing "Message" stores nothing. A "null" body is not a
                // JSON array, so parsing throws and the holiday fetch below is skipped.
                if (Status != null && !Status.contains("Message") && !Status.equals("")) {
                    departmentModel = new ArrayList<departmentModel>();
                    if (!Status.contains("Message") && !Status.equals(""))
                    {

                        JSONArray departmentArr = new JSONArray(Status);
                        for (int i = 0; i < departmentArr.length(); i++) {
                            JSONObject jsonObject = departmentArr.getJSONObject(i);
                            departmentModel department = new departmentModel();
                            department.setDepartID(jsonObject.getString("DepartmentId"));
                            department.setDepartName(jsonObject.getString("DepartmentName"));
                            departmentModel.add(department);
                        }
                    } else if (Status.contains("Message")) {
                        Status.equals("");
                    }

                }
                // save data to DB.
                if (departmentModel != null && departmentModel.size() > 0) {
                    DepartmentDB db = new DepartmentDB(activity);
                    db.open();
                    db.deleteAllRecords();
                    db.insertRecord(departmentModel);
                    db.close();
                }

                // call holidays list.
                new AsynGetHolidayList().execute();
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            }
        }
    }

    /**
     * Fetches the leave types with the activity's token field, replaces LeaveTypesDB, then starts
     * a holiday-list fetch.
     */
    public class AsyncGetLeaveType extends AsyncTask<Void, String, Void> {
        ArrayList<LeaveType> leaveType_gt = null;
        String url = urlclass.getLeaveType;
        private String Status = null;

        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("HomePage", "onPostExecute");
            try {
                // Unlike the department task, a "null" body is also excluded here, so it skips the
                // parse and still reaches the holiday fetch.
                if (Status != null && !Status.contains("Message") && !Status.equals("") && !Status.equals("null")) {

                    leaveType_gt = new ArrayList<LeaveType>();
                    if (!Status.contains("Message") && !Status.equals(""))
                    {

                        JSONArray leaveTypeArr = new JSONArray(Status);
                        for (int i = 0; i < leaveTypeArr.length(); i++) {
                            JSONObject jsonObject = leaveTypeArr.getJSONObject(i);
                            LeaveType leaveType = new LeaveType();
                            leaveType.setLeaveType(jsonObject.getString("LeaveName"));
                            leaveType.setTyeId(jsonObject.getString("leaveId"));
                            leaveType_gt.add(leaveType);
                        }
                    } else if (Status.contains("Message")) {
                        Status.equals("");
                    }

                }

                // save data to DB.
                if (leaveType_gt != null && leaveType_gt.size() > 0) {
                    LeaveTypesDB db = new LeaveTypesDB(activity);
                    db.open();
                    db.deleteAllRecords();
                    db.insertRecord(leaveType_gt);
                    db.close();
                }

                // Get Holidays List.
                new AsynGetHolidayList().execute();
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            }
        }
    }


    /**
     * Fetches a manager's request counts and writes them straight into the four count views;
     * nothing is stored in a database.
     */
    public class AsyncGetDahboardCount extends AsyncTask<Void, String, Void> {

        String url = urlclass.GetDashboardRequests;
        ProgressDialog pDialog;
        private String Status = null;
        private String token = null;
        ArrayList<DashboardCount> dashboardCounts = null;


        @Override
        protected void onPreExecute() {
            Log.i("Login", "onPreExecute");
            // The dialog cannot be cancelled by the user, so the screen is blocked until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HashMap<String, String> user = session.getUserDetails();
            // token
            token = user.get("token");
            try {
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException nullPointer) {
                nullPointer.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("HomePage", "onPostExecute");
            try {
                // The dialog is dismissed before any parsing, so a JSON error or a message reply
                // still removes it.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                if (Status != null) {
                    dashboardCounts = new ArrayList<>();
                    if (!Status.contains("Message") && !Status.equals("null") && !Status.equals("tokenexpired"))
                    {
                        JSONArray countArray = new JSONArray(Status);
                        // Each element overwrites the same four views, so with several elements
                        // the last one's counts are shown.
                        for (int i = 0; i < countArray.length(); i++) {
                            JSONObject jsonObject = countArray.getJSONObject(i);
                            DashboardCount dashboardCount = new DashboardCount();

                            tv_total.setText(jsonObject.getString("TotalRequest"));
                            tv_aprvd.setText(jsonObject.getString("ApprovedRequest"));
                            tv_rejected.setText(jsonObject.getString("RejectedRequest"));
                            tv_count_pending.setText(jsonObject.getString("PendingRequest"));
                            dashboardCounts.add(dashboardCount);
                        }

                    } else if (Status.contains("Message") && !Status.equals("null"))
                    {
                        showToast(Status);
                    } else if (Status.equals("tokenexpired") && !isFinishing()) {
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove("logged").apply();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
         // Runs after onCreate; the view is kept in the view field, while the showcase target
         // looks the action up again from the toolbar.
         view = menu.findItem(R.id.action_settings).getActionView();
        menu.findItem(R.id.ref_menu).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings:
                resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                return true;
            // Refresh restarts this screen: the new instance runs onCreate again, redraws from
            // cache and starts every fetch once more.
            case R.id.ref_menu:
                // reload this screen when online
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    showAlertForInetnet();
                }
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // When the login came from another app, back opens that app's launch intent as a new task,
        // and this screen is not finished.
        if(LoginActivity.isFromPO) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.xbiztechventures.poketoffice");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // The first press arms the flag; a second press within 2000 ms sends the user to the
            // home screen. The toast and a fresh 2000 ms timer also run on that second press.
            // Presses at 0 and 1500 ms leave the app; presses at 0 and 2500 ms only show the toast
            // twice.
            if (doubleBackToExitPressedOnce) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please double click to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }
    }

    /**
     * Nothing is registered with this listener; the pending tile uses its own anonymous listener.
     */
    @Override
    public void onClick(View v) {
    }

}
