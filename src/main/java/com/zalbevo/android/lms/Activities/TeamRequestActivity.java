/*
 * Shows a manager the team's leave requests as a paged list that can be narrowed by month, leave
 * type, status and department. onCreate hides the filters for the "user" role; for any other role
 * it starts AsyncGetMgrViewRequest when a network is connected. That task fetches one page,
 * numbered by requestCount, parses the JSON into ViewRequest objects, appends them to the shared
 * lists and passes them to seViewRequestList, which builds a new MgrEmpRequestAdap and reapplies
 * the current filter strings. The spinner listeners set up in addTextListener store each selection
 * in the str_sp fields and call the adapter's filter. The filter dialog only moves the screen's
 * spinners, so the same listeners run. The load-more card on the last row starts another task for
 * the next page.
 */
package com.zalbevo.android.lms.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevo.android.lms.Adapter.DesignationAdapter;
import com.zalbevo.android.lms.Adapter.departmentAdapter;
import com.zalbevo.android.lms.Adapter.monthSpinnerAdapter;
import com.zalbevo.android.lms.Adapter.nameSpinnerAdapter;
import com.zalbevo.android.lms.Adapter.statusSpinnrAdaptr;
import com.zalbevo.android.lms.Adapter.typeSpinnerAdapter;
import com.zalbevo.android.lms.Database.DepartmentDB;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the spinners' item listener in onCreate, but addTextListener
 * replaces those four listeners before onCreate returns. The activity's own onItemSelected and
 * onClick therefore do almost nothing.
 */
public class TeamRequestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    RecyclerView recyclerView;
    ArrayList<ViewRequest> viewRequest = null;
    /**
     * The current filter selections, one per spinner. Each stays null until its spinner first
     * reports a selection, and filter turns a null into that field's placeholder word.
     */
    String str_spMonth, str_sptype, str_spStatus, str_spDepart;
    Toolbar toolbar;
    /**
     * Null until the first page has loaded. Every spinner listener checks for null, so selections
     * made before then are only stored and get applied later by seViewRequestList.
     */
    MgrEmpRequestAdap adapter;
    ResideMenu resideMenu;
    SessionManager session;
    LinearLayout ll_sort;
    /**
     * These lists back the spinner adapters. The listeners index them directly with the selected
     * position, so their order must match the adapter items exactly.
     */
    ArrayList<monthItem> monthList = new ArrayList<>();
    ArrayList<statusItem> statusList = new ArrayList<>();
    ArrayList<emp_names> nameList = new ArrayList<>();
    ArrayList<departmentModel> departmentList = new ArrayList<>();
    ArrayList<designationModel> designatnList = new ArrayList<>();
    Spinner sp_mnth, sp_status, sp_type, sp_name, sp_depart, sp_designatn;
    /**
     * Index 0 of each array is a placeholder label. filter treats its lowercase form ("month",
     * "status") as "no filter" for that field. The other month labels are matched as substrings of
     * the request dates.
     */
    String[] months = {"Month", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * The order matters: onCreate selects position 3 ("Open") when the activity is started with
     * extras.
     */
    String[] status = {"Status", "Approved", "Cancelled", "Open", "Rejected", "Confirmed", "Cancel request"};
    String[] names = {"Name", "Alex", "Sam", "Robin", "Casey", "Jordan"};
    String[] designation = {"Designation", "Employee", "Clerk", "Manager", "CEO", "HR"};
    LinearLayout filter_layout;
    String role = null;
    /**
     * Running total of open or confirmed requests over every page this instance has loaded. It is
     * never reset, so a refresh has to start a new activity to recount.
     */
    int count = 0;
    /**
     * Page number sent with each fetch. It starts at 1 and only moves on after a readable
     * response, as onPostExecute explains.
     */
    int requestCount = 1;
    LinearLayout ll_filter;
    ArrayList<LeaveType> leaveTypeAd;
    /**
     * leaves is the list the adapter shows, and filter clears and refills it. viewRequests_gt
     * gathers every request from every page, and seViewRequestList rebuilds leaves from it.
     */
    ArrayList<ViewRequest> leaves = new ArrayList<>();
    ArrayList<ViewRequest> viewRequests_gt = new ArrayList<>();
    /**
     * Set once a page comes back as an empty array. From then on, no row shows the load-more card.
     */
    boolean isDataSizeZero = false;
    boolean isPending = false;
    ViewRequest item;
    ResideMenuItem items;
    /**
     * Holds the "filterByOpen" intent extra. When it is non-null, seViewRequestList may use it as
     * the status filter in place of the other selections.
     */
    String filterByOpen;
    /**
     * Department names read from the local database. They back sp_depart, and its listeners index
     * this list by position.
     */
    ArrayList<departmentModel> departList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_request);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Team Leave Request");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        recyclerView = findViewById(R.id.recyclerview1);
        session = new SessionManager(activity);
        // The fetch is started only when this map holds a "role" entry. Without one, no request is
        // made and the filter layout stays visible.
        HashMap<String, String> user = session.getUserDetails();

        filter_layout = (LinearLayout) findViewById(R.id.filter_layout);

        sp_mnth = (Spinner) findViewById(R.id.sp_mnth);
        sp_mnth.setOnItemSelectedListener(this);
        sp_status = (Spinner) findViewById(R.id.sp_status);
        sp_status.setOnItemSelectedListener(this);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        sp_type.setOnItemSelectedListener(this);
        sp_depart = (Spinner) findViewById(R.id.sp_depart);
        sp_depart.setOnItemSelectedListener(this);

        //hide sort layout
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        ll_sort.setVisibility(View.GONE);

        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        if (user.get("role") != null) {
            role = user.get("role");
            // The role is lowercased and trimmed before the comparison, so "User" or " user " also
            // hide the filters and skip the fetch.
            if (role.toLowerCase().trim().equals("user")) {
                filter_layout.setVisibility(View.GONE);
                showToast("only for Manager use");
            } else {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network. In that case,
                // and when not connected, the alert is shown and no request starts.
                if (networkInfo != null && networkInfo.isConnected()) {
                    new AsyncGetMgrViewRequest().execute();
                } else {
                    showAlertForInetnet();
                }
            }
        }


        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);

        // A fresh dialog is built on each click. Its adapters wrap the same lists as the screen
        // spinners, so a position chosen in the dialog means the same item on the screen.
        ll_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.AlertDialog alertDialog;
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.custom_alert_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                alertDialog = builder.create();

                Spinner designation = (Spinner) dialoglayout.findViewById(R.id.sp_designation);
                Spinner name = (Spinner) dialoglayout.findViewById(R.id.sp_name);
                Spinner leave_type = (Spinner) dialoglayout.findViewById(R.id.sp_leav_type);
                Spinner leave_status = (Spinner) dialoglayout.findViewById(R.id.sp_leav_status);
                Spinner month = (Spinner) dialoglayout.findViewById(R.id.sp_month);
                Button btn_ok = (Button) dialoglayout.findViewById(R.id.btn_ok);
                Button btn_cancel = (Button) dialoglayout.findViewById(R.id.btn_cancel);

                typeSpinnerAdapter typeSpinnerAdapter = new typeSpinnerAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, leaveTypeAd);
                leave_type.setAdapter(typeSpinnerAdapter);

                statusSpinnrAdaptr statusSpinnAdaptr = new statusSpinnrAdaptr(activity, R.layout.single_row_spinner, R.id.tv_leavetype, statusList);
                leave_status.setAdapter(statusSpinnAdaptr);

                monthSpinnerAdapter monthSpinner = new monthSpinnerAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, monthList);
                month.setAdapter(monthSpinner);

                nameSpinnerAdapter nameAdaptr = new nameSpinnerAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, nameList);
                name.setAdapter(nameAdaptr);

                // The designation and name spinners are only shown. OK copies just the month, type
                // and status positions back to the screen.
                DesignationAdapter mdesignAdapter = new DesignationAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, designatnList);
                designation.setAdapter(mdesignAdapter);


                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen's spinner listeners filter the list.
                        sp_mnth.setSelection(month.getSelectedItemPosition());
                        sp_type.setSelection(leave_type.getSelectedItemPosition());
                        sp_status.setSelection(leave_status.getSelectedItemPosition());
                        alertDialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.setView(dialoglayout);
                // Back presses and outside touches don't close the dialog, so only OK or Cancel
                // can close it.
                alertDialog.setCancelable(false);
                alertDialog.show();

            }
        });

        viewRequest = new ArrayList<ViewRequest>();
        // Labels are added in array order, so each spinner position equals the array index used by
        // the listeners.
        for (int i = 0; i < months.length; i++) {
            monthItem item = new monthItem();

            item.setMonth(months[i]);

            monthList.add(item);

        }
        for (int i = 0; i < names.length; i++) {
            emp_names item = new emp_names();
            item.setName(names[i]);
            nameList.add(item);
        }
        monthSpinnerAdapter monthSpinnerAdapter = new monthSpinnerAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, monthList);
        sp_mnth.setAdapter(monthSpinnerAdapter);


        for (int i = 0; i < status.length; i++) {
            statusItem item = new statusItem();

            item.setLeaveStatus(status[i]);

            statusList.add(item);

        }
        statusSpinnrAdaptr statusapdtr = new statusSpinnrAdaptr(activity, R.layout.single_row_spinner, R.id.tv_leavetype, statusList);
        sp_status.setAdapter(statusapdtr);

        // Leave types come from the local "Type" table, and only each type's name is copied into
        // leaveTypeAd.
        LeaveTypesDB database = new LeaveTypesDB(activity);
        database.open();
        ArrayList<LeaveType> leavTypList = null;

        leavTypList = database.getAllRecords("Type");
        leaveTypeAd = new ArrayList<>();
        if (leavTypList.size() > 0) {
            for (LeaveType list : leavTypList) {
                LeaveType leaveTyp = new LeaveType();
                leaveTyp.setLeaveType(list.getLeaveType());
                leaveTypeAd.add(leaveTyp);
            }
        }
        database.close();

        // When the table is empty, sp_type gets no adapter and never reports a selection.
        // str_sptype then stays null, which filter reads as "type", meaning no type filter.
        if (leaveTypeAd != null && leaveTypeAd.size() > 0) {
            typeSpinnerAdapter typeSpinnerAdapter = new typeSpinnerAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, leaveTypeAd);
            sp_type.setAdapter(typeSpinnerAdapter);
        }

        // This replaces the listeners registered above with ones that store each selection and
        // refilter.
        addTextListener();

        new AsyncGetLeaveBalance().execute();

        Intent intent = getIntent();
        // Any extras at all select "Open" in the status spinner. filterByOpen is still null if
        // this particular extra is absent.
        if (intent != null) {
            if (intent.getExtras() != null) {
                filterByOpen = intent.getStringExtra("filterByOpen");
                sp_status.setSelection(3);
            }
        }

        setDepartmentList();

    }

    /**
     * Reads the "Department" table into departList, copying only the names. sp_depart gets an
     * adapter only when at least one department exists; otherwise its listener never fires and
     * str_spDepart stays null.
     */
    private void setDepartmentList() {

        DepartmentDB database = new DepartmentDB(activity);
        database.open();
        departmentList = database.getAllRecords("Department");
        departList = new ArrayList<>();
        if (departmentList.size() > 0) {
            for (departmentModel list : departmentList) {
                departmentModel deprtmnt = new departmentModel();
                deprtmnt.setDepartName(list.getDepartName());

                departList.add(deprtmnt);
            }
        }
        database.close();

        if (departList.size() > 0) {
            departmentAdapter departmentAdapter = new departmentAdapter(activity, R.layout.single_row_spinner, R.id.tv_leavetype, departList);
            sp_depart.setAdapter(departmentAdapter);
        }

    }

    /**
     * Called with viewRequests_gt, the full list of pages so far. The new adapter snapshots all of
     * them as its source, and the filter call trims the view back to the current selections.
     */
    public void seViewRequestList(ArrayList<ViewRequest> leaves) {
        this.leaves.clear();
        this.leaves.addAll(leaves);
        if (this.leaves != null && this.leaves.size() > 0) {
            try {
                // The layout manager and adapter are rebuilt on every page. Without the filter
                // call below, a new page would show unfiltered even while spinners hold
                // selections.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                adapter = new MgrEmpRequestAdap(activity, this.leaves);
                recyclerView.setAdapter(adapter);
                adapter.filter(str_spMonth, str_sptype, str_spStatus, str_spDepart);
                // This runs before onPostExecute advances requestCount. After page 1 the count is
                // 1 and the list stays at the top. After page 2 it is 2, and the list jumps to its
                // last row, where the load-more card is.
                if (requestCount > 1) {
                    recyclerView.scrollToPosition(this.leaves.size() - 1);
                }

                // With the extra present and "Open" selected, only the extra's value filters by
                // status. Month, type and department are passed as placeholders, so those
                // selections are ignored for this pass.
                if (filterByOpen != null) {

                    if (adapter != null) {
                        if (str_spStatus.toLowerCase().equals("open"))
                            adapter.filter("Month", "Type", filterByOpen, "Department");
                        else
                            adapter.filter(str_spMonth, str_sptype, str_spStatus, str_spDepart);
                    }
                }

            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        menu.findItem(R.id.ref_menu).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                return true;

            // The activity restarts with the same intent, so extras and filterByOpen return while
            // requestCount, count and the lists start over in the new instance. The zero
            // transitions suppress the animation both ways.
            case R.id.ref_menu:
                // reload the screen without animation
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    /**
     * Only re-registers the anonymous listeners; this method itself stores no selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        addTextListener();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Each listener reads the label at the chosen position from the list backing its spinner,
     * trims it, and stores it in its field. It then refilters with all four current values, so a
     * change to one spinner keeps the others' selections in force.
     */
    public void addTextListener() {

        sp_mnth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            int previous = -1;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 gives "Month", which filter treats as no month filter. Any other
                // label, such as "Jan", must appear in the from or to date text.
                str_spMonth = monthList.get(pos).getMonth().trim();
                if (adapter != null) {
                    adapter.filter(str_spMonth, str_sptype, str_spStatus, str_spDepart);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sp_depart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            int previous = -1;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                str_spDepart = departList.get(pos).getDepartName().trim();
                if (adapter != null) {
                    adapter.filter(str_spMonth, str_sptype, str_spStatus, str_spDepart);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sp_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                str_spStatus = statusList.get(pos).getLeaveStatus().trim();

                if (adapter != null) {
                    adapter.filter(str_spMonth, str_sptype, str_spStatus, str_spDepart);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The label comes from leaveTypeAd, so a type spinner position always refers to a
                // name read from the local "Type" table.
                str_sptype = leaveTypeAd.get(pos).getLeaveType().trim();

                if (adapter != null) {
                    adapter.filter(str_spMonth, str_sptype, str_spStatus, str_spDepart);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        sp_depart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                str_spDepart = departList.get(pos).getDepartName().trim();

                if (adapter != null) {
                    adapter.filter(str_spMonth, str_sptype, str_spStatus, str_spDepart);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }


    /**
     * mItems is the activity's leaves list itself, not a copy, so filtering changes what the
     * activity holds too. arraylist is a copy taken at construction and is the source that every
     * filter call rebuilds mItems from.
     */
    public class MgrEmpRequestAdap extends RecyclerView.Adapter<MgrEmpRequestAdap.ViewHolder> {

        private ArrayList<ViewRequest> mItems;
        private Context context;
        public ArrayList<ViewRequest> arraylist;
        /**
         * These adapter fields are shared by all rows, so each bind resets them before filling
         * them.
         */
        String aply_on, from_date, to_date;

        public MgrEmpRequestAdap(Context context, ArrayList<ViewRequest> listBox) {
            super();
            this.mItems = listBox;
            this.context = context;
            arraylist = new ArrayList<>();
            arraylist.addAll(listBox);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_my_request_team, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            try {
                final ViewRequest item = mItems.get(position);

                if (item.getUserName() != null) {
                    viewHolder.tv_uname.setVisibility(View.VISIBLE);
                    viewHolder.tv_uname.setText(item.getUserName());
                }
                // org.json's getString returns the text "null" for a JSON null, so these checks
                // compare against that text rather than a Java null. Only the first six characters
                // of each date are kept. Shorter text throws, and the catch at the end stops
                // binding this row. A "null" date shows empty, not the date of the row bound before.
                from_date = to_date = aply_on = null;
                if (!item.getFrom_date().equals("null"))
                    from_date = item.getFrom_date().substring(0, 6);
                if (!item.getTo_Date().equals("null"))
                    to_date = item.getTo_Date().substring(0, 6);
                if (!item.getApplideOn().equals("null"))
                    aply_on = item.getApplideOn().substring(0, 6);

                viewHolder.tv_from.setText(from_date);
                viewHolder.tv_to.setText(to_date);
                viewHolder.tv_reason.setText(aply_on);
                // The position counts rows in the filtered list, so the load-more card sits on
                // whichever row is last on screen. No row shows it once a page has come back
                // empty.
                if (mItems.size() == position + 1 && !isDataSizeZero) {
                    viewHolder.cv_loadMore.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.cv_loadMore.setVisibility(View.GONE);
                }
                if (item.getDays().toLowerCase().trim().equals("1"))
                    viewHolder.tv_days.setText(item.getDays() + " D");
                else
                    viewHolder.tv_days.setText(item.getDays() + " D");
                viewHolder.tv_status.setText(item.getStatus());
                viewHolder.tv_type.setText(item.getStatusCode());

                // The first branch that matches the status text picks the background. The first
                // three branches need an exact match and the rest only a substring, so a status
                // such as "PARTLY REJECTED" still takes the rejected colour.
                if (viewHolder.tv_status.getText().toString().toUpperCase().trim().equals("RESUBMITTED")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#33004b"));
                } else if (viewHolder.tv_status.getText().toString().toUpperCase().trim().equals("SUBMITTED")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#003470"));
                } else if (viewHolder.tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#007236"));
                } else if (viewHolder.tv_status.getText().toString().toUpperCase().trim().contains("REJECTED")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#cd292a"));
                } else if (viewHolder.tv_status.getText().toString().toUpperCase().trim().contains("CANCELLED")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#FF8C00"));
                } else if (viewHolder.tv_status.getText().toString().toUpperCase().trim().contains("OPEN")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#003470"));
                } else if (viewHolder.tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#00BFA5"));
                } else if (viewHolder.tv_status.getText().toString().toUpperCase().trim().contains("CANCEL REQUEST")) {
                    viewHolder.tv_status.setBackgroundColor(Color.parseColor("#FF8C00"));
                }

                // For approved rows, the approver comes from the first pair whose name and date
                // are both not the text "null", checked as APPROVER, then HRMANAGER, then HOD.
                // Only the part after the last "/" is shown, so "DOMAIN/user1" shows "user1". A
                // name without "/" gives lastIndexOf -1 and is shown whole.
                if (viewHolder.tv_status.getText().toString().toUpperCase().trim().equals("APPROVED")) {
                    if (!item.getAPPROVER().equals("null") && !item.getApprovedOn().equals("null")) {
                        viewHolder.ll_aprvd.setVisibility(View.VISIBLE);
                        String approveBy = item.getAPPROVER();
                        if (!item.getApprovedOn().equals("null"))
                            viewHolder.tv_aOn.setText(item.getApprovedOn().substring(0, 6));
                        String aprve = approveBy.substring(approveBy.lastIndexOf("/") + 1);
                        viewHolder.tv_aBy.setText(aprve);

                    } else if (!item.getHRMANAGER().equals("null") && !item.getHRApprovedOn().equals("null")) {
                        viewHolder.ll_aprvd.setVisibility(View.VISIBLE);
                        String approveBy = item.getHRMANAGER();
                        if (!item.getHRApprovedOn().equals("null"))
                            viewHolder.tv_aOn.setText(item.getHRApprovedOn().substring(0, 6));
                        String aprve = approveBy.substring(approveBy.lastIndexOf("/") + 1);
                        viewHolder.tv_aBy.setText(aprve);

                    } else if (!item.getHODApprovedOn().equals("null") && !item.getHOD().equals("null")) {
                        viewHolder.ll_aprvd.setVisibility(View.VISIBLE);
                        String approveBy = item.getHOD();
                        if (!item.getHODApprovedOn().equals("null"))
                            viewHolder.tv_aOn.setText(item.getHODApprovedOn().substring(0, 6));
                        String aprve = approveBy.substring(approveBy.lastIndexOf("/") + 1);
                        viewHolder.tv_aBy.setText(aprve);
                    }
                } else {
                    viewHolder.ll_aprvd.setVisibility(View.GONE);
                }

                // Rejections are credited to the APPROVER when both of its fields are set.
                // Otherwise the CONFIRMER name and ConfirmedOn date are used, again trimmed after
                // the last "/".
                if (viewHolder.tv_status.getText().toString().toUpperCase().trim().contains("REJECTED")) {
                    viewHolder.ll_rejcted.setVisibility(View.VISIBLE);
                    if (!item.getAPPROVER().equals("null") && !item.getApprovedOn().equals("null")) {
                        String approveBy = item.getAPPROVER();
                        if (!item.getApprovedOn().equals("null"))
                            viewHolder.tv_rOn.setText(item.getApprovedOn().substring(0, 6));
                        String aprve = approveBy.substring(approveBy.lastIndexOf("/") + 1);
                        viewHolder.tv_rBy.setText(aprve);
                    } else {
                        String approveBy = item.getCONFIRMER();
                        if (!item.getConfirmedOn().equals("null"))
                            viewHolder.tv_rOn.setText(item.getConfirmedOn().substring(0, 6));
                        String aprve = approveBy.substring(approveBy.lastIndexOf("/") + 1);
                        viewHolder.tv_rBy.setText(aprve);
                    }
                } else {
                    viewHolder.ll_rejcted.setVisibility(View.GONE);
                }

                // Confirmed rows show the confirmer, trimmed after the last "/", and the first six
                // characters of the confirmation date when that date is not "null".
                if (viewHolder.tv_status.getText().toString().toUpperCase().trim().contains("CONFIRMED")) {
                    viewHolder.ll_cnfrmed.setVisibility(View.VISIBLE);
                    String confirmedBy = item.getCONFIRMER();
                    if (!item.getConfirmedOn().equals("null")) viewHolder.tv_cOn.setText(item.getConfirmedOn().substring(0, 6));
                    String cnfm = confirmedBy.substring(confirmedBy.lastIndexOf("/") + 1);
                    viewHolder.tv_cBy.setText(cnfm);
                } else {
                    viewHolder.ll_cnfrmed.setVisibility(View.GONE);
                }

                // Opens MgrEditRequestActivity with the whole request serialized under the key
                // "data", so ViewRequest must stay Serializable for putSerializable to accept it.
                viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item.getUserName() != null) {
                            Intent intent = new Intent(context, MgrEditRequestActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", item);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });


                // Hides the card so it can't be tapped twice, then fetches page requestCount. The
                // response is appended to the pages already loaded.
                viewHolder.cv_loadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.cv_loadMore.setVisibility(View.GONE);
                        new AsyncGetMgrViewRequest().execute();
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        public void clearList() {
            int size = this.arraylist.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    this.arraylist.remove(0);
                }
                this.notifyItemRangeRemoved(0, size);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, not the arraylist snapshot.
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_from;
            private final TextView tv_to;
            private final TextView tv_days;
            private final TextView tv_type;
            private final TextView tv_reason;
            private final TextView tv_status;
            private final TextView tv_uname;
            private CheckBox cb_apprv;
            private CardView cv_loadMore,card_view;
            private LinearLayout ll_cnfrmed, ll_aprvd, ll_rejcted;
            private TextView tv_aBy, tv_aOn, tv_rBy, tv_rOn, tv_cBy, tv_cOn;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_from = (TextView) itemView.findViewById(R.id.tv_from);
                tv_to = (TextView) itemView.findViewById(R.id.tv_to);
                tv_days = (TextView) itemView.findViewById(R.id.tv_days);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_uname = (TextView) itemView.findViewById(R.id.tv_uname);
                card_view = (CardView) itemView.findViewById(R.id.cv_viewRequest);
                cv_loadMore = (CardView) itemView.findViewById(R.id.cv_loadMore);
                ll_cnfrmed = (LinearLayout) itemView.findViewById(R.id.ll_cnfrmed);
                ll_aprvd = (LinearLayout) itemView.findViewById(R.id.ll_appoved);
                ll_rejcted = (LinearLayout) itemView.findViewById(R.id.ll_rejcted);

                tv_cOn = (TextView) itemView.findViewById(R.id.tv_cOn);
                tv_cBy = (TextView) itemView.findViewById(R.id.tv_cBy);

                tv_aOn = (TextView) itemView.findViewById(R.id.tv_aOn);
                tv_aBy = (TextView) itemView.findViewById(R.id.tv_aBy);
                tv_rOn = (TextView) itemView.findViewById(R.id.tv_rOn);
                tv_rBy = (TextView) itemView.findViewById(R.id.tv_rBy);


                // Returning false leaves the long press unconsumed, so it isn't treated as
                // handled.
                card_view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });


            }

        }

        /**
         * A null argument becomes that field's placeholder word ("month", "type", "status",
         * "department"), which means "any value". Every comparison is lowercase in the default
         * locale and uses substring matching. For example, month "jan" with the other three left
         * as placeholders is taken by the branch that needs status and type as placeholders and a
         * date containing "jan".
         */
        public void filter(String charText, String charType, String charStatus, String charDepart) {

            String charText1;
            if (charText != null) {
                charText1 = charText.toLowerCase(Locale.getDefault());
            } else {
                charText1 = "month";
            }
            String charType1;
            if (charType != null) {
                charType1 = charType.toLowerCase(Locale.getDefault());
            } else {
                charType1 = "type";
            }
            String charStatus1;
            if (charStatus != null) {
                charStatus1 = charStatus.toLowerCase(Locale.getDefault());
            } else {
                charStatus1 = "status";
            }
            String charDepart1;
            if (charDepart != null) {
                charDepart1 = charDepart.toLowerCase(Locale.getDefault());
            } else {
                charDepart1 = "department";
            }

            // This clears the activity's leaves list as well, because mItems is that same list
            // object.
            mItems.clear();
            if (charText1.length() == 0 && charType1.length() == 0 && charStatus1.length() == 0 && charDepart1.length() == 0) {
                mItems.addAll(arraylist);
            }
            // When all four are placeholders, the whole snapshot is shown and no per-item test
            // runs.
            if (charText1.trim().toLowerCase().equals("month") && charType1.trim().toLowerCase().equals("type") && charStatus1.trim().toLowerCase().equals("status") && charDepart1.trim().toLowerCase().equals("department")) {
                mItems.addAll(arraylist);
            } else {

                for (ViewRequest vwRqst : arraylist) {
                    // Requires all four values to be substrings of the item's fields. With a
                    // placeholder in force, this line matches only if that field's text happens to
                    // contain the placeholder word; the blocks below handle the placeholders.
                    if ((vwRqst.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText1) || vwRqst.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText1)) && vwRqst.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charStatus1) && vwRqst.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charType1) && vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1)) {
                        mItems.add(vwRqst);
                    }
                    // With month and type as placeholders, status is matched in both directions.
                    // The selected "open" matches an item status "Open", and an item status that
                    // is part of the selected text matches as well.
                    if ((charText1.equals("month")) && (charType1.equals("type")) && (charDepart1.equals("department") || vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1)) && (vwRqst.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charStatus1) || charStatus1.trim().toLowerCase(Locale.getDefault()).contains(vwRqst.getStatus().trim().toLowerCase()))) {
                        mItems.add(vwRqst);
                    } else if ((charText1.equals("month")) && charStatus1.equals("status") && (charDepart1.equals("department") || vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1)) && vwRqst.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charType1)) {
                        mItems.add(vwRqst);
                    } else if (charStatus1.equals("status") && (charType1.equals("type")) && (charDepart1.equals("department") || vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1)) && (vwRqst.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText1) || vwRqst.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText1))) {
                        mItems.add(vwRqst);
                    } else if (charStatus1.equals("status") && charType1.equals("type") && charText1.equals("month") && vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1)) {
                        mItems.add(vwRqst);
                    }

                    // In each of these branches one field is a placeholder and the other three
                    // must match. The department also passes when its selection is the
                    // placeholder.
                    if (charText1.equals("month") && vwRqst.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charStatus1) && vwRqst.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charType1) && (charDepart1.equals("department") || vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1))) {
                        mItems.add(vwRqst);

                    } else if (charStatus1.equals("status") && (vwRqst.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText1) || vwRqst.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText1)) && vwRqst.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charType1) && (charDepart1.equals("department") || vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1))) {
                        mItems.add(vwRqst);

                    } else if (charDepart1.equals("department") && (vwRqst.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText1) || vwRqst.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText1)) && vwRqst.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charStatus1) && vwRqst.getLeaveType().trim().toLowerCase(Locale.getDefault()).contains(charType1)) {
                        mItems.add(vwRqst);

                    } else if (charType1.equals("type") && vwRqst.getStatus().trim().toLowerCase(Locale.getDefault()).contains(charStatus1) && (vwRqst.getFrom_date().trim().toLowerCase(Locale.getDefault()).contains(charText1) || vwRqst.getTo_Date().trim().toLowerCase(Locale.getDefault()).contains(charText1)) && (charDepart1.equals("department") || vwRqst.getDepartName().trim().toLowerCase(Locale.getDefault()).contains(charDepart1))) {
                        mItems.add(vwRqst);

                    }
                }
            }
            // The whole list is refreshed because items can move anywhere after refiltering.
            notifyDataSetChanged();
        }


    }

    /**
     * Each execution fetches one page. onPreExecute shows a blocking progress dialog,
     * doInBackground calls GetLeaves with the URL, token and page number, and onPostExecute parses
     * the reply on the UI thread and updates the shared lists and the request count.
     */
    public class AsyncGetMgrViewRequest extends AsyncTask<Void, String, Void> {

        Urls urls = new Urls(activity);
        SessionManager session = new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.GetEmpLeaveRequest1;
        private String Status, token;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            try {
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
                super.onPreExecute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {

            // The token is read from the session on the background thread, once per page.
            token = session.getUserDetails().get("token");
            try {
                // If the call throws, Status stays null, and onPostExecute shows the
                // connection-failure toast.
                Status = utility.GetLeaves(url, token, Integer.toString(requestCount));

            } catch (NullPointerException ne) {
                ne.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            Log.i("MgrViewRequest", "onPostExecute");

            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A null reply means the call failed. Text containing "Message" is shown as a
                // toast, and the exact text "null" means no requests. Any other text is parsed as
                // a JSON array of requests.
                if (Status != null) {
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        JSONArray mArray = new JSONArray(Status);
                        if (mArray != null) {

                            // An empty array marks the end of the data: isDataSizeZero stops the
                            // load-more card from showing again.
                            if (mArray.length() > 0) {
                                for (int i = 0; i < mArray.length(); i++) {

                                    JSONObject mObject = mArray.getJSONObject(i);
                                    ViewRequest request = new ViewRequest();

                                    // getString throws JSONException for a missing key. That jumps
                                    // to the catch at the end, so this reply neither refreshes the
                                    // list nor advances the page number.
                                    request.setFrom_date(mObject.getString("LeaveFrom"));
                                    request.setTo_Date(mObject.getString("LeaveTo"));
                                    request.setLeaveType(mObject.getString("LeaveName"));
                                    request.setDays(mObject.getString("TotalDays"));
                                    request.setStatus(mObject.getString("Status"));
                                    request.setStatusCode(mObject.getString("LeaveCode"));
                                    request.setApplideOn(mObject.getString("AppliedAt"));
                                    request.setLeaveID(mObject.getString("LeaveID"));
                                    request.setReason(mObject.getString("Remarks"));
                                    request.setUserName(mObject.getString("UserName"));
                                    request.setUserId(mObject.getString("UserId"));
                                    request.setCONFIRMER(mObject.getString("CONFIRMER"));
                                    request.setConfirmedOn(mObject.getString("ConfirmedOn"));
                                    request.setAPPROVER(mObject.getString("APPROVER"));
                                    request.setApprovedOn(mObject.getString("ApprovedOn"));
                                    request.setHOD(mObject.getString("HOD"));
                                    request.setHODApprovedOn(mObject.getString("HODApprovedOn"));
                                    request.setHRMANAGER(mObject.getString("HRMANAGER"));
                                    request.setHRApprovedOn(mObject.getString("HRApprovedOn"));
                                    request.setAccess_granted(mObject.getString("access_granted"));
                                    // These fields are optional. Each is set only when optString
                                    // with a null fallback returns a value, so a missing key
                                    // leaves the ViewRequest's own value in place.
                                    if (mObject.optString("Mgr1Comments", null) != null)
                                        request.setConfirmerComment(mObject.getString("Mgr1Comments"));
                                    if (mObject.optString("Mgr2Comments", null) != null)
                                        request.setAproverComment(mObject.getString("Mgr2Comments"));
                                    if (mObject.optString("Reporting_HR_Comment", null) != null)
                                        request.setHrComment(mObject.getString("Reporting_HR_Comment"));
                                    if (mObject.optString("Reporting_HOD_Comments", null) != null)
                                        request.setHodComment(mObject.getString("Reporting_HOD_Comments"));
                                    if (mObject.optString("UserDesg", null) != null)
                                        request.setUserDesg(mObject.getString("UserDesg"));
                                    if (mObject.optString("IsCompOff", null) != null)
                                        request.setCompOff(mObject.getString("IsCompOff"));
                                    request.setCONFIRMER(mObject.getString("CONFIRMER"));
                                    request.setConfirmedOn(mObject.getString("ConfirmedOn"));
                                    request.setAPPROVER(mObject.getString("APPROVER"));
                                    request.setApprovedOn(mObject.getString("ApprovedOn"));
                                    request.setHOD(mObject.getString("HOD"));
                                    request.setHODApprovedOn(mObject.getString("HODApprovedOn"));
                                    request.setHRMANAGER(mObject.getString("HRMANAGER"));
                                    request.setHRApprovedOn(mObject.getString("HRApprovedOn"));

                                    request.setDepartName(mObject.getString("Department"));

                                    // count requests still waiting for action
                                    if (mObject.getString("Status").toLowerCase().trim().equals("open") || mObject.getString("Status").toLowerCase().trim().equals("confirmed")) {
                                        count++;
                                    }

                                    request.setDepartName(mObject.getString("Department"));

                                    leaves.add(request);
                                    viewRequests_gt.add(request);
                                }
                                // Stored in the session as text, with an empty string in place of
                                // zero.
                                if (count != 0)
                                    session.setTeamRequestCount(String.valueOf(count));
                                else
                                    session.setTeamRequestCount("");
                            } else {
                                isDataSizeZero = true;
                                showToast("No more leave request available");
                            }
                        }

                    } else if (Status.contains("Message") && !Status.equals("null")) {
                        showToast(Status);

                    } else if (!Status.contains("Message") && Status.equals("null")) {
                        showToast("No leave request available");

                    }
                } else {
                    showToast("Failed to load team leave request,\n please check your internet connection");
                }

                // This runs after any reply, not only a new page. A "Message" reply, for example,
                // still redraws everything loaded so far, rebuilding the adapter over the full
                // accumulated list.
                if (viewRequests_gt != null && viewRequests_gt.size() > 0) {
                    showToast("leave request loaded.");
                    seViewRequestList(viewRequests_gt);
                }
                // Only a page that was read moves the page number on. A failed call, a message or a
                // JSONException (which skips this line) makes the next load ask for the same page.
                if (Status != null && !Status.contains("Message") && !Status.equals("null"))
                    requestCount++;

            } catch (JSONException je) {
                je.printStackTrace();

            }
        }

    }
}
