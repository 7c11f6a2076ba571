/*
 * Drives sign-in and sign-out through the two login activities under Robolectric against the local
 * test API. Each test checks which screen comes next, what the session and the "LoginPrefs"
 * preferences hold, and how many rows the local balance and request tables cache. Routes covered
 * are the form submitted by button or the keyboard Go action, a partner token, partner account
 * extras, auto sign-in through extras, password recovery and the settings-menu logout dialog.
 * Small helpers fill the form, build partner intents, read session details and count rows, opening
 * and closing each database around one query, while waitUntil covers replies that arrive later.
 */
package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.LoginActivity;
import com.zalbevo.android.lms.Activities.MainActivity;
import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.Activities.SettingsAactivity;
import com.zalbevo.android.lms.Activities.VolleyLoginActivity;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.MgrViewRequestDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginTest extends AppTest {
    /**
     * Application context shared by the preferences, database and package-manager checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A manager goes straight to the dashboard, with four balance rows, one own request and ten
     * team requests cached.
     */
    @Test
    public void managerSignsInToTheDashboardWithTheTeamCached() throws Exception {
        Intent next = signIn("acme", "mgr1", "mgr1pass");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("first_login"));
        assertEquals("logged", app.getSharedPreferences("LoginPrefs", 0).getString("logged", ""));
        assertEquals("acme/mgr1", session().get("shortName"));
        assertEquals(4, balanceRows());
        assertEquals(1, ownRequestRows());
        MgrViewRequestDB team = new MgrViewRequestDB(app);
        team.open();
        assertEquals(10, team.getAllRecords().size());
        team.close();
        // The stored team-request count is a string, "4", and differs from the ten cached team
        // rows.
        assertEquals("4", new SessionManager(app).getDashboardCount().get("countTeamRequest"));
    }

    /**
     * An employee submitting with the keyboard Go action lands on Splashscreen, first with the
     * phone-state permission refused.
     */
    @Test
    public void employeeSignsInWithGoThroughSplashscreenWithPhonePermissionRefusedOrGranted() throws Exception {
        Activity login = form(Robolectric.buildActivity(LoginActivity.class).setup().get(), "acme", "emp1", "emp1pass");
        ((EditText) login.findViewById(R.id.input_password)).onEditorAction(EditorInfo.IME_ACTION_GO);
        Intent next = nextScreen(login);
        assertEquals(Splashscreen.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("first_login"));
        assertEquals(4, balanceRows());
        assertEquals(4, ownRequestRows());

        // Clearing LoginPrefs makes the second sign-in start signed out; with the permission now
        // granted it still reaches Splashscreen.
        app.getSharedPreferences("LoginPrefs", 0).edit().clear().commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(Splashscreen.class.getName(), signIn("acme", "emp2", "emp2pass").getComponent().getClassName());
        assertEquals("acme/emp2", session().get("shortName"));
    }

    /**
     * A user field holding only a space still counts as blank: the field shows an error and no
     * progress dialog is ever created.
     */
    @Test
    public void blankFieldSendsNothingAndWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = form(Robolectric.buildActivity(LoginActivity.class).setup().get(), "acme", " ", "x");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("can't be blank", ((EditText) login.findViewById(R.id.input_user)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        form(login, "acme", "emp1", "wrong").findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "The user name or password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog exists here because a request was sent; it must be dismissed once
        // the error arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(session().get("token"));
        assertFalse(login.isFinishing());
    }

    /**
     * A token extra alone signs the employee in and leads to Splashscreen.
     */
    @Test
    public void partnerAppSignsInWithItsTokenAndChecksTheAccount() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("ACCESS_TOKEN", "po-emp1-7f3a9c")).setup().get();
        assertEquals(Splashscreen.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("acme/emp1", session().get("shortName"));

        PackageManager pm = app.getPackageManager();
        // Both login activities are exported so another app can start them with these extras.
        assertTrue(pm.getActivityInfo(new ComponentName(app, LoginActivity.class), 0).exported);
        assertTrue(pm.getActivityInfo(new ComponentName(app, VolleyLoginActivity.class), 0).exported);
        // The upper-case company id is still accepted, and this route skips the splash for the
        // dashboard.
        login = Robolectric.buildActivity(LoginActivity.class, partner("ACME", "emp1")).setup().get();
        Intent dashboard = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), dashboard.getComponent().getClassName());
        // With the partner app installed, Back from the dashboard opens it.
        ComponentName partnerHome = new ComponentName("com.xbiztechventures.poketoffice", "com.xbiztechventures.poketoffice.Home");
        // The other app's home activity is registered with a launcher filter so the dashboard can
        // find it.
        shadowOf(pm).addActivityIfNotPresent(partnerHome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(partnerHome, launcher);
        Activity main = open(dashboard);
        // Back from the dashboard starts that registered component.
        main.onBackPressed();
        assertEquals(partnerHome, shadowOf(main).getNextStartedActivity().getComponent());

        // The same request for emp2 is refused: the screen stays open, no token is stored and the
        // logged flag stays empty.
        login = Robolectric.buildActivity(LoginActivity.class, partner("acme", "emp2")).setup().get();
        assertFalse(login.isFinishing());
        assertNull(session().get("token"));
        assertEquals("", app.getSharedPreferences("LoginPrefs", 0).getString("logged", ""));
    }

    /**
     * The button path leads to the dashboard and stores the same team-request count as the other
     * login activity.
     */
    @Test
    public void volleySignInLeavesASessionTheOtherScreensUse() throws Exception {
        Activity login = form(Robolectric.buildActivity(VolleyLoginActivity.class).setup().get(), "acme", "mgr1", "mgr1pass");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("4", new SessionManager(app).getDashboardCount().get("countTeamRequest"));

        app.getSharedPreferences("LoginPrefs", 0).edit().clear().commit();
        // Auto sign-in through company, user and password extras needs no click and leads to
        // Splashscreen.
        Intent auto = new Intent(app, VolleyLoginActivity.class)
                .putExtra("COMP_ID", "acme").putExtra("USER_ID", "emp1").putExtra("PASS", "emp1pass");
        Intent next = nextScreen(Robolectric.buildActivity(VolleyLoginActivity.class, auto).setup().get());
        assertEquals(Splashscreen.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ownRequestRows());

        // The dashboard's first-login fetches use the stored "token".
        Activity splash = Robolectric.buildActivity(Splashscreen.class, next).setup().get();
        // The dashboard is built from the splash's next intent so it gets the same extras a real
        // launch would.
        Robolectric.buildActivity(MainActivity.class, nextScreen(splash)).setup();
        waitUntil(() -> session().get("url_policy") != null);
        assertTrue(session().get("url_policy").contains("leave-policy"));
    }

    /**
     * The recovery link needs no session and opens the portal page through ACTION_VIEW.
     */
    @Test
    public void forgotPasswordOpensTheRecoveryPage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgtLink).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://lms-portal.example/PasswordRecovery2.aspx"), page.getData());
    }

    /**
     * No closes the dialog and keeps the token; Ok clears the token, empties LoginPrefs, deletes
     * cached balance and request rows, then opens login.
     */
    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        SettingsAactivity screen = Robolectric.buildActivity(SettingsAactivity.class).setup().get();
        Dialog dialog = logoutDialog(screen);
        assertEquals("Are you sure want to logout ?", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(session().get("token"));

        logoutDialog(screen).findViewById(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertNull(session().get("token"));
        assertTrue(app.getSharedPreferences("LoginPrefs", 0).getAll().isEmpty());
        assertEquals(0, balanceRows());
        assertEquals(0, ownRequestRows());
    }

    /**
     * Opens the side menu through the settings item; index 15 among the right-side items is
     * logout, so reordering those items changes this index.
     */
    private static Dialog logoutDialog(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        sideMenu(screen).getMenuItems(ResideMenu.DIRECTION_RIGHT).get(15).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills all three fields without submitting and returns the same activity for chaining.
     */
    private static Activity form(Activity login, String company, String user, String password) {
        ((EditText) login.findViewById(R.id.input_cmpny)).setText(company);
        ((EditText) login.findViewById(R.id.input_user)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        return login;
    }

    /**
     * Partner intents carry company and user plus the "ComingFromPO" marker, but no password.
     */
    private Intent partner(String company, String user) {
        return new Intent(app, LoginActivity.class).putExtra("COMP_ID", company).putExtra("USER_ID", user)
                .putExtra("ComingFromPO", "yes");
    }

    /**
     * A new SessionManager on each call, so values are read at the moment of the call.
     */
    private Map<String, String> session() {
        return new SessionManager(app).getUserDetails();
    }

    /**
     * Opens, counts and closes, so no connection stays open between assertions.
     */
    private int balanceRows() {
        LeaveBalanceDatabase db = new LeaveBalanceDatabase(app);
        db.open();
        int n = db.getAllRecords().size();
        db.close();
        return n;
    }

    private int ownRequestRows() {
        ViewRequestDB db = new ViewRequestDB(app);
        db.open();
        int n = db.getAllRecords().size();
        db.close();
        return n;
    }

    /**
     * Polls until no dialog ever shown is still showing; any visible one returns false and keeps
     * the poll going.
     */
    @Test
    public void volleySignInLeavesNoProgressDialogShowing() throws Exception {
        Activity login = form(Robolectric.buildActivity(VolleyLoginActivity.class).setup().get(), "acme", "mgr1", "mgr1pass");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void requestRowsThatLeaveOutAnEmptyCommentAreCached() throws Exception {
        // The server omits Reporting_HR_Comment from request rows, and the manager's one own
        // request must still be cached.
        server.leftOut.add("Reporting_HR_Comment");
        assertEquals(MainActivity.class.getName(), signIn("acme", "mgr1", "mgr1pass").getComponent().getClassName());
        assertEquals(1, ownRequestRows());

        // Deleting the rows first proves the second count comes from the second login activity,
        // not from leftovers.
        ViewRequestDB db = new ViewRequestDB(app).open();
        db.deleteAllRecords();
        db.close();
        app.getSharedPreferences("LoginPrefs", 0).edit().clear().commit();
        Activity login = form(Robolectric.buildActivity(VolleyLoginActivity.class).setup().get(), "acme", "mgr1", "mgr1pass");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals(1, ownRequestRows());
    }

    /**
     * With an expired token, logout shows the server's "tokenexpired" toast and keeps the token
     * stored.
     */
    @Test
    public void logoutWithAnExpiredTokenIsRefusedAndASuccessfulOneOpensLoginInAClearedTask() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        expireSession();
        SettingsAactivity screen = Robolectric.buildActivity(SettingsAactivity.class).setup().get();
        logoutDialog(screen).findViewById(R.id.btnOk).performClick();
        waitUntil(() -> "tokenexpired".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(session().get("token"));

        signIn("acme", "emp1", "emp1pass");
        screen = Robolectric.buildActivity(SettingsAactivity.class).setup().get();
        logoutDialog(screen).findViewById(R.id.btnOk).performClick();
        int flags = nextScreen(screen).getFlags();
        // Masking keeps only the two task flags, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
