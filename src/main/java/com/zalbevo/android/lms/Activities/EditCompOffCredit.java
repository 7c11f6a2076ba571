/*
 * Shows one comp-off credit request passed in by the launching Intent, either as a "data"
 * ViewRequest or a "dataOfNotfcn" Notifications object. It fills the form with the request's
 * dates, days, remark and manager comments, and uses the status to decide which confirmed,
 * approved and rejected rows to show. New from and to dates come from two DatePickerDialogs, and
 * each pick goes through updateLable, which checks the order and recomputes total days through
 * convertDate and caluclateDays. Submit runs validate, which fills the str* fields and, when the
 * form is valid and the device is online, starts AsyncApplyCompOff with leaveId. Delete starts
 * AsyncCancelRequest with the same leaveId, and both tasks report the server reply through
 * alertDialog.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.LeaveType;
import com.zalbevo.android.lms.models.Notifications;
import com.zalbevo.android.lms.models.ViewRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds the widgets and request state that onCreate, the date listeners and the two AsyncTasks
 * share. The tasks take no arguments and read leaveId, token and the str* fields directly, so
 * these must be set before a task runs.
 */
public class EditCompOffCredit extends BaseActivity {
    Button btn_submit,btn_delete;
    ResideMenu resideMenu;
    ResideMenuItem items;
    LinearLayout llFromDate,llToDate, rr_mgr1, rr_mgr2,rr_mgr1_cmmnt, rr_mgr2_cmmnt;
    /**
     * token and the manager names come from the session in onCreate. strFromDate, strToDate,
     * strTotlDays and strRemarks are written by validate and read by AsyncApplyCompOff. leaveId
     * comes from the passed request and identifies it for both update and cancel.
     */
    String token,strMgr1,strMgr2,strFromDate,strToDate,strTotlDays,strRemarks,strTypeName,leaveId,role;
    EditText et_from_date,et_to_date,et_remark;
    TextView tvTotalDaysValue,tvFromDate,tvToDate,tvTotalDays,tvremark,tvApplideOn,tvStatus,mgr1Name,mgr2Name,mgr1_cmmnt,mgr2_cmmnt;
    Utility utility;
    Urls urlclass;
    LeaveType item;
    SessionManager session ;
    private LinearLayout ll_cnfrmed,ll_aprvd,ll_rejcted,ll_rejcted1;
    private TextView tv_cOn,tv_cBy,tv_aOn,tv_aBy,tv_rOn,tv_rBy,tv_rOn1,tv_rBy1,tv_rej_cmnt,tv_rej_cmnt1,tv_mgr1_cmmnt,tv_mgr2_cmmnt;
    /**
     * Set from the PUSH_NOTIFICATION boolean extra in onCreate, and false when that extra is
     * absent.
     */
    Boolean isNotification = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comp_off_credit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Comp-off Credit request");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // urlclass must exist before any AsyncTask object is built, because each task reads its
        // endpoint from it in a field initializer.
        urlclass =new Urls(this.activity);
        utility =new Utility(this.activity);
        session = new SessionManager(activity);

        Intent i = getIntent();
        isNotification = i.getBooleanExtra("PUSH_NOTIFICATION", false);
        Bundle b = i.getExtras();
        rr_mgr1 = (LinearLayout) findViewById(R.id.rr_mgr1_name);
        rr_mgr2=(LinearLayout) findViewById(R.id.rr_mgr2_name);
        mgr1Name=(TextView) findViewById(R.id.tv_mgr1Name);
        mgr2Name=(TextView) findViewById(R.id.tv_mgr2Name);
        rr_mgr1_cmmnt=(LinearLayout) findViewById(R.id.rr_mgr1_cmmnt);
        rr_mgr2_cmmnt=(LinearLayout) findViewById(R.id.rr_mgr2_cmmnt);
        mgr1_cmmnt=(TextView) findViewById(R.id.mgr1_cmmnt);
        mgr2_cmmnt=(TextView) findViewById(R.id.mgr2_cmmnt);
        llFromDate = (LinearLayout) findViewById(R.id.ll_from_date);
        llToDate = (LinearLayout) findViewById(R.id.ll_to_date);
        et_from_date =(EditText) findViewById(R.id.et_from_date);
        et_to_date =(EditText) findViewById(R.id.et_to_date);
        tvFromDate=(TextView) findViewById(R.id.tv_from_Date);
        tvToDate =(TextView) findViewById(R.id.tv_to_date);
        tvremark =(TextView) findViewById(R.id.tv_remark);
        et_remark =(EditText) findViewById(R.id.et_remark);
        tvTotalDays=(TextView) findViewById(R.id.tv_total_days);
        tvTotalDaysValue =(TextView) findViewById(R.id.tv_totalDays_value);
        tvApplideOn=(TextView) findViewById(R.id.tv_appliedOn);
        tvStatus=(TextView) findViewById(R.id.tv_status);
        btn_submit =(Button) findViewById(R.id.btn_submit);
        btn_delete=(Button) findViewById(R.id.btn_delete);
        ll_cnfrmed=(LinearLayout) findViewById(R.id.ll_cnfrmed);
        ll_aprvd=(LinearLayout) findViewById(R.id.ll_appoved);
        ll_rejcted=(LinearLayout) findViewById(R.id.ll_rejcted);
        ll_rejcted1=(LinearLayout) findViewById(R.id.ll_rejcted1);

        tv_cOn=(TextView) findViewById(R.id.tv_cOn);
        tv_cBy=(TextView) findViewById(R.id.tv_cBy);
        tv_aOn=(TextView) findViewById(R.id.tv_aOn);
        tv_aBy=(TextView) findViewById(R.id.tv_aBy);
        tv_rOn=(TextView) findViewById(R.id.tv_rOn);
        tv_rBy=(TextView) findViewById(R.id.tv_rBy);
        tv_rOn1=(TextView) findViewById(R.id.tv_rOn1);
        tv_rBy1=(TextView) findViewById(R.id.tv_rBy1);

        tv_rej_cmnt=(TextView) findViewById(R.id.tv_rej_cmnt);
        tv_rej_cmnt1=(TextView) findViewById(R.id.tv_rej_cmnt1);

        tv_mgr1_cmmnt=(TextView) findViewById(R.id.tv_mgr1_cmmnt);
        tv_mgr2_cmmnt=(TextView) findViewById(R.id.tv_mgr2_cmmnt);

        // Each session value is copied only when its key is present, so a missing key leaves the
        // matching field null.
        HashMap<String,String> user =session.getUserDetails();
        if(user.get("token")!=null){
            token=user.get("token");
        }
        if(user.get("role")!=null){
            role=user.get("role");
        }

        if(user.get("comp_mgr1")!=null){
            strMgr1=user.get("comp_mgr1");
        }
        if(user.get("comp_mgr2")!=null){
            strMgr2=user.get("comp_mgr2");
        }

        // A manager row is shown only for a non-empty name. With an empty name the row keeps the
        // visibility it has in the layout.
        if (!strMgr1.equals("")){
            rr_mgr1.setVisibility(View.VISIBLE);
            mgr1Name.setText(strMgr1);
        }
        if(!strMgr2.equals("")){
            rr_mgr2.setVisibility(View.VISIBLE);
            mgr2Name.setText(strMgr2);
        }

        resideMenu=new ResideMenu(activity);
        setResideMenu(resideMenu);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, +1);

        Html.fromHtml("<font color='red'> - - - Select Leave Type - - - </font>").toString();
        // Appends a white asterisk to the from and to labels, marking the two dates that validate
        // requires.
        tvFromDate.append(Html.fromHtml("<font color='white'>"+ "*" + "</font>"));
        tvToDate.append(Html.fromHtml("<font color='white'>"+ "*" + "</font>"));

        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date_no tells updateLable which calendar has just changed: 1 for from, 2 for to.
                // The picker opens on myCalendar_from's current date, which is the loaded from
                // date once the parse at the end of onCreate succeeds.
                date_no = 1;
                new DatePickerDialog(activity, from_date, myCalendar_from.get(Calendar.YEAR),
                        myCalendar_from.get(Calendar.MONTH), myCalendar_from.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the from row, but for myCalendar_to and the to_date listener.
                date_no = 2;
                new DatePickerDialog(activity, to_date, myCalendar_to.get(Calendar.YEAR),
                        myCalendar_to.get(Calendar.MONTH), myCalendar_to.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        // Delete skips both the field checks and the network check that validate performs, and
        // cancels the request identified by leaveId.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncCancelRequest().execute();
            }
        });

        // Both extras describe the same request in two model classes and are handled alike. If
        // both are present, the "dataOfNotfcn" block runs second and its values overwrite these.
        if (b.getSerializable("data") != null) {

            ViewRequest item= (ViewRequest)b.getSerializable("data");

            et_from_date.setText(item.getFrom_date());
            et_to_date.setText(item.getTo_Date());
            tvTotalDaysValue.setText(item.getDays());
            tvApplideOn.setText(item.getApplideOn());
            tvStatus.setText(item.getStatus());
            leaveId = item.getLeaveID();




            // Missing values arrive as the literal text "null", so the reason is shown only when
            // it is neither null nor that text. The multiline regex deletes every line made only
            // of spaces or tabs; for example, "a\n\n  \nb" becomes "a\nb".
            if (item.getReason()!=null) {
                if(!item.getReason().equals("null")) {
                    String s = item.getReason().replaceAll("(?m)^[ \t]*\r?\n", "");
                    et_remark.setText(s);

                }else {
                    et_remark.setText("");
                }
            }
            // A manager's comment row is revealed only when that comment is present and is not the
            // text "null".
            if (item.getConfirmerComment()!=null) {
                if(!item.getConfirmerComment().equals("null")) {
                    String s = item.getConfirmerComment().replaceAll("(?m)^[ \t]*\r?\n", "");
                    rr_mgr1_cmmnt.setVisibility(View.VISIBLE);
                    mgr1_cmmnt.setText(s);

                }
            }

            if (item.getAproverComment()!=null) {
                if(!item.getAproverComment().equals("null")) {
                    String s = item.getAproverComment().replaceAll("(?m)^[ \t]*\r?\n", "");
                    rr_mgr2_cmmnt.setVisibility(View.VISIBLE);
                    mgr2_cmmnt.setText(s);

                }
            }

            // For a request that is not rejected, a confirmer other than "null" fills the
            // confirmed row with the name and date.
            if (item.getCONFIRMER() != null ) {
                if(!item.getStatus().toUpperCase().trim().equals("REJECTED")){
                if(!item.getCONFIRMER().equals("null")){
                    ll_cnfrmed.setVisibility(View.VISIBLE);
                    tv_cOn.setText(item.getConfirmedOn());
                    tv_cBy.setText(item.getCONFIRMER());
                }}
            }

            // For a request that is not rejected, an approver other than "null" fills the approved
            // row and also reveals the second manager's comment row.
            if (item.getAPPROVER() != null ) {
                if(!item.getStatus().toUpperCase().trim().equals("REJECTED")){
                if(!item.getAPPROVER().equals("null")){
                    ll_aprvd.setVisibility(View.VISIBLE);
                    tv_aOn.setText(item.getApprovedOn());
                    tv_aBy.setText(item.getAPPROVER());
                    rr_mgr2_cmmnt.setVisibility(View.VISIBLE);
                }}
            }

            // For a rejected request, an approver other than "null" means the approver rejected
            // it. The second rejection row then shows the approver with the approved-on date, and
            // any confirmer is shown as having confirmed first. With no approver, a confirmer
            // other than "null" is shown as the one who rejected it. If both are "null", no
            // rejection row appears.
            if(item.getStatus().toUpperCase().trim().equals("REJECTED")) {


                if(!item.getAPPROVER().equals("null")) {
                    ll_rejcted1.setVisibility(View.VISIBLE);

                    tv_rOn1.setText(item.getApprovedOn());
                    tv_rBy1.setText(item.getAPPROVER());
                    rr_mgr2_cmmnt.setVisibility(View.VISIBLE);
                    if(!item.getCONFIRMER().equals("null")){
                        ll_cnfrmed.setVisibility(View.VISIBLE);
                        tv_cOn.setText(item.getConfirmedOn());
                        tv_cBy.setText(item.getCONFIRMER());
                        rr_mgr1_cmmnt.setVisibility(View.VISIBLE);
                    }
                }else if (!item.getCONFIRMER().equals("null")) {
                    ll_rejcted.setVisibility(View.VISIBLE);
                    tv_rOn.setText(item.getConfirmedOn());
                    tv_rBy.setText(item.getCONFIRMER());
                    rr_mgr1_cmmnt.setVisibility(View.VISIBLE);

                }

            }

        }


        // Mirrors the ViewRequest block above, but takes the applied-on date from getAppliedeOn.
        if (b.getSerializable("dataOfNotfcn") != null) {

            Notifications item= (Notifications) b.getSerializable("dataOfNotfcn");

            et_from_date.setText(item.getFrom_date());
            et_to_date.setText(item.getTo_Date());
            tvTotalDaysValue.setText(item.getDays());
            tvApplideOn.setText(item.getAppliedeOn());
            tvStatus.setText(item.getStatus());

            leaveId = item.getLeaveID();

            if (item.getReason()!=null) {
                if(!item.getReason().equals("null")) {
                    String s = item.getReason().replaceAll("(?m)^[ \t]*\r?\n", "");
                    et_remark.setText(s);

                }else {
                    et_remark.setText("");
                }
            }
            if (item.getConfirmerComment()!=null) {
                if(!item.getConfirmerComment().equals("null")) {
                    String s = item.getConfirmerComment().replaceAll("(?m)^[ \t]*\r?\n", "");
                    rr_mgr1_cmmnt.setVisibility(View.VISIBLE);
                    mgr1_cmmnt.setText(s);

                }
            }

            if (item.getAproverComment()!=null) {
                if(!item.getAproverComment().equals("null")) {
                    String s = item.getAproverComment().replaceAll("(?m)^[ \t]*\r?\n", "");
                    rr_mgr2_cmmnt.setVisibility(View.VISIBLE);
                    mgr2_cmmnt.setText(s);

                }
            }


            if (item.getCONFIRMER() != null ) {
                if(!item.getStatus().toUpperCase().trim().equals("REJECTED")){
                if(!item.getCONFIRMER().equals("null")){
                    ll_cnfrmed.setVisibility(View.VISIBLE);
                    tv_cOn.setText(item.getConfirmedOn());
                    tv_cBy.setText(item.getCONFIRMER());
                }}
            }

            // Unlike the ViewRequest block, an approved request here does not reveal the second
            // manager's comment row.
            if (item.getAPPROVER() != null ) {
                if(!item.getStatus().toUpperCase().trim().equals("REJECTED")){
                if(!item.getAPPROVER().equals("null")){
                    ll_aprvd.setVisibility(View.VISIBLE);
                    tv_aOn.setText(item.getApprovedOn());
                    tv_aBy.setText(item.getAPPROVER());
                }}
            }

            if(item.getStatus().toUpperCase().trim().equals("REJECTED")) {


                if(!item.getAPPROVER().equals("null")) {
                    ll_rejcted1.setVisibility(View.VISIBLE);

                    tv_rOn1.setText(item.getApprovedOn());
                    tv_rBy1.setText(item.getAPPROVER());
                     rr_mgr2_cmmnt.setVisibility(View.VISIBLE);
                    if(!item.getCONFIRMER().equals("null")){
                        ll_cnfrmed.setVisibility(View.VISIBLE);
                        tv_cOn.setText(item.getConfirmedOn());
                        tv_cBy.setText(item.getCONFIRMER());
                        rr_mgr1_cmmnt.setVisibility(View.VISIBLE);
                    }
                }else if (!item.getCONFIRMER().equals("null")) {
                    ll_rejcted.setVisibility(View.VISIBLE);
                    tv_rOn.setText(item.getConfirmedOn());
                    tv_rBy.setText(item.getCONFIRMER());
                    rr_mgr1_cmmnt.setVisibility(View.VISIBLE);

                }

            }

        }

        // A new date is checked against the other one, so both start as the loaded dates.
        try {
            // The pattern is a two-digit day, a three-letter month and a four-digit year.
            // Locale.US keeps the month abbreviations in English whatever the device language.
            // Parsed dates fall at local midnight. A parse failure stops the block at that point,
            // so a bad from text leaves myCalendar_to at the time it was created.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            myCalendar_from.setTime(sdf.parse(et_from_date.getText().toString()));
            myCalendar_to.setTime(sdf.parse(et_to_date.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * validCount counts the passing checks: both dates filled, then total days filled. The request
     * is sent only when it reaches 2. Remarks are optional; an empty remark goes to the server as
     * the text "null". Sending also needs an active, connected network; without one, only the
     * internet alert is shown.
     */
    private  void validate(){
        int validCount=0;
        if(!et_from_date.getText().toString().equals("") && !et_to_date.getText().toString() .equals("") ){
            validCount+=1;
            strFromDate =et_from_date.getText().toString();
            strToDate =et_to_date.getText().toString();
        }
        else {
            // Errors are set only on the empty fields. A filled field is left as it was.
            if (et_from_date.getText().toString() .equals("") && et_to_date.getText().toString() .equals("")){
                et_from_date.setError("can't be blank");
                et_to_date.setError("can't be blank");
            }
            else if (et_from_date.getText().toString() .equals("")){
                et_from_date.setError("can't be blank");
            }
            else if (et_to_date.getText().toString() .equals("")){
                et_to_date.setError("can't be blank");
            }
        }
        if(!tvTotalDaysValue.getText().toString() .equals("")){
            validCount+=1;
            strTotlDays =tvTotalDaysValue.getText().toString();
        }
        else {
            // When total days is empty, validCount cannot reach 2, so this "null" is never sent.
            strTotlDays="null";
        }
        // Only a non-empty remark is trimmed. A remark made only of spaces passes this check and
        // is sent as an empty string after the trim.
        if(!et_remark.getText().toString() .equals("")){
            strRemarks =et_remark.getText().toString().trim();
        }
        else {
            strRemarks="null";
        }

        if(validCount==2){

            // The request is sent only on an active, connected network. Otherwise only the
            // internet alert from showAlertForInetnet appears, and the form is left as it is.
            final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                new AsyncApplyCompOff().execute();
            } else {
                showAlertForInetnet();

            }

        }

    }


    /**
     * Stays 0 until a date row is tapped. The row sets it just before the picker opens, so
     * updateLable knows which field to update.
     */
    int date_no=0;
    Calendar myCalendar_from = Calendar.getInstance();
    /**
     * Only year, month and day come from the picker. The time of day stays as it was: midnight of
     * a loaded date, else the time the calendar was created.
     */
    DatePickerDialog.OnDateSetListener from_date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar_from.set(Calendar.YEAR, year);
            myCalendar_from.set(Calendar.MONTH, monthOfYear);
            myCalendar_from.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myCalendar_from.getTime().setTime(System.currentTimeMillis()-10000);
            // updateLable compares this calendar with myCalendar_to, so the new from date is used
            // at once.
            updateLable();
        }
    };
    Calendar myCalendar_to = Calendar.getInstance();
    /**
     * Mirrors from_date for myCalendar_to. It relies on date_no having been set to 2 by the to
     * row.
     */
    DatePickerDialog.OnDateSetListener  to_date  = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar_to.set(Calendar.YEAR, year);
            myCalendar_to.set(Calendar.MONTH, monthOfYear);
            myCalendar_to.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myCalendar_to.getTime().setTime(System.currentTimeMillis()-10000);
            updateLable();
        }
    };

    /**
     * The from date must be on or before the to date, and equal dates are allowed. A from date is
     * accepted as is while the to field is empty. An out-of-range to date is still shown, but in
     * red with an error, and total days is cleared so validate cannot reach validCount == 2.
     */
    public void updateLable() {

        // Clears the to field's error on every pick, so an error from an earlier bad to date goes
        // away when either date is picked again. A new bad to date sets it again below.
        if(et_to_date.getError()!=null){
            et_to_date.setError(null);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        if (date_no == 1) {


            if(et_from_date.getText()!=null) {

                if(et_from_date.getError()!=null){
                    et_from_date.setError(null);
                }
                // When the to field has text, the new from date is checked against myCalendar_to.
                // After the parse in onCreate and any later picks, both calendars sit at midnight,
                // so the same day for both compares as equal and passes.
                if(!(et_to_date.getText().toString().equals(""))) {
                    if ((myCalendar_from.getTime().before(myCalendar_to.getTime())) || (myCalendar_from.getTime().equals(myCalendar_to.getTime()))) {
                        et_from_date.setText(sdf.format(myCalendar_from.getTime()));
                        et_from_date.setTextColor(getResources().getColor(R.color.white));
                        if(et_to_date.getText().toString()!=null && et_from_date.getText().toString() != null){
                            convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
                        }



                    } else {
                        et_from_date.setError("Invalid Date");
                        et_from_date.setTextColor(Color.RED);

                    }
                }

                // Runs whether or not the check passed, so an out-of-order from date is still
                // written to the field. convertDate then finds the end before the start and clears
                // total days. For example, a from date on the 10th and a to date on the 8th gives
                // -2, so the value is cleared.
                et_from_date.setText(sdf.format(myCalendar_from.getTime()));
                // A from date after the to date keeps its error and red colour.
                if(et_from_date.getError()==null){
                    et_from_date.setTextColor(getResources().getColor(R.color.white));
                }
                // convertDate takes the end date first, so the to text is passed before the from
                // text.
                if(et_to_date.getText().toString()!=null && et_from_date.getText().toString() != null){
                    convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
                }

            }else {

                et_from_date.setError("can't be blank");
                et_from_date.setTextColor(Color.RED);
            }

        } else if (date_no == 2) {{
            // A valid to date also clears any from error left by an earlier out-of-order pick and
            // turns the from text white again, because the pair is now in order.
            if ((myCalendar_from.getTime().before(myCalendar_to.getTime())) || (myCalendar_from.getTime().equals(myCalendar_to.getTime()))) {

                et_to_date.setText(sdf.format(myCalendar_to.getTime()));
                et_to_date.setTextColor(getResources().getColor(R.color.white));
                if(et_to_date.getError()!=null){
                    et_to_date.setError(null);
                }
                if(et_from_date.getError()!=null){
                    et_from_date.setError(null);
                    et_from_date.setTextColor(Color.WHITE);
                }

                if(et_to_date.getText().toString()!=null && et_from_date.getText().toString() != null){

                    convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
                }
            } else {
                // An invalid to date empties total days, which keeps validate from reaching a
                // count of 2 until the dates are fixed.
                if(tvTotalDaysValue.getText().toString()!=null) {

                    tvTotalDaysValue.setText("");
                }
                et_to_date.setText(sdf.format(myCalendar_to.getTime()));
                et_to_date.setError("Invalid Date");
                et_to_date.setTextColor(Color.RED);

            }}
        }
    }

    /**
     * Parses both strings with the same pattern used to write them, so the day count comes from
     * the displayed text rather than from the calendars. A text that does not parse, such as an
     * empty from field, skips caluclateDays and leaves total days unchanged.
     */
    private  void convertDate(String endDate,String startDate){

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        Date end = new Date();
        Date start = new Date();

        try {
            end = formatter.parse(endDate);
            start = formatter.parse(startDate);

            caluclateDays(end,start);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts days inclusively. Starting on the 1st and ending on the 3rd gives a difference of 2
     * and shows 3; the same day shows 1. The difference is rounded to whole days, so a range across
     * a daylight-saving switch, an hour short or long, keeps its count. An end before the start
     * clears the value.
     */
    private  void caluclateDays(Date endDate,Date starDate){

        // Dividing by the double 86400000.0 keeps the fraction for Math.round. For example, a
        // 71-hour gap gives about 2.96, which rounds to 3 and is shown as 4.
        long difference = Math.round((endDate.getTime() - starDate.getTime()) / (24 * 60 * 60 * 1000.0));

        if(difference>=0){
            tvTotalDaysValue.setText(String.valueOf(difference+1));
        }
        else {
            tvTotalDaysValue.setText("");
        }

    }

    /**
     * Sends the edited request in the background. url is read from urlclass when the task object
     * is created, and validate must already have filled the str* fields.
     */
    private  class AsyncApplyCompOff extends AsyncTask<Void, String, Void> {
        String result, response;
        String url=urlclass.ApplyCompOffLeave;

        protected void onPreExecute() {
            Log.i("ApplyCompOff", "onPreExecute");
            // pDialog is not declared in this task, so it is a field outside the task. It is not
            // cancelable, so the user cannot dismiss it while the request runs.
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Passes token, leaveId, an empty string, the dates, the day count and the remark,
                // plus two flags, to utility.SenRequest. Whitespace-only lines are removed from
                // the remark once more before sending.
                result = utility.SenRequest(url,token,leaveId,
                        "", strFromDate, strToDate,strTotlDays,strRemarks.replaceAll("(?m)^[ \t]*\\r?\\n", ""),false,true);

                response = result;
            } catch (NullPointerException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                if (response != null) {
                    // A reply counts as success when it contains "success" in any letter case. The
                    // form is then emptied, and the OK button in alertDialog goes on to start
                    // AsyncGetViewRequest.
                    if (response.toLowerCase().contains("success")) {

                        alertDialog(activity, R.drawable.ic_success, response,
                                R.drawable.alert_btn_success, R.color.green);
                        et_from_date.setText("");
                        et_to_date.setText("");
                        tvTotalDaysValue.setText("");
                        et_remark.setText("");

                    } else {
                        alertDialog(activity, R.drawable.ic_error, response,
                                R.drawable.alert_btn_error, R.color.colorPrimary);
                    }

                } else {
                    alertDialog(activity, R.drawable.ic_error, "Failed , try after sometime",
                            R.drawable.alert_btn_error, R.color.colorPrimary);
                }
            }catch (Exception e){
                e.fillInStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    /**
     * Only action_settings is handled here, by opening the reside menu from the right. Every other
     * item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id != R.id.action_settings) {
            return super.onOptionsItemSelected(item);
        }
        resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
        return true;
    }

    @Override
    public void onBackPressed() {

        // finish closes this activity directly instead of returning to a parent screen.
        finish();
        super.onBackPressed();
    }

    @Override
    public void alertDialog(final Context context, int resource, final String msg, int btnBackground, int layoutBackground) {

        // context is cast to Activity to get its inflater, so callers must pass an Activity.
        LayoutInflater li = ((Activity) context).getLayoutInflater();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = li.inflate(R.layout.alert_dialog_layout, null);
        final AlertDialog alertDialog = builder.create();
        LinearLayout llImg = (LinearLayout) view.findViewById(R.id.llImg);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        llImg.setBackgroundResource(layoutBackground);
        imgIcon.setImageResource(resource);
        tvMsg.setText(msg);
        btnOk.setBackgroundResource(btnBackground);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The message is lower-cased and trimmed before the check, so replies from both
                // the update and the cancel task reach AsyncGetViewRequest whenever they contain
                // "success" in any case.
                if (msg.toLowerCase().trim().contains("success"))
                {
                    new AsyncGetViewRequest().execute();
                }

            }
        });

        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Cancels the request identified by leaveId. Unlike AsyncApplyCompOff, it keeps its own
     * pDialog field and leaves the shared one alone.
     */
    private class AsyncCancelRequest extends AsyncTask <Void,String,Void> {
        String result, response;
        ProgressDialog pDialog =null;
        String url = urlclass.getCancelLeave;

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
            try{
                // Passes token and leaveId to utility.SendId with empty strings and a false flag.
                // No network check precedes this call. An exception leaves response null, which is
                // reported as the generic failure message.
                result = utility.SendId(url,token,leaveId,
                        "","",false,"");


                response = result;
            } catch (NullPointerException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (pDialog.isShowing())
                    pDialog.dismiss();
if(response!=null) {
    // A success reply only shows the dialog. Unlike the update task, the form fields are not
    // emptied here.
    if (response.toLowerCase().contains("success")) {

        alertDialog(activity, R.drawable.ic_success, response, R.drawable.alert_btn_success, R.color.green);

    } else {
        alertDialog(activity, R.drawable.ic_error, response, R.drawable.alert_btn_error, R.color.colorPrimary);

    }
}else {
    alertDialog(activity, R.drawable.ic_error, "Failed , try after sometime", R.drawable.alert_btn_error, R.color.colorPrimary);

}
            }catch (Exception e){
                e.fillInStackTrace();
            }


        }
    }
}
