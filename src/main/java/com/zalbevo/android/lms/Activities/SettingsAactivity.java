/*
 * Runs a manual resync of the app's locally cached leave data. A tap on the sync row, when a
 * network connection is active, empties seven local tables and then starts a chain of AsyncTasks.
 * Each task fetches one endpoint with the session token, parses the JSON reply into model objects
 * and replaces its table. Each task starts the next from its onPostExecute, so the requests run
 * one after another: holidays, user details, leave types, leave balance, calendar counts, own
 * requests, then, for roles other than "user", team requests and team balances. The ProgressDialog
 * field is shown by the first task and shared by all of them, and the step that ends the chain
 * dismisses or cancels it. A JSONException in any step dismisses the dialog and stops the chain
 * there, because the call that starts the next task sits after the parsing inside the same try
 * block.
 */
package com.zalbevo.android.lms.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbevo.android.lms.Database.HolidayListDB;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.MgrViewRequestDB;
import com.zalbevo.android.lms.Database.NotificationDB_ST;
import com.zalbevo.android.lms.Database.TeamBalanceDB;
import com.zalbevo.android.lms.Database.TeamCalendarDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.HolidayList;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.LeaveType;
import com.zalbevo.android.lms.models.TeamBalance;
import com.zalbevo.android.lms.models.TeamCalendar;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the sync row. The eight task classes below are inner classes, so they read
 * and write its dialog, role and session and call its showToast.
 */
public class SettingsAactivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the SharedPreferences file whose "logged" entry is removed when the holiday request
     * reports an expired token.
     */
    private static final String PREFS_NAME = "LoginPrefs";
    /**
     * Read for the role in onCreate, and for the token by the tasks that don't build their own
     * SessionManager. getUserDetail writes the refreshed profile through it.
     */
    SessionManager session;
    /**
     * Built in onCreate and opened from the right by the action_settings menu item.
     */
    ResideMenu resideMenu;
    ResideMenuItem item;
    LinearLayout ll_sync;
    /**
     * Shared by every task in the chain. AsynGetHolidayList.onPreExecute creates and shows it, and
     * later tasks read it, so they depend on that task having run first.
     */
    ProgressDialog pDialog;
    /**
     * Role copied from the stored session in onCreate, or null. AsyncGetViewRequest uses it to
     * decide whether the team requests and balances are fetched at all.
     */
    String role = null;
    /**
     * Sets up the toolbar and side menu, reads the role once, and wires the sync row. The table
     * deletions in the click handler run on the main thread, and only the HTTP calls run on worker
     * threads inside the tasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_aactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings ");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        session = new SessionManager(activity);
        HashMap<String, String> info = session
                .getUserDetails();
        // The role is copied only when the session holds one. Otherwise role stays null, which
        // AsyncGetViewRequest treats the same as the "user" role.
        if(info.get("role")!=null){
            role=info.get("role");
        }

        ll_sync=(LinearLayout)findViewById(R.id.ll_sync);
        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);
        ll_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so the null test
                // comes before isConnected. Both must pass before any table is touched.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if(isConnected) {
                    // Clear the cached data, then reload it from the server task by task
                    HolidayListDB holidayListDB = new HolidayListDB(activity);
                    holidayListDB.open();
                    holidayListDB.deleteAllRecords();
                    holidayListDB.close();

                    LeaveBalanceDatabase leaveBalanceDB = new LeaveBalanceDatabase(activity);
                    leaveBalanceDB.open();
                    leaveBalanceDB.deleteAllRecords();
                    leaveBalanceDB.close();

                    LeaveTypesDB leaveTypesDB = new LeaveTypesDB(activity);
                    leaveTypesDB.open();
                    leaveTypesDB.deleteAllRecords();
                    leaveTypesDB.close();

                    ViewRequestDB viewRequestDB = new ViewRequestDB(activity);
                    viewRequestDB.open();
                    viewRequestDB.deleteAllRecords();
                    viewRequestDB.close();

                    MgrViewRequestDB mgrViewRequestDB = new MgrViewRequestDB(activity);
                    mgrViewRequestDB.open();
                    mgrViewRequestDB.deleteAllRecords();
                    mgrViewRequestDB.close();

                    NotificationDB_ST notificationDB = new NotificationDB_ST(activity);
                    notificationDB.open();
                    notificationDB.deleteAllRecords();
                    notificationDB.close();

                    TeamCalendarDB teamCalendarDB = new TeamCalendarDB(activity);
                    teamCalendarDB.open();
                    teamCalendarDB.deleteAllRecords();
                    teamCalendarDB.close();

                    // Only the first task is started here, and each task launches the next one.
                    // Because every table was cleared before any fetch, a step that fails or
                    // returns no rows leaves its table as the deletion above left it.
                    new AsynGetHolidayList().execute();
                }else{
                    showAlertForInetnet();
                }
            }
        });
    }

    /**
     * Inflates the home_navigation menu, whose action_settings item opens the side menu in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the side menu from the right for the action_settings item. Every item, that one
     * included, is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes the activity before the superclass handles the back press.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * First task of the sync chain. It shows the shared progress dialog, fetches the holiday list
     * and replaces the holiday table when rows arrive. It then starts getUserDetail unless parsing
     * throws.
     */
    public class AsynGetHolidayList extends AsyncTask<Void, String, Void> {
        /**
         * Raw response body. It stays null if the request throws, and onPostExecute then reports a
         * load failure.
         */
        private String Status;
        private String token;
        Urls urls = new Urls(activity);
        SessionManager session=new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.getHolidayList;

        /**
         * Stays null unless a body arrived. An empty list means nothing was parsed, and in both
         * cases the holiday table is left alone.
         */
        ArrayList<HolidayList> holdayList_gt = null;
        /**
         * Runs on the main thread before the request. The non-cancelable dialog it shows stays up
         * across the following tasks until one of them closes it.
         */
        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        /**
         * Reads the token from the session and fetches on a worker thread. Any exception is
         * printed and swallowed, which leaves Status null. The body reaches onPostExecute only
         * through the Status field, since the method always returns null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> info1=session.getUserDetails();
            token=info1.get("token");
            try {
                Status = utility.getHttpResponse(url,token);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Parses on the main thread. Each array element must carry HolidayDate, HolidayName,
         * fyFrom and fyTo, and a missing key throws JSONException. The handler then closes the
         * dialog, and getUserDetail is never started.
         */
        @Override
        protected void onPostExecute(Void result) {
            Log.i("HomePage", "onPostExecute");
            try {
                if (Status != null) {
                    holdayList_gt = new ArrayList<HolidayList>();

                    // A body containing "Message" is shown to the user instead of parsed, and the
                    // literal text "null" means no data. "tokenexpired" ends the session: "logged"
                    // is removed, so the login screen shows its form. Every other body must be a
                    // JSON array.
                    if (!Status.contains("Message") && !Status.equals("null") && !Status.equals("tokenexpired")) {
                        JSONArray ary1 = new JSONArray(Status);
                        for (int i = 0; i < ary1.length(); i++) {
                            JSONObject jsn = ary1.getJSONObject(i);
                            HolidayList tmpobj = new HolidayList();
                            tmpobj.setDate(jsn.getString("HolidayDate"));
                            tmpobj.setReason(jsn.getString("HolidayName"));
                            tmpobj.setFyFrom(jsn.getString("fyFrom"));
                            tmpobj.setFyTo(jsn.getString("fyTo"));
                            holdayList_gt.add(tmpobj);
                        }


                    } else if (Status.contains("Message") && !Status.equals("null")) {
                       showToast(Status);
                    } else if(Status.trim().toLowerCase().contains("tokenexpired")){
                        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove("logged").apply();
                        Intent in = new Intent(SettingsAactivity.this, LoginActivity.class);
                        // The activity is not finished here, and getUserDetail is still started
                        // below.
                        startActivity(in);
                    }
                } else {
                    showToast("failed to load leave holidays list");
                }
                // The table is replaced only when at least one holiday was parsed. For an empty
                // array, a "Message" or "null" body, or no response at all, the table keeps what
                // the click handler left.
                if(holdayList_gt!=null && holdayList_gt.size()>0) {
                    HolidayListDB holidayListDB = new HolidayListDB(activity);
                    holidayListDB.open();
                    holidayListDB.deleteAllRecords();
                    holidayListDB.insertRecord(holdayList_gt);
                    holidayListDB.close();
                }
                // Reached from every branch that doesn't throw, including a failed request and an
                // expired token.
                new getUserDetail().execute();
            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }


        }
    }
    /**
     * Second task. It fetches the signed-in user's profile as one JSON object, stores it in the
     * session, and then starts AsyncGetLeaveType. It reads the token through the activity's
     * session field rather than one of its own.
     */
    private class getUserDetail extends AsyncTask<Void, String, Void> {
        private String Status;
        private String token;
        Urls urls = new Urls(activity);
        String url = urls.GetUserDetail;
        Utility utility = new Utility(activity);
        /**
         * This role field hides the activity's role. A role parsed here reaches the session but
         * does not change the role that AsyncGetViewRequest checks during this sync.
         */
        String userId, userFullName, shortname, email, role, compId,_cnfmr
                ,_aprvr, _hr,_hod,co_confrmr,co_aprvr,designation;
        String DepartmentName,shortDeptName;
        @Override
        protected void onPreExecute() {
            Log.i("LoginPage", "onPreExecute");
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> info1=session.getUserDetails();
            token=info1.get("token");
            try {
                Status = utility.getHttpResponse(url,token);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            Log.i("LoginPage", "onPostExecute");
            try {
                if (Status != null && !Status.contains("Message") && !Status.equals("null")) {

                    JSONObject object = new JSONObject(Status);
                    userId = object.getString("UserId");
                    userFullName = object.getString("UserFullName");
                    shortname = object.getString("Name");
                    email = object.getString("Email");
                    role = object.getString("Role");
                    compId = object.getString("CompId");
                    _cnfmr = object.getString("CONFIRMER");
                    _aprvr = object.getString("APPROVER");
                    _hr = object.getString("HRMANAGER");
                    _hod= object.getString("HOD");
                    co_confrmr=object.getString("CO_CONFIRMER");
                    co_aprvr=object.getString("CO_APPROVER");
                    designation=object.getString("Designation");
                    DepartmentName=object.getString("DepartmentName");
                    // Keeps the text from the last slash onward, slash included. "Admin/Payroll"
                    // has its slash at index 5 and gives "/Payroll". With no slash, lastIndexOf
                    // returns -1 and the whole name is kept.
                    int slash=DepartmentName.lastIndexOf("/");
                    shortDeptName=slash>=0 ? DepartmentName.substring(slash) : DepartmentName;
                    // The session receives the shortened department name, not the full
                    // DepartmentName.
                    session.storeUserDetails(userId, userFullName, shortname,
                            email, role, compId,_cnfmr,_aprvr, _hr, _hod,co_confrmr,co_aprvr,designation,shortDeptName);
                }

                // Started whether or not the profile was stored.
                new AsyncGetLeaveType().execute();


            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }


        }
    }
    /**
     * Third task. It fetches leave types as name and id pairs, replaces the leave-type table when
     * any arrive, and then starts AsyncGetLeaveBalance.
     */
    public class AsyncGetLeaveType extends AsyncTask<Void, String, Void> {
        private String Status;
        private String token;
        Urls urls = new Urls(activity);
        SessionManager session=new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.getLeaveType;

        ArrayList<LeaveType> leaveType_gt = null;
        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Here the session read sits inside the try as well, so an exception from it is also
            // swallowed and leaves Status null.
            try {
                HashMap<String, String> info2=session.getUserDetails();
                token=info2.get("token");
                Status = utility.getHttpResponse(url,token);


            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("HomePage", "onPostExecute");
            try {
                // Unlike the other tasks, this one also tests for an empty body. Neither it nor the
                // text "null" reaches the JSONArray constructor.
                if (Status != null && !Status.contains("Message") && !Status.equals("") && !Status.equals("null")) {
                    leaveType_gt = new ArrayList<LeaveType>();
                    if (!Status.contains("Message") && !Status.equals("")) {
                        // Each element needs LeaveName and leaveId. getString matches keys
                        // exactly, so the lowercase leading letter of leaveId matters.
                        JSONArray ary1 = new JSONArray(Status);
                        for (int i = 0; i < ary1.length(); i++) {
                            JSONObject jsn = ary1.getJSONObject(i);
                            LeaveType tmpObj = new LeaveType();
                            tmpObj.setLeaveType(jsn.getString("LeaveName"));
                            tmpObj.setTyeId(jsn.getString("leaveId"));
                            leaveType_gt.add(tmpObj);
                        }
                    } else if (Status.contains("Message")) {
                        if (Status.equals("")) {
                        }
                    }

                }
                // Same rule as the holiday table: replaced only when at least one type was parsed.
                if(leaveType_gt!=null && leaveType_gt.size()>0) {
                    LeaveTypesDB lTDB = new LeaveTypesDB(activity);
                    lTDB.open();
                    lTDB.deleteAllRecords();
                    lTDB.insertRecord(leaveType_gt);
                    lTDB.close();
                }
                // Started after every outcome that doesn't throw, including a null or empty body.
                new AsyncGetLeaveBalance().execute();

            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }
    /**
     * Fourth task. It fetches the user's balance for each leave type and period, replaces the
     * leave-balance table, and then starts GetCalenderData.
     */
    public class AsyncGetLeaveBalance extends AsyncTask<Void, String, Void> {
        private String Status;
        String token;
        Urls urls = new Urls(activity);
        SessionManager session=new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.GetleaveBalance;


        ArrayList<LeaveBalance> leaveBalances = null;

        @Override
        protected void onPreExecute() {

            Log.i("LeaveBalance", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> linfo = session
                    .getUserDetails();
            // The token is copied only when present. Otherwise the field keeps its default null,
            // and the request is still made with it.
            if (linfo.get("token") != null) {
                token = linfo.get("token");

            }

            try {
                Status = utility.getHttpResponse(url,token);

            } catch (NullPointerException e) {
                e.printStackTrace();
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
                    leaveBalances = new ArrayList<LeaveBalance>();

                    if (!Status.contains("Message") && !Status.equals("null")) {
                        JSONArray ary1 = new JSONArray(Status);
                        for (int i = 0; i < ary1.length(); i++) {
                            if (ary1 != null) {
                                JSONObject jsn = ary1.getJSONObject(i);
                                LeaveBalance ltemp = new LeaveBalance();
                                ltemp.setFy_from(jsn.getString("FromDate"));
                                ltemp.setFy_to(jsn.getString("ToDate"));
                                ltemp.setOpeningBal(jsn.getString("OpeningBalance"));
                                ltemp.setAddBal(jsn.getString("TotalAllotedLeaves"));
                                ltemp.setUsed(jsn.getString("UsedLeaves"));
                                ltemp.setClosingBal(jsn.getString("ClosingBalance"));
                                ltemp.setType(jsn.getString("LeaveName"));
                                leaveBalances.add(ltemp);
                            }
                        }


                    } else if (Status.contains("Message")) {
                        if (Status.equals("null")) {
                        }
                    }

                }
                if(leaveBalances!=null && leaveBalances.size()>0) {
                    // Any exception from the database steps is caught and not reported. A storage
                    // failure therefore neither closes the dialog nor stops the chain.
                    try {
                        LeaveBalanceDatabase leaveBalanceDB = new LeaveBalanceDatabase(activity);
                        leaveBalanceDB.open();
                        leaveBalanceDB.deleteAllRecords();
                        leaveBalanceDB.insertRecord(leaveBalances);
                        leaveBalanceDB.close();
                    } catch (Exception ex) {
                        ex.fillInStackTrace();
                    }

                }

                new GetCalenderData().execute();

            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }

        }

    }
    /**
     * Fifth task. It fetches, per date, a count of approved and a count of pending requests,
     * replaces the team-calendar table, and then starts AsyncGetViewRequest. Like getUserDetail,
     * it reads the token through the activity's session field.
     */
    private class GetCalenderData extends AsyncTask<Void, String, Void> {
        private String Status;
        private String token;
        Urls urls = new Urls(activity);
        String url = urls.GetDashboardCalenderCount;
        Utility utility = new Utility(activity);
        ArrayList<TeamCalendar> teamCalendar = null;
        private String count1;

        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HashMap<String, String> teaminfo = session
                    .getUserDetails();
            token = teaminfo.get("token");
            try {
                Status = utility.getHttpResponse(url,token);

            } catch (NullPointerException e) {
                e.printStackTrace();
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
                    teamCalendar = new ArrayList<TeamCalendar>();

                    if (!Status.contains("Message") && !Status.equals("null")) {
                        // Each element needs date, ApprovedRequest and PendingRequest, all read as
                        // strings, and a missing key ends the chain.
                        JSONArray ary1 = new JSONArray(Status);
                        for (int i = 0; i < ary1.length(); i++) {
                            JSONObject jsn = ary1.getJSONObject(i);
                            TeamCalendar tmp = new TeamCalendar();
                            tmp.setDate(jsn.getString("date"));
                            tmp.setApproved_count(jsn.getString("ApprovedRequest"));
                            tmp.setPending_count(jsn.getString("PendingRequest"));
                            teamCalendar.add(tmp);

                        }
                    } else if (Status.contains("Message")) {
                        if (Status.equals("null")) {
                        }
                    }

                }
                // Replaced only when at least one row was parsed.
                if(teamCalendar!=null && teamCalendar.size()>0) {
                    TeamCalendarDB teamCalendarDB = new TeamCalendarDB(activity);
                    teamCalendarDB.open();
                    teamCalendarDB.deleteAllRecords();
                    teamCalendarDB.insertRecord(teamCalendar);
                    teamCalendarDB.close();
                }
                // Started for every outcome that doesn't throw.
                new AsyncGetViewRequest().execute();
            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }

        }
    }
    /**
     * Sixth task. It fetches the user's own leave requests and replaces the request table. The
     * chain splits by role here: for a null or "user" role it ends, and otherwise
     * AsyncGetMgrViewRequest is started.
     */
    public class AsyncGetViewRequest extends AsyncTask<Void, String, Void> {
        private String Status;
        private String token;
        Urls urls = new Urls(activity);
        SessionManager session=new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.getLeaveStatus;

        ArrayList<ViewRequest> viewRequests_gt = null;
        @Override
        protected void onPreExecute() {
            try {
                Log.i("HomePage", "onPreExecute");
                super.onPreExecute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> viewinfo = session
                    .getUserDetails();
            token = viewinfo.get("token");
            try {
                Status = utility.getHttpResponse(url,token);

            } catch (NullPointerException e) {
                e.printStackTrace();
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
                    // For role "user", or no role, the chain ends at this task, so the dialog is
                    // closed and success is reported before this response is even parsed.
                    if (role == null || role.toLowerCase().trim().equals("user")) {
                        if(pDialog.isShowing())
                            pDialog.cancel();
                        showToast("successfully loaded all data ");
                    }else{
                        // Started before this body is parsed, so the manager tasks run even when
                        // the parse below throws.
                        new AsyncGetMgrViewRequest().execute();
                    }

                    // All keys read in the loop, except the comment keys, are required. A missing
                    // one throws JSONException before anything is saved.
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        viewRequests_gt = new ArrayList<ViewRequest>();
                        JSONArray ary1 = new JSONArray(Status);
                        if (ary1 != null) {
                            for (int i = 0; i < ary1.length(); i++) {
                                JSONObject jsn = ary1.getJSONObject(i);
                                ViewRequest tmp = new ViewRequest();
                                tmp.setFrom_date(jsn.getString("FromDate"));
                                tmp.setTo_Date(jsn.getString("ToDate"));
                                tmp.setLeaveType(jsn.getString("LeaveName"));
                                tmp.setDays(jsn.getString("TotalDays"));
                                tmp.setStatus(jsn.getString("Status"));
                                tmp.setStatusCode(jsn.getString("LeaveCode"));
                                tmp.setApplideOn(jsn.getString("AppliedAt"));
                                tmp.setLeaveID(jsn.getString("LeaveId"));
                                tmp.setReason(jsn.getString("Remarks"));
                                tmp.setCONFIRMER(jsn.getString("CONFIRMER"));
                                tmp.setConfirmedOn(jsn.getString("ConfirmedOn"));
                                tmp.setAPPROVER(jsn.getString("APPROVER"));
                                tmp.setApprovedOn(jsn.getString("ApprovedOn"));
                                tmp.setHOD(jsn.getString("HOD"));
                                tmp.setHODApprovedOn(jsn.getString("HODApprovedOn"));
                                tmp.setHRMANAGER(jsn.getString("HRMANAGER"));
                                tmp.setHRApprovedOn(jsn.getString("HRApprovedOn"));
                                // Each comment key is optional. optString with a null fallback
                                // returns null when the key is absent, and in that case the setter
                                // is not called.
                                if(jsn.optString("Mgr1Comments", null)!=null)
                                    tmp.setConfirmerComment(jsn.getString("Mgr1Comments"));
                                if(jsn.optString("Mgr2Comments", null)!=null)
                                    tmp.setAproverComment(jsn.getString("Mgr2Comments"));
                                if(jsn.optString("Reporting_HR_Comment", null)!=null)
                                    tmp.setHrComment(jsn.getString("Reporting_HR_Comment"));
                                if(jsn.optString("Reporting_HOD_Comments", null)!=null)
                                    tmp.setHodComment(jsn.getString("Reporting_HOD_Comments"));

                                // Department is required like the keys above, so a row without it
                                // throws before anything is saved.
                                tmp.setDepartName(jsn.getString("Department"));

                                viewRequests_gt.add(tmp);

                            }

                        } else {
                            showToast(Status);
                        }


                    } else if (Status.contains("Message") && !Status.equals("null")) {
                        showToast("no record found ");
                    } else if (!Status.contains("Message") && Status.equals("null")) {
                        if (pDialog.isShowing())
                            pDialog.cancel();
                    }

                } else {
                    if (pDialog.isShowing())
                        pDialog.cancel();

                }

                // Replaced only when at least one request was parsed.
                if (viewRequests_gt != null && viewRequests_gt.size() > 0) {
                    ViewRequestDB viewRequestDB = new ViewRequestDB(activity);
                    viewRequestDB.open();
                    viewRequestDB.deleteAllRecords();
                    viewRequestDB.insertRecord(viewRequests_gt);
                    viewRequestDB.close();
                }
            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }
    /**
     * Seventh task, reached only for roles other than "user". It fetches team members' leave
     * requests, counts those with status open or confirmed, stores that count in the session,
     * replaces the manager request table, and then starts AsyncGetTeamLeaveBalance.
     */
    public class AsyncGetMgrViewRequest extends AsyncTask<Void, String, Void> {
        private String Status;
        String token;
        Urls urls = new Urls(activity);
        SessionManager session=new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.GetEmpLeaveRequest;

        /**
         * Starts at 0 for each task object, and AsyncTask runs an object only once, so the count
         * never carries over from an earlier sync.
         */
        int count = 0;
        ArrayList<ViewRequest> viewRequests_gt = null;

        @Override
        protected void onPreExecute() {
            try {
                Log.i("HomePage", "onPreExecute");
                super.onPreExecute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> info = session
                    .getUserDetails();
            token = info.get("token");

            try {
                Status = utility.getHttpResponse(url,token);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("MgrViewRequest", "onPostExecute");
            try {
                if (Status != null) {
                    showToast("successfully loaded all data ");
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        viewRequests_gt = new ArrayList<ViewRequest>();
                        JSONArray ary1 = new JSONArray(Status);
                        if (ary1 != null) {
                            for (int i = 0; i < ary1.length(); i++) {
                                JSONObject jsn = ary1.getJSONObject(i);
                                ViewRequest tmp = new ViewRequest();
                                // The keys here differ from AsyncGetViewRequest ("LeaveFrom",
                                // "LeaveTo", "LeaveID"). Every key but the comment, designation and
                                // comp-off keys is required, and a missing one throws before the
                                // count or the table is updated.
                                tmp.setFrom_date(jsn.getString("LeaveFrom"));
                                tmp.setTo_Date(jsn.getString("LeaveTo"));
                                tmp.setLeaveType(jsn.getString("LeaveName"));
                                tmp.setDays(jsn.getString("TotalDays"));
                                tmp.setStatus(jsn.getString("Status"));
                                tmp.setStatusCode(jsn.getString("LeaveCode"));
                                tmp.setApplideOn(jsn.getString("AppliedAt"));
                                tmp.setLeaveID(jsn.getString("LeaveID"));
                                tmp.setReason(jsn.getString("Remarks"));
                                tmp.setUserName(jsn.getString("UserName"));
                                tmp.setUserId(jsn.getString("UserId"));
                                tmp.setAccess_granted(jsn.getString("access_granted"));

                                if(jsn.optString("Mgr1Comments", null)!=null)
                                    tmp.setConfirmerComment(jsn.getString("Mgr1Comments"));
                                if(jsn.optString("Mgr2Comments", null)!=null)
                                    tmp.setAproverComment(jsn.getString("Mgr2Comments"));
                                if(jsn.optString("Reporting_HR_Comment", null)!=null)
                                    tmp.setHrComment(jsn.getString("Reporting_HR_Comment"));
                                if(jsn.optString("Reporting_HOD_Comments", null)!=null)
                                    tmp.setHodComment(jsn.getString("Reporting_HOD_Comments"));
                                if(jsn.optString("UserDesg", null)!=null)
                                    tmp.setUserDesg(jsn.getString("UserDesg"));
                                if(jsn.optString("IsCompOff", null)!=null)
                                    tmp.setCompOff(jsn.getString("IsCompOff"));
                                tmp.setCONFIRMER(jsn.getString("CONFIRMER"));
                                tmp.setConfirmedOn(jsn.getString("ConfirmedOn"));
                                tmp.setAPPROVER(jsn.getString("APPROVER"));
                                tmp.setApprovedOn(jsn.getString("ApprovedOn"));
                                tmp.setHOD(jsn.getString("HOD"));
                                tmp.setHODApprovedOn(jsn.getString("HODApprovedOn"));
                                tmp.setHRMANAGER(jsn.getString("HRMANAGER"));
                                tmp.setHRApprovedOn(jsn.getString("HRApprovedOn"));
                                // The status is lowercased and trimmed before the comparison. Rows
                                // with "Open", "CONFIRMED " and "Approved" raise the count to 2,
                                // and the session then receives "2".
                                String status=jsn.getString("Status").toLowerCase().trim();
                                if(status.equals("open") || status.equals("confirmed")){
                                    count++;
                                }
                                tmp.setDepartName(jsn.getString("Department"));
                                viewRequests_gt.add(tmp);

                            }
                            // A count of zero is stored as an empty string, not "0". The count is
                            // written only when the body parsed as an array, so for a "Message",
                            // "null" or missing body the earlier stored count stays.
                            if(count!=0){
                                session.setTeamRequestCount(String.valueOf(count));
                            }
                            else{
                                session.setTeamRequestCount("");
                            }

                        }
                    } else if (Status.contains("Message") && !Status.equals("null")) {
                        showToast("no records found");
                    }

                }


                // Replaced only when at least one team request was parsed.
                if (viewRequests_gt != null && viewRequests_gt.size() > 0) {
                    MgrViewRequestDB mgrViewRequestDB = new MgrViewRequestDB(activity);
                    mgrViewRequestDB.open();
                    mgrViewRequestDB.deleteAllRecords();
                    mgrViewRequestDB.insertRecord(viewRequests_gt);
                    mgrViewRequestDB.close();


                }
                // Started for every outcome that doesn't throw, a null body included.
                new AsyncGetTeamLeaveBalance().execute();

            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }
    /**
     * Last task, for roles other than "user". It closes the shared dialog, fetches each team
     * member's balance, replaces the team-balance table, and reports success.
     */
    public class AsyncGetTeamLeaveBalance extends AsyncTask<Void, String, Void> {
        private String Status;
        String token;
        Urls urls = new Urls(activity);
        SessionManager session=new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.getTeamBalance;

        ArrayList<TeamBalance> teamBalance = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The token is copied only when present, in the same way as in AsyncGetLeaveBalance.
            HashMap<String, String> info = session
                    .getUserDetails();
            if (info.get("token") != null) {
                token = info.get("token");

            }

            try {
                Status = utility.getHttpResponse(url, token);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("HomePage", "onPostExecute");
            try {
                // Dismissed before anything is parsed, so the dialog closes on every path, a null
                // body included.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                if (Status != null) {
                    teamBalance = new ArrayList<TeamBalance>();
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        JSONArray ary1 = new JSONArray(Status);
                        for (int i = 0; i < ary1.length(); i++) {
                            if (ary1 != null) {
                                JSONObject jsn = ary1.getJSONObject(i);
                                // Each element needs UserId, UserName, UserCode, OpeningBalance,
                                // AdditionalBalance, UsedLeaves and ClosingBalance. Only
                                // Department is optional: any exception while reading it stores an
                                // empty department name.
                                TeamBalance ltemp = new TeamBalance();
                                ltemp.setuId(jsn.getString("UserId"));
                                ltemp.setuName(jsn.getString("UserName"));
                                ltemp.setuCode(jsn.getString("UserCode"));
                                ltemp.setOpeningBal(jsn.getString("OpeningBalance"));
                                ltemp.setAddBal(jsn.getString("AdditionalBalance"));
                                ltemp.setUsed(jsn.getString("UsedLeaves"));
                                ltemp.setClosingBal(jsn.getString("ClosingBalance"));
                                try{
                                    ltemp.setDepartName(jsn.getString("Department"));
                                }catch(Exception e){
                                    ltemp.setDepartName("");
                                }
                                teamBalance.add(ltemp);
                            }

                        }
                    } else if (Status.contains("Message") || Status.equals("null")) {

                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }


                // The sync click does not clear this table, so when no rows arrive, the team
                // balances from an earlier sync stay. Database exceptions are caught and not
                // reported.
                if (teamBalance != null && teamBalance.size() > 0) {
                    try {
                        TeamBalanceDB teamBalanceDB = new TeamBalanceDB(activity);
                        teamBalanceDB.open();
                        teamBalanceDB.deleteAllRecords();
                        teamBalanceDB.insertRecord(teamBalance);
                        teamBalanceDB.close();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }

                // Shown on every path that doesn't throw, including a null or "Message" body.
                showToast("successfully loaded all data ");

            } catch (JSONException e) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                e.printStackTrace();
            }
        }

    }

}
