/*
 * Shows a ListView of 100 generated text rows through a ScrollInfiniteAdapter, with a progress bar
 * inflated as the list footer. A ScrollInfiniteListener is built with both the adapter and that
 * progress bar. The nested AsyncGetMgrViewRequest task fetches leave requests for a paging offset
 * and parses the JSON reply into ViewRequest objects. It stores the count of open or confirmed
 * requests in the session and replaces the leaves list.
 */
package com.zalbevo.android.lms.Activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevo.android.lms.Adapter.MgrEmpRequestAdap;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.UI.ScrollInfiniteAdapter;
import com.zalbevo.android.lms.UI.ScrollInfiniteListener;
import com.zalbevo.android.lms.models.LeaveType;
import com.zalbevo.android.lms.models.ViewRequest;
import com.zalbevo.android.lms.models.departmentModel;
import com.zalbevo.android.lms.models.designationModel;
import com.zalbevo.android.lms.models.emp_names;
import com.zalbevo.android.lms.models.monthItem;
import com.zalbevo.android.lms.models.statusItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollingListActivity extends BaseActivity implements View.OnClickListener {


    ResideMenuItem item;
    ResideMenu resideMenu;

    private ProgressBar progressBar;
    private ListView listView;

    Spinner sp_depart;
    Spinner sp_mnth;
    Spinner sp_status;
    Spinner sp_name;
    Spinner sp_type;
    Spinner sp_designatn;

    ArrayList<monthItem> monthList = new ArrayList<>();
    ArrayList<statusItem> statusList = new ArrayList<>();
    ArrayList<emp_names> nameList = new ArrayList<>();
    ArrayList<departmentModel> departmentList = new ArrayList<>();
    ArrayList<departmentModel> departList;
    ArrayList<designationModel> designatnList = new ArrayList<>();
    ArrayList<LeaveType> leaveTypeAd;

    /**
     * Index 0 of each array holds the filter's label, ahead of its values.
     */
    String[] months = {"Month", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Octo", "Nov", "Dec" };
    String[] status = {"Status", "Approved", "Cancelled","Open", "Rejected", "Confirmed"};
    String[] names = { "Name","Alex", "blake", "casey", "dana","emery" };
    String[] designation = {"Designation", "Employee", "Clerk", "Manager", "CEO", "HR"};

    MgrEmpRequestAdap adapter;

    String role =null;

    String str_spMonth,str_spStatus,str_spDepart;
    String str_sptype;

    LinearLayout ll_sort,ll_filter;

    String  filterByOpen;

    LinearLayout filter_layout;

    SessionManager session;

    /**
     * count is reset and filled by AsyncGetMgrViewRequest.onPostExecute; requestCount is the
     * offset sent with each fetch and is set to 0 when the task is started with true.
     */
    int count = 0;
   int requestCount = 0;

    /**
     * Replaced by the task's parsed list only when the whole reply parses without error.
     */
    ArrayList<ViewRequest> leaves = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Scrolling ");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);


        // Inflated with a null parent because it becomes the list's footer rather than part of the
        // activity layout.
        View view_v = getLayoutInflater().inflate(R.layout.s_progress_bar, null);

        progressBar = (ProgressBar) view_v.findViewById(R.id.progressBar);


        listView = (ListView) findViewById(R.id.listView);

        // The footer is added before setAdapter, since older platform versions only accept footers
        // added before an adapter is set.
        listView.addFooterView(view_v);


        final List<String> myList = new ArrayList<>();
        // Builds 100 rows numbered 1 to 100, each being the number followed by the same fixed
        // text.
        for (int i = 1; i <= 100; i++) {
            myList.add((Integer.toString(i) + "     Sam Taylor    :D "));
        }

        // Takes the row layout and two numeric settings handled inside ScrollInfiniteAdapter;
        // getView is overridden to bind each item's text.
        final ScrollInfiniteAdapter scrollAdapter = new ScrollInfiniteAdapter(this, myList, R.layout.s_activity_row_item_list, 16, 10) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                final Object item = getItem(position);

                // A new row is inflated only when the list has none to reuse; its TextView is kept
                // as the tag so recycled rows skip findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.s_activity_row_item_list, null);
                    convertView.setTag(convertView.findViewById(R.id.textView));

                }

                final TextView textView = (TextView) convertView.getTag();
                // The row shows the item's toString, which for the generated strings is the string
                // itself.
                textView.setText(item.toString());


                return convertView;
            }
        };

        listView.setAdapter(scrollAdapter);
        // The listener is built with the same adapter and the footer's progress bar.
        listView.setOnScrollListener(new ScrollInfiniteListener(scrollAdapter, progressBar));
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    /**
     * Fetches one page of leave requests in the background, then on the UI thread parses it and
     * updates the session count and leaves. Start it with one Boolean: true resets the offset to 0
     * before the request.
     */
    public class AsyncGetMgrViewRequest extends AsyncTask<Boolean, String, Void> {
        Urls urls = new Urls(activity);
        SessionManager session = new SessionManager(activity);
        Utility utility = new Utility(activity);

        String token;
        private String Status;

        /**
         * Field initializers run in the order written, so urls is already built when this reads
         * GetEmpLeaveRequest1.
         */
        String url = urls.GetEmpLeaveRequest1;
        ProgressDialog pDialog;

        ArrayList<ViewRequest> viewRequests_gt = null;


        Boolean isLoaded=true;


        @Override
        protected void onPreExecute() {

            try {

                // The dialog covers the screen until onPostExecute dismisses it;
                // setCancelable(false) stops the back key from closing it early.
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Please wait...");
                // set progress dialog non cancelable
                pDialog.setCancelable(false);
                pDialog.show();
                super.onPreExecute();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Boolean... booleen) {

            // get user data from session
            HashMap<String, String> user = session.getUserDetails();

            // The token is read from the session again on each run, on the background thread.
            token = user.get("token");

            // At least one non-null Boolean must be passed to execute: an empty array throws
            // ArrayIndexOutOfBoundsException and a null element throws NullPointerException on
            // unboxing.
            isLoaded = booleen[0];


            if (isLoaded) {


                // Only a true argument resets the offset; with false the current requestCount is
                // sent unchanged, and nothing in this class increments it.
                requestCount=0;

            }

            try {

                // Any exception is caught and logged, leaving Status null, which onPostExecute
                // reports as a connection failure.
                Status = utility.GetLeaves(url, token, Integer.toString(requestCount));

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            Log.i("MgrViewRequest", "onPostExecute");
            try {

                // Dismissed first so the dialog closes whatever the reply turns out to be.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                if (Status != null) {

                    // A reply containing "Message" is treated as a server message and the literal
                    // text "null" as no data; anything else is parsed as a JSON array of requests.
                    if (!Status.contains("Message") && !Status.equals("null")) {

                        viewRequests_gt = new ArrayList<>();
                        JSONArray jsonarray = new JSONArray(Status);
                        count = 0;

                        if (jsonarray != null) {
                            for (int j = 0; j < jsonarray.length(); j++) {
                                JSONObject jObj = jsonarray.getJSONObject(j);

                                ViewRequest request = new ViewRequest();

                                // getString throws JSONException when a required key is missing.
                                // The catch at the end then skips the session update and the
                                // assignment to leaves, so both keep their earlier values.
                                request.setFrom_date(jObj.getString("LeaveFrom"));
                                request.setTo_Date(jObj.getString("LeaveTo"));
                                request.setLeaveType(jObj.getString("LeaveName"));
                                request.setDays(jObj.getString("TotalDays"));
                                request.setStatus(jObj.getString("Status"));
                                request.setStatusCode(jObj.getString("LeaveCode"));
                                request.setApplideOn(jObj.getString("AppliedAt"));
                                request.setLeaveID(jObj.getString("LeaveID"));
                                request.setReason(jObj.getString("Remarks"));
                                request.setUserName(jObj.getString("UserName"));
                                request.setUserId(jObj.getString("UserId"));

                                request.setCONFIRMER(jObj.getString("CONFIRMER"));
                                request.setConfirmedOn(jObj.getString("ConfirmedOn"));
                                request.setAPPROVER(jObj.getString("APPROVER"));
                                request.setApprovedOn(jObj.getString("ApprovedOn"));


                                request.setHOD(jObj.getString("HOD"));
                                request.setHODApprovedOn(jObj.getString("HODApprovedOn"));

                                request.setHRMANAGER(jObj.getString("HRMANAGER"));
                                request.setHRApprovedOn(jObj.getString("HRApprovedOn"));


                                request.setAccess_granted(jObj.getString("access_granted"));

                                // These keys are optional: optString with a null fallback returns
                                // null for a missing key, so the setter is skipped and the request
                                // keeps its default.
                                if(jObj.optString("Mgr1Comments", null)!=null){
                                    request.setConfirmerComment(jObj.getString("Mgr1Comments"));
                                }

                                if(jObj.optString("Mgr2Comments", null)!=null){
                                    request.setAproverComment(jObj.getString("Mgr2Comments"));
                                }

                                if(jObj.optString("Reporting_HR_Comment", null)!=null){
                                    request.setHrComment(jObj.getString("Reporting_HR_Comment"));
                                }

                                if(jObj.optString("Reporting_HOD_Comments", null)!=null){
                                    request.setHodComment(jObj.getString("Reporting_HOD_Comments"));
                                }

                                if(jObj.optString("UserDesg", null)!=null){
                                    request.setUserDesg(jObj.getString("UserDesg"));
                                }

                                if(jObj.optString("IsCompOff", null)!=null){
                                    request.setCompOff(jObj.getString("IsCompOff"));
                                }

                                request.setCONFIRMER(jObj.getString("CONFIRMER"));
                                request.setConfirmedOn(jObj.getString("ConfirmedOn"));
                                request.setAPPROVER(jObj.getString("APPROVER"));
                                request.setApprovedOn(jObj.getString("ApprovedOn"));
                                request.setHOD(jObj.getString("HOD"));
                                request.setHODApprovedOn(jObj.getString("HODApprovedOn"));
                                request.setHRMANAGER(jObj.getString("HRMANAGER"));
                                request.setHRApprovedOn(jObj.getString("HRApprovedOn"));
                                request.setDepartName(jObj.getString("Department"));

                                // Counts requests whose Status is "open" or "confirmed", ignoring
                                // case and surrounding spaces. count is reset before the loop, so
                                // each run counts only the requests it received.
                                if(jObj.getString("Status").toLowerCase().trim().equals("open")||
                                        jObj.getString("Status").toLowerCase().trim().equals("confirmed")){

                                    count++;

                                }

                                request.setDepartName(jObj.getString("Department"));

                                viewRequests_gt.add(request);


                            }

                            // Example: statuses "Open", " CONFIRMED " and "Approved" give count 2,
                            // stored as "2". When no request is open or confirmed, an empty string
                            // is stored instead of "0".
                            if (count != 0) {

                                session.setTeamRequestCount(String.valueOf(count));


                            } else {
                                session.setTeamRequestCount("");

                            }


                        }

                    } else {
                        // A "Message" reply is shown to the user as it stands, and the text "null"
                        // gets a fixed no-requests message; in both cases leaves keeps its earlier
                        // value.
                        if ((Status.contains("Message") && !Status.equals("null"))) {
                            showToast(Status);
                        } else if ((!Status.contains("Message") && Status.equals("null"))) {

                            showToast("No leave request available");

                        }

                    }

                } else {
                    // A null Status means GetLeaves returned nothing or threw in doInBackground.
                    showToast("Failed to load team leave request,\n please check your internet connection");
                }

                // leaves is replaced, not appended to, so after each successful run it holds only
                // that run's page.
                if (viewRequests_gt != null) {

                    leaves = viewRequests_gt;

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
