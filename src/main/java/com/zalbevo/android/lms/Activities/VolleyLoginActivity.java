/*
 * Signs a user in to the leave server and loads their data before opening the app's main screens.
 * On start it does one of three things: it forwards a user who is already signed in, it wipes the
 * cached data and session when the launching intent names a different company and user, or it
 * fills in and submits the form from intent extras. A successful password-grant token request
 * stores the token and sets the login flag in LoginPrefs. It then queues requests for user
 * details, push registration and leave balance. The user-detail response queues the leave-status
 * request, whose response either opens Splashscreen for plain users or first fetches team requests
 * and then opens MainActivity. Responses are cached in local database tables and the session, and
 * one progress dialog covers the whole chain of queued requests.
 */
package com.zalbevo.android.lms.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zalbevo.android.lms.Database.HolidayListDB;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.MgrViewRequestDB;
import com.zalbevo.android.lms.Database.NotificationDB_ST;
import com.zalbevo.android.lms.Database.TeamCalendarDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.Singletone;
import com.zalbevo.android.lms.Splashscreen;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.ViewRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen whose network callbacks all write into this instance's fields, so the order in
 * which role and the credential strings get filled decides what the later requests send and where
 * the user is taken.
 */
public class VolleyLoginActivity extends BaseActivity{

    /**
     * Preferences file holding the "logged" flag; onCreate reads it, a successful token response
     * writes it, and logout clears the whole file.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    EditText etCmpnyName,etUserId,etPassswd;
    Button btnLogin;
    TextView tv_forgtLink;

    private TextInputLayout inputLayoutCmpny, inputLayoutUser, inputLayoutPasswd;

    /**
     * Receives the token and user details; getHeaders in every authenticated request reads the
     * token back from here at the moment the request is sent.
     */
    private SessionManager session;
    ProgressDialog progressDialog;
    /**
     * Set from the user-detail response before the leave-status request is queued; the
     * leave-status response lowercases and trims it to choose the next screen.
     */
    private String role;
    Urls urlClass;
    Utility utility;
    /**
     * str_cmpny, str_user and str_passwd are copied untrimmed from the fields by the validate
     * methods and read by the token request's getBody, so the values sent are those from each
     * field's last passing validation.
     */
    String token,str_cmpny,str_user,str_passwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        checkAndRequestPermissions();

        // Keeps the keyboard closed when the screen opens; requestFocus switches it to always
        // visible once a blank field takes focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These helpers are built on activity, the context inherited from BaseActivity, and must
        // exist before the session check below uses session.
        urlClass = new Urls(activity);
        utility = new Utility(activity);
        session = new SessionManager(activity);

        inputLayoutCmpny = (TextInputLayout) findViewById(R.id.til_Cmpny);
        inputLayoutUser = (TextInputLayout) findViewById(R.id.til_User);
        inputLayoutPasswd = (TextInputLayout) findViewById(R.id.til_Pass);

        etCmpnyName=(EditText)findViewById(R.id.input_cmpny);
        etUserId=(EditText)findViewById(R.id.input_user);
        etPassswd=(EditText)findViewById(R.id.input_password);

        btnLogin=(Button)findViewById(R.id.btn_login);

        tv_forgtLink=(TextView)findViewById(R.id.tv_forgtLink);



        /*   Text Watcher validates each field after its text changes */

        etCmpnyName.addTextChangedListener(new MyTextWatcher(etCmpnyName));
        // The watchers are attached before the intent extras are written into the fields further
        // down, so that those setText calls run the validators and fill the credential strings.
        etUserId.addTextChangedListener(new MyTextWatcher(etUserId));
        etPassswd.addTextChangedListener(new MyTextWatcher(etPassswd));


        tv_forgtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password-reset link from Urls in whatever app handles ACTION_VIEW for
                // it.
                String url = urlClass.forgotPassLink;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        /*   Validate User When Press Enter Key Directly On Password Fields */

        etPassswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the GO action submits; any other action returns false so the editor keeps
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    validate();
                    handled = true;
                }

                return handled;
            }
        });


        Intent intent = getIntent();

      // The user counts as signed in when the flag written after a successful token response is
      // present; the empty default covers a first launch or a cleared file.
      if (VolleyLoginActivity.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("logged","").equals("logged")) {

            if (intent!=null) {

                HashMap<String, String> user = session.getUserDetails();

                String str_inputComp = null, str_inputUser = "";

                // shortName is expected as company/user; "Acme/JDoe" gives "acme" and "jdoe".
                // Without a slash the company stays null, so any intent that names both a company
                // and a user then leads to logout.
                if(user.get("shortName")!=null && user.get("shortName").contains("/")) {
                    str_inputComp = user.get("shortName").split("/")[0].toLowerCase().trim();
                    str_inputUser = user.get("shortName").split("/")[1].toLowerCase().trim();
                }

                // An intent carrying both ids is a request for a specific account; if either id is
                // missing, the saved session is kept and the user goes straight on.
                if(intent.getStringExtra("COMP_ID")!=null && intent.getStringExtra("USER_ID")!=null) {

                    String str_comp = intent.getStringExtra("COMP_ID").toLowerCase().trim();
                    String str_user = intent.getStringExtra("USER_ID").toLowerCase().trim();


                    // The comparison ignores case and surrounding spaces on both sides, so a
                    // COMP_ID of " ACME " matches a saved "Acme/...".
                    if ((str_inputComp != null && str_inputUser != null) && (str_inputComp.equals(str_comp) && str_inputUser.equals(str_user))) {
                        Intent login = new Intent(VolleyLoginActivity.this.activity, MainActivity.class);
                        startActivity(login);
                        VolleyLoginActivity.this.finish();
                    } else {

                        // A different account was requested, so cached data and session are wiped
                        // and the form stays on screen; the extras, including any PASS, are not
                        // submitted on this path.
                        logout();
                    }
                }
                else {

                    Intent login = new Intent(VolleyLoginActivity.this.activity, MainActivity.class);
                    startActivity(login);
                    VolleyLoginActivity.this.finish();

                }

            }
            else {

                Intent login = new Intent(VolleyLoginActivity.this.activity, MainActivity.class);
                startActivity(login);
                VolleyLoginActivity.this.finish();

            }

        } else {

            // Not signed in: when the intent supplies company, user and password, the form is
            // filled in and submitted without a tap.
            if (intent != null) {

                String str_comp = intent.getStringExtra("COMP_ID");
                String str_user = intent.getStringExtra("USER_ID");
                String str_pass = intent.getStringExtra("PASS");


                if( str_comp!=null && str_user!=null && str_pass!=null) {


                    // Each setText fires that field's watcher, which runs its validate method and
                    // copies the text into str_cmpny, str_user or str_passwd, the values getBody
                    // sends.
                    etCmpnyName.setText(str_comp);
                    etUserId.setText(str_user);
                    etPassswd.setText(str_pass);

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();

                    // A null NetworkInfo means there is no active network; both that and a
                    // disconnected network show the connectivity alert instead of sending.
                    if (netInfo != null && netInfo.isConnected()) {
                        volleyRequest_Login();

                    } else {
                        showAlertForInetnet();
                    }
                }
            }

        }

         /* Login Button Click  */

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

    }

    // clearing all database and remove session
    private void logout() {

        // Empties each of the seven cached tables, opening and closing each helper around its
        // delete, before the preferences and session are dropped.
        HolidayListDB holiday = new HolidayListDB(activity);
        holiday.open();
        holiday.deleteAllRecords();
        holiday.close();

        LeaveBalanceDatabase balance = new LeaveBalanceDatabase(activity);
        balance.open();
        balance.deleteAllRecords();
        balance.close();

        LeaveTypesDB type = new LeaveTypesDB(activity);
        type.open();
        type.deleteAllRecords();
        type.close();

        ViewRequestDB viewRequest = new ViewRequestDB(activity);
        viewRequest.open();
        viewRequest.deleteAllRecords();
        viewRequest.close();

        MgrViewRequestDB mgrViewRequest = new MgrViewRequestDB(activity);
        mgrViewRequest.open();
        mgrViewRequest.deleteAllRecords();
        mgrViewRequest.close();

        NotificationDB_ST dbnotification_st = new NotificationDB_ST(activity);
        dbnotification_st.open();
        dbnotification_st.deleteAllRecords();
        dbnotification_st.close();

        TeamCalendarDB teamCalendarDB = new TeamCalendarDB(activity);
        teamCalendarDB.open();
        teamCalendarDB.deleteAllRecords();
        teamCalendarDB.close();


        SharedPreferences settings = VolleyLoginActivity.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // clear wipes the whole file on apply, so every other key in LoginPrefs goes along with
        // the login flag.
        editor.remove("logged");
        editor.clear();
        editor.apply();


        session.logoutUser();

        // Clearing the fields fires their watchers too, so each field gets its blank error and
        // requests focus in turn.
        etCmpnyName.setText("");
        etUserId.setText("");
        etPassswd.setText("");
    }


    private void enableProgessBar() {

        // Requests queued together share the dialog that is showing, so any of them can close it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        // A new non-cancelable dialog is made only when none is showing, so the back key cannot
        // dismiss it while requests are pending.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    /**
     * Does nothing when no dialog was ever made or it is already dismissed, so every callback can
     * call it unconditionally.
     */
    private void disableProgessBar() {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /*   Validating form   */

    private void validate() {

        // The checks run in field order and stop at the first failure, so only the first blank
        // field is flagged and focused, and later fields keep their previous strings.
        if (!validateCmpny()) {
            return;
        }

        if (!validateUser()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }

        ConnectivityManager cm =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnected()){
            volleyRequest_Login();

        }else{
            showAlertForInetnet();
        }
    }

    /*  Volley Code */

     /*
     To Validate User Entered Credentials
     * */

    private void volleyRequest_Login() {

        // Opens the dialog that the token callbacks close; the follow-up requests reopen it only
        // if it is no longer showing.
        enableProgessBar();


        // POSTs the password grant to the token URL; passing null as the JSON body leaves the body
        // entirely to getBody below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlClass.getToken, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {

                try {

                    disableProgessBar();

                   // The token is read with getString, so a reply without access_token lands in
                   // the catch and nothing is stored or queued.
                   final JSONObject jsonObject = new JSONObject(obj.toString());
                    token = jsonObject.getString("access_token");


                    session.setAccessToken(token);
                    // The other screens read the token under "token".
                    session.createLoginSession(token);

                    // This flag lets the next launch skip the form through the check in onCreate.
                    SharedPreferences settings = VolleyLoginActivity.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("logged", "logged");
                    editor.apply();

                    // These three requests are queued together and finish in any order. The
                    // leave-status request reads role, so the user-detail response queues it.
                    volleyRequest_UserDetail();
                    // Each of these reads the token back from the session in its getHeaders, so
                    // they must be queued after setAccessToken above.
                    volleyRequest_sendPushToken();
                    volley_getLeaveBalance();


                } catch (JSONException e) {

                    disableProgessBar();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                disableProgessBar();

                error.printStackTrace();
                // Every failure closes the dialog, but only an HTTP 400 reply shows a message;
                // timeouts and other statuses are only logged.
                if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                    Toast.makeText(activity, "Invalid credentials", Toast.LENGTH_SHORT).show();
                }


            }
        }) {

            @Override
            public byte[] getBody() {

                String httpPostBody = null;

                try {

                    // Builds an x-www-form-urlencoded body. For company "acme", user "jdoe" and
                    // password "p@ss" it is
                    // grant_type=password&username=acme%2Fjdoe&password=p%40ss, with the slash
                    // encoded so it stays inside the username value.
                    httpPostBody = "grant_type=" + URLEncoder.encode("password","UTF-8") +
                            "&username=" + URLEncoder.encode(str_cmpny + "/" + str_user,"UTF-8") +
                            "&password=" + URLEncoder.encode(str_passwd,"UTF-8");

                }catch (UnsupportedEncodingException uee) {
                    Log.e("ERROR", "exception", uee);
                    // A null body means nothing is written to the request.
                    return null;
                }

                // After URL encoding the text is plain ASCII, so the platform default charset used
                // by getBytes gives the same bytes as UTF-8.
                return httpPostBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Must match the encoding built in getBody so the server reads the three form
                // fields.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        Singletone.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);

    }


    /**
     * Fetches the signed-in user's profile and role. Its success path is the only caller of
     * volley_getLeaveRequest, so the leave-status request always runs with role set.
     */
    private void volleyRequest_UserDetail() {

        enableProgessBar();

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.GET, urlClass.GetUserDetail, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {

                Log.d("success:", "success");

                try {
                    // Every key is read with getString, so one missing key throws before
                    // storeUserDetails and the chain stops here with the dialog closed and no
                    // navigation.
                    role = obj.getString("Role");

                    session.storeUserDetails(obj.getString("UserId"), obj.getString("UserFullName"),
                            obj.getString("Name"), obj.getString("Email"), obj.getString("Role"),
                            obj.getString("CompId"), obj.getString("CONFIRMER"), obj.getString("APPROVER"),
                            obj.getString("HRMANAGER"), obj.getString("HOD"), obj.getString("CO_CONFIRMER"),
                            obj.getString("CO_APPROVER"), obj.getString("Designation"),obj.getString("DepartmentName"));

                    // The dialog is left open here for the leave-status response to close.
                    volley_getLeaveRequest();
                } catch (JSONException e) {
                    disableProgessBar();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed profile request closes the dialog and ends the chain, leaving the form
                // on screen while the login flag stays set.
                disableProgessBar();
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> user = session.getAccessToken();

                String vl_token = user.get("access_token");

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + vl_token);
                return params;
            }

        };

        Singletone.getInstance(activity.getApplicationContext()).addToRequestQueue(jsonObjectRequest1);
    }

    private void volleyRequest_sendPushToken() {

        enableProgessBar();


        // The saved push token, or an empty string when none has been saved, is captured before
        // the request is built and sent as deviceToken.
        String push_token=getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), MODE_PRIVATE).getString(getString(R.string.FCM_TOKEN),"");

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, urlClass.registerPushId, new Response.Listener<String>() {
            @Override
            public void onResponse(String obj) {

                disableProgessBar();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                disableProgessBar();
                Log.d("error:","Error");
            }
        }) {

            // Volley form-encodes these params as the POST body, since this StringRequest supplies
            // no getBody of its own.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceToken", push_token);

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> user = session.getAccessToken();

                String vl_token = user.get("access_token");

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + vl_token);

                return params;
            }

        };

        Singletone.getInstance(activity.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }


    /*
    * For Leave Balance
    * */
    private void volley_getLeaveBalance() {

        enableProgessBar();

        // Uses the GET form of JsonArrayRequest with no body and rebuilds the LeaveBalance cache
        // from the reply.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(urlClass.GetleaveBalance, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray obj) {

                disableProgessBar();

                ArrayList<LeaveBalance> leaveBalances = new ArrayList<>();

                for (int i = 0; i < obj.length(); i++) {
                    // Parsing goes entry by entry, so an entry missing any of the seven keys is
                    // skipped and the rest still load.
                    try {

                        JSONObject leaveBalanceObj = obj.getJSONObject(i);

                        LeaveBalance balanceObj = new LeaveBalance();
                        balanceObj.setFy_from(leaveBalanceObj.getString("FromDate"));
                        balanceObj.setFy_to(leaveBalanceObj.getString("ToDate"));
                        balanceObj.setOpeningBal(leaveBalanceObj.getString("OpeningBalance"));
                        balanceObj.setAddBal(leaveBalanceObj.getString("TotalAllotedLeaves"));
                        balanceObj.setUsed(leaveBalanceObj.getString("UsedLeaves"));
                        balanceObj.setClosingBal(leaveBalanceObj.getString("ClosingBalance"));
                        balanceObj.setType(leaveBalanceObj.getString("LeaveName"));

                        leaveBalances.add(balanceObj);


                        // The table is rewritten after each added entry with the whole list so
                        // far; with three entries it is written with 1, 2, then 3 rows and ends
                        // with all three. An empty array leaves the old rows in place.
                        if (leaveBalances != null && leaveBalances.size() > 0) {
                            try {

                                LeaveBalanceDatabase db = new LeaveBalanceDatabase(activity);
                                db.open();
                                db.deleteAllRecords();
                                db.insertRecord(leaveBalances);
                                db.close();

                            } catch (Exception e) {
                                e.fillInStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {



                disableProgessBar();
            }
        })

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> user = session.getAccessToken();

                String vl_token = user.get("access_token");

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + vl_token);

                return params;
            }

        };


        Singletone.getInstance(activity.getApplicationContext()).addToRequestQueue(jsonArrayRequest);
    }

    /*
    * For Leave Status
    * */

    private void volley_getLeaveRequest() {

        enableProgessBar();

        JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(urlClass.getLeaveStatus, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray obj) {

                // Closes the dialog first; only the manager branch below reopens it.
                disableProgessBar();

                ArrayList<ViewRequest> viewRequests = new ArrayList<ViewRequest>();
                // A null array skips parsing but still reaches the role check below.
                if (obj != null) {
                    for (int i = 0; i < obj.length(); i++) {
                        // As with balances, an entry missing a required key is skipped on its own;
                        // the four comment fields are optional.
                        try {
                            JSONObject requestObj = obj.getJSONObject(i);

                            ViewRequest req = new ViewRequest();

                            req.setFrom_date(requestObj.getString("FromDate"));
                            req.setTo_Date(requestObj.getString("ToDate"));
                            req.setLeaveType(requestObj.getString("LeaveName"));
                            req.setDays(requestObj.getString("TotalDays"));
                            req.setStatus(requestObj.getString("Status"));
                            req.setStatusCode(requestObj.getString("LeaveCode"));
                            req.setApplideOn(requestObj.getString("AppliedAt"));
                            req.setLeaveID(requestObj.getString("LeaveId"));
                            req.setReason(requestObj.getString("Remarks"));

                            req.setCONFIRMER(requestObj.getString("CONFIRMER"));
                            req.setConfirmedOn(requestObj.getString("ConfirmedOn"));
                            req.setAPPROVER(requestObj.getString("APPROVER"));
                            req.setApprovedOn(requestObj.getString("ApprovedOn"));
                            req.setHOD(requestObj.getString("HOD"));
                            req.setHODApprovedOn(requestObj.getString("HODApprovedOn"));
                            req.setHRMANAGER(requestObj.getString("HRMANAGER"));
                            req.setHRApprovedOn(requestObj.getString("HRApprovedOn"));

                            // optString with a null fallback returns null when the key is absent,
                            // so the setter is skipped instead of getString throwing.
                            if (requestObj.optString("Mgr1Comments", null) !=null)
                                req.setConfirmerComment(requestObj.getString("Mgr1Comments"));

                            if (requestObj.optString("Mgr2Comments", null) !=null)
                                req.setAproverComment(requestObj.getString("Mgr2Comments"));

                            if (requestObj.optString("Reporting_HR_Comment", null) !=null)
                                req.setHrComment(requestObj.getString("Reporting_HR_Comment"));

                            if (requestObj.optString("Reporting_HOD_Comments", null) !=null)
                                req.setHodComment(requestObj.getString("Reporting_HOD_Comments"));

                            req.setDepartName(requestObj.getString("Department"));

                            viewRequests.add(req);

                            // Same rewrite-per-entry pattern as the balance cache: the table ends
                            // with every parsed entry, and an empty array keeps the old rows.
                            if (viewRequests != null && viewRequests.size() > 0) {

                                ViewRequestDB viewRequestDB = new ViewRequestDB(activity);

                                viewRequestDB.open();
                                viewRequestDB.deleteAllRecords();
                                viewRequestDB.insertRecord(viewRequests);
                                viewRequestDB.close();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // role is lowercased and trimmed, so "User" or " USER " opens Splashscreen with
                // first_login set; any other role first loads the team's requests.
                if (VolleyLoginActivity.this.role.toLowerCase().trim().equals("user")) {

                    disableProgessBar();
                    Intent intent = new Intent(activity, Splashscreen.class);
                    intent.putExtra("first_login","yes");
                    startActivity(intent);
                    finish();

                } else {

                    // Other roles reach MainActivity only from that response's success path; if it
                    // fails, they stay on this screen.
                    volley_mgrViewRequest();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                disableProgessBar();
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> user = session.getAccessToken();

                String vl_token = user.get("access_token");

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + vl_token);

                return params;
            }

        };


        Singletone.getInstance(activity.getApplicationContext()).addToRequestQueue(jsonArrayRequest1);

    }


    /*
    * For Manager Leave Request View
    * */
    private void volley_mgrViewRequest() {

        enableProgessBar();


        // Team requests use different keys from the user's own list, such as LeaveFrom, LeaveTo
        // and LeaveID.
        JsonArrayRequest jsonArrayRequest2 = new JsonArrayRequest(urlClass.GetEmpLeaveRequest, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray obj1) {

                disableProgessBar();


                ArrayList<ViewRequest> arr_list = new ArrayList<>();
                int unReadCount = 0;

                if (obj1 != null) {
                    // One try covers the whole loop here, so a missing required key in any entry
                    // stops parsing and skips both the count and the cache write, though the
                    // navigation below still happens.
                    try {

                        for (int i = 0; i < obj1.length(); i++) {

                            JSONObject LeaveRequest = obj1.getJSONObject(i);

                            ViewRequest model = new ViewRequest();

                            model.setFrom_date(LeaveRequest.getString("LeaveFrom"));
                            model.setTo_Date(LeaveRequest.getString("LeaveTo"));
                            model.setLeaveType(LeaveRequest.getString("LeaveName"));
                            model.setDays(LeaveRequest.getString("TotalDays"));
                            model.setStatus(LeaveRequest.getString("Status"));
                            model.setStatusCode(LeaveRequest.getString("LeaveCode"));
                            model.setApplideOn(LeaveRequest.getString("AppliedAt"));
                            model.setLeaveID(LeaveRequest.getString("LeaveID"));
                            model.setReason(LeaveRequest.getString("Remarks"));
                            model.setUserName(LeaveRequest.getString("UserName"));
                            model.setUserId(LeaveRequest.getString("UserId"));
                            model.setAccess_granted(LeaveRequest.getString("access_granted"));

                            if (LeaveRequest.optString("Mgr1Comments", null) !=null)
                                model.setConfirmerComment(LeaveRequest.getString("Mgr1Comments"));

                            if (LeaveRequest.optString("Mgr2Comments", null) !=null)
                                model.setAproverComment(LeaveRequest.getString("Mgr2Comments"));

                            if (LeaveRequest.optString("Reporting_HR_Comment", null) !=null)
                                model.setHrComment(LeaveRequest.getString("Reporting_HR_Comment"));

                            if (LeaveRequest.optString("Reporting_HOD_Comments", null) !=null)
                                model.setHodComment(LeaveRequest.getString("Reporting_HOD_Comments"));

                            if (LeaveRequest.optString("UserDesg", null) !=null)
                                model.setUserDesg(LeaveRequest.getString("UserDesg"));

                            model.setCONFIRMER(LeaveRequest.getString("CONFIRMER"));
                            model.setConfirmedOn(LeaveRequest.getString("ConfirmedOn"));
                            model.setAPPROVER(LeaveRequest.getString("APPROVER"));
                            model.setApprovedOn(LeaveRequest.getString("ApprovedOn"));
                            model.setHOD(LeaveRequest.getString("HOD"));
                            model.setHODApprovedOn(LeaveRequest.getString("HODApprovedOn"));
                            model.setHRMANAGER(LeaveRequest.getString("HRMANAGER"));
                            model.setHRApprovedOn(LeaveRequest.getString("HRApprovedOn"));

                            if (LeaveRequest.optString("IsCompOff", null) !=null)
                                model.setCompOff(LeaveRequest.getString("IsCompOff"));

                            // Only Open and Confirmed statuses, after lowercasing and trimming,
                            // are counted; for statuses Open, Confirmed and Approved the count is
                            // 2.
                            if (LeaveRequest.getString("Status").toLowerCase().trim().equals("open") ||
                                    LeaveRequest.getString("Status").toLowerCase().trim().equals("confirmed")) {

                                unReadCount = unReadCount + 1;
                            }

                            model.setDepartName(LeaveRequest.getString("Department"));

                            arr_list.add(model);
                        }

                        // A zero count is stored as an empty string rather than "0"; with two
                        // counted entries the session gets "2".
                        if (unReadCount != 0)
                            session.setTeamRequestCount(String.valueOf(unReadCount));
                        else
                            session.setTeamRequestCount("");

                        // Unlike the other lists, this cache is written once after the loop; an
                        // empty array leaves the old rows.
                        if (arr_list != null && arr_list.size() > 0) {

                            MgrViewRequestDB mgrViewRequestDB = new MgrViewRequestDB(activity);

                            mgrViewRequestDB.open();
                            mgrViewRequestDB.deleteAllRecords();
                            mgrViewRequestDB.insertRecord(arr_list);
                            mgrViewRequestDB.close();
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs even when the array was null or parsing failed partway.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("first_login","yes");
                startActivity(intent);
                finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                disableProgessBar();

            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> user = session.getAccessToken();

                String vl_token = user.get("access_token");

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + vl_token);

                return params;
            }

        };


        Singletone.getInstance(activity.getApplicationContext()).addToRequestQueue(jsonArrayRequest2);

    }


    /**
     * A value made only of spaces fails, but a passing value is stored untrimmed, so " acme " is
     * sent with its spaces, which the form encoding turns into +.
     */
    private boolean validateCmpny() {

        if (etCmpnyName.getText().toString().trim().isEmpty()) {
            inputLayoutCmpny.getEditText().setError("can't be blank");
            requestFocus(etCmpnyName);
            return false;
        } else {
            inputLayoutCmpny.setErrorEnabled(false);
        }

        str_cmpny=etCmpnyName.getText().toString();
        return true;
    }

    /**
     * Same rule as validateCmpny, applied to the user id field and str_user.
     */
    private boolean validateUser() {

        if (etUserId.getText().toString().trim().isEmpty()) {
            inputLayoutUser.getEditText().setError("can't be blank");
            requestFocus(etUserId);
            return false;
        } else {
            inputLayoutUser.setErrorEnabled(false);
        }

        str_user=etUserId.getText().toString();
        return true;
    }

    /**
     * Same rule for the password; a password made only of spaces cannot be submitted.
     */
    private boolean validatePassword() {

        if (etPassswd.getText().toString().trim().isEmpty()) {
            inputLayoutPasswd.getEditText().setError("can't be blank");
            requestFocus(etPassswd);
            return false;
        } else {
            inputLayoutPasswd.setErrorEnabled(false);
        }

        str_passwd=etPassswd.getText().toString();
        return true;
    }


    /**
     * Revalidates the watched field after every edit, which refreshes its error and keeps the
     * matching credential string current.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Dispatches on the watched view's id; a view with any other id is ignored.
            switch (view.getId()) {

                case R.id.input_cmpny:
                    validateCmpny();
                    break;

                case R.id.input_user:
                    validateUser();
                    break;

                case R.id.input_password:
                    validatePassword();
                    break;
            }
        }
    }

    /**
     * Once a blank field takes focus, the keyboard is forced visible, replacing the hidden mode
     * set in onCreate.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {

        // Sends the user to the device home screen first, then lets the default back handling
        // finish this activity.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);

        super.onBackPressed();
    }

}
