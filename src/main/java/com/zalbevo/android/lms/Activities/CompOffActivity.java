/*
 * Collects from and to dates and a remark for a comp-off credit request, shows the inclusive day
 * count, and posts the request in the background. Each date row opens a DatePickerDialog whose
 * listener stores the pick in myCalendar_from or myCalendar_to. updateLable, told by date_no which
 * one changed, checks their order, writes the text and goes through convertDate to caluclateDays.
 * The From date must be set before the To row opens its picker. On submit, validate copies the
 * fields into string fields that AsyncApplyCompOff reads in the background, and alertDialog
 * reports the reply.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.LeaveType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CompOffActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {


    TextView tvTotalDays, tvTotalDaysValue, mgr1Name, mgr2Name, tvFromDate, tvToDate, tvremark;
    EditText et_from_date, et_to_date, et_remark;
    LinearLayout rr_mgr1, rr_mgr2, llFromDate, llToDate;
    ResideMenuItem items;
    /**
     * Which picker was opened last: 1 for From, 2 for To, 0 before any; updateLable branches on
     * it.
     */
    int date_no = 0;
    /**
     * Hold the picked dates and preset each picker. The pickers set only year, month and day, so
     * the time of day stays as when the activity was created, and the order checks in updateLable
     * compare that time too.
     */
    Calendar myCalendar_from = Calendar.getInstance();
    Calendar myCalendar_to = Calendar.getInstance();
    Button btn_submit;
    ResideMenu resideMenu;
    Toolbar toolbar;

    SessionManager session;
    String token, role, strMgr1, strMgr2;
    /**
     * Written by validate just before the request; AsyncApplyCompOff reads them on its background
     * thread.
     */
    String strFromDate, strToDate, strTotlDays, strRemarks;
    /**
     * Shared by AsyncApplyCompOff: onPreExecute creates and shows it, and onPostExecute dismisses
     * it.
     */
    ProgressDialog pDialog = null;

    Urls urlclass;
    Utility utility;

    String strTypeName, strId;
    LeaveType item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_off);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        urlclass = new Urls(activity);
        getSupportActionBar().setTitle("Apply for Comp-off Credit");

        rr_mgr1 = (LinearLayout) findViewById(R.id.rr_mgr1);
        rr_mgr2 = (LinearLayout) findViewById(R.id.rr_mgr2);
        mgr1Name = (TextView) findViewById(R.id.tv_mgr1Name);
        mgr2Name = (TextView) findViewById(R.id.tv_mgr2Name);

        llFromDate = (LinearLayout) findViewById(R.id.ll_from_date);
        llToDate = (LinearLayout) findViewById(R.id.ll_to_date);

        et_from_date = (EditText) findViewById(R.id.et_from_date);
        et_to_date = (EditText) findViewById(R.id.et_to_date);
        tvFromDate = (TextView) findViewById(R.id.tv_from_Date);
        tvToDate = (TextView) findViewById(R.id.tv_to_date);
        tvremark = (TextView) findViewById(R.id.tv_remark);


        et_remark = (EditText) findViewById(R.id.et_remark);
        tvTotalDays = (TextView) findViewById(R.id.tv_total_days);
        tvTotalDaysValue = (TextView) findViewById(R.id.tv_totalDays_value);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        utility = new Utility(activity);
        session = new SessionManager(activity);
        // token, role and the two comp-off manager names come from the stored session; a missing
        // key leaves its field null.
        HashMap<String, String> sessionHash = session.getUserDetails();
        if (sessionHash.get("token") != null)
            token = sessionHash.get("token");

        if (sessionHash.get("role") != null)
            role = sessionHash.get("role");

        if (sessionHash.get("comp_mgr1") != null)
            strMgr1 = sessionHash.get("comp_mgr1");

        if (sessionHash.get("comp_mgr2") != null)
            strMgr2 = sessionHash.get("comp_mgr2");


        // A manager row is made visible only when its name is non-empty.
        if (!strMgr1.equals("")) {
            rr_mgr1.setVisibility(View.VISIBLE);
            mgr1Name.setText(strMgr1);
        }

        if (!strMgr2.equals("")) {
            rr_mgr2.setVisibility(View.VISIBLE);
            mgr2Name.setText(strMgr2);
        }


        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        String lblType = Html.fromHtml("<font color='red'> - - - Select Leave Type - - - </font>").toString();
        // Appends a star to the From and To labels, marking both dates as required.
        tvFromDate.append(Html.fromHtml("<font color='white'>" + "*" + "</font>"));
        tvToDate.append(Html.fromHtml("<font color='white'>" + "*" + "</font>"));

        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An error on To means To was tapped before any From date and its row was
                // disabled; picking From now clears the error and re-enables the row.
                if (et_to_date.getError() != null) {
                    et_to_date.setError(null);
                    if (!llToDate.isEnabled())
                        llToDate.setEnabled(true);
                }
                date_no = 1;
                new DatePickerDialog(activity, from_date, myCalendar_from
                        .get(Calendar.YEAR), myCalendar_from.get(Calendar.MONTH),
                        myCalendar_from.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a From date the To row is disabled and flagged instead of opening a
                // picker; the From row's listener undoes this.
                if (!et_from_date.getText().toString().equals("")) {
                    date_no = 2;
                    new DatePickerDialog(activity, to_date, myCalendar_to
                            .get(Calendar.YEAR), myCalendar_to.get(Calendar.MONTH),
                            myCalendar_to.get(Calendar.DAY_OF_MONTH)).show();
                } else {
                    llToDate.setEnabled(false);
                    et_to_date.setError("first select from date");
                }
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });


    }

    DatePickerDialog.OnDateSetListener from_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date parts change; updateLable then checks the result against the To date.
            myCalendar_from.set(Calendar.YEAR, year);
            myCalendar_from.set(Calendar.MONTH, monthOfYear);
            myCalendar_from.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            myCalendar_from.getTime().setTime(System.currentTimeMillis() - 10000);
            updateLable();
        }
    };

    DatePickerDialog.OnDateSetListener to_date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar_to.set(Calendar.YEAR, year);
            myCalendar_to.set(Calendar.MONTH, monthOfYear);
            myCalendar_to.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myCalendar_to.getTime().setTime(System.currentTimeMillis() - 10000);
            updateLable();
        }
    };

    /*---check the picked dates and show them with the day count-----*/
    public void updateLable() {
        if (et_to_date.getError() != null)
            et_to_date.setError(null);
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat format = new SimpleDateFormat(myFormat, Locale.US);
        if (date_no == 1) {
            if (et_from_date.getText() != null) {
                if (et_from_date.getError() != null) {
                    et_from_date.setError(null);
                }
                // With a To date already shown, a From on or before it is written in white and
                // counted; a later one is flagged "Invalid Date" in red.
                if (!(et_to_date.getText().toString().equals(""))) {
                    if ((myCalendar_from.getTime()).before(myCalendar_to.getTime()) || (myCalendar_from.getTime()).equals(myCalendar_to.getTime())) {
                        et_from_date.setText(format.format(myCalendar_from.getTime()));
                        et_from_date.setTextColor(getResources().getColor(R.color.white));
                        if (et_to_date.getText().toString() != null && et_from_date.getText().toString() != null)
                            convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
                    } else {
                        et_from_date.setError("Invalid Date");
                        et_from_date.setTextColor(Color.RED);
                    }
                }

                // The From text is written in every case, so the field shows the pick even when it
                // is invalid. For a From after the To, convertDate yields a negative difference
                // and caluclateDays blanks the total; with no To date yet, parsing the empty text
                // throws ParseException and no count is shown.
                et_from_date.setText(format.format(myCalendar_from.getTime()));
                // A from date after the to date keeps its error and red colour.
                if (et_from_date.getError() == null)
                    et_from_date.setTextColor(getResources().getColor(R.color.white));
                if (et_to_date.getText().toString() != null && et_from_date.getText().toString() != null)
                    convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());

            } else {
                et_from_date.setError("can't be blank");
                et_from_date.setTextColor(Color.RED);
            }
        } else if (date_no == 2) {

            // A To date on or after From is written in white, clears the errors on both fields and
            // is counted; a From error is cleared here because the new To now lies on or after it.
            if ((myCalendar_from.getTime()).before(myCalendar_to.getTime()) ||
                    (myCalendar_from.getTime()).equals(myCalendar_to.getTime())) {
                et_to_date.setText(format.format(myCalendar_to.getTime()));

                et_to_date.setTextColor(getResources().getColor(R.color.white));
                if (et_to_date.getError() != null)
                    et_to_date.setError(null);

                if (et_from_date.getError() != null) {
                    et_from_date.setError(null);
                    et_from_date.setTextColor(Color.WHITE);
                }

                if (et_to_date.getText().toString() != null && et_from_date.getText().toString() != null)
                    convertDate(et_to_date.getText().toString(), et_from_date.getText().toString());
            } else {
                // A To date before From blanks the total, so validate cannot reach its count of 2
                // and nothing is sent until a valid pair is picked.
                if (tvTotalDaysValue.getText().toString() != null) {
                    tvTotalDaysValue.setText("");
                }
                et_to_date.setText(format.format(myCalendar_to.getTime()));
                et_to_date.setError("Invalid Date");
                et_to_date.setTextColor(Color.RED);
            }
        }
    }

    /**
     * toDateText is the to date and fromDateText the from date. Re-parsing the formatted text
     * drops the time of day, so both dates fall at midnight.
     */
    private void convertDate(String toDateText, String fromDateText) {
        // same locale as the format used to write the dates
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // If either text fails to parse, caluclateDays is not reached and the total keeps its
        // previous text.
        Date fromDate = new Date();
        Date toDate = new Date();
        try {
            toDate = sdf.parse(toDateText);
            fromDate = sdf.parse(fromDateText);
            caluclateDays(toDate, fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    private void caluclateDays(Date toDate, Date fromDate) {
        long diff = toDate.getTime() - fromDate.getTime();
        // The count is inclusive: from the 5th to the 7th of a month the difference is 2 days,
        // shown as 3. Rounding to whole days keeps the count across a daylight-saving switch,
        // where the difference is an hour short or long.
        long days = Math.round(diff / (24 * 60 * 60 * 1000.0));
        // A negative difference means the To date is before the From date; the blank total it
        // leaves is what validate checks.
        if (days >= 0)
            tvTotalDaysValue.setText(String.valueOf(days + 1));
        else
            tvTotalDaysValue.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings action opens the side menu from the right.
        if (id == R.id.action_settings) {
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        } else
            return super.onOptionsItemSelected(item);

    }

    /**
     * Required by the listener interface; no selection is handled.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onBackPressed() {
        // finish closes this activity before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    /**
     * Sends the comp-off request with the fields set by validate; it is started only from
     * validate, once both dates, a total and a connection are present.
     */
    private class AsyncApplyCompOff extends AsyncTask<Void, String, Void> {

        String result;
        String response;
        /**
         * Read when the task is created, on the main thread.
         */
        String url = urlclass.ApplyCompOffLeave;

        @Override
        protected void onPreExecute() {
            Log.i("ApplyCompOff", "onPreExecute");
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Lines of the remark made only of spaces or tabs are removed before sending; for
                // example "a\n  \nb" becomes "a\nb". An empty remark arrives here as the text
                // "null".
                result = utility.SenRequest(
                        url, token, "",
                        "", strFromDate, strToDate, strTotlDays,
                        strRemarks.replaceAll("(?m)^[ \t]*\r?\n", ""),
                        false,true);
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
                // A reply containing "success" in any letter case counts as success; its text is
                // shown and the form is cleared for a new request. Any other reply is shown as an
                // error.
                if (response != null) {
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

            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
        }
    }

    private void validate() {

        // Counts the checks that pass: 1 for both dates and 1 more for a non-blank total; only a
        // count of 2 sends. For example, both dates with To before From give 1, so nothing is
        // sent.
        int iformData = 0;
        if (!(et_from_date.getText().toString().equals("")) && !(et_to_date.getText().toString().equals(""))) {
            strFromDate = et_from_date.getText().toString();
            strToDate = et_to_date.getText().toString();
            iformData = 1;
        } else if (et_from_date.getText().toString().equals("") && et_to_date.getText().toString().equals("")) {
            et_from_date.setError("can't be blank");
            et_to_date.setError("can't be blank");
        } else if (et_from_date.getText().toString().equals("")) {
            et_from_date.setError("can't be blank");
        } else if (et_to_date.getText().toString().equals("")) {
            et_to_date.setError("can't be blank");
        }

        if (!tvTotalDaysValue.getText().toString().equals("")) {
            strTotlDays = tvTotalDaysValue.getText().toString();
            iformData = iformData + 1;
        } else
            strTotlDays = "null";

        // An empty remark is sent as the text "null"; a filled one is trimmed.
        if (!et_remark.getText().toString().equals(""))
            strRemarks = et_remark.getText().toString().trim();
        else
            strRemarks = "null";

        if (iformData == 2) {
            // The request runs only with an active, connected network; otherwise
            // showAlertForInetnet is called.
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
                new AsyncApplyCompOff().execute();
            else
                showAlertForInetnet();
        }
    }

    @Override
    public void alertDialog(final Context context, int icon, final String msg, int bgColor, int color) {
        // Builds a dialog from alert_dialog_layout that cannot be cancelled, so OK must be
        // pressed: color is applied to the strip around the icon and bgColor to the OK button.
        LayoutInflater li = ((Activity) context).getLayoutInflater();
        View v = li.inflate(R.layout.alert_dialog_layout, null);

        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        LinearLayout llImg = (LinearLayout) v.findViewById(R.id.llImg);
        ImageView img_icon = (ImageView) v.findViewById(R.id.imgIcon);
        TextView tv_msg = (TextView) v.findViewById(R.id.tvMsg);
        Button btn_ok = (Button) v.findViewById(R.id.btnOk);


        llImg.setBackgroundResource(color);
        img_icon.setImageResource(icon);
        tv_msg.setText(msg);
        btn_ok.setBackgroundResource(bgColor);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // After a message containing "success", closing the dialog also starts
                // AsyncGetViewRequest; any other message only closes it.
                if (msg.toLowerCase().trim().contains("success")) {
                    new AsyncGetViewRequest().execute();
                }
            }
        });

        myDialog.setView(v);
        myDialog.setCancelable(false);
        myDialog.show();
    }
}
