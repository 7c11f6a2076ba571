/*
 * Shows the signed-in user's leave requests in a list and lets them filter it by month, leave type
 * and status. The requests are fetched from the server, cached in a local table and then shown
 * from that cache. onCreate checks connectivity and starts AsyncGetViewRequest. It then fills the
 * spinner lists from fixed arrays and from the leave type table, and routes spinner selections
 * through addTextListener. The task's onPostExecute replaces the cache with the JSON answer and
 * calls seViewRequestList, which rebuilds the adapter from the cache and reapplies the three
 * current filter values. The filter dialog and the refresh menu item both feed back into these
 * same spinners and this same task.
 */
package com.zalbevo.android.lms.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zalbevo.android.lms.Adapter.DesignationAdapter;
import com.zalbevo.android.lms.Adapter.ViewRequestAdapter;
import com.zalbevo.android.lms.Adapter.departmentAdapter;
import com.zalbevo.android.lms.Adapter.monthSpinnerAdapter;
import com.zalbevo.android.lms.Adapter.nameSpinnerAdapter;
import com.zalbevo.android.lms.Adapter.statusSpinnrAdaptr;
import com.zalbevo.android.lms.Adapter.typeSpinnerAdapter;
import com.zalbevo.android.lms.Database.DepartmentDB;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.LeaveType;
import com.zalbevo.android.lms.models.ViewRequest;
import com.zalbevo.android.lms.models.departmentModel;
import com.zalbevo.android.lms.models.designationModel;
import com.zalbevo.android.lms.models.emp_names;
import com.zalbevo.android.lms.models.monthItem;
import com.zalbevo.android.lms.models.statusItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewRequestActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    ResideMenuItem items;
    SessionManager session;
    ViewRequest item;
    ArrayList<ViewRequest> viewRequest=null;
    /**
     * Filled from months in onCreate, so position 0 holds the "Month" label and positions 1 to 12
     * hold the month names; spinner positions index straight into this list.
     */
    ArrayList<monthItem> monthList=new ArrayList<monthItem>();
    Toolbar toolbar;
    RecyclerView recyclerView;
    LinearLayout ll_filter,ll_sort;
    ResideMenu resideMenu;

    Spinner sp_type, sp_mnth, sp_status,sp_name,sp_designatn,sp_depart;
    String[] months = {"Month","Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Position 0 is the label, and the order is kept in statusList, so a spinner position maps to
     * the same index here.
     */
    String[] status={"Status","Approved","Cancelled","Open","Rejected","Confirmed","Cancel request" };
    String []names={"Name","Alex","Sam","Jordan","Casey","Morgan"};
    String[] designation={"Designation","Employee","Clerk","Manager","CEO","HR"};


    ArrayList<statusItem> statusList=new ArrayList<statusItem>();
    ArrayList<emp_names> nameList=new ArrayList<emp_names>();
    ArrayList<designationModel> designatnList=new ArrayList<designationModel>();
    ArrayList<departmentModel> departmentList=new ArrayList<departmentModel>();
    ArrayList<LeaveType> leaveTypeAd;
    /**
     * Trimmed labels of the current month, type and status choices, passed together to
     * adapter.filter; each stays null until its spinner first reports a selection.
     */
    String str_spMonth,str_sptype,str_spStatus,str_spDepart;
    String role=null;



    /**
     * Set only by seViewRequestList when the cache has rows; the spinner listeners skip filtering
     * while it is null.
     */
    ViewRequestAdapter adapter;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_request);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Request ");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        session=new SessionManager(activity);
        session.getUserDetails();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);

        resideMenu=new ResideMenu(activity);


        setResideMenu(resideMenu);



        ConnectivityManager cm = (ConnectivityManager) getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Without an active connection the task is not started and the alert is shown instead.
        // seViewRequestList is only called from the task, so cached rows are not shown until a
        // refresh runs it.
        if(networkInfo!=null && networkInfo.isConnected() )
        {
            // Started before the spinners and lists below are set up, which works because
            // onPostExecute runs on the main thread and cannot run until onCreate returns.
            new  AsyncGetViewRequest().execute();
        }else{
            showAlertForInetnet();
        }

        sp_mnth=(Spinner)findViewById(R.id.sp_mnth);
        // These activity-wide listeners are replaced by addTextListener at the end of onCreate.
        sp_mnth.setOnItemSelectedListener(this);
        sp_status=(Spinner)findViewById(R.id.sp_status);
        sp_status.setOnItemSelectedListener(this);
        sp_type=(Spinner)findViewById(R.id.sp_type);
        sp_type.setOnItemSelectedListener(this);

        ll_sort=(LinearLayout)findViewById(R.id.ll_sort);
        ll_sort.setVisibility(View.GONE);

        ll_filter=(LinearLayout)findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LayoutInflater factory = activity.getLayoutInflater();
                // A fresh dialog view is inflated on each tap, so its spinners start at position 0
                // rather than at the screen's current choices.
                final View filterDialogView = factory.inflate(R.layout.custom_alert_dialog, null);

                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

                Spinner sp_designtn=(Spinner)filterDialogView.findViewById(R.id.sp_designation);
                Spinner sp_Names=(Spinner)filterDialogView.findViewById(R.id.sp_name);
                Spinner sp_type=(Spinner)filterDialogView.findViewById(R.id.sp_leav_type);
                Spinner sp_status=(Spinner)filterDialogView.findViewById(R.id.sp_leav_status);
                Spinner sp_month=(Spinner)filterDialogView.findViewById(R.id.sp_month);

                Button btn_ok=(Button)filterDialogView.findViewById(R.id.btn_ok);
                Button btn_cancel=(Button)filterDialogView.findViewById(R.id.btn_cancel);



                // The dialog spinners share the screen's lists, so a position chosen here means
                // the same entry on the matching screen spinner.
                typeSpinnerAdapter adapter=new typeSpinnerAdapter(activity,R.layout.single_row_spinner,R.id.tv_leavetype,leaveTypeAd);
                sp_type.setAdapter(adapter);

                statusSpinnrAdaptr adapter2=new statusSpinnrAdaptr(activity,R.layout.single_row_spinner,R.id.tv_leavetype,statusList);
                sp_status.setAdapter(adapter2);

                monthSpinnerAdapter adapter3=new monthSpinnerAdapter(activity,R.layout.single_row_spinner,R.id.tv_leavetype,monthList);
                sp_month.setAdapter(adapter3);

                nameSpinnerAdapter nadapter3=new nameSpinnerAdapter(activity,R.layout.single_row_spinner,R.id.tv_leavetype,nameList);
                sp_Names.setAdapter(nadapter3);


                DesignationAdapter dadapter2=new DesignationAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, designatnList);
                sp_designtn.setAdapter(dadapter2);



                // Only month, type and status are copied to the screen spinners.
                // Spinner.setSelection fires the screen listener only when the position differs
                // from the current one, so an unchanged choice does not refilter.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen's spinner listeners filter the list.
                        sp_mnth.setSelection(sp_month.getSelectedItemPosition());
                        ViewRequestActivity.this.sp_type.setSelection(sp_type.getSelectedItemPosition());
                        ViewRequestActivity.this.sp_status.setSelection(sp_status.getSelectedItemPosition());
                        alertDialog.dismiss();
                    }
                });



                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.setView(filterDialogView);
                // Not cancelable, so the dialog closes only through its two buttons.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });


        viewRequest=new ArrayList<>();

        // Wraps each fixed label in a model object for the spinner adapters; the order is kept, so
        // position i maps to months[i].
        for (int i=0;i<months.length;i++)
        {
            monthItem monthEntry=new monthItem();
            monthEntry.setMonth(months[i]);
            monthList.add(monthEntry);
        }


        for (int j=0;j<names.length;j++)
        {
            emp_names nameEntry=new emp_names();
            nameEntry.setName(names[j]);
            nameList.add(nameEntry);
        }

        for (int k=0;k<designation.length;k++) {

            designationModel  designationEntry=new designationModel ();
            designationEntry.setDesignation(designation[k]);
            designatnList.add(designationEntry);

        }


        monthSpinnerAdapter adapter =new monthSpinnerAdapter(activity,R.layout.single_row_spinner,R.id.tv_leavetype,monthList);
        sp_mnth.setAdapter(adapter);

        for (int i=0;i<status.length;i++)
        {
            statusItem statusEntry=new statusItem();
            statusEntry.setLeaveStatus(status[i]);
            statusList.add(statusEntry);
        }

        statusSpinnrAdaptr adapter5=new statusSpinnrAdaptr(activity,R.layout.single_row_spinner,R.id.tv_leavetype,statusList);
        sp_status.setAdapter(adapter5);


        // Leave types come from the local table, not from a fixed array.
        LeaveTypesDB db3=new LeaveTypesDB(activity);
        db3.open();
        ArrayList<LeaveType> leaveTypeList;
        leaveTypeList=db3.getAllRecords("Type");
        leaveTypeAd=new ArrayList<LeaveType>();
        if(leaveTypeList.size()>0)
        {
            for (Iterator itr=leaveTypeList.iterator();itr.hasNext();)
            {
                LeaveType stored=(LeaveType)itr.next();
                // Only the leave type name is carried into the spinner list.
                LeaveType copy=new LeaveType();
                copy.setLeaveType(stored.getLeaveType());
                leaveTypeAd.add(copy);
            }
        }
        db3.close();

        // With no stored types, sp_type gets no adapter, so it never reports a selection and
        // str_sptype stays null.
        if(leaveTypeAd.size()>0)
        {
            typeSpinnerAdapter adapter2=new typeSpinnerAdapter(activity,R.layout.single_row_spinner,R.id.tv_leavetype,leaveTypeAd);
            sp_type.setAdapter(adapter2);

        }

        // Swaps the activity-wide listener for per-spinner ones that update the filter values.
        addTextListener();

        new AsyncGetLeaveBalance().execute();



    }

    /**
     * Rebuilds the visible list from the cached rows rather than from the network answer, so a
     * failed fetch still shows the last stored requests. Each row is copied field by field into a
     * new ViewRequest, then a new adapter is bound and the current filter values are reapplied.
     */
    public  void seViewRequestList()
    {

        ViewRequestDB db= new ViewRequestDB(activity);
        db.open();
        ArrayList<ViewRequest> re_vrList;
        re_vrList=db.getAllRecords();
        ArrayList<ViewRequest> recordList2=new ArrayList<ViewRequest>();
        // A null result from the table is handled like an empty one and leads to the "No leave
        // request available" branch.
        if(re_vrList!=null) {
            if (re_vrList.size() > 0) {
                for (Iterator itr = re_vrList.iterator(); itr.hasNext(); ) {
                    ViewRequest stored = (ViewRequest) itr.next();
                    ViewRequest copy = new ViewRequest();

                    copy.setFrom_date(stored.getFrom_date());
                    copy.setTo_Date(stored.getTo_Date());

                    copy.setLeaveType(stored.getLeaveType());
                    copy.setDays(stored.getDays());
                    copy.setStatus(stored.getStatus());
                    copy.setApplideOn(stored.getApplideOn());
                    copy.setLeaveID(stored.getLeaveID());
                    copy.setReason(stored.getReason());
                    copy.setUserName(stored.getUserName());
                    copy.setAccess_granted(stored.getAccess_granted());
                    copy.setUserId(stored.getUserId());
                    copy.setUserDesg(stored.getUserDesg());
                    copy.setConfirmerComment(stored.getConfirmerComment());
                    copy.setAproverComment(stored.getAproverComment());
                    copy.setHrComment(stored.getHrComment());
                    copy.setHodComment(stored.getHodComment());

                    copy.setCONFIRMER(stored.getCONFIRMER());

                    copy.setConfirmedOn(stored.getConfirmedOn());
                    copy.setAPPROVER(stored.getAPPROVER());
                    copy.setApprovedOn(stored.getApprovedOn());

                    copy.setHRMANAGER(stored.getHRMANAGER());
                    copy.setHRApprovedOn(stored.getHRApprovedOn());
                    copy.setHOD(stored.getHOD());
                    copy.setHODApprovedOn(stored.getHODApprovedOn());
                    copy.setIsHalfDay(stored.getIsHalfDay());



                    recordList2.add(copy);
                }
            }

        }

        db.close();

        if (recordList2 != null) {

            // recordList2 is never null here. When it is empty, the toast is shown and the list is
            // emptied.
            if (recordList2.size() > 0) {

                // A new adapter is built on every call, so earlier filtering state is dropped and
                // rebuilt by the filter call below.
                adapter = new ViewRequestAdapter(activity, recordList2);
                adapter.notifyDataSetChanged();
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);

                // Reapplies the current spinner choices so a refresh keeps the user's filter; any
                // of the three values may still be null.
                adapter.filter(str_spMonth,str_sptype,str_spStatus);

            } else {
                recyclerView.setAdapter(null);
                showToast("No leave request available");

            }

        }
    }
    /**
     * Copies each department name from the local table into departList and binds it to sp_depart
     * only when at least one name exists.
     */
    private void setDepartmentList() {


            DepartmentDB db2=new DepartmentDB(activity);
            db2.open();
            departmentList=db2.getAllRecords("Department");

        departList=new ArrayList<>();
        if(departmentList.size()>0)
        {
            for (Iterator itr=departmentList.iterator();itr.hasNext();)
            {
                departmentModel department=(departmentModel) itr.next();
                departmentModel departmentModel1=new departmentModel();
                departmentModel1.setDepartName(department.getDepartName());
                departList.add(departmentModel1);
            }
        }
        db2.close();
        if(departList.size()>0)
        {
            departmentAdapter adapter3=new departmentAdapter(activity,R.layout.single_row_spinner,R.id.tv_leavetype,departList);
            sp_depart.setAdapter(adapter3);
        }

    }
    /**
     * Department names bound to sp_depart; rebuilt from scratch on each setDepartmentList call.
     */
    ArrayList<departmentModel> departList;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        // The refresh item is made visible so this screen can rerun the fetch.
        MenuItem refMenu = menu.findItem(R.id.ref_menu);
        refMenu.setVisible(true);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.action_settings:
                // The settings item opens the side menu from the right instead of a settings
                // screen.
                resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                return true;

            case R.id.ref_menu:

                // Each press starts a new task. The cached list is replaced unless the call fails
                // or the server answers with a "Message".
                new AsyncGetViewRequest().execute();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the user's requests with the session token in the background, then on the main
     * thread parses the JSON array, replaces the cache and redraws the list. Status holds the raw
     * response text and stays null when the call throws.
     */
    public class AsyncGetViewRequest extends AsyncTask<Void,String,Void>{

        Urls urls=new Urls(activity);
        SessionManager session=new SessionManager(activity);
        Utility utility=new Utility(activity);
        String url = urls.getLeaveStatus;
        String token;
        private String Status;
        ProgressDialog progressDialog;
        ArrayList<ViewRequest> viewRequests_gt=null;

        @Override
        protected void onPreExecute() {

            try {

                // Shown before the request and dismissed first thing in onPostExecute; it is not
                // cancelable, so the user waits for the answer.
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();

                super.onPreExecute();

            } catch (Exception e) {

                e.printStackTrace();

            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The token is read from the session on the background thread on each run, so a
            // refresh uses the current session.
            HashMap<String,String> userDetails=session.getUserDetails();
            token=userDetails.get("token");


            try {

                // Any exception leaves Status null, which onPostExecute treats as a failed
                // connection.
                Status = utility.getHttpResponse(url,token);

            }catch (NullPointerException e) {

                e.printStackTrace();

            }catch (Exception e){

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.i("ViewRequest","onPostExecute");
            try {

                if(pDialog.isShowing()){ pDialog.dismiss(); }


                if(Status!=null)
                {
                    // Created only for a non-null answer; it stays null on failure, and that keeps
                    // the cache untouched below.
                    viewRequests_gt=new ArrayList<>();
                    // A "Message" answer shows its text as a toast. A literal "null" answer shows
                    // nothing and leaves this list empty, so the cache is cleared below.
                    if(Status.contains("Message") || Status.equals("null") )
                    {
                        if(Status.contains("Message") && !Status.equals("null") )
                        {
                            showToast(Status);
                        }

                    }
                    else
                    {
                        // Any other text must be a JSON array. Otherwise a JSONException is
                        // thrown, which skips both the cache write and the redraw.
                        JSONArray response = new JSONArray(Status);

                        if(response!=null)
                        {
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject json_obj = response.getJSONObject(i);

                                ViewRequest viewRequest=new ViewRequest();
                                // getString throws when a key is missing, so one incomplete entry
                                // aborts the parse of every entry.
                                viewRequest.setFrom_date(json_obj.getString("FromDate"));

                                viewRequest.setTo_Date(json_obj.getString("ToDate"));
                                viewRequest.setLeaveType(json_obj.getString("LeaveName"));
                                viewRequest.setDays(json_obj.getString("TotalDays"));
                                viewRequest.setStatus(json_obj.getString("Status"));
                                viewRequest.setStatusCode(json_obj.getString("LeaveCode"));
                                viewRequest.setApplideOn(json_obj.getString("AppliedAt"));
                                viewRequest.setLeaveID(json_obj.getString("LeaveId"));
                                viewRequest.setReason(json_obj.getString("Remarks"));
                                viewRequest.setIsHalfDay(json_obj.getString("IsCompOff"));
                                viewRequest.setCONFIRMER(json_obj.getString("CONFIRMER"));
                                viewRequest.setConfirmedOn(json_obj.getString("ConfirmedOn"));
                                viewRequest.setAPPROVER(json_obj.getString("APPROVER"));
                                viewRequest.setApprovedOn(json_obj.getString("ApprovedOn"));
                                viewRequest.setHOD(json_obj.getString("HOD"));
                                viewRequest.setHODApprovedOn(json_obj.getString("HODApprovedOn"));
                                viewRequest.setHRMANAGER(json_obj.getString("HRMANAGER"));
                                viewRequest.setHRApprovedOn(json_obj.getString("HRApprovedOn"));


                                // The comment keys are optional: each is read only when optString
                                // finds it, so a missing comment does not abort the parse.
                                if(json_obj.optString("Mgr1Comments", null)!=null) {

                                    viewRequest.setConfirmerComment(json_obj.getString("Mgr1Comments"));
                                }

                                if(json_obj.optString("Mgr2Comments", null)!=null) {

                                    viewRequest.setAproverComment(json_obj.getString("Mgr2Comments"));
                                }
                                if(json_obj.optString("Reporting_HR_Comment", null)!=null) {

                                    viewRequest.setHrComment(json_obj.getString("Reporting_HR_Comment"));
                                }
                                if(json_obj.optString("Reporting_HOD_Comments", null)!=null) {

                                    viewRequest.setHodComment(json_obj.getString("Reporting_HOD_Comments"));
                                }

                                viewRequest.setDepartName(json_obj.getString("Department"));

                                viewRequests_gt.add(viewRequest);

                            }
                        }
                    }
                }else
                {
                    showToast("Failed to load leave request,\n please check your internet connection");
                }

                if(viewRequests_gt!=null) {

                    // Status is non-null here because viewRequests_gt is only created when it is.
                    if (!Status.contains("Message")) {

                        ViewRequestDB db1 = new ViewRequestDB(activity);
                        db1.open();
                        // The cache is cleared and refilled with the server's answer, also when it
                        // holds no request. A "Message" answer or a failed call keeps the old rows,
                        // and seViewRequestList below shows them.
                        db1.deleteAllRecords();
                        db1.insertRecord(viewRequests_gt);
                        db1.close();

                    }
                }

                // Runs after both success and failure of the call, unless parsing threw.
                seViewRequestList();

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
    @Override
    public void onBackPressed() {
        // finish closes this screen; super.onBackPressed then runs the default back handling.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only reinstalls the per-spinner listeners; it does not filter by itself.
        addTextListener();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Gives each of the three screen spinners its own listener. Each listener stores its trimmed
     * label and reruns adapter.filter with all three values, so one spinner changes one filter
     * while keeping the other two.
     */
    public void addTextListener()
    {
        sp_mnth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes monthList directly because the spinner's adapter was built
                // from that list.
                str_spMonth=monthList.get(position).getMonth().trim();

                if(adapter!=null) {
                    adapter.filter(str_spMonth, str_sptype,str_spStatus);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        sp_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // statusList backs sp_status's adapter, so position 0 yields the "Status" label.
                str_spStatus=statusList.get(position).getLeaveStatus().trim();

                if(adapter!=null) {
                    adapter.filter(str_spMonth, str_sptype,str_spStatus);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // leaveTypeAd backs sp_type's adapter, so the position is always in range.
                str_sptype=leaveTypeAd.get(position).getLeaveType().trim();

                if(adapter!=null) {
                    adapter.filter(str_spMonth, str_sptype,str_spStatus);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



    }
}
