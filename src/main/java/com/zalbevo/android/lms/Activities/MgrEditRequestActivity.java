/*
 * Shows one leave request to a manager and lets them approve or reject it with a remark. onCreate
 * reads the request from the launching Intent, either a ViewRequest under "data" or a
 * Notifications object under "dataOfNotfcn", and shows or hides the confirmer, approver, rejection
 * and comment rows according to the request's status text. The approve and reject listeners store
 * the decision in btn_value and the remark in remarkOfMgr, then start AsyncHtppCall, which posts
 * them with the leaveId, token and isCompOff captured in onCreate. Two other tasks fetch the
 * requester's leave history or balance by uId and show it in a fragment inside container.
 * onBackPressed brings back the detail layout.
 */
package com.zalbevo.android.lms.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevo.android.lms.Fragments.ViewBalanceFragment;
import com.zalbevo.android.lms.Fragments.ViewRequestFragment;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.LeaveType;
import com.zalbevo.android.lms.models.Notifications;
import com.zalbevo.android.lms.models.ViewRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only through an empty onClick; every clickable view on this
 * screen registers its own anonymous listener in onCreate.
 */
public class MgrEditRequestActivity extends BaseActivity implements View.OnClickListener {
    FrameLayout container;
    LinearLayout main_layout;
    /**
     * Labels and value views of the request detail card; tv_status's text is also read later by
     * AsyncHtppCall to choose which endpoint to call.
     */
    TextView tvFromDate, tvToDate, tvType, tvTotalDays, tvReason, tvTotalDaysValue, tvApplideOn, tvStatus, tv_halfDay_value, tv_CompOff_val, tv_department;
    TextView tv_aprvr,tv_cnfrmr,tv_remark,mgr1Name,mgr2Name,mgr3Name,mgr4Name,tv_mgr1,tv_mgr2,tv_mgr3,tv_mgr4;
    /**
     * rr_mgr1 to rr_mgr4 hold the comment rows in the order confirmer, approver, HR, HOD; each
     * starts hidden and is shown only when its comment is present.
     */
    LinearLayout llToDate, llFromDate, ll_buttons, ll_view_history,ll_halfDay,ll_compOff,ll_view_bal,rr_mgr1,rr_mgr2,rr_mgr3,rr_mgr4
            ,ll_cnfrmrName,ll_aprvrName;
    /**
     * Status sections for confirmed, approved and the two rejection forms: rejected by the
     * confirmer (ll_rejcted) and rejected by the approver (ll_rejcted1).
     */
    private LinearLayout ll_cancel,ll_cnfrmed,ll_aprvd,ll_rejcted,ll_depart,ll_rejcted1;
    private TextView tv_cOn,tv_cBy,tv_aOn,tv_aBy,tv_rOn,tv_rBy,tv_rej_cmnt,tv_rOn1,tv_rBy1,tv_rej_cmnt1;
    EditText et_from_date, et_to_date, et_cncl_remark,et_reason,et_remark;
    private static final String PREFS_NAME = "LoginPrefs";
    Utility utility;
    Urls urlclass;
    Calendar myCalendar_from = Calendar.getInstance();
    Calendar myCalendar_to = Calendar.getInstance();
    String strId, strTypeName, strFromDate, strToDate, strTotlDays, strRemarks;
    /**
     * Shared by all three background tasks: each onPreExecute replaces it with a new dialog, and
     * each onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog pDialog = null;
    Button btn_approve, btn_reject;
    ResideMenu resideMenu;
    ResideMenuItem items;
    SessionManager session;
    String role = null;
    /**
     * token comes from the session and authorises the approve or reject call; uId is the
     * requester's id taken from the Intent data and is the key for the history and balance
     * lookups.
     */
    String token, uId = null;
    ActionBar actionBar;
    /**
     * isCompOff is sent with the approve or reject call, so the value set in onCreate must be
     * final before either button is pressed.
     */
    boolean isCompOff,isHalfDay;
    LeaveType item;
    List<LeaveType> leaveType = null;

    int date_no = 0;

    ArrayList<String> myList = null;
    /**
     * leaveId identifies the request sent to the server; remarkOfMgr is filled by a button
     * listener just before AsyncHtppCall starts and is read from its background thread.
     */
    String firstLetter = "",userName = "", userDesignation = "",leaveId,remarkOfMgr,username,str_UserDesg;
    TextView tv_firstLetter,tv_leave_type,tv_mgr1Name,tv_mgr1Remark,tv_mgr2Remark;
    /**
     * true for approve and false for reject; AsyncHtppCall sends it as the text "true" or "false".
     */
    boolean btn_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgr_view_request);
        main_layout= (LinearLayout) findViewById(R.id.main_layout);
        container= (FrameLayout) findViewById(R.id.container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Default title. A cancel request or a comp-off credit request replaces it later in
        // onCreate.
        actionBar.setTitle("View Leave Request ");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        urlclass = new Urls(activity);
        utility = new Utility(activity);
        session = new SessionManager(activity);
        // Each session key is checked on its own, so a missing key leaves the matching field at
        // its declared value: null for token and role, and an empty string for userDesignation.
        HashMap<String, String> userDetails = session.getUserDetails();

        if (userDetails.get("token") != null) {
            token = userDetails.get("token");
        }

        if (userDetails.get("role") != null) {
            role = userDetails.get("role");
        }
        if (userDetails.get("designation") != null) {
            userDesignation = userDetails.get("designation");
        }
        Intent intent = getIntent();
        // Builds the side menu for this activity and hands it to the base class;
        // onOptionsItemSelected opens it later.
        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);
        TextView tv_firstLetter = (TextView) findViewById(R.id.tv_firstLetter);
        TextView tv_name = (TextView)findViewById(R.id.tv_name);
        TextView tv_role = (TextView) findViewById(R.id.tv_role);
        tv_leave_type = (TextView) findViewById(R.id.tv_leave_type);
        et_from_date = (EditText) findViewById(R.id.et_from_date);
        et_to_date = (EditText) findViewById(R.id.et_to_date);
        et_cncl_remark = (EditText) findViewById(R.id.et_cncl_remark);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvFromDate = (TextView) findViewById(R.id.tv_from_Date);
        tvToDate = (TextView) findViewById(R.id.tv_to_date);
        tvTotalDays = (TextView) findViewById(R.id.tv_total_days);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_remark = (EditText) findViewById(R.id.et_remark);
        mgr1Name = (TextView) findViewById(R.id.tv_mgr1Name);
        mgr2Name= (TextView) findViewById(R.id.tv_mgr2Name);
        mgr3Name= (TextView) findViewById(R.id.tv_mgr3Name);
        mgr4Name= (TextView) findViewById(R.id.tv_mgr4Name);

        tv_mgr1= (TextView) findViewById(R.id.tv_mgr1);
        tv_mgr2= (TextView) findViewById(R.id.tv_mgr2);
        tv_mgr3= (TextView) findViewById(R.id.tv_mgr3);
        tv_mgr4= (TextView) findViewById(R.id.tv_mgr4);

        tvTotalDaysValue = (TextView) findViewById(R.id.tv_totalDays_value);
        llFromDate = (LinearLayout) findViewById(R.id.ll_from_date);
        llToDate = (LinearLayout) findViewById(R.id.ll_to_date);
        tvApplideOn = (TextView) findViewById(R.id.tv_appliedOn);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        ll_buttons = (LinearLayout) findViewById(R.id.ll_buttons);
        ll_view_history = (LinearLayout) findViewById(R.id.ll_view_history);
        ll_view_bal = (LinearLayout) findViewById(R.id.ll_view_bal);
        btn_approve = (Button) findViewById(R.id.btn_approve);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        rr_mgr1= (LinearLayout) findViewById(R.id.rr_mgr1);
        rr_mgr2= (LinearLayout) findViewById(R.id.rr_mgr2);
        rr_mgr3= (LinearLayout) findViewById(R.id.rr_mgr3);
        rr_mgr4= (LinearLayout) findViewById(R.id.rr_mgr4);
        ll_halfDay= (LinearLayout) findViewById(R.id.ll_halfDay);
        ll_compOff= (LinearLayout) findViewById(R.id.ll_CompOff);
        ll_cnfrmrName= (LinearLayout) findViewById(R.id.ll_cnfrmrName);
        ll_aprvrName= (LinearLayout) findViewById(R.id.ll_aprvrName);

        ll_cancel= (LinearLayout) findViewById(R.id.ll_cancel);
        tv_halfDay_value= (TextView) findViewById(R.id.tv_halfDay_value);
        tv_CompOff_val= (TextView) findViewById(R.id.tv_CompOff_val);
        tv_department= (TextView) findViewById(R.id.tv_department);
        tv_cnfrmr= (TextView) findViewById(R.id.tv_cnfrmr);
        tv_aprvr= (TextView) findViewById(R.id.tv_aprvr);
        ll_cnfrmed= (LinearLayout) findViewById(R.id.ll_cnfrmed);
        ll_aprvd= (LinearLayout) findViewById(R.id.ll_appoved);
        ll_rejcted=(LinearLayout) findViewById(R.id.ll_rejcted);
        ll_rejcted1=(LinearLayout) findViewById(R.id.ll_rejcted1);
        ll_depart=(LinearLayout) findViewById(R.id.ll_depart);
        tv_cOn= (TextView) findViewById(R.id.tv_cOn);
        tv_cBy= (TextView) findViewById(R.id.tv_cBy);
        tv_aOn= (TextView) findViewById(R.id.tv_aOn);
        tv_aBy= (TextView) findViewById(R.id.tv_aBy);
        tv_rOn= (TextView) findViewById(R.id.tv_rOn);
        tv_rBy= (TextView) findViewById(R.id.tv_rBy);
        tv_rOn1= (TextView) findViewById(R.id.tv_rOn1);
        tv_rBy1= (TextView) findViewById(R.id.tv_rBy1);
        tv_rej_cmnt= (TextView) findViewById(R.id.tv_rej_cmnt);
        tv_rej_cmnt1= (TextView) findViewById(R.id.tv_rej_cmnt1);
        Html.fromHtml("<font color='red'> - - - Select Leave Type - - - </font>").toString();
        // Adds a white asterisk after each required-field label; append keeps the label text that
        // the layout already set.
        tvType.append(Html.fromHtml("<font color='white'>*</font>"));
        tvFromDate.append(Html.fromHtml("<font color='white'>*</font>"));
        tvToDate.append(Html.fromHtml("<font color='white'>*</font>"));
        tvReason.append(Html.fromHtml("<font color='white'>*</font>"));
        tv_remark.append(Html.fromHtml("<font color='white'>*</font>"));

        if (intent != null) {
            // If the Intent holds both extras, this block runs first and the notification block
            // below overwrites the shared fields (status, dates, leaveId, uId, username) with its
            // own values.
            if (intent.getSerializableExtra("data") != null) {
                final ViewRequest data = (ViewRequest) intent.getSerializableExtra("data");
                tvStatus.setText(data.getStatus());
                et_from_date.setText(data.getFrom_date());
                et_to_date.setText(data.getTo_Date());
                tvTotalDaysValue.setText(data.getDays());
                tv_leave_type.setText(data.getLeaveType());
                tvApplideOn.setText(data.getApplideOn());
                leaveId= data.getLeaveID();
                username = data.getUserName();
                str_UserDesg = data.getUserDesg();

                // The confirmer line is shown for every status except REJECTED. The check excludes
                // both a Java null and the literal text "null", because missing values arrive as
                // the text "null".
                if (data.getCONFIRMER()!=null &&!data.getStatus().toUpperCase().trim().equals("REJECTED") &&!data.getCONFIRMER().equals("null")){
                    ll_cnfrmed.setVisibility(View.VISIBLE);
                    tv_cOn.setText(data.getConfirmedOn());
                    tv_cBy.setText(data.getCONFIRMER());
                }
                // The approver line uses the same rule as the confirmer line. A missing approval
                // date shows " - " instead of the text "null".
                if (data.getAPPROVER()!=null&&!data.getStatus().toUpperCase().trim().equals("REJECTED") &&!data.getAPPROVER().equals("null")){
                    ll_aprvd.setVisibility(View.VISIBLE);
                    if (!data.getApprovedOn().equals("null")) {
                        tv_aOn.setText(data.getApprovedOn());
                    }else {
                        tv_aOn.setText(" - ");
                    }
                    tv_aBy.setText(data.getAPPROVER());
                }
                // CANCEL REQUEST is not REJECTED, so the block above has already filled the
                // approver views with the same values. The effect that only this block has is the
                // "Cancel Leave Request" title.
                if (data.getAPPROVER()!=null&&data.getStatus().toUpperCase().trim().equals("CANCEL REQUEST") &&!data.getAPPROVER().equals("null")){
                    actionBar.setTitle("Cancel Leave Request ");
                    ll_aprvd.setVisibility(View.VISIBLE);
                    if (!data.getApprovedOn().equals("null")) {
                        tv_aOn.setText(data.getApprovedOn());
                    }else {
                        tv_aOn.setText(" - ");
                    }
                    tv_aBy.setText(data.getAPPROVER());
                }
                // For an OPEN request the pending confirmer and approver names are shown. A Java
                // null shows "-", while the text "null" leaves the row hidden. For example,
                // CONFIRMER null gives "-", and CONFIRMER "null" shows no row.
                if(data.getStatus().toUpperCase().trim().equals("OPEN")){
                    if (data.getCONFIRMER()!=null) {
                        if (!data.getCONFIRMER().equals("null")) {
                            ll_cnfrmrName.setVisibility(View.VISIBLE);
                            tv_cnfrmr.setText(data.getCONFIRMER());
                        }
                    }else {
                        ll_cnfrmrName.setVisibility(View.VISIBLE);
                        tv_cnfrmr.setText("-");
                    }
                    if (data.getAPPROVER()!=null) {
                        if (!data.getAPPROVER().equals("null")) {
                            ll_aprvrName.setVisibility(View.VISIBLE);
                            tv_aprvr.setText(data.getAPPROVER());
                        }
                    }else {
                        ll_aprvrName.setVisibility(View.VISIBLE);
                        tv_aprvr.setText("-");
                    }
                }
                // For a CONFIRMED request only the approver still has to act, so only the approver
                // name row is shown, with "-" when the value is a Java null.
                if(data.getStatus().toUpperCase().trim().equals("CONFIRMED")){
                    if (data.getAPPROVER()!=null) {
                        ll_aprvrName.setVisibility(View.VISIBLE);
                        tv_aprvr.setText(data.getAPPROVER());
                    }else {
                        ll_aprvrName.setVisibility(View.VISIBLE);
                        tv_aprvr.setText("-");
                    }
                }
                // A rejection is credited to whichever manager acted last. If an approver is
                // recorded, the approver rejected it: the approval date is shown as the rejection
                // date, and the confirmer still shows as having confirmed. Otherwise the confirmer
                // rejected it, and the confirmation date is shown as the rejection date.
                if(data.getStatus().toUpperCase().trim().equals("REJECTED")){
                    if (!data.getAPPROVER().equals("null")){
                        ll_rejcted1.setVisibility(View.VISIBLE);
                        tv_rOn1.setText(data.getApprovedOn());
                        tv_rBy1.setText(data.getAPPROVER());
                        tv_rej_cmnt1.setVisibility(View.VISIBLE);
                        // Shows the approver's comment as the rejection comment and hides that
                        // row's own label, so the rejection section carries the text.
                        mgr2Name.setVisibility(View.VISIBLE);
                        tv_mgr2.setVisibility(View.GONE);
                        if (!data.getCONFIRMER().equals("null")) {
                            ll_cnfrmed.setVisibility(View.VISIBLE);
                            tv_cOn.setText(data.getConfirmedOn());
                            tv_cBy.setText(data.getCONFIRMER());
                            rr_mgr1.setVisibility(View.VISIBLE);
                        }
                    }else if (!data.getCONFIRMER().equals("null")) {
                        ll_rejcted.setVisibility(View.VISIBLE);
                        tv_rOn.setText(data.getConfirmedOn());
                        tv_rBy.setText(data.getCONFIRMER());
                        tv_rej_cmnt.setVisibility(View.VISIBLE);
                        // Shows the confirmer's comment as the rejection comment and hides the
                        // approver's comment, because no approver acted on this request.
                        mgr1Name.setVisibility(View.VISIBLE);
                        mgr2Name.setVisibility(View.GONE);
                        tv_mgr1.setVisibility(View.GONE);
                    }
                }

                if (data.getReason()!=null) {
                    if (!data.getReason().equals("null")) {
                        // Newlines become spaces, so a multi-line reason shows on one line; for
                        // example "sick\nleave" shows as "sick leave".
                        String strReason = (data.getReason().replaceAll("\n", " "));
                        et_reason.setText(strReason);
                    } else {
                        et_reason.setText("");
                    }
                }
                // The approve and reject buttons appear only when the server granted this manager
                // access. The comparison ignores case, so "True" also counts.
                if (data.getAccess_granted()!= null && data.getAccess_granted().toLowerCase().equals("true")){
                    ll_buttons.setVisibility(View.VISIBLE);
                }
                // When the buttons are hidden, the remark label and field are hidden as well,
                // because a remark is only sent together with a decision.
                if (ll_buttons.getVisibility()==View.GONE){
                    tv_remark.setVisibility(View.GONE);
                    et_remark.setVisibility(View.GONE);
                }
                if (data.getUserId()!=null){
                    uId = data.getUserId();
                }

                // Each comment fills the next row: Mgr1 (confirmer), Mgr2 (approver), HR and HOD.
                // A row stays hidden when its comment is null or the text "null".
                if (data.getConfirmerComment()!=null && !data.getConfirmerComment().equals("null")){
                    String strRemark = (data.getConfirmerComment().replaceAll("\n", " "));
                    rr_mgr1.setVisibility(View.VISIBLE);
                    mgr1Name.setText(strRemark);
                }


                if (data.getAproverComment()!=null && !data.getAproverComment().equals("null")){
                    String strRemark = (data.getAproverComment().replaceAll("\n", " "));
                    rr_mgr2.setVisibility(View.VISIBLE);
                    mgr2Name.setText(strRemark);
                }


                if (data.getHrComment()!=null && !data.getHrComment().equals("null")){
                    String strRemark = (data.getHrComment().replaceAll("\n", " ").replaceAll("\n", " "));
                    rr_mgr3.setVisibility(View.VISIBLE);
                    mgr3Name.setText(strRemark);
                }

                if (data.getHodComment()!=null && !data.getHodComment().equals("null")){
                    // The first regex removes lines that hold only spaces or tabs, and then the
                    // remaining newlines become spaces. For example, "ok\n  \nfine" becomes
                    // "ok\nfine" and then "ok fine". The plain replace used above would give "ok
                    // fine".
                    String strRemark = (data.getHodComment().replaceAll("(?m)^[ \t]*\r?\n", "").replaceAll("\n", " "));
                    rr_mgr4.setVisibility(View.VISIBLE);
                    mgr4Name.setText(strRemark);
                }

                // Only the text "true", in any case and with surrounding spaces trimmed, marks a
                // comp-off credit; it sets isCompOff for the server call and changes the title.
                if (data.getCompOff()!=null && data.getCompOff().trim().toLowerCase().equals("true")){
                    isCompOff = Boolean.parseBoolean(data.getCompOff().trim());
                    ll_compOff.setVisibility(View.VISIBLE);
                    tv_CompOff_val.setText("COMP-OFF CREDIT");
                    actionBar.setTitle("COMP-OFF Credit Request");
                }

                if (str_UserDesg!=null){
                    tv_role.setText(str_UserDesg);
                }
                // The department row is hidden when the department is a Java null or the text
                // "null"; otherwise the name is shown.
                if (data.getDepartName() != null) {
                    if (!data.getDepartName().equals("null")) {
                        tv_department.setText(data.getDepartName());
                    } else {
                        ll_depart.setVisibility(View.GONE);
                    }
                } else {
                    ll_depart.setVisibility(View.GONE);
                }

            }

            // A request opened from a notification fills the same views from the Notifications
            // model, in a slightly different order from the ViewRequest branch.
            if (intent.getSerializableExtra("dataOfNotfcn") != null){
                final Notifications data = (Notifications) intent.getSerializableExtra("dataOfNotfcn");
                tvStatus.setText(data.getStatus());
                et_from_date.setText(data.getFrom_date());
                et_to_date.setText(data.getTo_Date());
                tvTotalDaysValue.setText(data.getDays());
                tv_leave_type.setText(data.getLeaveType());
                tvApplideOn.setText(data.getAppliedeOn());
                leaveId= data.getLeaveID();
                username = data.getUserName();
                str_UserDesg = data.getDesignation();


                if (data.getDepartment()!= null) {
                    if (!data.getDepartment().equals("null")) {
                        tv_department.setText(data.getDepartment());
                    } else {
                        ll_depart.setVisibility(View.GONE);
                    }
                } else {
                    ll_depart.setVisibility(View.GONE);
                }

                // Shows the buttons when access is granted; the remark field is then hidden or
                // kept on the same rule as in the ViewRequest branch.
                if (data.getAccess_granted().toLowerCase().equals("true")){
                    ll_buttons.setVisibility(View.VISIBLE);
                }
                if (ll_buttons.getVisibility()==View.GONE){
                    tv_remark.setVisibility(View.GONE);
                    et_remark.setVisibility(View.GONE);
                }
                if (data.getUserId()!=null){
                    uId = data.getUserId();
                }
                if (data.getReason()!=null) {
                    if (!data.getReason().equals("null")) {
                        // Blank lines are removed first and then the remaining newlines are joined
                        // with spaces, as for the HOD comment in the ViewRequest branch.
                        String strReason = (data.getReason().replaceAll("(?m)^[ \t]*\r?\n", "").replaceAll("\n", " "));
                        et_reason.setText(strReason);
                    } else {
                        et_reason.setText("");
                    }
                }
                if (data.getConfirmerComment()!=null && !data.getConfirmerComment().equals("null")){
                    String strRemark = (data.getConfirmerComment().replaceAll("\n", " "));
                    rr_mgr1.setVisibility(View.VISIBLE);
                    mgr1Name.setText(strRemark);
                }

                if (data.getAproverComment()!=null && !data.getAproverComment().equals("null")){
                    String strRemark = (data.getAproverComment().replaceAll("\n", " "));
                    rr_mgr2.setVisibility(View.VISIBLE);
                    mgr2Name.setText(strRemark);
                }

                if (data.getHrComment()!=null && !data.getHrComment().equals("null")){
                    String strRemark = (data.getHrComment().replaceAll("\n", " "));
                    rr_mgr3.setVisibility(View.VISIBLE);
                    mgr3Name.setText(strRemark);
                }

                if (data.getHodComment()!=null && !data.getHodComment().equals("null")){
                    String strRemark = (data.getHodComment().replaceAll("\n", " "));
                    rr_mgr4.setVisibility(View.VISIBLE);
                    mgr4Name.setText(strRemark);
                }
                if (data.getIsHalfDay()!=null && data.getIsHalfDay().trim().toLowerCase().equals("true")){
                    isCompOff = Boolean.parseBoolean(data.getIsHalfDay().trim());
                    ll_compOff.setVisibility(View.VISIBLE);
                    tv_CompOff_val.setText("COMP-OFF CREDIT");
                    actionBar.setTitle("COMP-OFF Credit Request");
                }

                if (data.getCONFIRMER()!=null &&!data.getStatus().toUpperCase().trim().equals("REJECTED") &&!data.getCONFIRMER().equals("null")){
                    ll_cnfrmed.setVisibility(View.VISIBLE);
                    tv_cOn.setText(data.getConfirmedOn());
                    tv_cBy.setText(data.getCONFIRMER());
                }
                // Unlike the ViewRequest branch, this one shows ApprovedOn without replacing
                // "null" with " - ", and it always reveals the approver comment row.
                if (data.getAPPROVER()!=null&&!data.getStatus().toUpperCase().trim().equals("REJECTED") &&!data.getAPPROVER().equals("null")){
                    ll_aprvd.setVisibility(View.VISIBLE);
                    tv_aOn.setText(data.getApprovedOn());
                    tv_aBy.setText(data.getAPPROVER());
                    rr_mgr2.setVisibility(View.VISIBLE);
                }
                // Uses the same rule as the ViewRequest branch to decide who rejected the request.
                if(data.getStatus().toUpperCase().trim().equals("REJECTED")){
                    if (!data.getAPPROVER().equals("null")){
                        ll_rejcted1.setVisibility(View.VISIBLE);
                        tv_rOn1.setText(data.getApprovedOn());
                        tv_rBy1.setText(data.getAPPROVER());
                        tv_rej_cmnt1.setVisibility(View.VISIBLE);
                        mgr2Name.setVisibility(View.VISIBLE);
                        tv_mgr2.setVisibility(View.GONE);
                        if (!data.getCONFIRMER().equals("null")) {
                            ll_cnfrmed.setVisibility(View.VISIBLE);
                            tv_cOn.setText(data.getConfirmedOn());
                            tv_cBy.setText(data.getCONFIRMER());
                            rr_mgr1.setVisibility(View.VISIBLE);
                        }
                    }else if (!data.getCONFIRMER().equals("null")) {
                        ll_rejcted.setVisibility(View.VISIBLE);
                        tv_rOn.setText(data.getConfirmedOn());
                        tv_rBy.setText(data.getCONFIRMER());
                        tv_rej_cmnt.setVisibility(View.VISIBLE);
                        mgr1Name.setVisibility(View.VISIBLE);
                        mgr2Name.setVisibility(View.GONE);
                        tv_mgr1.setVisibility(View.GONE);
                    }
                }
                // Shows the approver line with the "Cancel Leave Request" title, replacing a
                // missing approval date with " - ".
                if (data.getAPPROVER()!=null&&data.getStatus().toUpperCase().trim().equals("CANCEL REQUEST") &&!data.getAPPROVER().equals("null")){
                    actionBar.setTitle("Cancel Leave Request ");
                    ll_aprvd.setVisibility(View.VISIBLE);
                    if (!data.getApprovedOn().equals("null")) {
                        tv_aOn.setText(data.getApprovedOn());
                    }else {
                        tv_aOn.setText(" - ");
                    }
                    tv_aBy.setText(data.getAPPROVER());
                }
            }

            // The avatar shows the first character of the trimmed name; for example "  ab" gives
            // "a". The name must contain at least one non-space character.
            if (username!=null){
                firstLetter = String.valueOf(username.trim().charAt(0));
                tv_firstLetter.setText(firstLetter);
                tv_name.setText(username);
            }
            if (str_UserDesg!=null){
                tv_role.setText(str_UserDesg);
            }
        }

        // Approve path. The remark is optional, and an empty field is sent as an empty string. The
        // request runs only when the connectivity service reports an active, connected network;
        // otherwise an alert is shown and nothing is sent.
        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_value = true;
                // The text is trimmed only after this check, so a remark of spaces alone passes it
                // and is sent as an empty string.
                if (et_remark.getText()!=null&&!et_remark.getText().toString().equals("")){
                    remarkOfMgr = et_remark.getText().toString().trim();
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // fetch data
                        new AsyncHtppCall().execute();
                    } else {
                        // display error
                        showAlertForInetnet();
                    }
                }else {
                    remarkOfMgr = "";
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // fetch data
                        new AsyncHtppCall().execute();
                    } else {
                        // display error
                        showAlertForInetnet();
                    }
                }

            }
        });
        // Reject path. It mirrors approve, except that btn_value is false, so the same endpoint
        // receives "false" as the decision.
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_value = false;
                if (et_remark.getText()!=null && !et_remark.getText().toString().equals("")){
                    remarkOfMgr =  et_remark.getText().toString().trim();
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // fetch data
                        new AsyncHtppCall().execute();
                    } else {
                        // display error
                        showAlertForInetnet();
                    }
                }else {
                    remarkOfMgr =  "";
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // fetch data
                        new AsyncHtppCall().execute();
                    } else {
                        // display error
                        showAlertForInetnet();
                    }

                }

            }
        });

        // Starts the history lookup for uId; the result replaces the detail view with a list
        // fragment.
        ll_view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncGetUserHistory().execute();
            }
        });

        // Starts the balance lookup for uId; the result replaces the detail view with a balance
        // fragment.
        ll_view_bal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AysncGetUserLeaveBalance().execute();
            }
        });
    }

    /**
     * Shows a modal result dialog built from a custom layout with the given icon, message and
     * colours. It cannot be cancelled, so only its OK button closes it.
     */
    @Override
    public void alertDialog(final Context context, final int image, final String msg, final int btnBckgrnd, final int llBckgrnd) {

        LayoutInflater factory = ((Activity)context).getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.alert_dialog_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        LinearLayout ll = (LinearLayout) textEntryView.findViewById(R.id.llImg);
        ImageView img= (ImageView) textEntryView.findViewById(R.id.imgIcon);
        TextView tvMsg= (TextView) textEntryView.findViewById(R.id.tvMsg);
        Button btnOk= (Button) textEntryView.findViewById(R.id.btnOk);

        ll.setBackgroundResource(llBckgrnd);
        img.setImageResource(image);
        tvMsg.setText(msg);
        btnOk.setBackgroundResource(btnBckgrnd);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                // After a successful decision, OK also starts AsyncGetMgrViewRequest. For example,
                // a server reply containing "Success", in any case, triggers it, while an error
                // reply only closes the dialog.
                if (msg.toLowerCase().trim().contains("success")) {
                    new AsyncGetMgrViewRequest().execute();
                }
            }
        });
        alertDialog.setView(textEntryView);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Required by the implemented interface; no view here is wired to this handler.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Sends the manager's decision. Both endpoint URLs are read from urlclass when the task is
     * created, so urlclass must be set before the first button press.
     */
    private class AsyncHtppCall extends AsyncTask<Void, String, Void> {
        String result;
        String response;
        String url = urlclass.ApproveRejectLeaves;
        String url_cncl_reqst= urlclass.cancelRequest;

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

                // A request whose status text reads "cancel request", in any case, goes to the
                // cancel-request endpoint; every other status goes to the approve/reject endpoint.
                // Blank lines are removed from the remark before sending.
                if (tvStatus.getText()!=null && tvStatus.getText().toString().trim().toLowerCase().equals("cancel request")){
                    result = utility.SendId(url_cncl_reqst , token, leaveId, String.valueOf(btn_value),  remarkOfMgr.replaceAll("(?m)^[ \t]*\r?\n", ""), isCompOff, null);}
                else {
                    result = utility.SendId(url , token, leaveId, String.valueOf(btn_value),  remarkOfMgr.replaceAll("(?m)^[ \t]*\r?\n", ""), isCompOff, null);}

                response = result;

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (pDialog.isShowing())
                    pDialog.dismiss() ;
                // The server's reply is shown as the dialog text. A reply containing "success"
                // gets the green success style, which also leads to the follow-up task when OK is
                // pressed.
                if (response != null) {
                    if (response.toLowerCase().contains("success")) {
                        alertDialog(activity, R.drawable.ic_success,response,R.drawable.alert_btn_success,R.color.green);
                    } else {
                        alertDialog(activity, R.drawable.ic_error,response,R.drawable.alert_btn_error,R.color.colorPrimary);
                    }
                } else {
                    alertDialog(activity, R.drawable.ic_error,"Failed , try after sometime",R.drawable.alert_btn_error,R.color.colorPrimary);
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * Fetches the requester's leave history. It builds its own Urls, SessionManager and Utility,
     * and re-reads the token from the session on the background thread instead of using the
     * activity's token field.
     */
    public class AsyncGetUserHistory extends AsyncTask<Void, String, Void> {
        private String Status;
        Urls urls = new Urls(activity);
        SessionManager session = new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.GetLeaveStatusByUser;
        String token;
        ArrayList<ViewRequest> viewRequests_gt=null;
        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> userDetails = session.getUserDetails();

            if (userDetails.get("token") != null) {
                token = userDetails.get("token");
            }
            try {
                // A failed call leaves Status null, and the null status leads to the "Failed to
                // load" toast in onPostExecute.
                Status = utility.GetLeaveStatusByUser(url, token,uId);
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
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                if (Status != null) {
                    // The list is created before the checks, so any non-null reply leads either to
                    // a fragment or to nothing; the failure toast is only for a null reply.
                    viewRequests_gt = new ArrayList<ViewRequest>();
                    // A reply containing "Message", or the text "null", is not parsed. The toast
                    // appears only for "null". For example, a reply with a Message key passes the
                    // outer test, fails the inner one (neither part is true), and shows nothing.
                    if (Status.contains("Message") || Status.equals("null")) {
                        if (!Status.contains("Message") || Status.equals("null")) {
                            if (Status.equals("null")) {
                             showToast("no leave history available");
                            }
                        }
                    } else {
                        JSONArray rootArray = new JSONArray(Status);

                        // On Android, getString turns a JSON null into the text "null", and that
                        // is why this screen compares fields against "null" rather than only
                        // against Java null. A key missing from any element, other than the four
                        // comment keys, throws JSONException, which drops the whole list.
                        for (int i = 0; i < rootArray.length(); i++) {
                            // Each array element becomes one ViewRequest, with the same field
                            // names that onCreate later reads when a history item is opened on
                            // this screen.
                            JSONObject rootObject = rootArray.getJSONObject(i);
                            ViewRequest viewRequest = new ViewRequest();
                            viewRequest.setFrom_date(rootObject.getString("FromDate"));
                            viewRequest.setTo_Date(rootObject.getString("ToDate"));
                            viewRequest.setLeaveType(rootObject.getString("LeaveName"));
                            viewRequest.setDays(rootObject.getString("TotalDays"));
                            viewRequest.setStatus(rootObject.getString("Status"));
                            viewRequest.setApplideOn(rootObject.getString("AppliedAt"));
                            viewRequest.setLeaveID(rootObject.getString("LeaveId"));
                            viewRequest.setReason(rootObject.getString("Remarks"));
                            viewRequest.setUserName(rootObject.getString("UserName"));
                            viewRequest.setIsHalfDay(rootObject.getString("IsCompOff"));
                            viewRequest.setCONFIRMER(rootObject.getString("CONFIRMER"));
                            viewRequest.setConfirmedOn(rootObject.getString("ConfirmedOn"));
                            viewRequest.setAPPROVER(rootObject.getString("APPROVER"));
                            viewRequest.setApprovedOn(rootObject.getString("ApprovedOn"));
                            viewRequest.setHOD(rootObject.getString("HOD"));
                            viewRequest.setHODApprovedOn(rootObject.getString("HODApprovedOn"));
                            viewRequest.setHRMANAGER(rootObject.getString("HRMANAGER"));
                            viewRequest.setHRApprovedOn(rootObject.getString("HRApprovedOn"));

                            // optString with a null fallback returns null only when the key is
                            // absent; a JSON null still reaches the setter as the text "null",
                            // which the display code filters out.
                            if (rootObject.optString("Mgr1Comments", null)!=null){
                                viewRequest.setConfirmerComment(rootObject.getString("Mgr1Comments"));}
                            if (rootObject.optString("Mgr2Comments", null)!=null){
                                viewRequest.setAproverComment(rootObject.getString("Mgr2Comments"));}
                            if (rootObject.optString("Reporting_HR_Comment", null)!=null){
                                viewRequest.setHrComment(rootObject.getString("Reporting_HR_Comment"));}
                            if (rootObject.optString("Reporting_HOD_Comments", null)!=null){
                                viewRequest.setHodComment(rootObject.getString("Reporting_HOD_Comments"));}
                            // LeaveCode is stored as the status code, separate from the readable
                            // Status text set above.
                            viewRequest.setStatusCode(rootObject.getString("LeaveCode"));
                            viewRequests_gt.add(viewRequest);
                        }
                    }
                }
                // With at least one entry, the detail layout is hidden and the fragment goes into
                // container on the back stack; onBackPressed reverses this. An empty list changes
                // nothing on screen.
                if (viewRequests_gt != null) {
                    if (viewRequests_gt.size() > 0) {
                        main_layout.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        Bundle b = new Bundle();
                        b.putSerializable("list", (Serializable) viewRequests_gt);
                        ViewRequestFragment mFragment = new ViewRequestFragment();
                        mFragment.setArguments(b);
                        FragmentTransaction manager = getSupportFragmentManager()
                                .beginTransaction();
                        manager.addToBackStack(null);
                        manager.replace(R.id.container, mFragment);
                        manager.commit();
                        // Applies the enter and exit animations to the fragment switch.
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                } else {
                    showToast("Failed to load leave request ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches the requester's leave balances. It follows the same flow as the history task but
     * uses the balance URL and builds LeaveBalance rows, reusing the same Utility call with that
     * URL.
     */
    public class AysncGetUserLeaveBalance extends AsyncTask<Void, String, Void> {
        private String Status;
        Urls urls = new Urls(activity);
        SessionManager session = new SessionManager(activity);
        Utility utility = new Utility(activity);
        String url = urls.GetLeaveBalanceByUser;
        String token;
        ArrayList<LeaveBalance> leaveBalances=null;
        @Override
        protected void onPreExecute() {
            Log.i("HomePage", "onPreExecute");
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> userDetails = session.getUserDetails();

            if (userDetails.get("token") != null) {
                token = userDetails.get("token");
            }
            try {
                Status = utility.GetLeaveStatusByUser(url, token,uId);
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
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                if (Status != null) {
                    leaveBalances = new ArrayList<LeaveBalance>();
                    // Same filtering as the history task: a reply containing "Message" is skipped
                    // without a toast, and a "null" reply shows the no-balance toast.
                    if (Status.contains("Message") || Status.equals("null")) {
                        if (!Status.contains("Message") || Status.equals("null")) {
                            if (Status.equals("null")) {
                                showToast("no leave balance assigned ");
                            }
                        }
                    } else {
                        JSONArray rootArray = new JSONArray(Status);

                        for (int i = 0; i < rootArray.length(); i++) {
                            JSONObject rootObject = rootArray.getJSONObject(i);

                            // One LeaveBalance per element, covering the financial-year range,
                            // opening, allotted, used and closing amounts. A missing key throws
                            // JSONException, which drops the whole list.
                            LeaveBalance balance=new LeaveBalance();
                            balance.setType(rootObject.getString("LeaveName"));
                            balance.setFy_from(rootObject.getString("FromDate"));
                            balance.setFy_to(rootObject.getString("ToDate"));
                            balance.setOpeningBal(rootObject.getString("OpeningBalance"));
                            balance.setAddBal(rootObject.getString("TotalAllotedLeaves"));
                            balance.setUsed(rootObject.getString("UsedLeaves"));
                            balance.setClosingBal(rootObject.getString("ClosingBalance"));
                            balance.setuId(rootObject.getString("UserId"));
                            leaveBalances.add(balance);
                        }
                    }
                }
                // A non-empty list opens the balance fragment on the back stack; the toast appears
                // only when the call returned nothing at all.
                if (leaveBalances != null) {
                    if (leaveBalances.size() > 0) {
                        main_layout.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        Bundle b = new Bundle();
                        b.putSerializable("bal_list", (Serializable) leaveBalances);
                        ViewBalanceFragment mFragment = new ViewBalanceFragment();
                        mFragment.setArguments(b);
                        FragmentTransaction manager = getSupportFragmentManager()
                                .beginTransaction();
                        manager.addToBackStack(null);
                        manager.replace(R.id.container, mFragment);
                        manager.commit();
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                } else {
                    showToast("Failed to load leave balance ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Inflates the menu whose settings item opens the side menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The settings item opens the side menu from the right instead of a settings screen.
        if (id == R.id.action_settings) {
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * While a history or balance fragment is on the back stack, Back removes it and shows the
     * detail layout again; with an empty stack, Back closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            main_layout.setVisibility(View.VISIBLE);
            if(container.getVisibility()==View.VISIBLE){
                container.setVisibility(View.GONE);
            }
        }else {
            finish();
        }
    }

}
