/*
 * Base screen for the leave-management app, holding the helpers that other screens share. It
 * covers runtime permissions, toast and dialog helpers, the right-side ResideMenu with its
 * role-gated entries, and logout. Background tasks fetch data through Utility, using the session
 * token from SessionManager and URLs from Urls. On the main thread they parse the JSON reply into
 * models, cache them in local SQLite helpers and often reopen a screen. The fields `activity`,
 * `session` and `role` are filled by some methods and read later by listeners and tasks, so call
 * order matters: for example, logout_alertDialog must set `session` before AsyncLogout runs.
 */
package com.zalbevo.android.lms.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.MgrViewRequestDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.ViewRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every reside-menu item can be given this activity as a
 * default listener. onClick below is empty, so that listener does nothing until a specific one
 * replaces it.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Refers to this same activity. Anonymous listeners and inner AsyncTasks use it as their
     * Context, because inside them plain `this` is the listener or task.
     */
    protected Activity activity = this;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    ResideMenu resideMenu;
    SessionManager session;
    /**
     * The view-request tasks below each declare their own pDialog, which hides this field inside
     * them.
     */
    ProgressDialog pDialog;
    /**
     * Reused as a scratch reference while setResideMenu builds its items, so after that loop it
     * holds only the last item added.
     */
    ResideMenuItem items;
    /**
     * Set from the session in setResideMenu and read later by the team-only menu listeners. It
     * stays null if setResideMenu was never called or the session has no role.
     */
    String role;

    // check and request permission
    protected boolean checkAndRequestPermissions() {
        // Returns true only when all three permissions are already granted. Otherwise it asks for
        // just the missing ones and returns false right away, since the user's answer comes back
        // later through onRequestPermissionsResult.
        int readCalendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
        int writeCalendarPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);
        int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readCalendarPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALENDAR);
        }
        if (writeCalendarPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Example: calendar read and write are granted but phone state is not. The list then holds
        // only READ_PHONE_STATE, so the system asks for that one alone.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            // False here means "requested", not "denied"; callers must wait for the callback to
            // learn the outcome.
            return false;
        }
        return true;
    }

    /**
     * Handles the answer to the request made with code 1 and ignores any other request code. When
     * something is still denied, it either explains and offers to ask again, or sends the user to
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            Map<String, Integer> perms = new HashMap<>();
            // Each permission starts as PERMISSION_GRANTED. A permission that was
            // already granted, and so left out of this request, therefore counts as granted below.
            // Only the results actually returned can turn an entry into a denial.
            perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            // An empty result array means the request was interrupted, and in that case nothing is
            // shown.
            if (grantResults.length > 0) {
                // Each returned result overwrites the default for its permission, so the map ends
                // up with the final state of all three.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // The dialog-or-toast path runs if any one of the three permissions is denied.
                if (perms.get(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // The system reports that a rationale may be shown while the user can still be
                    // asked again. When none of the three qualifies, the app cannot ask again, so
                    // only the settings hint is left.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        // OK asks again through checkAndRequestPermissions, which can lead back
                        // into this callback. Cancel does nothing.
                        showDialogOK("Read Phone state and Calendar Permissions required for this app",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        // Reached when a permission is denied and no rationale may be shown for
                        // any of them.
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }


    /**
     * Builds "Android:<brand>-<model>" from the build constants. A device reporting brand X and
     * model Y gives "Android:X-Y".
     */
    public StringBuilder GetDeviceName() {
        StringBuilder phoneBrand = new StringBuilder();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        phoneBrand.append("Android").append(":").append(brand).append("-").append(model);
        return phoneBrand;
    }

    /**
     * The same listener is attached to both buttons, so it must switch on `which` to tell OK from
     * Cancel, as the permission callback does.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Shows a short toast with the shared activity as context, so it can be called from inner
     * tasks.
     */
    public void showToast(String ToastMessage) {
        Toast.makeText(activity, ToastMessage, Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows a dialog saying internet access is off. The Setting button opens the device's general
     * settings screen, and Cancel closes the dialog.
     */
    public void showAlertForInetnet() {

        android.app.AlertDialog.Builder internetServiceAlryt;

        internetServiceAlryt = new android.app.AlertDialog.Builder(this);
        internetServiceAlryt.setTitle("Internet Services Disabled");
        internetServiceAlryt.setMessage("Click on settings to turn ON 'Internet Access'");
        internetServiceAlryt.setPositiveButton(
                "Setting",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(settingsIntent);
                    }
                });
        internetServiceAlryt.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick one of
        // the two buttons.
        internetServiceAlryt.setCancelable(false);
        internetServiceAlryt.show();
    }


    /**
     * `con` must be an Activity, because of the cast to get its inflater. `btnBgColor` and
     * `layoutBgColor` are resource ids passed to setBackgroundResource, so they may be drawables
     * or colors.
     */
    public void alertDialog(Context con, int drawableId, String contentMessage, int btnBgColor, int layoutBgColor) {
        LayoutInflater li = ((Activity) con).getLayoutInflater();
        View v = li.inflate(R.layout.alert_dialog_layout, null);
        // Final so that the OK button's listener can dismiss this exact dialog instance.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(con).create();


        LinearLayout linearLayoutImg = (LinearLayout) v.findViewById(R.id.llImg);
        ImageView icon = (ImageView) v.findViewById(R.id.imgIcon);
        TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);
        Button btnOk = (Button) v.findViewById(R.id.btnOk);

        // The layout must contain llImg, imgIcon, tvMsg and btnOk; each is used without a null
        // check.
        linearLayoutImg.setBackgroundResource(layoutBgColor);
        icon.setImageResource(drawableId);
        tvMsg.setText(contentMessage);
        btnOk.setBackgroundResource(btnBgColor);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The custom view replaces the built-in layout, so the only way to close is the OK button,
        // because setCancelable(false) below blocks back and outside taps.
        alertDialog.setView(v);

        // Blocks back and outside taps, which leaves the OK button as the only way out.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Asks for confirmation before logging out. It also sets the shared `session` field, which
     * AsyncLogout reads later, so the logout task relies on this method having run first.
     */
    public void logout_alertDialog(Context con, int drawableId, String contentMessage, int btnBgColor, int layoutBgColor) {

        // AsyncLogout's doInBackground reads this field. Starting that task by any other path,
        // without this assignment, leaves it without a session.
        session = new SessionManager(activity);
        LayoutInflater li = ((Activity) con).getLayoutInflater();
        View v = li.inflate(R.layout.logout_alert_dialog_layout, null);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(con).create();

        LinearLayout linearLayoutImg = (LinearLayout) v.findViewById(R.id.llImg);
        ImageView icon = (ImageView) v.findViewById(R.id.imgIcon);
        TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);
        Button btnOk = (Button) v.findViewById(R.id.btnOk);
        Button btnNo = (Button) v.findViewById(R.id.btnNo);
        linearLayoutImg.setBackgroundResource(layoutBgColor);
        icon.setImageResource(drawableId);
        tvMsg.setText(contentMessage);
        btnOk.setBackgroundResource(btnBgColor);
        btnNo.setBackgroundResource(btnBgColor);

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Yes closes the dialog first, then starts the server logout. Local data is cleared only
        // after the server reply, in AsyncLogout.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                Urls urls = new Urls(activity);
                String logouturl = urls.logoutReq;
                // The logout URL is passed as the task's single parameter and read as params[0].
                new AsyncLogout().execute(logouturl);
            }
        });

        alertDialog.setView(v);

        // Unlike alertDialog, this one can be dismissed by back or an outside tap, which has the
        // same effect as No.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Calls the logout endpoint off the main thread. When the reply reports success, it wipes
     * local databases, preferences and session, and restarts at the login screen.
     */
    private class AsyncLogout extends AsyncTask<String, Void, String> {


        String status;
        String token = null;
        Utility utility = new Utility(activity);


        @Override
        protected String doInBackground(String... params) {

            // Uses the `session` field set by logout_alertDialog. The token stays null when the
            // session has none, and it is still passed to Utility.Logout.
            HashMap<String, String> user = session.getUserDetails();
            if (user.get("token") != null) {

                token = user.get("token");
            }
            try {
                // When Logout throws IOException, `status` stays null. onPostExecute then treats
                // the reply as not successful.
                status = utility.Logout(params[0], token);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The match is case-insensitive and looks for a substring, so a reply such as "
            // Success: logged out " counts as success.
            if (s != null && s.toLowerCase().trim().contains("success")) {

                // Deletes the local databases, except the one named "lib", before the preferences
                // and session are cleared.
                clearAllData();

                // Clearing SharedPreferences data
                SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("logged");
                // clear() empties the whole LoginPrefs file on apply, which includes the "logged"
                // key.
                editor.clear();
                editor.apply(); // commit changes

                // Clearing Session Custom data ...
                session.logoutUser();
                // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back on
                // the login screen cannot return to a logged-in screen.
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Finishes this screen after the login screen has been started.
                finish();
            } else {
                // Any other reply is shown to the user as-is, and nothing local is cleared.
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes every entry in the app's database directory except the one named "lib". Directories
     * are removed recursively through deleteDir.
     */
    public void clearAllData() {

        // Resolves the path of a database named "lib" and takes its parent, which is the folder
        // where all the app's databases live.
        String path = getDatabasePath("lib").getParent();
        File databaseDirectory = getDatabasePath(path + "");
        if (databaseDirectory.exists()) {
            // Entries are compared by exact name, so files such as journal files beside "lib" are
            // not excluded and get deleted.
            for (String database : databaseDirectory.list()) {
                String excludedDatabaseName = "lib";
                if (!database.equals(excludedDatabaseName)) {
                    File databaseFile = new File(databaseDirectory, database);
                    deleteDir(databaseFile);
                    Log.i("TAG", "Delete Database" + database + "Deleted");
                }

            }
        }
    }

    private static final String PREFS_NAME = "LoginPrefs";

    /**
     * Removes a directory tree depth-first: children first, then the directory itself. It stops
     * and returns false at the first child that cannot be deleted, leaving the rest in place. A
     * plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Each child is deleted recursively, so nested directories are emptied before their
            // parent is removed.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Default listener given to every reside-menu item in setResideMenu. Items that get their own
     * listener later no longer reach this empty handler.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Fills and attaches the right-side menu. It also caches the user's role in the `role` field
     * and shows pending counts as badges on the team-request and notification entries.
     */
    public void setResideMenu(ResideMenu resideMenu) {

        // This local session hides the field of the same name, so calling this method does not set
        // the field that AsyncLogout needs.
        SessionManager session = new SessionManager(activity);
        HashMap<String, String> user = session.getUserDetails();
        if (user.get("role") != null) {

            role = user.get("role");
        }

        // The menu is attached to this activity and can only be swiped open from the right,
        // because the left direction is disabled.
        resideMenu.setBackground(R.drawable.menu_bg);
        resideMenu.attachToActivity(activity);
        resideMenu.setDirectionDisable(ResideMenu.DIRECTION_LEFT);

        // This title array, the icon array and the listener indexes below must stay aligned.
        // Indexes 7 and 11 are blank rows with icon 0 and never get a listener of their own.
        String title[] = {"DASHBOARD", "LEAVE BALANCE", "APPLY LEAVE",
                "COMP-OFF", "MY PAYSLIP", "MY REQUEST", "HOLIDAY LIST",
                "", "TEAM CALENDAR", "TEAM REQUEST", "BALANCE & DETAIL",
                "", "NOTIFICATION", "SETTINGS", "LEAVE POLICY", "LOGOUT"};

        // A value of 0 marks the two blank separator rows.
        int icon[] = {R.drawable.ic_dashboard, R.drawable.ic_leav_bal, R.drawable.ic_apply_request,
                R.drawable.ic_comp_off, R.drawable.payslip, R.drawable.ic_eye, R.drawable.ic_holiday_list,
                0, R.drawable.ic_team_cal, R.drawable.ic_team_request, R.drawable.ic_leav_bal,
                0, R.drawable.ic_notifcn, R.drawable.ic_setting, R.drawable.ic_policy, R.drawable.ic_logout};
        // A count that is missing in the session is passed on as null, which gives that item no
        // badge value.
        HashMap<String, String> dashboardCount = session.getDashboardCount();
        String countTeamRequest;
        countTeamRequest = null;
        if ((null != dashboardCount.get("countTeamRequest"))) {
            countTeamRequest = dashboardCount.get("countTeamRequest");
        }

        String countNotification;
        countNotification = null;
        if (null != dashboardCount.get("countNotification")) {
            countNotification = dashboardCount.get("countNotification");
        }
        String counts[] = {countTeamRequest, countNotification};
        // Index 9 (TEAM REQUEST) gets the team-request count and index 12 (NOTIFICATION) the
        // notification count; all other items get null.
        for (int i = 0; i < title.length; i++) {

            if (i == 9) {
                items = new ResideMenuItem(this, icon[i], title[i], counts[0]);
            } else if (i == 12) {
                items = new ResideMenuItem(this, icon[i], title[i], counts[1]);
            } else {
                items = new ResideMenuItem(this, icon[i], title[i], null);
            }
            // Every item first gets the empty default handler; most of them are given their own
            // listener below.
            items.setOnClickListener(this);
            resideMenu.addMenuItem(items, ResideMenu.DIRECTION_RIGHT);
        }

        // side menu onclick
        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the dashboard entry adds FLAG_ACTIVITY_NEW_TASK; the other entries start
                // their screen with a plain intent.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, LeaveBalanceActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, ApplyLeaveActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, CompOffActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyPaySlipActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ViewRequestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, HolidayListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // Index 7 is a blank separator and is skipped, so the team entries start at index 8.
        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Team screens are gated by role: "user" in any case or spacing gets a toast, any
                // other role opens the screen, and a null role does nothing at all. Indexes 9 and
                // 10 use the same rule.
                if (role != null) {
                    if (role.trim().toLowerCase().equals("user")) {
                        Toast.makeText(activity, "only for manager use", Toast.LENGTH_SHORT).show();
                    } else {

                        Intent intent = new Intent(activity, TeamCalendarActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (role != null) {
                    if (role.trim().toLowerCase().equals("user")) {
                        Toast.makeText(activity, "only for manager use", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, TeamRequestActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (role != null) {
                    if (role.trim().toLowerCase().equals("user")) {
                        Toast.makeText(activity, "only for manager use", Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(activity, TeamBalanceActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }
            }
        });

        // Index 11 is the second blank separator, so the notification entry is at index 12.
        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, NotificationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(13).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, SettingsAactivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, LeavePolicyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        resideMenu.getMenuItems(ResideMenu.DIRECTION_RIGHT).get(15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a drawable as the button background and a color as the header background;
                // both are used through setBackgroundResource.
                logout_alertDialog(activity, R.drawable.ic_logout, "Are you sure want to logout ?", R.drawable.logout_xml, R.color.hintColor);
            }
        });
    }


    /**
     * Fetches the leave-policy URL with the session token and stores it in the session. The stored
     * value is left unchanged when the reply is a server message, the text "null", or a failed
     * request.
     */
    public class GetLeavePolicyUrl extends AsyncTask<Void, String, Void> {

        private String Status;
        Urls urls = new Urls(BaseActivity.this);
        SessionManager session = new SessionManager(BaseActivity.this);
        Utility utility = new Utility(BaseActivity.this);
        String url = urls.GetLeavePolicyUrl;
        String token;

        @Override
        protected void onPreExecute() {
            Log.i("LeaveBalance", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The token stays null when the session has none, and the request is still sent.
            final HashMap<String, String> user = session.getUserDetails();
            if (user.get("token") != null) {
                token = user.get("token");
            }


            try {

                // Any exception, including a null pointer, is only logged, which leaves Status
                // null.
                Status = utility.getHttpResponse(url, token);


            } catch (final NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("HomePage", "onPostExecute");
            try {

                // The whole reply text is stored as the URL; nothing here parses or validates it.
                if (Status != null) {
                    // Data is loaded...
                    if (!Status.contains("Message") && !Status.equals("null")) {

                        session.setUrlOfolicy(Status);

                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the user's own leave requests and replaces the ViewRequestDB cache with the parsed
     * rows. It then finishes this screen and opens ViewRequestActivity, which happens even when
     * the reply was a message or the request failed.
     */
    public class AsyncGetViewRequest extends AsyncTask<Void, String, Void> {

        private String Status;
        Urls urls = new Urls(BaseActivity.this);
        SessionManager session = new SessionManager(BaseActivity.this);
        Utility utility = new Utility(BaseActivity.this);
        String url = urls.getLeaveStatus;
        ProgressDialog pDialog = null;
        ArrayList<ViewRequest> viewRequests_gt = null;
        String token;

        @Override
        protected void onPreExecute() {
            try {
                Log.i("HomePage", "onPreExecute");
                // The dialog blocks input until onPostExecute cancels it. If creating it throws,
                // it stays null and the later isShowing call throws.
                pDialog = new ProgressDialog(BaseActivity.this.activity);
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

            // Unlike the other tasks, the token is read without a null check, so a missing token
            // is passed straight to the request.
            final HashMap<String, String> user = session.getUserDetails();
            token = user.get("token");
            try {

                Status = utility.getHttpResponse(url, token);

            } catch (final NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("ViewRequest", "onPostExecute");
            // The dialog is closed before any parsing, so it goes away even when parsing fails.
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
            try {

                if (Status != null) {
                    // Data is loaded...
                    viewRequests_gt = new ArrayList<>();
                    // A reply containing "Message" is shown as a toast. An empty reply is skipped
                    // silently and leaves the list empty but non-null.
                    if (Status.contains("Message") || Status.equals("")) {
                        if (Status.contains("Message") && !Status.equals("")) {
                            showToast(Status);
                        }
                    } else {
                        // The reply must be a JSON array of objects. getString throws
                        // JSONException for any missing required key, which skips the cache write
                        // and the screen restart below.
                        JSONArray jsonArray = new JSONArray(Status);
                        JSONObject c;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            c = jsonArray.getJSONObject(i);
                            ViewRequest viewRequest = new ViewRequest();
                            viewRequest.setFrom_date(c.getString("FromDate"));
                            viewRequest.setTo_Date(c.getString("ToDate"));
                            viewRequest.setLeaveType(c.getString("LeaveName"));
                            viewRequest.setDays(c.getString("TotalDays"));
                            viewRequest.setStatus(c.getString("Status"));
                            viewRequest.setApplideOn(c.getString("AppliedAt"));
                            viewRequest.setLeaveID(c.getString("LeaveId"));
                            viewRequest.setReason(c.getString("Remarks"));
                            viewRequest.setStatusCode(c.getString("LeaveCode"));
                            viewRequest.setCONFIRMER(c.getString("CONFIRMER"));
                            viewRequest.setConfirmedOn(c.getString("ConfirmedOn"));
                            viewRequest.setAPPROVER(c.getString("APPROVER"));
                            viewRequest.setApprovedOn(c.getString("ApprovedOn"));
                            viewRequest.setHOD(c.getString("HOD"));
                            viewRequest.setHODApprovedOn(c.getString("HODApprovedOn"));
                            viewRequest.setHRMANAGER(c.getString("HRMANAGER"));
                            viewRequest.setHRApprovedOn(c.getString("HRApprovedOn"));
                            // The four comment fields are optional; each is read only when the key
                            // is present, so a missing key leaves that comment unset instead of
                            // failing the row.
                            if (c.optString("Mgr1Comments", null) != null) {
                                viewRequest.setConfirmerComment(c.getString("Mgr1Comments"));
                            }
                            if (c.optString("Mgr2Comments", null) != null) {
                                viewRequest.setAproverComment(c.getString("Mgr2Comments"));
                            }
                            if (c.optString("Reporting_HR_Comment", null) != null) {
                                viewRequest.setHrComment(c.getString("Reporting_HR_Comment"));
                            }
                            if (c.optString("Reporting_HOD_Comments", null) != null) {
                                viewRequest.setHodComment(c.getString("Reporting_HOD_Comments"));
                            }
                            viewRequest.setDepartName(c.getString("Department"));
                            viewRequests_gt.add(viewRequest);
                        }

                    }
                }
                // The cache is replaced with the rows parsed, also when the array is empty. A
                // message, an empty reply or a failed request keeps the previous rows.
                if (viewRequests_gt != null && !Status.contains("Message") && !Status.equals("")) {
                    ViewRequestDB db = new ViewRequestDB(activity);
                    db.open();
                    db.deleteAllRecords();
                    db.insertRecord(viewRequests_gt);
                    db.close();
                }
                // Restarting puts the freshly cached rows on screen. A parse failure jumps past
                // this to the outer catch, so the screen is then left as it was.
                try {
                    finish();
                    startActivity(new Intent(activity, ViewRequestActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the team's leave requests for a manager, counts those still Open or Confirmed for
     * the menu badge, and caches the rows in MgrViewRequestDB. It opens TeamRequestActivity only
     * when at least one row was parsed.
     */
    public class AsyncGetMgrViewRequest extends AsyncTask<Void, String, Void> {

        private String Status;
        Urls urls = new Urls(BaseActivity.this);
        SessionManager session = new SessionManager(BaseActivity.this);
        Utility utility = new Utility(BaseActivity.this);
        String url = urls.GetEmpLeaveRequest;
        ProgressDialog pDialog = null;
        ArrayList<ViewRequest> viewRequests_gt = null;
        String token;

        @Override
        protected void onPreExecute() {
            try {
                Log.i("HomePage", "onPreExecute");
                pDialog = new ProgressDialog(BaseActivity.this.activity);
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

            final HashMap<String, String> user = session.getUserDetails();
            token = user.get("token");
            try {

                Status = utility.getHttpResponse(url, token);

            } catch (final NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("MgrViewRequest", "onPostExecute");
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
            try {

                if (Status != null) {
                    // Data is loaded...

                    if (Status.contains("Message") || Status.equals("null")) {
                        // A reply containing "Message" is toasted. The literal text "null" is
                        // ignored silently, unlike the own-requests task, which treats an empty
                        // reply that way.
                        if (Status.contains("Message") && !Status.equals("null")) {
                            showToast(Status);
                        }
                    } else {
                        // The list is created only for a reply that will be parsed, so a message
                        // or a failed request leaves it null and skips the cache block.
                        viewRequests_gt = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(Status);
                        JSONObject c;
                        // Counts the requests still waiting for action. Example: three rows with
                        // Status "Open", " confirmed " and "Approved" give 2, because the match
                        // ignores case and surrounding spaces.
                        int countTeamRequest = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            c = jsonArray.getJSONObject(i);
                            ViewRequest viewRequest = new ViewRequest();
                            viewRequest.setFrom_date(c.getString("LeaveFrom"));
                            viewRequest.setTo_Date(c.getString("LeaveTo"));
                            viewRequest.setLeaveType(c.getString("LeaveName"));
                            viewRequest.setDays(c.getString("TotalDays"));
                            viewRequest.setStatus(c.getString("Status"));
                            viewRequest.setStatusCode(c.getString("LeaveCode"));
                            viewRequest.setApplideOn(c.getString("AppliedAt"));
                            viewRequest.setLeaveID(c.getString("LeaveID"));
                            viewRequest.setReason(c.getString("Remarks"));
                            viewRequest.setUserName(c.getString("UserName"));
                            viewRequest.setUserId(c.getString("UserId"));
                            viewRequest.setAccess_granted(c.getString("access_granted"));
                            if (c.optString("Mgr1Comments", null) != null) {
                                viewRequest.setConfirmerComment(c.getString("Mgr1Comments"));
                            }
                            if (c.optString("Mgr2Comments", null) != null) {
                                viewRequest.setAproverComment(c.getString("Mgr2Comments"));
                            }
                            if (c.optString("Reporting_HR_Comment", null) != null) {
                                viewRequest.setHrComment(c.getString("Reporting_HR_Comment"));
                            }
                            if (c.optString("Reporting_HOD_Comments", null) != null) {
                                viewRequest.setHodComment(c.getString("Reporting_HOD_Comments"));
                            }
                            if (c.optString("UserDesg", null) != null) {
                                viewRequest.setUserDesg(c.getString("UserDesg"));
                            }
                            // Status is read again here for counting, so a row missing that key
                            // fails with JSONException before this point.
                            if (c.getString("Status").toLowerCase().trim().equals("open") || c.getString("Status").toLowerCase().trim().equals("confirmed")) {
                                countTeamRequest++;
                            }
                            if (c.optString("IsCompOff", null) != null) {
                                viewRequest.setCompOff(c.getString("IsCompOff"));
                            }

                            viewRequest.setCONFIRMER(c.getString("CONFIRMER"));
                            viewRequest.setConfirmedOn(c.getString("ConfirmedOn"));
                            viewRequest.setAPPROVER(c.getString("APPROVER"));
                            viewRequest.setApprovedOn(c.getString("ApprovedOn"));
                            viewRequest.setHOD(c.getString("HOD"));
                            viewRequest.setHODApprovedOn(c.getString("HODApprovedOn"));
                            viewRequest.setHRMANAGER(c.getString("HRMANAGER"));
                            viewRequest.setHRApprovedOn(c.getString("HRApprovedOn"));
                            viewRequest.setDepartName(c.getString("Department"));
                            viewRequests_gt.add(viewRequest);
                        }

                        // Zero is stored as an empty string, not "0".
                        if (countTeamRequest != 0) {
                            session.setTeamRequestCount(String.valueOf(countTeamRequest));
                        } else {
                            session.setTeamRequestCount("");
                        }
                    }

                }
                // An empty array keeps the previous cache and stays on this screen, although the
                // badge count above has already been reset to "".
                if (viewRequests_gt != null && viewRequests_gt.size() > 0) {
                    MgrViewRequestDB db = new MgrViewRequestDB(activity);
                    db.open();
                    db.deleteAllRecords();
                    db.insertRecord(viewRequests_gt);
                    db.close();
                    // Finishing first, then starting TeamRequestActivity, replaces the current
                    // screen so that it shows the new cache.
                    try {
                        finish();
                        startActivity(new Intent(activity, TeamRequestActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the leave balances and replaces the LeaveBalanceDatabase cache with the parsed rows.
     * Unlike the request tasks, it shows no progress dialog and opens no screen afterwards.
     */
    public class AsyncGetLeaveBalance extends AsyncTask<Void, String, Void> {

        private String Status;
        Urls urls = new Urls(BaseActivity.this);
        SessionManager session = new SessionManager(BaseActivity.this);
        Utility utility = new Utility(BaseActivity.this);
        String url = urls.GetleaveBalance;
        String token;
        ArrayList<LeaveBalance> leaveBalances = null;

        @Override
        protected void onPreExecute() {
            Log.i("LeaveBalance", "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            final HashMap<String, String> user = session.getUserDetails();
            if (user.get("token") != null) {
                token = user.get("token");


            }


            try {

                Status = utility.getHttpResponse(url, token);


            } catch (final NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("HomePage", "onPostExecute");
            try {

                if (Status != null) {
                    // Data is loaded...
                    leaveBalances = new ArrayList<>();
                    // A "Message" reply is ignored silently, while the literal text "null" shows a
                    // "no balance" toast. In both cases the list stays empty.
                    if (Status.contains("Message") || Status.equals("null")) {
                        if (Status.equals("null")) {
                            showToast("No leave balance available ");
                        }
                    } else {
                        JSONArray jsonArray = new JSONArray(Status);
                        JSONObject c;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray != null) {
                                c = jsonArray.getJSONObject(i);
                                LeaveBalance leaveBalance = new LeaveBalance();
                                leaveBalance.setFy_from(c.getString("FromDate"));
                                leaveBalance.setFy_to(c.getString("ToDate"));
                                leaveBalance.setOpeningBal(c.getString("OpeningBalance"));
                                leaveBalance.setAddBal(c.getString("TotalAllotedLeaves"));
                                leaveBalance.setUsed(c.getString("UsedLeaves"));
                                leaveBalance.setClosingBal(c.getString("ClosingBalance"));
                                leaveBalance.setType(c.getString("LeaveName"));
                                leaveBalances.add(leaveBalance);
                            }
                        }

                    }

                }
                // The cache is replaced only when at least one row was parsed, so an empty array,
                // a message or a failure keeps the old balances.
                if (leaveBalances != null && leaveBalances.size() > 0) {
                    try {
                        LeaveBalanceDatabase database = new LeaveBalanceDatabase(BaseActivity.this);
                        database.open();
                        database.deleteAllRecords();
                        database.insertRecord(leaveBalances);
                        database.close();
                    } catch (Exception e) {
                        // A database error here is caught and not printed, so the old cache may be
                        // partly or fully cleared with nothing logged.
                        e.fillInStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
