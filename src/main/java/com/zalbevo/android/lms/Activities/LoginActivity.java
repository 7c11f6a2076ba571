package com.zalbevo.android.lms.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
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

import com.zalbevo.android.lms.Database.HolidayListDB;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.MgrViewRequestDB;
import com.zalbevo.android.lms.Database.NotificationDB_ST;
import com.zalbevo.android.lms.Database.TeamCalendarDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.Splashscreen;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen and owner of the whole sign-in chain; the inner task classes read and write the
 * fields below directly instead of passing values between them.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Created and shown in AsyncCall.onPreExecute and kept open through the chain; a failure
     * branch or the step that leaves this screen closes it.
     */
    ProgressDialog pDialog;
    EditText etUserId, etPassswd, etCmpnyName;
    Button btnLogin;
    /**
     * The three str_ fields hold raw, untrimmed text and are set only by the validate methods, so
     * they stay "" on the ACCESS_TOKEN path; token is set from the login response and later read
     * by sendTokenIdForPushNotification.
     */
    String str_cmpny, str_user, str_passwd, token;
    /**
     * ACCESS_TOKEN extra from the launching intent; when it is non-null it is passed to AsyncCall
     * and the form fields are not read.
     */
    String po_access_token;
    Utility utility;
    Urls urlclass;
    SessionManager session;
    /**
     * Filled in AsyncCall.doInBackground; it stays "" when READ_PHONE_STATE is missing or the SDK
     * is Q or higher.
     */
    String IMEI;
    /**
     * Preferences file holding the "logged" flag; the value "logged" makes the next onCreate skip
     * the form.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    TextView tv_forgtLinkView;

    /**
     * Profile values parsed by getUserDetail; role later decides whether AsyncGetMgrViewRequest
     * runs and which screen opens.
     */
    String userId, userFullName, email, role, compId,
            _cnfmr, _aprvr, _hr, _hod, co_confrmr, co_aprvr, designation,
            DepartmentName, shortname;
    private TextInputLayout inputLayoutCmpny, inputLayoutUser, inputLayoutPasswd;
    /**
     * Static, so the value is shared by every instance in the process; onBackPressed reads it to
     * choose where the back key goes.
     */
    static boolean isFromPO = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Reset on every creation so values from an earlier instance never reach a new login
        // request.
        pDialog = null;
        str_cmpny = "";
        str_user = "";
        str_passwd = "";
        token = "";
        po_access_token = null;
        IMEI = "";

        // The permission result is not awaited here; AsyncCall checks READ_PHONE_STATE again
        // before reading the device id.
        checkAndRequestPermissions();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // These helpers must exist before the session checks below and before any task is built,
        // since task field initializers read urlclass.
        urlclass = new Urls(activity);
        utility = new Utility(activity);
        session = new SessionManager(activity);

        inputLayoutCmpny = (TextInputLayout) findViewById(R.id.til_Cmpny);
        inputLayoutUser = (TextInputLayout) findViewById(R.id.til_User);
        inputLayoutPasswd = (TextInputLayout) findViewById(R.id.til_Pass);

        etCmpnyName = (EditText) findViewById(R.id.input_cmpny);
        etUserId = (EditText) findViewById(R.id.input_user);
        etPassswd = (EditText) findViewById(R.id.input_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tv_forgtLinkView = (TextView) findViewById(R.id.tv_forgtLink);

        // Each watcher validates its own field after every edit, so the blank-field error appears
        // and clears as the user types and the matching str_ field stays current.
        etCmpnyName.addTextChangedListener(new MyTextWatcher(etCmpnyName));
        etUserId.addTextChangedListener(new MyTextWatcher(etUserId));
        etPassswd.addTextChangedListener(new MyTextWatcher(etPassswd));

        tv_forgtLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset-password page opens in a browser instead of inside the app.
                String forgtpass = urlclass.forgotPassLink;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(forgtpass));
                startActivity(browserIntent);
            }
        });

        etPassswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO key submits; returning false for other actions leaves them to the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    validate();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    return true;
                }

                return false;
            }
        });

        Intent recIntent = getIntent();
        // A "logged" value means a previous token login succeeded, so the user is sent on without
        // seeing the form unless a caller identity check fails.
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String recValue = preferences.getString("logged", "");
        if (recValue.equals("logged")) {
            if (recIntent != null) {
                String shortCompany = null;
                String shortUser;

                // shortName is stored as "<company>/<user>"
                HashMap<String, String> user = session.getUserDetails();
                // A shortName without "/" leaves shortCompany null, so the check below fails and the
                // stored session is logged out.
                if (user.get("shortName") != null && user.get("shortName").contains("/")) {
                    // Example: "ABC/u01 " gives shortCompany = "abc" and shortUser = "u01".
                    shortCompany = user.get("shortName").split("/")[0].toLowerCase().trim();
                    shortUser = user.get("shortName").split("/")[1].toLowerCase().trim();
                } else {
                    shortUser = "";
                }

                // The caller identity check runs only when all three extras are present; a partial
                // set is treated like a normal launch and goes straight to MainActivity.
                if (recIntent.getStringExtra("COMP_ID") != null && recIntent.getStringExtra("USER_ID") != null && recIntent.getStringExtra("ComingFromPO") != null) {
                    String po_comp_id = recIntent.getStringExtra("COMP_ID").toLowerCase().trim();
                    String po_user_id = recIntent.getStringExtra("USER_ID").toLowerCase().trim();
                    // Set before the match is decided, so the back key sends the user to the
                    // launching package even when the stored session is logged out below.
                    isFromPO = true;
                    // shortCompany and shortUser are the two parts of shortName. Both must
                    // equal the caller's COMP_ID and USER_ID (case-insensitive, trimmed) to reuse
                    // the stored session; any mismatch wipes local data and leaves the user on
                    // this screen to sign in.
                    if (shortCompany != null && shortUser != null && shortCompany.equals(po_comp_id) && shortUser.equals(po_user_id)) {
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        // After logout the activity stays open with empty fields, so the user
                        // signs in again as the identity the caller passed.
                        logout();
                    }
                } else {
                    // Cleared on a normal launch so a value left in the static field by an earlier
                    // caller launch no longer changes back-key behaviour.
                    isFromPO = false;
                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            } else {
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        } else {
            // Without a stored login, only an ACCESS_TOKEN extra starts an automatic login;
            // otherwise nothing runs until the user submits the form.
            if (recIntent != null) {
                po_access_token = recIntent.getStringExtra("ACCESS_TOKEN");
                if (po_access_token != null) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        // Runs while str_cmpny, str_user and str_passwd are still "", so the
                        // request carries the token and empty credentials.
                        new AsyncCall(po_access_token).execute();
                    } else {
                        showAlertForInetnet();
                    }
                }
            }
        }


        // The button and the keyboard GO action share validate(), so both apply the same field and
        // network checks.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }

    /**
     * Clears the seven local tables, the login preferences and the session, then empties the three
     * inputs so the form starts blank.
     */
    private void logout() {
        HolidayListDB holidayListDB = new HolidayListDB(activity);
        holidayListDB.open();
        holidayListDB.deleteAllRecords();
        holidayListDB.close();

        LeaveBalanceDatabase leaveBalance = new LeaveBalanceDatabase(activity);
        leaveBalance.open();
        leaveBalance.deleteAllRecords();
        leaveBalance.close();

        LeaveTypesDB leaveTypesDB = new LeaveTypesDB(activity);
        leaveTypesDB.open();
        leaveTypesDB.deleteAllRecords();
        leaveTypesDB.close();

        ViewRequestDB vwReq = new ViewRequestDB(activity);
        vwReq.open();
        vwReq.deleteAllRecords();
        vwReq.close();

        MgrViewRequestDB mgr_viewreq = new MgrViewRequestDB(activity);
        mgr_viewreq.open();
        mgr_viewreq.deleteAllRecords();
        mgr_viewreq.close();

        NotificationDB_ST notityObj = new NotificationDB_ST(activity);
        notityObj.open();
        notityObj.deleteAllRecords();
        notityObj.close();

        TeamCalendarDB teamCalendarDB = new TeamCalendarDB(activity);
        teamCalendarDB.open();
        teamCalendarDB.deleteAllRecords();
        teamCalendarDB.close();

        // clear() empties every key in LoginPrefs, not only "logged"; apply() writes the change in
        // the background.
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("logged");
        editor.clear();
        editor.apply();
        session.logoutUser();
        etCmpnyName.setText("");
        etUserId.setText("");
        etPassswd.setText("");
    }

    /**
     * Checks company, user and password in that order and stops at the first blank one, so only
     * that field shows an error and gets focus.
     */
    private void validate() {
        if (!validateCmpny()) {
            return;
        }
        if (!validateUser()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // A null argument tells AsyncCall to send the form credentials instead of a caller
            // token.
            new AsyncCall(null).execute();
        } else {
            showAlertForInetnet();
        }
    }

    /**
     * Returns null without READ_PHONE_STATE; otherwise the SDK level picks the call: getImei(0)
     * from O, getDeviceId(0) from M to N, and getDeviceId() below M.
     */
    public String GetiMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getImei(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String imei = null;
            if (telephonyManager.getDeviceId(0) != null) {
                imei = telephonyManager.getDeviceId(0);
            }
            return imei;
        } else {
            return telephonyManager.getDeviceId();
        }
    }

    /**
     * Routes each text change to the validator of the field it was attached to.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
            // A view id outside the three inputs matches no case and does nothing.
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
     * A value of only spaces counts as blank; otherwise the raw text is kept, e.g. " abc " is
     * stored as " abc " and trimmed to "abc" only when AsyncCall sends it.
     */
    private boolean validateCmpny() {
        if (etCmpnyName.getText().toString().trim().isEmpty()) {
            inputLayoutCmpny.getEditText().setError("can't be blank");
            requestFocus(etCmpnyName);
            return false;
        } else {
            inputLayoutCmpny.setErrorEnabled(false);
        }
        if (etCmpnyName.getText() != null) {
            str_cmpny = etCmpnyName.getText().toString();
        }
        return true;
    }

    /**
     * Same rule as validateCmpny for the user id; a non-blank value is copied to str_user
     * untrimmed.
     */
    private boolean validateUser() {
        if (etUserId.getText().toString().trim().isEmpty()) {
            inputLayoutUser.getEditText().setError("can't be blank");
            requestFocus(etUserId);
            return false;
        } else {
            inputLayoutUser.setErrorEnabled(false);
        }
        str_user = etUserId.getText().toString();
        return true;
    }

    /**
     * Same rule for the password: blank after trimming fails, and any other value is copied to
     * str_passwd untrimmed.
     */
    private boolean validatePassword() {
        if (etPassswd.getText().toString().trim().isEmpty()) {
            inputLayoutPasswd.getEditText().setError("can't be blank");
            requestFocus(etPassswd);
            return false;
        } else {
            inputLayoutPasswd.setErrorEnabled(false);
        }
        str_passwd = etPassswd.getText().toString();
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus, so the user can
     * correct the blank field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * First step of the chain: sends credentials or a caller token and turns a response containing
     * "access_token" into a stored session, then starts getUserDetail.
     */
    public class AsyncCall extends AsyncTask<Void, String, Void> {
        String response;
        private String Status = null;
        /**
         * Read when the task is constructed, so urlclass must already be set.
         */
        String url = urlclass.getToken;
        JSONObject jsonObj = null;
        /**
         * Null for a form login; otherwise the ACCESS_TOKEN value from the launching intent.
         */
        String po_login_tokn = null;

        public AsyncCall(String po_access_token) {
            this.po_login_tokn = po_access_token;
        }

        @Override
        protected void onPreExecute() {
            Log.i("Login", "onPreExecute");
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the user cannot start a second login while the
            // chain runs.
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // When permission is missing, it is requested again and the request goes out with
                // IMEI still "".
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermissions();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // From Android 10 getImei gives null or throws, so IMEI stays "" there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        IMEI = telephonyManager.getImei(0);
                        String deviceName = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
                        String softwareVersion = telephonyManager.getDeviceSoftwareVersion();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (telephonyManager.getDeviceId(0) != null) {
                            IMEI = telephonyManager.getDeviceId(0);
                        }
                    } else {
                        IMEI = telephonyManager.getDeviceId();
                    }
                }

                // Credentials are trimmed here, not in the validators; any exception leaves Status
                // null, and onPostExecute reports that as a connection error.
                response = utility.ValidateUser(url, str_cmpny.trim(), str_user.trim(), str_passwd.trim(), po_login_tokn, IMEI, GetDeviceName().toString());
                Status = response;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The response is classified by substring: "access_token" means success,
            // "error_description" means a JSON error object whose text is shown, and anything else
            // is shown as raw text.
            if (Status != null) {
                try {
                    if (Status.contains("access_token")) {
                        jsonObj = new JSONObject(Status);
                        if (jsonObj != null) {
                            if (jsonObj.getString("access_token") != null) {
                                token = jsonObj.getString("access_token");

                                // logoutUser runs before createLoginSession, so whatever it resets
                                // cannot overwrite the new token.
                                session.logoutUser();
                                session.createLoginSession(token);

                                SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // The flag is written before the profile and leave data arrive, so
                                // a later failure in the chain still counts as logged in on the
                                // next launch.
                                editor.putString("logged", "logged");
                                editor.apply();

                                //----------Get User detail-------------------//
                                new getUserDetail().execute();
                            }
                        }
                    } else if (Status.contains("error_description")) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        String errorText = Status;
                        errorText = String.valueOf(errorText).replaceAll("\r", "");
                        jsonObj = new JSONObject(Status);
                        // For a body such as {"error_description":"bad password"} the toast shows
                        // "bad password".
                        showToast(jsonObj.getString("error_description"));
                    } else {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Covers replies that mention neither key, such as a plain-text body,
                        // which the user sees unchanged.
                        Toast.makeText(activity, Status, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // Reached when the reply contains "access_token" or "error_description" but is
                    // not valid JSON.
                    showToast("Error:Connection Error,please try after sometime");
                    e.printStackTrace();
                }
            } else {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                showToast("Error:Connection Error,please try after sometime");
            }
        }
    }

    /**
     * Fetches the signed-in user's profile, saves it to the session and hands on to push
     * registration; the dialog stays open on success because later steps still need it.
     */
    private class getUserDetail extends AsyncTask<Void, String, Void> {
        private String Status;
        /**
         * Shadows the activity's token field; it holds the token read back from the session.
         */
        private String token;
        String url = urlclass.GetUserDetail;

        @Override
        protected void onPreExecute() {
            Log.i("LoginPage", "onPreExecute");
            super.onPreExecute();
        }


        protected Void doInBackground(Void... unused) {
            // Reads the token the session holds, which AsyncCall has just stored through
            // createLoginSession.
            token = session.getUserDetails().get("token");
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
        protected void onPostExecute(Void unused) {
            Log.i("LoginPage", "onPostExecute");
            try {
                if (Status != null) {
                    // A reply containing "Message" or equal to the literal "null" is treated as
                    // failure; both branches show the reply text and close the dialog, which ends
                    // the chain.
                    if (Status.contains("Message") || Status.equals("null")) {
                        if (Status.contains("Message") && !Status.equals("null")) {
                            showToast(Status);
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        } else {
                            showToast(Status);
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    } else {
                        // getString throws JSONException for any missing key, so one absent field
                        // sends control to the catch, which ends the chain with the administrator
                        // message.
                        JSONObject jsonObj = new JSONObject(Status);
                        userId = jsonObj.getString("UserId");
                        userFullName = jsonObj.getString("UserFullName");
                        shortname = jsonObj.getString("Name");
                        email = jsonObj.getString("Email");
                        role = jsonObj.getString("Role");
                        compId = jsonObj.getString("CompId");
                        _cnfmr = jsonObj.getString("CONFIRMER");
                        _aprvr = jsonObj.getString("APPROVER");
                        _hr = jsonObj.getString("HRMANAGER");
                        _hod = jsonObj.getString("HOD");
                        co_confrmr = jsonObj.getString("CO_CONFIRMER");
                        co_aprvr = jsonObj.getString("CO_APPROVER");
                        designation = jsonObj.getString("Designation");
                        DepartmentName = jsonObj.getString("DepartmentName");
                        String comp_name = null;

                        if (DepartmentName != null) {
                            if (DepartmentName.contains("/")) {
                                comp_name = DepartmentName.substring(DepartmentName.lastIndexOf("/"));
                            }
                        }
                        // The value taken from "Name" is passed as shortname; onCreate later
                        // splits the session's "shortName" on "/" to compare it with a caller's
                        // COMP_ID and USER_ID.
                        session.storeUserDetails(userId, userFullName, shortname, email, role, compId, _cnfmr, _aprvr, _hr, _hod, co_confrmr, co_aprvr, designation, null);
                        // The next step reads the activity's token field, which AsyncCall set,
                        // rather than this task's own token.
                        new sendTokenIdForPushNotification().execute();
                    }
                } else {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    showToast("Connection Error,please login after sometime");
                }
            } catch (JSONException e) {
                pDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Failed to load user detail,contact administration", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches leave balances and replaces the local balance table, then continues the chain with
     * AsyncGetViewRequest.
     */
    public class AsyncGetLeaveBalance extends AsyncTask<Void, String, Void> {
        private String Status, token;
        String url = urlclass.GetleaveBalance;
        ArrayList<LeaveBalance> leaveBalances = null;

        @Override
        protected void onPreExecute() {
            Log.i("LeaveBalanceLogin", "onPreExecute");
            super.onPreExecute();
        }


        protected Void doInBackground(Void... unused) {
            token = session.getUserDetails().get("token");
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
        protected void onPostExecute(Void unused) {
            Log.i("HomePage", "onPostExecute");
            try {
                if (Status != null) {
                    // The list is created for any non-null reply, so a "Message" or "null" reply
                    // gives an empty list with no toast; only a null reply, such as a network
                    // failure, leaves it null and shows the connection toast.
                    leaveBalances = new ArrayList<>();
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        JSONArray jsonArray = new JSONArray(Status);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            LeaveBalance lb_info = new LeaveBalance();
                            lb_info.setFy_from(jsonObj.getString("FromDate"));
                            lb_info.setFy_to(jsonObj.getString("ToDate"));
                            lb_info.setOpeningBal(jsonObj.getString("OpeningBalance"));
                            lb_info.setAddBal(jsonObj.getString("TotalAllotedLeaves"));
                            lb_info.setUsed(jsonObj.getString("UsedLeaves"));
                            lb_info.setClosingBal(jsonObj.getString("ClosingBalance"));
                            lb_info.setType(jsonObj.getString("LeaveName"));
                            leaveBalances.add(lb_info);
                        }
                    }
                }
                // Started before the balances are saved and whatever the reply held, so the chain
                // goes on even when balances failed; a JSONException thrown above skips this call
                // and ends the chain.
                new AsyncGetViewRequest().execute();

                if (leaveBalances != null) {
                    if (leaveBalances.size() > 0) {
                        try {
                            LeaveBalanceDatabase leaveBalance = new LeaveBalanceDatabase(activity);
                            leaveBalance.open();
                            // The table is wiped and refilled only when at least one row arrived,
                            // so an empty reply keeps the earlier rows.
                            leaveBalance.deleteAllRecords();
                            leaveBalance.insertRecord(leaveBalances);
                            leaveBalance.close();
                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                    }
                } else {
                    showToast("Connection Error, Please login after sometime");
                }
            } catch (JSONException e) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                showToast("Connection Error, Please login after sometime");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the user's own leave requests, replaces the local table, then sends a "user" role to
     * Splashscreen and any other role on to AsyncGetMgrViewRequest.
     */
    public class AsyncGetViewRequest extends AsyncTask<Void, String, Void> {
        private String Status, token;
        String url = urlclass.getLeaveStatus;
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


        protected Void doInBackground(Void... unused) {
            token = session.getUserDetails().get("token");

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
        protected void onPostExecute(Void unused) {
            Log.i("ViewRequest", "onPostExecute");
            try {
                if (Status != null) {
                    // A "Message" or "null" reply leaves viewRequests_gt null, so the table is
                    // untouched but routing by role still happens.
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        viewRequests_gt = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(Status);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                ViewRequest viewRequest_gt = new ViewRequest();
                                viewRequest_gt.setFrom_date(jsonObj.getString("FromDate"));
                                viewRequest_gt.setTo_Date(jsonObj.getString("ToDate"));
                                viewRequest_gt.setLeaveType(jsonObj.getString("LeaveName"));
                                viewRequest_gt.setDays(jsonObj.getString("TotalDays"));
                                viewRequest_gt.setStatus(jsonObj.getString("Status"));
                                viewRequest_gt.setStatusCode(jsonObj.getString("LeaveCode"));
                                viewRequest_gt.setApplideOn(jsonObj.getString("AppliedAt"));
                                viewRequest_gt.setLeaveID(jsonObj.getString("LeaveId"));
                                viewRequest_gt.setReason(jsonObj.getString("Remarks"));
                                viewRequest_gt.setCONFIRMER(jsonObj.getString("CONFIRMER"));
                                viewRequest_gt.setConfirmedOn(jsonObj.getString("ConfirmedOn"));
                                viewRequest_gt.setAPPROVER(jsonObj.getString("APPROVER"));
                                viewRequest_gt.setApprovedOn(jsonObj.getString("ApprovedOn"));
                                viewRequest_gt.setHOD(jsonObj.getString("HOD"));
                                viewRequest_gt.setHODApprovedOn(jsonObj.getString("HODApprovedOn"));
                                viewRequest_gt.setHRMANAGER(jsonObj.getString("HRMANAGER"));
                                viewRequest_gt.setHRApprovedOn(jsonObj.getString("HRApprovedOn"));

                                // With a null fallback, optString returns null for an absent key,
                                // so each comment setter runs only when the reply includes that
                                // key.
                                if (jsonObj.optString("Mgr1Comments", null) != null) {
                                    viewRequest_gt.setConfirmerComment(jsonObj.getString("Mgr1Comments"));
                                }
                                if (jsonObj.optString("Mgr2Comments", null) != null) {
                                    viewRequest_gt.setAproverComment(jsonObj.getString("Mgr2Comments"));
                                }
                                if (jsonObj.optString("Reporting_HR_Comment", null) != null) {
                                    viewRequest_gt.setHrComment(jsonObj.getString("Reporting_HR_Comment"));
                                }
                                if (jsonObj.optString("Reporting_HOD_Comments", null) != null) {
                                    viewRequest_gt.setHodComment(jsonObj.getString("Reporting_HOD_Comments"));
                                }
                                viewRequest_gt.setDepartName(jsonObj.getString("Department"));
                                viewRequests_gt.add(viewRequest_gt);
                            }
                        }
                    }
                }

                // As with balances, the table is replaced only when at least one request arrived.
                if (viewRequests_gt != null) {
                    if (viewRequests_gt.size() > 0) {
                        ViewRequestDB viewRequestDB = new ViewRequestDB(activity);
                        viewRequestDB.open();
                        viewRequestDB.deleteAllRecords();
                        viewRequestDB.insertRecord(viewRequests_gt);
                        viewRequestDB.close();
                    }
                }

                // Compared case-insensitively after trimming, so " User " counts as "user"; every
                // other role value goes on to fetch team requests.
                if (role.toLowerCase().trim().equals("user")) {
                    if (pDialog.isShowing()) {
                        pDialog.cancel();
                    }
                    Intent i = new Intent(activity, Splashscreen.class);
                    // first_login set to "yes" tells the next screen this arrival follows a fresh
                    // login.
                    i.putExtra("first_login", "yes");
                    startActivity(i);
                    finish();
                } else {
                    new AsyncGetMgrViewRequest().execute();
                }
            } catch (JSONException e) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                showToast("Connection Error, Please login after sometime");
                e.printStackTrace();
            }

        }
    }

    /**
     * Last step for non-"user" roles: fetches the team's leave requests, stores them with a count
     * of pending ones, and opens MainActivity.
     */
    public class AsyncGetMgrViewRequest extends AsyncTask<Void, String, Void> {
        private String Status, token;
        String url = urlclass.GetEmpLeaveRequest;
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


        protected Void doInBackground(Void... unused) {
            token = session.getUserDetails().get("token");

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
        protected void onPostExecute(Void unused) {
            Log.i("MgrViewRequest", "onPostExecute");
            try {
                // Closed before parsing because this step ends the chain; if parsing then throws,
                // the catch only prints the trace and the login screen stays with no message.
                if (pDialog.isShowing()) {
                    pDialog.cancel();
                }
                if (Status != null) {
                    // A "Message" or "null" reply skips parsing and the count update, so the
                    // session keeps its earlier team count.
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        viewRequests_gt = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(Status);
                        if (jsonArray != null) {
                            // requests still waiting on a decision (open or confirmed)
                            int teamRequestCount = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                ViewRequest viewRequest_gt = new ViewRequest();
                                viewRequest_gt.setFrom_date(jsonObj.getString("LeaveFrom"));
                                viewRequest_gt.setTo_Date(jsonObj.getString("LeaveTo"));
                                viewRequest_gt.setLeaveType(jsonObj.getString("LeaveName"));
                                viewRequest_gt.setDays(jsonObj.getString("TotalDays"));
                                viewRequest_gt.setStatus(jsonObj.getString("Status"));
                                viewRequest_gt.setStatusCode(jsonObj.getString("LeaveCode"));
                                viewRequest_gt.setApplideOn(jsonObj.getString("AppliedAt"));
                                viewRequest_gt.setLeaveID(jsonObj.getString("LeaveID"));
                                viewRequest_gt.setReason(jsonObj.getString("Remarks"));
                                viewRequest_gt.setUserName(jsonObj.getString("UserName"));
                                viewRequest_gt.setUserId(jsonObj.getString("UserId"));
                                viewRequest_gt.setAccess_granted(jsonObj.getString("access_granted"));

                                if (jsonObj.optString("Mgr1Comments", null) != null) {
                                    viewRequest_gt.setConfirmerComment(jsonObj.getString("Mgr1Comments"));
                                }
                                if (jsonObj.optString("Mgr2Comments", null) != null) {
                                    viewRequest_gt.setAproverComment(jsonObj.getString("Mgr2Comments"));
                                }
                                if (jsonObj.optString("Reporting_HR_Comment", null) != null) {
                                    viewRequest_gt.setHrComment(jsonObj.getString("Reporting_HR_Comment"));
                                }
                                if (jsonObj.optString("Reporting_HOD_Comments", null) != null) {
                                    viewRequest_gt.setHodComment(jsonObj.getString("Reporting_HOD_Comments"));
                                }
                                if (jsonObj.optString("UserDesg", null) != null) {
                                    viewRequest_gt.setUserDesg(jsonObj.getString("UserDesg"));
                                }

                                viewRequest_gt.setCONFIRMER(jsonObj.getString("CONFIRMER"));
                                viewRequest_gt.setConfirmedOn(jsonObj.getString("ConfirmedOn"));
                                viewRequest_gt.setAPPROVER(jsonObj.getString("APPROVER"));
                                viewRequest_gt.setApprovedOn(jsonObj.getString("ApprovedOn"));
                                viewRequest_gt.setHOD(jsonObj.getString("HOD"));
                                viewRequest_gt.setHODApprovedOn(jsonObj.getString("HODApprovedOn"));
                                viewRequest_gt.setHRMANAGER(jsonObj.getString("HRMANAGER"));
                                viewRequest_gt.setHRApprovedOn(jsonObj.getString("HRApprovedOn"));

                                if (jsonObj.optString("IsCompOff", null) != null) {
                                    viewRequest_gt.setCompOff(jsonObj.getString("IsCompOff"));
                                }

                                if (jsonObj.getString("Status").toLowerCase().trim().equals("open") ||
                                        jsonObj.getString("Status").toLowerCase().trim().equals("confirmed")) {
                                    teamRequestCount++;
                                }
                                viewRequest_gt.setDepartName(jsonObj.getString("Department"));
                                viewRequests_gt.add(viewRequest_gt);
                            }
                            // For statuses "Open", " confirmed " and "Approved" the count is 2 and
                            // is stored as "2"; a count of zero is stored as "" instead of "0".
                            if (teamRequestCount != 0) {
                                session.setTeamRequestCount(String.valueOf(teamRequestCount));
                            } else {
                                session.setTeamRequestCount("");
                            }
                        }
                    }
                }

                // The team table is replaced only when at least one request arrived; an empty or
                // failed reply keeps the earlier rows.
                if (viewRequests_gt != null) {
                    if (viewRequests_gt.size() > 0) {
                        MgrViewRequestDB viewRequestDB = new MgrViewRequestDB(activity);
                        viewRequestDB.open();
                        viewRequestDB.deleteAllRecords();
                        viewRequestDB.insertRecord(viewRequests_gt);
                        viewRequestDB.close();
                    }
                }
                // Reached for a null or "Message" reply too, so MainActivity opens even when team
                // requests could not be loaded.
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("first_login", "yes");
                startActivity(i);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers this device's push id with the backend using the activity's token field, then
     * starts AsyncGetLeaveBalance whatever the outcome.
     */
    public class sendTokenIdForPushNotification extends AsyncTask<Void, String, Void> {
        private String pushResult;
        String url = urlclass.registerPushId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // The file and key names come from string resources; a missing stored id gives ""
                // and that empty value is still sent.
                SharedPreferences pref = getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE);
                String regId = pref.getString(getString(R.string.FCM_TOKEN), "");
                pushResult = utility.registerPushId(url, token, regId);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // A null result only adds a toast; both branches start AsyncGetLeaveBalance, so
                // push registration never stops the login.
                if (pushResult != null) {
                    new AsyncGetLeaveBalance().execute();
                } else {
                    showToast("failed to generate device token of your device !");
                    new AsyncGetLeaveBalance().execute();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFromPO) {
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);

            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(setIntent);
            super.onBackPressed();
        } else {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.xbiztechventures.poketoffice");
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LaunchIntent);
        }
    }
}
