/*
 * Shows one existing leave request, lets the user edit and resubmit it, and lets them cancel it.
 * onCreate reads the signed-in user's token and manager names from SessionManager. It then fills
 * the form and the confirm, approve and reject panels from a ViewRequest or Notifications extra,
 * seeds the two date calendars from the shown dates, and loads the leave-type spinner from
 * LeaveTypesDB with the request's type preselected. The date pickers write myCalendar_from or
 * myCalendar_to, and date_no tells updateLable which one changed; updateLable checks their order
 * and has convertDate and caluclateDays refresh the inclusive day count. Submit runs validate,
 * which copies the form into the str fields that AsyncApplyLeave sends, while the delete button
 * sends leaveId and the cancel remark through AsyncCancelRequest; both tasks report through
 * alertDialog, whose OK button starts AsyncGetViewRequest after a successful reply.
 */
package com.zalbevo.android.lms.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevo.android.lms.Adapter.LeaveTypesAdapter;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.LeaveType;
import com.zalbevo.android.lms.models.Notifications;
import com.zalbevo.android.lms.models.ViewRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen for a single request. showToast, showAlertForInetnet, setResideMenu and the activity
 * field used throughout are inherited, and alertDialog overrides the version in the superclass.
 */
public class EditLeaveRequestActivity extends BaseActivity implements OnItemSelectedListener, android.view.View.OnClickListener {


    /**
     * Progress dialog shared with AsyncApplyLeave, which creates and dismisses it.
     * AsyncCancelRequest keeps its own field of the same name instead.
     */
    ProgressDialog pDialog = null;
    Spinner spLeaveType;
    EditText et_from_date, et_to_date;
    /**
     * Labels and values of the detail view. The mgr*_cmmnt views hold manager comments, the
     * mgr*Name views hold manager names from the session, and onCreate reveals their rows when
     * there is something to show.
     */
    TextView tvType, tvFromDate, tvToDate, tvReason, tvTotalDays, tvTotalDaysValue, tvApplideOn, tvStatus,
            tv_mgr1_cmmnt, tv_mgr2_cmmnt, tv_mgr3_cmmnt, tv_mgr4_cmmnt, tv_mgr1, tv_mgr2, tv_mgr3, tv_mgr4,
            tv_mgr1Remark, tv_mgr2Remark,
            mgr1Name, mgr2Name, mgr3Name, mgr4Name, mgr1_cmmnt, mgr2_cmmnt, mgr3_cmmnt, mgr4_cmmnt;
    private TextView tv_rej_cmnt, tv_rej_cmnt1;
    EditText et_remark, et_cancl_remark;
    CheckBox cb_halfday;
    LinearLayout llFromDate, llToDate;
    /**
     * Panels for the confirmed, approved, rejected-with-approver (ll_rejcted1),
     * rejected-by-confirmer-only (ll_rejcted) and cancel-reason sections. onCreate makes them
     * visible according to the request status.
     */
    private LinearLayout ll_cnfrmed, ll_aprvd, ll_rejcted, ll_rejcted1, ll_cancelReason;
    LinearLayout rr_mgr1_name, rr_mgr2_name, rr_mgr3_name, rr_mgr4_name;
    LinearLayout rr_mgr1, rr_mgr2, rr_mgr3, rr_mgr4;
    /**
     * Date and name values for those panels: c for confirmed, a for approved, r for a rejection
     * with only a confirmer, r1 for a rejection with an approver recorded.
     */
    private TextView tv_cOn, tv_cBy, tv_aOn, tv_aBy, tv_rOn, tv_rBy, tv_rOn1, tv_rBy1;
    List<LeaveType> leaveType = null;
    LeaveType item;
    /**
     * Session token, sent with both server requests.
     */
    String token = null, role = null;
    ArrayList<String> myList = null;
    /**
     * Form values copied by validate() and sent by AsyncApplyLeave. spnLeaveType is the request's
     * type name from the extra and is used to preselect the spinner. The string "null" marks strId
     * or strTotlDays when their source is missing.
     */
    String strId, strTypeId, strFromDate, strToDate, strTotlDays, strRemarks, spnLeaveType;

    /**
     * Half-day checkbox state, captured in validate() at submit time, not on each click.
     */
    boolean isChecked = false;
    ResideMenu resideMenu;
    ResideMenuItem items;
    /**
     * Manager names from the session. Each stays null when the session map has no value for its
     * key, and an empty name keeps its row hidden.
     */
    String strMgr_cnfrmr, strMgr_aprvr, strMgr_hr, strMgr_hod;
    String strMgr1, strMgr2;
    /**
     * Remark sent with a cancel. It starts empty and is refreshed from et_cancl_remark on each
     * delete click.
     */
    String cancel_reason = "";
    /**
     * Server id of the request being edited. validate() counts it as one of its five required
     * values.
     */
    String leaveId;
    private static final String PREFS_NAME = "LoginPrefs";
    Urls urlclass;
    SessionManager session;
    Utility utility;

    Button btn_submit, btn_delete;

    /**
     * True when the screen was opened from a push notification; onBackPressed then opens
     * MainActivity.
     */
    Boolean isNotification = false;
    /**
     * Which picker was opened last: 1 for the from date, 2 for the to date. updateLable branches
     * on this value, so each click handler sets it before showing its dialog.
     */
    int date_no = 0;
    /**
     * These keep the last picked dates so that each picker reopens on them. They start at the
     * loaded dates (onCreate), or at the current date and time when those can't be read.
     */
    Calendar myCalendar_from = Calendar.getInstance();
    Calendar myCalendar_to = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_leave_request);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Modify Leave");

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        // Helpers built on the inherited activity. Urls supplies the two endpoint strings used by
        // the tasks, Utility sends the requests and SessionManager holds the login details.
        urlclass = new Urls(activity);
        utility = new Utility(activity);
        session = new SessionManager(activity);

        // Each value below is copied only when present, so a missing key leaves its field at null.
        HashMap<String, String> userInfo = session.getUserDetails();

        if (userInfo.get("token") != null) {
            token = userInfo.get("token");
        }
        if (userInfo.get("role") != null) {
            role = userInfo.get("role");
        }
        if (userInfo.get("mgr1Name") != null) {
            strMgr_cnfrmr = userInfo.get("mgr1Name");
        }
        if (userInfo.get("mgr2Name") != null) {
            strMgr_aprvr = userInfo.get("mgr2Name");
        }
        if (userInfo.get("mgr3Name") != null) {
            strMgr_hr = userInfo.get("mgr3Name");
        }
        if (userInfo.get("mgr4Name") != null) {
            strMgr_hod = userInfo.get("mgr4Name");
        }
        if (userInfo.get("comp_mgr1") != null) {
            strMgr1 = userInfo.get("comp_mgr1");
        }
        if (userInfo.get("comp_mgr2") != null) {
            strMgr2 = userInfo.get("comp_mgr2");
        }
        //side menu
        resideMenu = new ResideMenu(activity);
        // Registers the side menu that onOptionsItemSelected opens.
        setResideMenu(resideMenu);


        Intent i = this.getIntent();
        // Defaults to false when the extra is absent.
        isNotification = i.getBooleanExtra("PUSH_NOTIFICATION", false);

        // The extras carry a "data" ViewRequest or a "dataOfNotfcn" Notifications object. Each
        // block below runs when its key is present; if both keys were present, the second block
        // would overwrite the views set by the first.
        Bundle getBundle = i.getExtras();
        cb_halfday = (CheckBox) findViewById(R.id.cb_halfDay);

        spLeaveType = (Spinner) findViewById(R.id.sp_leave_type);
        et_from_date = (EditText) findViewById(R.id.et_from_date);
        et_to_date = (EditText) findViewById(R.id.et_to_date);

        tvType = (TextView) findViewById(R.id.tv_type);
        tvFromDate = (TextView) findViewById(R.id.tv_from_Date);
        tvToDate = (TextView) findViewById(R.id.tv_to_date);
        tvTotalDays = (TextView) findViewById(R.id.tv_total_days);
        tvReason = (TextView) findViewById(R.id.tv_reason);

        et_remark = (EditText) findViewById(R.id.et_remark);

        // Its text becomes cancel_reason when the delete button is pressed. onCreate shows its
        // container, ll_cancelReason, for approved requests.
        et_cancl_remark = (EditText) findViewById(R.id.et_cancl_remark);

        // Holds the inclusive day count written by caluclateDays. validate() sends this text as
        // strTotlDays and requires it to be non-empty.
        tvTotalDaysValue = (TextView) findViewById(R.id.tv_totalDays_value);
        llFromDate = (LinearLayout) findViewById(R.id.ll_from_date);
        llToDate = (LinearLayout) findViewById(R.id.ll_to_date);
        tvApplideOn = (TextView) findViewById(R.id.tv_appliedOn);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        tv_mgr1_cmmnt = (TextView) findViewById(R.id.tv_mgr1_cmmnt);
        tv_mgr2_cmmnt = (TextView) findViewById(R.id.tv_mgr2_cmmnt);
        tv_mgr3_cmmnt = (TextView) findViewById(R.id.tv_mgr3_cmmnt);
        tv_mgr4_cmmnt = (TextView) findViewById(R.id.tv_mgr4_cmmnt);

        mgr1_cmmnt = (TextView) findViewById(R.id.mgr1_cmmnt);
        mgr2_cmmnt = (TextView) findViewById(R.id.mgr2_cmmnt);
        mgr3_cmmnt = (TextView) findViewById(R.id.mgr3_cmmnt);
        mgr4_cmmnt = (TextView) findViewById(R.id.mgr4_cmmnt);

        mgr1Name = (TextView) findViewById(R.id.tv_mgr1Name);
        mgr2Name = (TextView) findViewById(R.id.tv_mgr2Name);
        mgr3Name = (TextView) findViewById(R.id.tv_mgr3Name);
        mgr4Name = (TextView) findViewById(R.id.tv_mgr4Name);

        tv_mgr1 = (TextView) findViewById(R.id.tv_mgr1);
        tv_mgr2 = (TextView) findViewById(R.id.tv_mgr2);
        tv_mgr3 = (TextView) findViewById(R.id.tv_mgr3);
        tv_mgr4 = (TextView) findViewById(R.id.tv_mgr4);

        rr_mgr1_name = (LinearLayout) findViewById(R.id.rr_mgr1_name);
        rr_mgr2_name = (LinearLayout) findViewById(R.id.rr_mgr2_name);
        rr_mgr3_name = (LinearLayout) findViewById(R.id.rr_mgr3_name);
        rr_mgr4_name = (LinearLayout) findViewById(R.id.rr_mgr4_name);

        rr_mgr1 = (LinearLayout) findViewById(R.id.rr_mgr1);
        rr_mgr2 = (LinearLayout) findViewById(R.id.rr_mgr2);
        rr_mgr3 = (LinearLayout) findViewById(R.id.rr_mgr3);
        rr_mgr4 = (LinearLayout) findViewById(R.id.rr_mgr4);

        ll_cnfrmed = (LinearLayout) findViewById(R.id.ll_cnfrmed);
        ll_aprvd = (LinearLayout) findViewById(R.id.ll_appoved);
        ll_rejcted = (LinearLayout) findViewById(R.id.ll_rejcted);
        ll_rejcted1 = (LinearLayout) findViewById(R.id.ll_rejcted1);
        ll_cancelReason = (LinearLayout) findViewById(R.id.ll_cancelReason);

        tv_cOn = (TextView) findViewById(R.id.tv_cOn);
        tv_cBy = (TextView) findViewById(R.id.tv_cBy);
        tv_aOn = (TextView) findViewById(R.id.tv_aOn);
        tv_aBy = (TextView) findViewById(R.id.tv_aBy);
        tv_rOn = (TextView) findViewById(R.id.tv_rOn);
        tv_rBy = (TextView) findViewById(R.id.tv_rBy);
        tv_rOn1 = (TextView) findViewById(R.id.tv_rOn1);
        tv_rBy1 = (TextView) findViewById(R.id.tv_rBy1);

        tv_rej_cmnt = (TextView) findViewById(R.id.tv_rej_cmnt);
        tv_rej_cmnt1 = (TextView) findViewById(R.id.tv_rej_cmnt1);


        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        Date d = c.getTime();

        String lblType = Html.fromHtml("<font color='red'> - - - Select Leave Type - - - </font>").toString();
        // A white asterisk is appended to the four required field labels; append keeps the
        // existing label text.
        Spanned star = Html.fromHtml("<font color='white'>*</font>");
        tvType.append(star);
        tvFromDate.append(star);
        tvToDate.append(star);
        tvReason.append(star);


        // Opening the from picker also clears any to-date error and re-enables the to-date row,
        // which the to-date click disables while the from date is empty.
        llFromDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (et_to_date.getError() != null) {
                    et_to_date.setError(null);
                    if (!llToDate.isEnabled()) {
                        llToDate.setEnabled(true);
                    }

                }
                // Set before the dialog opens so that updateLable treats the result as a from
                // date.
                date_no = 1;
                new DatePickerDialog(activity, from_date, myCalendar_from
                        .get(Calendar.YEAR), myCalendar_from.get(Calendar.MONTH),
                        myCalendar_from.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        llToDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The to date can be picked only once a from date is shown, because updateLable
                // compares the two.
                if (!et_from_date.getText().toString().equals("")) {

                    date_no = 2;
                    new DatePickerDialog(activity, to_date, myCalendar_to
                            .get(Calendar.YEAR), myCalendar_to.get(Calendar.MONTH),
                            myCalendar_to.get(Calendar.DAY_OF_MONTH)).show();

                } else {

                    // A disabled row no longer fires its click listener. The from-date click
                    // re-enables it, since the error set next makes that handler's check pass.
                    llToDate.setEnabled(false);

                    et_to_date.setError("first select from date");

                }
            }
        });


        // Submitting goes through validate(), which sends the request only when all required
        // values are present.
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        // Cancels the request on the server. It checks for a connected network, copies the cancel
        // remark, then starts AsyncCancelRequest; without a network it calls showAlertForInetnet
        // instead.
        btn_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {

                    if (et_cancl_remark.getText() != null) {
                        cancel_reason = et_cancl_remark.getText().toString();

                    }

                    new AsyncCancelRequest().execute();

                } else {
                    showAlertForInetnet();
                }
            }

        });
        // Request opened from the list. The code treats the string "null" as an empty value, so
        // each field is compared against it before being shown.
        if (getBundle.getSerializable("data") != null) {

            final ViewRequest leaveData = (ViewRequest) getBundle.getSerializable("data");

            // These dates are parsed with the dd-MMM-yyyy pattern further down to seed the
            // calendars, so text in another format leaves the calendars at the current time.
            et_from_date.setText(leaveData.getFrom_date());
            et_to_date.setText(leaveData.getTo_Date());
            tvTotalDaysValue.setText(leaveData.getDays());
            tvApplideOn.setText(leaveData.getApplideOn());
            tvStatus.setText(leaveData.getStatus());

            // Kept for both server requests and for seLeaveTypeList, which matches spnLeaveType by
            // name to preselect the spinner.
            leaveId = leaveData.getLeaveID();
            spnLeaveType = leaveData.getLeaveType();

            if (leaveData.getReason() != null) {

                if (!leaveData.getReason().equals("null")) {
                    String reason = leaveData.getReason();
                    // Removes empty or whitespace-only lines, so "Fever\n\n  \nRest" becomes
                    // "Fever\nRest"; other line breaks stay.
                    String remark = reason.replaceAll("(?m)^[ \t]*\r?\n", "");
                    et_remark.setText(remark);
                } else {

                    et_remark.setText("");
                }
            }

            // Confirmer and approver comments have every line break turned into a space, while HR
            // and HOD comments only lose their blank lines. Each shown comment also reveals its
            // row.
            if (!leaveData.getConfirmerComment().equals("null")) {
                String mgr1_comment = leaveData.getConfirmerComment();
                String comment = mgr1_comment.replaceAll("\n", " ");

                rr_mgr1.setVisibility(View.VISIBLE);
                mgr1_cmmnt.setText(comment);
            }
            if (!leaveData.getAproverComment().equals("null")) {
                String mgr2_comment = leaveData.getAproverComment();
                String comment = mgr2_comment.replaceAll("\n", " ");
                rr_mgr2.setVisibility(View.VISIBLE);
                mgr2_cmmnt.setText(comment);
            }

            if (!leaveData.getHrComment().equals("null")) {
                String mgr3_comment = leaveData.getHrComment();
                String comment = mgr3_comment.replaceAll("(?m)^[ \t]*\r?\n", "");
                rr_mgr3.setVisibility(View.VISIBLE);
                mgr3_cmmnt.setText(comment);
            }
            if (!leaveData.getHodComment().equals("null")) {
                String mgr4_comment = leaveData.getHodComment();
                String comment = mgr4_comment.replaceAll("(?m)^[ \t]*\r?\n", "");
                rr_mgr4.setVisibility(View.VISIBLE);
                mgr4_cmmnt.setText(comment);
            }

            // A manager's name row appears when the request has a leave type and that manager's
            // session name is non-empty.
            if ((leaveData.getLeaveType()) != null) {

                if (!strMgr_cnfrmr.equals("")) {

                    rr_mgr1_name.setVisibility(View.VISIBLE);
                    mgr1Name.setText(strMgr_cnfrmr);
                }

                if (!strMgr_aprvr.equals("")) {
                    rr_mgr2_name.setVisibility(View.VISIBLE);
                    mgr2Name.setText(strMgr_aprvr);
                }


                if (!strMgr_hr.equals("")) {
                    rr_mgr3_name.setVisibility(View.VISIBLE);
                    mgr3Name.setText(strMgr_hr);
                }

                if (!strMgr_hod.equals("")) {
                    rr_mgr4_name.setVisibility(View.VISIBLE);
                    mgr4Name.setText(strMgr_hod);
                }


            }
            // A cancelled request can't be cancelled again, so the button is disabled and greyed.
            if (leaveData.getStatus().toUpperCase().trim().equals("CANCELLED")) {
                btn_delete.setEnabled(false);

                btn_delete.setBackgroundColor(getResources().getColor(R.color.hintColor));
            }

            // Confirmer details show for every status except REJECTED, which fills them in its own
            // branch below.
            if ((leaveData.getCONFIRMER() != null)) {
                if ((!leaveData.getStatus().toUpperCase().trim().equals("REJECTED")) && (!leaveData.getCONFIRMER().equals("null"))) {


                    ll_cnfrmed.setVisibility(View.VISIBLE);

                    tv_cOn.setText(leaveData.getConfirmedOn());
                    tv_cBy.setText(leaveData.getCONFIRMER());

                }
            }

            // An approved request can still be withdrawn. The delete button is relabelled "Cancel
            // Request" and the cancel-reason field appears, while a click still runs
            // AsyncCancelRequest with that reason.
            if ((leaveData.getAPPROVER() != null) && (leaveData.getStatus().toUpperCase().trim().equals("APPROVED")) && (!leaveData.getAPPROVER().equals("null"))) {
                ll_aprvd.setVisibility(View.VISIBLE);

                tv_aOn.setText(leaveData.getApprovedOn());
                tv_aBy.setText(leaveData.getAPPROVER());


                btn_delete.setText("Cancel Request");
                ll_cancelReason.setVisibility(View.VISIBLE);

            }
            // A rejection is shown in one of two panels. If an approver is recorded, the approver
            // fields fill ll_rejcted1 and any confirmer fills the confirmed panel; if only a
            // confirmer is recorded, its fields fill ll_rejcted and tv_rej_cmnt replaces the
            // tv_mgr1_cmmnt label.
            if (leaveData.getStatus().toUpperCase().trim().equals("REJECTED")) {
                if (!leaveData.getAPPROVER().equals("null")) {
                    ll_rejcted1.setVisibility(View.VISIBLE);

                    tv_rOn1.setText(leaveData.getApprovedOn());
                    tv_rBy1.setText(leaveData.getAPPROVER());

                    if (!leaveData.getCONFIRMER().equals("null")) {


                        ll_cnfrmed.setVisibility(View.VISIBLE);

                        tv_cOn.setText(leaveData.getConfirmedOn());
                        tv_cBy.setText(leaveData.getCONFIRMER());

                        rr_mgr1.setVisibility(View.VISIBLE);

                    }
                } else if (!leaveData.getCONFIRMER().equals("null")) {
                    ll_rejcted.setVisibility(View.VISIBLE);

                    tv_rOn.setText(leaveData.getConfirmedOn());
                    tv_rBy.setText(leaveData.getCONFIRMER());
                    tv_rej_cmnt.setVisibility(View.VISIBLE);
                    tv_mgr1_cmmnt.setVisibility(View.GONE);
                }

            }

            // A pending cancel request shows both the approved and confirmed panels and leaves the
            // button disabled and greyed under the "Cancel Request" label.
            if ((leaveData.getStatus().toUpperCase().trim().equals("CANCEL REQUEST")) && (!leaveData.getAPPROVER().equals("null"))) {
                ll_aprvd.setVisibility(View.VISIBLE);

                tv_aOn.setText(leaveData.getApprovedOn());
                tv_aBy.setText(leaveData.getAPPROVER());

                ll_cnfrmed.setVisibility(View.VISIBLE);

                tv_cOn.setText(leaveData.getConfirmedOn());
                tv_cBy.setText(leaveData.getCONFIRMER());

                btn_delete.setEnabled(false);

                btn_delete.setText("Cancel Request");

                btn_delete.setBackgroundColor(getResources().getColor(R.color.hintColor));
            }


        }

        // Request opened from a notification. Unlike the block above, it null-checks each comment
        // and strips only blank lines from the confirmer comment. It shows the approved panel for
        // any non-rejected status with an approver, disables the button for CANCELLED without
        // greying it, and has no CANCEL REQUEST case.
        if ((getBundle.getSerializable("dataOfNotfcn") != null)) {

            final Notifications leaveData = (Notifications) getBundle.getSerializable("dataOfNotfcn");

            et_from_date.setText(leaveData.getFrom_date());
            et_to_date.setText(leaveData.getTo_Date());
            tvTotalDaysValue.setText(leaveData.getDays());
            tvApplideOn.setText(leaveData.getAppliedeOn());
            tvStatus.setText(leaveData.getStatus());

            leaveId = leaveData.getLeaveID();
            spnLeaveType = leaveData.getLeaveType();

            if (leaveData.getReason() != null) {

                if (!leaveData.getReason().equals("null")) {
                    String reason = leaveData.getReason();
                    String remark = reason.replaceAll("(?m)^[ \t]*\r?\n", "");
                    et_remark.setText(remark);
                } else {

                    et_remark.setText("");
                }
            }


            if ((leaveData.getConfirmerComment() != null)) {

                if (!leaveData.getConfirmerComment().equals("null")) {
                    String comment = leaveData.getConfirmerComment().replaceAll("(?m)^[ \t]*\r?\n", "");

                    rr_mgr1.setVisibility(View.VISIBLE);
                    mgr1_cmmnt.setText(comment);
                }
            }

            if ((leaveData.getAproverComment() != null)) {
                if (!leaveData.getAproverComment().equals("null")) {
                    String comment = leaveData.getAproverComment().replaceAll("\n", " ");
                    rr_mgr2.setVisibility(View.VISIBLE);
                    mgr2_cmmnt.setText(comment);
                }
            }


            if ((leaveData.getHrComment() != null)) {
                if (!leaveData.getHrComment().equals("null")) {
                    String comment = leaveData.getHrComment().replaceAll("(?m)^[ \t]*\r?\n", "");
                    rr_mgr3.setVisibility(View.VISIBLE);
                    mgr3_cmmnt.setText(comment);
                }
            }
            if ((leaveData.getHodComment() != null)) {
                if (!leaveData.getHodComment().equals("null")) {
                    String comment = leaveData.getHodComment().replaceAll("(?m)^[ \t]*\r?\n", "");
                    rr_mgr4.setVisibility(View.VISIBLE);
                    mgr4_cmmnt.setText(comment);
                }
            }
            if ((leaveData.getLeaveType()) != null) {

                if (!strMgr_cnfrmr.equals("")) {

                    rr_mgr1_name.setVisibility(View.VISIBLE);
                    mgr1Name.setText(strMgr_cnfrmr);
                }

                if (!strMgr_aprvr.equals("")) {
                    rr_mgr2_name.setVisibility(View.VISIBLE);
                    mgr2Name.setText(strMgr_aprvr);
                }


                if (!strMgr_hr.equals("")) {
                    rr_mgr3_name.setVisibility(View.VISIBLE);
                    mgr3Name.setText(strMgr_hr);
                }

                if (!strMgr_hod.equals("")) {
                    rr_mgr4_name.setVisibility(View.VISIBLE);
                    mgr4Name.setText(strMgr_hod);
                }


            }
            if (leaveData.getStatus().toUpperCase().trim().equals("CANCELLED"))
                btn_delete.setEnabled(false);


            if ((leaveData.getCONFIRMER() != null)) {
                if ((!leaveData.getStatus().toUpperCase().trim().equals("REJECTED")) && (!leaveData.getCONFIRMER().equals("null"))) {
                    ll_cnfrmed.setVisibility(View.VISIBLE);

                    tv_cOn.setText(leaveData.getConfirmedOn());
                    tv_cBy.setText(leaveData.getCONFIRMER());

                }
            }

            if ((leaveData.getAPPROVER() != null)) {
                if ((!leaveData.getStatus().toUpperCase().trim().equals("REJECTED")) && (!leaveData.getAPPROVER().equals("null"))) {
                    ll_aprvd.setVisibility(View.VISIBLE);

                    tv_aOn.setText(leaveData.getApprovedOn());
                    tv_aBy.setText(leaveData.getAPPROVER());
                }
            }


            // Same two rejection panels as in the list block, with the same choice between
            // approver and confirmer.
            if (leaveData.getStatus().toUpperCase().trim().equals("REJECTED")) {
                if (!leaveData.getAPPROVER().equals("null")) {
                    ll_rejcted1.setVisibility(View.VISIBLE);

                    tv_rOn1.setText(leaveData.getApprovedOn());
                    tv_rBy1.setText(leaveData.getAPPROVER());

                    if (!leaveData.getCONFIRMER().equals("null")) {


                        ll_cnfrmed.setVisibility(View.VISIBLE);

                        tv_cOn.setText(leaveData.getConfirmedOn());
                        tv_cBy.setText(leaveData.getCONFIRMER());

                        rr_mgr1.setVisibility(View.VISIBLE);

                    }
                } else if (!leaveData.getCONFIRMER().equals("null")) {
                    ll_rejcted.setVisibility(View.VISIBLE);

                    tv_rOn.setText(leaveData.getConfirmedOn());
                    tv_rBy.setText(leaveData.getCONFIRMER());
                    tv_rej_cmnt.setVisibility(View.VISIBLE);
                    tv_mgr1_cmmnt.setVisibility(View.GONE);
                }

            }


        }

        // A new date is checked against the other one, so both start as the loaded dates.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            // If the from date parses but the to date does not, myCalendar_from takes the loaded
            // date and myCalendar_to keeps the current time. A failure on the from date skips
            // both, and parse failures are only logged.
            myCalendar_from.setTime(sdf.parse(et_from_date.getText().toString()));
            myCalendar_to.setTime(sdf.parse(et_to_date.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Must run after the extras are read, because it looks up spnLeaveType to preselect the
        // spinner.
        seLeaveTypeList(true);

    }

    /**
     * Callback for the from picker. It only updates myCalendar_from and leaves the checks to
     * updateLable, which reads date_no to know which date changed.
     */
    DatePickerDialog.OnDateSetListener from_date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only year, month and day are set. The time of day stays as it was (midnight of a
            // loaded date, else the time the calendar was created), and it takes part in the
            // before/equals comparisons in updateLable.
            myCalendar_from.set(Calendar.YEAR, year);
            myCalendar_from.set(Calendar.MONTH, monthOfYear);
            myCalendar_from.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLable();
        }

    };
    /**
     * Callback for the to picker, mirroring from_date. The time of day of myCalendar_to is
     * likewise kept.
     */
    DatePickerDialog.OnDateSetListener to_date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar_to.set(Calendar.YEAR, year);
            myCalendar_to.set(Calendar.MONTH, monthOfYear);
            myCalendar_to.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLable();
        }

    };

    /**
     * Fills the spinner from the local leave-type table and preselects the request's current type.
     * Only the type names are copied into fresh LeaveType objects for the adapter, while the
     * listener reads ids from the full records, so the two lists must keep the same order and
     * length.
     */
    private void seLeaveTypeList(boolean isRegular) {

        final int spnPosition;
        LeaveTypesDB db = new LeaveTypesDB(activity);
        db.open();
        // validate() treats spinner position 0 as no selection, so the record at index 0 of this
        // list is never accepted as a type.
        final ArrayList<LeaveType> LeaveTypeList = db
                .getAllRecords("-- Select Leave Type --");
        List<LeaveType> allRegularType = new ArrayList<LeaveType>();
        int spPostn = 0;
        if (LeaveTypeList.size() > 0) {
            for (int i = 0; i < LeaveTypeList.size(); i++) {
                LeaveType spinnerItem = new LeaveType();
                spinnerItem.setLeaveType(LeaveTypeList.get(i).getLeaveType());
                allRegularType.add(spinnerItem);
                // When several records share the name, the last one wins; with no match, spPostn
                // stays 0.
                if (spnLeaveType.equals(LeaveTypeList.get(i).getLeaveType()))
                    spPostn = i;

            }
        }
        // The records are already in memory, so closing the database here doesn't affect the
        // listener's later reads.
        db.close();

        spnPosition = spPostn;
        // With an empty list no adapter is set, and the spinner keeps whatever it had.
        if (allRegularType.size() > 0) {
            LeaveTypesAdapter adapter = new LeaveTypesAdapter(
                    activity, R.layout.single_row_spinner,
                    R.id.tv_leavetype, allRegularType);
            spLeaveType.setAdapter(adapter);
        }

        spLeaveType.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                // strTypeId is only ever set here, so validate() treats it as null until the
                // spinner reports a selection. The position indexes LeaveTypeList directly, which
                // relies on the adapter list being built from the same list in the same order.
                strTypeId = (LeaveTypeList.get(position).getTyeId())
                        .toString().trim();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // A match is selected only when it lies past index 0 and isRegular is true. The selection
        // fires the spinner listener, which fills strTypeId.
        if (isRegular && spnPosition > 0)
            spLeaveType.setSelection(spnPosition);

    }

    /**
     * Checks the form and counts five required values: a leave type past position 0 with a known
     * id, both dates, a day count, a remark and a leaveId. Only when all five count does it check
     * the network and start AsyncApplyLeave. Otherwise some missing values get field errors or a
     * toast, and nothing is sent.
     */
    private void validate() {
        int count = 0;
        isChecked = cb_halfday.isChecked();

        // A position past 0 with no id yet leaves strId as "null" without counting, so nothing is
        // sent until the listener has run.
        if (spLeaveType.getSelectedItemPosition() != 0) {
            if (strTypeId != null) {
                strId = strTypeId;
                count++;
            } else {
                strId = "null";
            }
        } else {
            showToast("Please select leave type ");

        }
        // Dates count only as a pair; a single blank one gets its own error.
        if (!et_from_date.getText().toString().equals("")
                && !et_to_date.getText().toString().equals("")) {
            strFromDate = et_from_date.getText().toString();
            strToDate = et_to_date.getText().toString();
            count++;
        } else if (et_from_date.getText().toString().equals("")
                && et_to_date.getText().toString().equals("")) {
            et_from_date.setError("can't be blank");
            et_to_date.setError("can't be blank");
        } else {
            if (et_from_date.getText().toString().equals(""))
                et_from_date.setError("can't be blank");
            if (et_to_date.getText().toString().equals(""))
                et_to_date.setError("can't be blank");

        }


        // updateLable and caluclateDays blank the total for an inverted range, so this check is
        // what keeps such a range from being sent. Date errors alone don't block submission.
        if (!tvTotalDaysValue.getText().toString().equals("")) {
            strTotlDays = tvTotalDaysValue.getText().toString();
            count++;
        } else {
            strTotlDays = "null";
        }
        // The value sent is the trimmed remark.
        if (!et_remark.getText().toString().equals("")) {
            strRemarks = et_remark.getText().toString().trim();
            count++;
        } else {
            et_remark.setError("can't be blank");
        }

        if (leaveId != null)
            count++;

        // Five is the number of checks above that can increment count.
        if (count == 5) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {

                new AsyncApplyLeave().execute();
            } else {
                showAlertForInetnet();
            }
        }

    }

    /**
     * Reacts to a picked date. For a from date, it checks the order against the to date when one
     * is shown, writes the from text and recomputes the total. For a to date, it writes the text
     * and recomputes when from is not after to; otherwise it blanks the total and marks the to
     * date invalid in red. The comparisons use full Calendar times, not just the day.
     */
    public void updateLable() {

        // A leftover "first select from date" error on the to date is cleared before either
        // branch.
        if (et_to_date.getError() != null) {
            et_to_date.setError(null);

        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        if (date_no == 1) {
            if (et_from_date.getText() != null) {

                if (et_from_date.getError() != null)
                    et_from_date.setError(null);

                // With no to date yet there is nothing to compare, so the from date is accepted as
                // picked.
                if (!et_to_date.getText().toString().equals("")) {

                    // For example, from and to both loaded at midnight on the same day compare
                    // equal and pass, while picking a from day after the to day fails and sets the
                    // error.
                    if (myCalendar_from.getTime().before(
                            myCalendar_to.getTime())
                            || myCalendar_from.getTime().equals(
                            myCalendar_to.getTime())) {

                            et_from_date.setText(sdf.format(myCalendar_from.getTime()));
                        et_from_date.setTextColor(getResources().getColor(R.color.white));
                        if ((!et_to_date.getText()
                                .toString().equals(null) && !et_from_date
                                .getText().toString().equals(null))) {
                            convertDate(et_to_date.getText().toString(),
                                    et_from_date.getText().toString());
                        }


                    } else {

                        et_from_date.setError("Invalid Date");
                        et_from_date.setTextColor(Color.RED);

                    }


                }

                // The from text is written in both cases, so an out-of-order date is still shown;
                // convertDate then blanks the total because the difference is negative.
                et_from_date.setText(sdf.format(myCalendar_from.getTime()));
                // A from-date after the to-date keeps its error and red colour.
                if (et_from_date.getError() == null)
                    et_from_date.setTextColor(getResources().getColor(R.color.white));
                if ((!et_to_date.getText().toString().equals(null) && !et_from_date
                        .getText().toString().equals(null))) {
                    convertDate(et_to_date.getText().toString(), et_from_date
                            .getText().toString());
                }


            } else {

                // Reached only when getText() returns null.
                et_from_date.setError("can't be blank");
                et_from_date.setTextColor(Color.RED);


            }

        } else if (date_no == 2) {
            // The same order rule, applied from the to side. A valid to date also clears any error
            // left on the from date and turns it back to white.
            if ((myCalendar_from.getTime().before(myCalendar_to.getTime())
                    || myCalendar_from.getTime().equals(
                    myCalendar_to.getTime()))) {
                et_to_date.setText(sdf.format(myCalendar_to.getTime()));
                et_to_date.setTextColor(getResources().getColor(R.color.white));

                if (et_to_date.getError() != null) {
                    et_to_date.setError(null);

                }
                if (et_from_date.getError() != null) {
                    et_from_date.setError(null);
                    et_from_date.setTextColor(Color.WHITE);


                }
                if ((!et_to_date.getText().toString().equals(null) && !et_from_date
                        .getText().toString().equals(null))) {
                    convertDate(et_to_date.getText().toString(), et_from_date
                            .getText().toString());
                }


            } else {

                if (tvTotalDaysValue.getText().toString() != null)
                    tvTotalDaysValue.setText("");

                // The rejected date is still written, so the user sees what was picked next to the
                // error.
                et_to_date.setText(sdf.format(myCalendar_to.getTime()));
                et_to_date.setError("Invalid Date");
                et_to_date.setTextColor(Color.RED);


            }
        }

    }




    /**
     * Parses both shown dates back with the display pattern and passes them to caluclateDays, to
     * first. A parse failure leaves the total as it was.
     */
    private void convertDate(final String toDate, final String fromDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Date to = new Date();
        Date from = new Date();

        try {

            to = sdf.parse(toDate);
            from = sdf.parse(fromDate);

            caluclateDays(to, from);


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void caluclateDays(final Date toDate, final Date fromDate) {
        // The difference in milliseconds is divided by a whole day (86,400,000) and rounded, so a
        // range across a daylight-saving switch, an hour short or long, keeps its count. The count
        // is inclusive of both ends. For example, two dates one day apart at midnight give 1, which
        // is shown as 2 days, and equal dates show 1. A negative difference means the to-date is
        // before the from-date, and the total is blanked.
        long days = Math.round((toDate.getTime() - fromDate.getTime())
                / (24 * 60 * 60 * 1000.0));


        if ((days >= 0)) {
            tvTotalDaysValue.setText(String.valueOf(days + 1));

        } else {
            tvTotalDaysValue.setText("");
        }
    }



    /**
     * Activity-level spinner callback that toasts the text of the selected item.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                               long id) {
        showToast("selected: " + adapterView.getItemAtPosition(position).toString());

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Sends a cancel for leaveId with the remark in cancel_reason. The call runs on a background
     * thread and the dialog steps on the UI thread. Any exception in the call leaves response
     * null, which is reported as a generic failure.
     */
    private class AsyncCancelRequest extends
            AsyncTask<Void, String, Void> {

        String response;

        /**
         * Read once, when the task is created.
         */
        String url = urlclass.getCancelLeave;
        /**
         * The task's own dialog, separate from the activity's pDialog field.
         */
        ProgressDialog pDialog = null;
        String result;

        @Override
        protected void onPreExecute() {
            Log.i("ApproveOrReject", "onPreExecute");
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Both fields hold the same reply; onPostExecute reads response.
                result = utility.SendId(url, token, leaveId, "", "", false, cancel_reason);
                response = result;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void myObject) {
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A reply counts as success when it contains "success" in any case. The reply text
                // itself becomes the dialog message, so alertDialog's OK button applies the same
                // test before reloading.
                if (response != null) {
                    if (response.toLowerCase().contains("success")) {

                        alertDialog(activity, R.drawable.ic_success, response, R.drawable.alert_btn_success, R.color.green);

                    } else {

                        alertDialog(activity, R.drawable.ic_error, response, R.drawable.alert_btn_error, R.color.colorPrimary);
                    }
                } else {

                    alertDialog(activity, R.drawable.ic_error, "Failed , try after sometime", R.drawable.alert_btn_error, R.color.colorPrimary);

                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }

        }

    }

    /**
     * Resubmits the edited request with the values validate() stored. Unlike the cancel task, it
     * uses the activity's pDialog field.
     */
    private class AsyncApplyLeave extends
            AsyncTask<Void, String, Void> {

        String response;

        String url = urlclass.getApplyRequest;

        String result;

        @Override
        protected void onPreExecute() {
            Log.i("ApplyeLeavePage", "onPreExecute");
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                result = utility.SenRequest(url, token, leaveId, strId, strFromDate, strToDate, strTotlDays, strRemarks, isChecked, false);
                response = result;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void myObject) {
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Same success test and messages as the cancel task.
                if (response != null) {
                    if (response.toLowerCase().contains("success")) {

                        alertDialog(activity, R.drawable.ic_success, response, R.drawable.alert_btn_success, R.color.green);

                        // After a success the form is emptied and the spinner reset to position 0,
                        // so resubmitting needs new input; leaveId is kept.
                        et_from_date.setText("");
                        et_to_date.setText("");
                        tvTotalDaysValue.setText("");
                        et_remark.setText("");

                        spLeaveType.setSelection(0);
                    } else {
                        alertDialog(activity, R.drawable.ic_error, response, R.drawable.alert_btn_error, R.color.colorPrimary);
                    }
                } else {
                    alertDialog(activity, R.drawable.ic_error, "Failed , try after sometime", R.drawable.alert_btn_error, R.color.colorPrimary);
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }

        }

    }

    /**
     * When the screen was opened from a notification, back opens MainActivity and closes this
     * screen instead of returning to whatever launched it.
     */
    @Override
    public void onBackPressed() {

        if (isNotification) {
            Intent i = new Intent(activity, MainActivity.class);

            startActivity(i);
            finish();
            return;
        } else {
            finish();
            super.onBackPressed();
        }

    }


    /**
     * Shows a result dialog built from alert_dialog_layout. Bg colours the header, icn and btnBg
     * style the icon and button, and msg is the text. The dialog is not cancelable, so back and
     * outside taps don't close it and OK is the way out.
     */
    @Override
    public void alertDialog(Context _cntxt, int icn, final String msg, int btnBg, int Bg) {
        // _cntxt must be an Activity, because it is cast to get the layout inflater.
        LayoutInflater inflater = ((Activity) _cntxt).getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_layout, null);
        final AlertDialog alert = new AlertDialog.Builder(_cntxt).create();
        LinearLayout llImg = (LinearLayout) view.findViewById(R.id.llImg);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);

        llImg.setBackgroundResource(Bg);

        imgIcon.setImageResource(icn);

        tvMsg.setText(msg);

        btnOk.setBackgroundResource(btnBg);

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
                // reload the request list after a successful change
                if ((msg != null) && (msg.toLowerCase().contains("success"))) {

                    new AsyncGetViewRequest().execute();
                }
            }
        });
        alert.setView(view);
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    /**
     * The settings item opens the side menu from the right; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

}
