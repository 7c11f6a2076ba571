/*
 * Lets a signed-in user request leave by choosing a leave type, a from-date and a to-date,
 * optionally ticking half-day, writing a remark and submitting it to the server. The token and up
 * to four approver names come from the session, and each approver row is shown only when its name
 * is non-empty. The date pickers write into two Calendars, and updateLable checks their order and
 * fills the text fields. convertDate then parses that text back, and caluclateDays stores the
 * inclusive count in days, which changeDayVal halves when half-day is ticked. On submit, validate
 * needs four passed checks and a connected network before AsyncApplyLeave sends the request off
 * the UI thread, and its reply is shown through alertDialog, where pressing OK on a success
 * message clears the form.
 */
package com.zalbevo.android.lms.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AdapterView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ApplyLeaveActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    ResideMenu resideMenu;
    ResideMenuItem items;
    Utility utility;
    TextView tvType, tvFromDate, tvToDate, tvReason, tvTotalDays, tvTotalDaysValue;
    EditText et_from_date, et_to_date, et_remark;
    Spinner spLeaveType;
    /**
     * The str* request values are filled by validate just before AsyncApplyLeave reads them in the
     * background, so they must be set before execute() is called; validate writes the literal text
     * "null" into strId and strTotlDays when those inputs are missing.
     */
    String token, role, strTypeId, strId, strFromDate, strToDate, strTotlDays, strRemarks, strMgr_cnfrmr, strMgr_aprvr, strMgr_hr, strMgr_hod;
    TextView mgr1Name, mgr2Name, mgr3Name, mgr4Name,tv_mgr1, tv_mgr2, tv_mgr3, tv_mgr4;
    CheckBox cb_halfday;
    LinearLayout llFromDate, llToDate;
    List<LeaveType> leaveTypeAd;
    /**
     * Tells updateLable which picker fired: 1 for the from-date and 2 for the to-date. While it is
     * still 0, updateLable only clears the to-date error.
     */
    int date_no = 0;
    Urls urlclass ;
    /**
     * Both calendars start at the current date and keep the last picked date, so each picker
     * reopens on the date chosen before.
     */
    Calendar myCalendar_from = Calendar.getInstance(),myCalendar_to  = Calendar.getInstance();
    SessionManager session;
    ProgressDialog pDialog = null;
    Button btn_submit;
    Toolbar toolbar;
    LinearLayout rr_mgr1, rr_mgr2, rr_mgr3, rr_mgr4;
    LeaveType item;
    boolean isChecked = false;
    /**
     * The inclusive day count from caluclateDays. It is negative for an inverted range and zero
     * after a rejected to-date, and changeDayVal shows no total whenever it is not positive.
     */
    long days;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);

        String lblType = "<font color='red'> - - - Select Leave Type - - - </font>";

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        cb_halfday = (CheckBox) findViewById(R.id.cb_halfDay);
        spLeaveType=(Spinner)findViewById(R.id.sp_leave_type);
        et_from_date=(EditText) findViewById(R.id.et_from_date) ;
        et_to_date=(EditText) findViewById(R.id.et_to_date);
        tvType=(TextView)findViewById(R.id.tv_type);
        tvFromDate=(TextView) findViewById(R.id.tv_from_Date);
        tvToDate=(TextView) findViewById(R.id.tv_to_date);
        mgr1Name=(TextView)findViewById(R.id.tv_mgr1Name);
        mgr2Name=(TextView)findViewById(R.id.tv_mgr2Name);
        mgr3Name=(TextView)findViewById(R.id.tv_mgr3Name);
        mgr4Name=(TextView)findViewById(R.id.tv_mgr4Name);

        tv_mgr1 = (TextView)findViewById(R.id.tv_mgr1);
        tv_mgr2 = (TextView)findViewById(R.id.tv_mgr2);
        tv_mgr3 = (TextView)findViewById(R.id.tv_mgr3);
        tv_mgr4 = (TextView)findViewById(R.id.tv_mgr4);

        tvTotalDays=(TextView)findViewById(R.id.tv_total_days);
        tvReason=(TextView)findViewById(R.id.tv_reason);
        et_remark=(EditText) findViewById(R.id.et_remark) ;
        tvTotalDaysValue=(TextView)findViewById(R.id.tv_totalDays_value);
        llFromDate =(LinearLayout) findViewById(R.id.ll_from_date);
        llToDate=(LinearLayout) findViewById(R.id.ll_to_date);
        btn_submit = (Button) findViewById(R.id.btn_submit);


        rr_mgr1 = (LinearLayout)findViewById(R.id.rr_mgr1);
        rr_mgr2 = (LinearLayout) findViewById(R.id.rr_mgr2);
        rr_mgr3 = (LinearLayout) findViewById(R.id.rr_mgr3);
        rr_mgr4 = (LinearLayout) findViewById(R.id.rr_mgr4);

        urlclass = new Urls(activity);

        getSupportActionBar().setTitle("Apply Leave");
        utility = new Utility(activity);

        session = new SessionManager(activity);
        // Keys missing from the session leave the matching fields null, and the manager checks
        // below treat null like an empty name.
        HashMap<String, String> user = session.getUserDetails();
        if (user.get("token") != null) {
            token = user.get("token");
        }
        if (user.get("role") != null) {
            role = user.get("role");
        }
        if (user.get("mgr1Name") != null) {
            strMgr_cnfrmr = user.get("mgr1Name");
        }
        if (user.get("mgr2Name") != null) {
            strMgr_aprvr = user.get("mgr2Name");
        }
        if (user.get("mgr3Name") != null) {
            strMgr_hr = user.get("mgr3Name");
        }
        if (user.get("mgr4Name") != null) {
            strMgr_hod = user.get("mgr4Name");
        }
        resideMenu = new ResideMenu(activity);
        // set slide menu
        setResideMenu(resideMenu);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        Html.fromHtml(lblType).toString();
        // Appends an asterisk to each of the four required labels.
        tvType.append(Html.fromHtml("<font color='white'>*</font>"));
        tvFromDate.append(Html.fromHtml("<font color='white'>*</font>"));
        tvToDate.append(Html.fromHtml("<font color='white'>*</font>"));
        tvReason.append(Html.fromHtml("<font color='white'>*</font>"));

        if(strMgr_cnfrmr!=null && !strMgr_cnfrmr.equals("")){
            rr_mgr1.setVisibility(View.VISIBLE);
            mgr1Name.setText(strMgr_cnfrmr);
        }
        if(strMgr_aprvr!=null && !strMgr_aprvr.equals("")){
            rr_mgr2.setVisibility(View.VISIBLE);
            mgr2Name.setText(strMgr_aprvr);
        }
        if(strMgr_hr!=null && !strMgr_hr.equals("")){
            rr_mgr3.setVisibility(View.VISIBLE);
            mgr3Name.setText(strMgr_hr);
        }
        if(strMgr_hod!=null && !strMgr_hod.equals("")){
            rr_mgr4.setVisibility(View.VISIBLE);
            mgr4Name.setText(strMgr_hod);
        }
        seLeaveTypeList();

        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to-date click disables its own row when no from-date exists yet, so picking
                // a from-date has to clear that error and re-enable the row, or the to-date could
                // never be chosen.
                if(et_to_date.getError()!=null){
                    et_to_date.setError(null);
                    if(!llToDate.isEnabled()){
                        llToDate.setEnabled(true);
                    }
                }
                date_no=1;
                new DatePickerDialog(activity, from_date, myCalendar_from.get(Calendar.YEAR), myCalendar_from.get(Calendar.MONTH),
                        myCalendar_from.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date picker opens only after a from-date has text, so updateLable's
                // branch for date_no 2 can always compare against a picked from-date.
                if(!et_from_date.getText().toString().equals("")){
                    date_no=2;
                    new DatePickerDialog(activity, to_date, myCalendar_to.get(Calendar.YEAR), myCalendar_to.get(Calendar.MONTH),
                            myCalendar_to.get(Calendar.DAY_OF_MONTH)).show();
                }else {
                    llToDate.setEnabled(false);
                    et_to_date.setError("first select from date");
                }
            }
        });

        cb_halfday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling half-day only re-derives the shown total from the stored days and does
                // not re-parse the dates.
                isChecked = cb_halfday.isChecked();
                changeDayVal();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();


            }
        });
    }

    private void changeDayVal() {
        // The half-day value is days / 2 as a float string, with a trailing ".0" cut off. For
        // example, 4 days gives "2.0", which is shown as "2", and 3 days gives "1.5", which is
        // shown as it is.
        if (isChecked){
            if (days>0){
                String num = String.valueOf(days / 2F);
                if (num.contains(".0")){
                    String s = num.substring(0, num.indexOf("."));
                    tvTotalDaysValue.setText(s);
                }else
                    tvTotalDaysValue.setText(num);
            }else
                tvTotalDaysValue.setText("");
        }else {
            if (days>0)
                tvTotalDaysValue.setText(String.valueOf(days));
            else
                tvTotalDaysValue.setText("");
        }
    }

    private void seLeaveTypeList() {
        final LeaveTypesDB db = new LeaveTypesDB(activity);
        db.open();

        // The spinner position is used directly as an index into this list, and validate treats
        // position 0 as no choice.
        final ArrayList<LeaveType> LeaveTypeList = db.getAllRecords("-- Select Leave Type --");
        leaveTypeAd = new ArrayList<LeaveType>();

        // The adapter list copies only the type names, so it keeps the same order and length as
        // LeaveTypeList, which is what lets the listener below look up the id by the same
        // position.
        if ((LeaveTypeList.size() > 0)) {
            for (Iterator<LeaveType> itr = LeaveTypeList.iterator(); itr.hasNext();) {
                LeaveType leaveType = itr.next();
                LeaveType item = new LeaveType();
                item.setLeaveType(leaveType.getLeaveType());
                leaveTypeAd.add(item);
            }
        }

        db.close();
        // With no records no adapter is set, and the spinner stays empty.
        if(leaveTypeAd.size()>0){
            LeaveTypesAdapter adapter = new LeaveTypesAdapter(
                    activity,
                    R.layout.single_row_spinner,
                    R.id.tv_leavetype, leaveTypeAd);
            spLeaveType.setAdapter(adapter);
        }
        spLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the id of the type at the selected position, which validate later copies
                // into strId.
                strTypeId=LeaveTypeList.get(i).getTyeId().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void validate() {
        // Each of the four checks below adds one: a type with an id, both dates, a computed total
        // and a remark. A failed check marks its field or shows a toast, and the remaining checks
        // still run so that every problem is flagged at once.
        int validCount = 0;
        if (spLeaveType.getSelectedItemPosition()!=0){
            if (strTypeId!=null){
                strId =strTypeId;
                validCount++;
            }else
                strId ="null";
        }else
            showToast("Please select leave type ");


        if (!et_from_date.getText().toString().equals("") && !et_to_date.getText().toString().equals("")) {
            strFromDate = et_from_date.getText().toString();
            strToDate = et_to_date.getText().toString();
            validCount++;
        } else if (et_from_date.getText().toString().equals("") && et_to_date.getText().toString().equals("")){
            et_from_date.setError("can't be blank");
            et_to_date.setError("can't be blank");
        }else {
            if (et_from_date.getText().toString().equals(""))
                et_from_date.setError("can't be blank");
            if (et_to_date.getText().toString().equals(""))
                et_to_date.setError("can't be blank");
        }

        // An inverted date range leaves both date fields filled but the total empty, so this check
        // is the one that blocks such a range from being sent.
        if (!tvTotalDaysValue.getText().toString().equals("")) {
            strTotlDays = tvTotalDaysValue.getText().toString();
            validCount++;
        }else
            strTotlDays = "null";

        if (!et_remark.getText().toString().equals("")) {
            strRemarks = et_remark.getText().toString().trim();
            validCount++;
        }else
            et_remark.setError("can't be blank");

        // The request is sent only when all four checks pass and the active network reports that
        // it is connected; otherwise showAlertForInetnet is called.
        if (validCount==4){
            ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                new AsyncApplyLeave().execute();
            }else
                showAlertForInetnet();
        }

    }

    DatePickerDialog.OnDateSetListener from_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the date fields are set, and the time of day stays as it was when the calendar
            // was created.
            myCalendar_from.set(Calendar.YEAR, year);
            myCalendar_from.set(Calendar.MONTH, monthOfYear);
            myCalendar_from.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myCalendar_from.getTime().setTime(System.currentTimeMillis()-10000);
            updateLable();
        }
    };
    DatePickerDialog.OnDateSetListener to_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar_to.set(Calendar.YEAR, year);
            myCalendar_to.set(Calendar.MONTH, monthOfYear);
            myCalendar_to.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myCalendar_to.getTime().setTime(System.currentTimeMillis()-10000);
            updateLable();
        }
    };

    public void updateLable() {

        if (et_to_date.getError()!=null)
            et_to_date.setError(null);

        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // For a new from-date, when a to-date already exists, the range is accepted only if from
        // is on or before to. In both cases the from text is written, and convertDate recomputes
        // the total.
        if (date_no==1 ) {
            if (et_from_date.getText()!=null){
                if (et_from_date.getError()!=null)
                    et_from_date.setError(null);
                if (!et_to_date.getText().toString().equals("")) {
                    if (myCalendar_from.getTime().before(myCalendar_to.getTime()) || myCalendar_from.getTime().equals(myCalendar_to.getTime())) {
                        et_from_date.setText(sdf.format(myCalendar_from.getTime()));
                        et_from_date.setTextColor(getResources().getColor(R.color.white));
                        if (et_to_date.getText().toString() != null && et_from_date.getText().toString() != null) {
                            convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
                        }
                    }else {
                        et_from_date.setError("Invalid Date");
                        et_from_date.setTextColor(Color.RED);
                    }
                }
                et_from_date.setText(sdf.format(myCalendar_from.getTime()));
                // A from-date after the to-date keeps its error and red colour.
                if (et_from_date.getError()==null)
                    et_from_date.setTextColor(getResources().getColor(R.color.white));
                // When to is earlier than from, the difference comes out negative, so the total is
                // blanked. For example, a from-date on the 10th and a to-date on the 8th give -2,
                // and nothing is shown.
                if (et_to_date.getText().toString() != null && et_from_date.getText().toString() != null) {
                    convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
                }

            }else {
                et_from_date.setError("can't be blank");
                et_from_date.setTextColor(Color.RED);
            }
        }else if(date_no==2){

            // A to-date on or after the from-date is accepted, clears the errors on both fields
            // and recomputes. An earlier to-date is still written into the field but marked
            // invalid and leaves no total.
            if (myCalendar_from.getTime().before(myCalendar_to.getTime()) || myCalendar_from.getTime().equals(myCalendar_to.getTime())) {
                et_to_date.setText(sdf.format(myCalendar_to.getTime()));
                et_to_date.setTextColor(getResources().getColor(R.color.white));
                if (et_to_date.getError()!=null)
                    et_to_date.setError(null);
                if (et_from_date.getError()!=null){
                    et_from_date.setError(null);
                    et_from_date.setTextColor(Color.WHITE);
                }
                if (et_to_date.getText().toString() != null && et_from_date.getText().toString() != null) {
                    convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
                }
            }else {
                if (tvTotalDaysValue.getText().toString()!=null)
                    tvTotalDaysValue.setText("");
                // No count either, so the half-day box can't bring the old total back.
                days = 0;
                et_to_date.setText(sdf.format(myCalendar_to.getTime()));
                et_to_date.setError("Invalid Date");
                et_to_date.setTextColor(Color.RED);
            }
        }

    }
    /**
     * Parses the to-date (`toDate`) and the from-date (`fromDate`) back from their "dd-MMM-yyyy" text. If
     * either field is still empty the parse fails, the exception is only logged, and the total
     * stays as it was.
     */
    private void convertDate(String toDate, String fromDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Date fd = new Date();
        Date td = new Date();
        try {
            // The to-date is parsed first because caluclateDays subtracts its second argument, the
            // from-date, from its first, the to-date.
            td = format.parse(toDate);
            fd = format.parse(fromDate);
            caluclateDays(td,fd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Counts both end days. A from-date on the 10th and a to-date on the 12th differ by 2 whole
     * days, which gives 3. Equal dates give 0 + 1 = 1.
     */
    private void caluclateDays(Date first, Date second) {
        // Rounded to whole days, so a range across a daylight-saving switch, an hour short or
        // long, keeps its count.
        days = Math.round((first.getTime() - second.getTime()) / (24 * 60 * 60 * 1000.0));
        if (days>=0){
            days = days+1;
            tvTotalDaysValue.setText(String.valueOf(days));
        }
        else
            tvTotalDaysValue.setText("");
        // Runs after the full count is written, so that a ticked half-day box replaces it with the
        // halved value.
        changeDayVal();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        showToast("selected: " + adapterView.getItemAtPosition(i).toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View v) {
        
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        MenuItem refresh = menu.findItem(R.id.ref_menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item opens the slide menu from the right side.
        if (id == R.id.action_settings) {
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void alertDialog(final Context context, int iconImg, final String msg, int btnBackGroundImg, int layBackground) {
        LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
        View mView = layoutInflater.inflate(R.layout.alert_dialog_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LinearLayout llImg = (LinearLayout) mView.findViewById(R.id.llImg);
        ImageView iconID = (ImageView)mView.findViewById(R.id.imgIcon);
        TextView tvMsg = (TextView)mView.findViewById(R.id.tvMsg);
        Button btnOk =(Button)mView.findViewById( R.id.btnOk);

        llImg.setBackgroundResource(layBackground);
        iconID.setImageResource(iconImg);
        tvMsg.setText(msg);
        btnOk.setBackgroundResource(btnBackGroundImg);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // This case-insensitive "success" test mirrors the one in onPostExecute, so the
                // form is cleared exactly when the success style was shown. If the two tests drift
                // apart, a failed request could wipe the user's input.
                if (msg.trim().toLowerCase().contains("success")){
                    et_from_date.setText("");
                    et_to_date.setText("");
                    tvTotalDaysValue.setText("");
                    et_remark.setText("");
                    // Resetting to position 0 means a second submit fails validation until a leave
                    // type is chosen again.
                    spLeaveType
                            .setSelection(0);
                    new AsyncGetViewRequest().execute();
                }

            }
        });
        alertDialog.setView(mView);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }



    private class AsyncApplyLeave extends AsyncTask<Void,String,Void>{
        /**
         * The URL is read from urlclass when the task object is created, which happens inside
         * validate.
         */
        String url = urlclass.getApplyRequest;
        String result;
        String response;

        @Override
        protected void onPreExecute() {
            Log.i("ApplyeLeavePage","onPreExecute");
            // The progress dialog is stored in the activity field, and onPostExecute dismisses it;
            // because it cannot be cancelled, it blocks the form while the request runs.
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Before sending, the regex deletes every line of the remark that holds only
                // spaces or tabs, so "a\n  \nb" becomes "a\nb". The half-day flag is passed as
                // isChecked.
                result = utility.SenRequest(url, token, "", strId, strFromDate, strToDate,
                        strTotlDays, strRemarks.replaceAll("(?m)^[ \t]*\r?\n", ""),isChecked,false);

                response = result;

            }catch(NullPointerException ne){
                ne.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                if (response!=null){
                    // The text test decides only the success or error style, and the server's own
                    // reply text is shown either way.
                    if (response.toLowerCase().contains("success"))
                        alertDialog(activity,R.drawable.ic_success,response,R.drawable.alert_btn_success,R.color.green);
                    else {
                        alertDialog(activity,R.drawable.ic_error, response,R.drawable.alert_btn_error,R.color.colorPrimary);}
                }else
                    alertDialog(activity,R.drawable.ic_error,"Failed , try after sometime",R.drawable.alert_btn_error,R.color.colorPrimary);
            }catch (Exception e){
                e.fillInStackTrace();
            }
        }
    }
}
