/*
 * These tests sign in through LoginActivity against the local test server and follow the intents
 * that the app starts, as a user would. They build each screen with Robolectric and pump the main
 * looper with waitUntil until the background fetches have delivered. They then read view texts,
 * the cached database tables and the side menu's rows. The class relies on AppTest's per-test
 * server and data, so each test starts from the same accounts, requests and counts.
 */
package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.zalbevo.android.lms.Activities.ApplyLeaveActivity;
import com.zalbevo.android.lms.Activities.CompOffActivity;
import com.zalbevo.android.lms.Activities.HolidayListActivity;
import com.zalbevo.android.lms.Activities.LeaveBalanceActivity;
import com.zalbevo.android.lms.Activities.LeavePolicyActivity;
import com.zalbevo.android.lms.Activities.LoginActivity;
import com.zalbevo.android.lms.Activities.MainActivity;
import com.zalbevo.android.lms.Activities.MyPaySlipActivity;
import com.zalbevo.android.lms.Activities.MyValueFormatter;
import com.zalbevo.android.lms.Activities.NotificationActivity;
import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.Activities.SettingsAactivity;
import com.zalbevo.android.lms.Activities.TeamBalanceActivity;
import com.zalbevo.android.lms.Activities.TeamCalendarActivity;
import com.zalbevo.android.lms.Activities.TeamRequestActivity;
import com.zalbevo.android.lms.Activities.ViewRequestActivity;
import com.zalbevo.android.lms.Database.DepartmentDB;
import com.zalbevo.android.lms.Database.HolidayListDB;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.ViewRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Dashboard and side menu (issue 9, jobs 1-2), and helpers that EmployeeScreensTest uses too. */
public class DashboardTest extends AppTest {

    /** Signs in and opens the dashboard as the app does, through Splashscreen for an employee. */
    static MainActivity dashboard(String user, String pass) throws Exception {
        // Each account signs in under the same company code, and the password is the user name
        // followed by "pass".
        Intent next = signIn("acme", user, pass);
        // When login hands off to Splashscreen, that screen is run so the intent it forwards to
        // MainActivity is used instead.
        if (next.getComponent().getClassName().equals(Splashscreen.class.getName())) {
            next = nextScreen(Robolectric.buildActivity(Splashscreen.class, next).setup().get());
        }
        // Building MainActivity from the forwarded intent passes the login extras, such as
        // first_login, to the dashboard.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Rows of a cached table, read through its DB class (list method: getAllRecords or getTypeList). */
    static int rows(Object db, String list) throws Exception {
        // Reflection lets one helper read any DB class that has open, the named list method and
        // close, without a shared type. The table is opened before the list is read and closed
        // afterwards.
        db.getClass().getMethod("open").invoke(db);
        int n = ((List<?>) db.getClass().getMethod(list).invoke(db)).size();
        db.getClass().getMethod("close").invoke(db);
        return n;
    }

    /**
     * Returns null until a login fetch has stored the policy link in the session.
     */
    static String policy() {
        return new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("url_policy");
    }

    @Test
    public void employeeDashboardShowsHeaderLatestRequestsChartAndCachesFirstLoginData() throws Exception {
        MainActivity main = dashboard("emp1", "emp1pass");
        // The first login fills four caches: 4 leave types, 2 departments, 6 holidays and the
        // policy link. The assertions below run only after all four are present.
        waitUntil(() -> rows(new LeaveTypesDB(main), "getTypeList") == 4 && rows(new DepartmentDB(main), "getTypeList") == 2
                && rows(new HolidayListDB(main), "getAllRecords") == 6 && policy() != null);
        assertEquals("A", text(main, R.id.tv_firstLetter));
        assertEquals("Asha Verma", text(main, R.id.tv_user_name));
        assertEquals("Software Engineer", text(main, R.id.user_designation));
        // The manager tiles stay hidden for an employee.
        assertEquals(View.GONE, main.findViewById(R.id.mgr_layout).getVisibility());
        // newest first: #11 (half day CL, open), #2 (SL, open)
        assertEquals("12-Feb", text(main, R.id.tv_from));
        // The wording follows the count: 0.5 gives "Days" and 1 gives "Day", each with its own
        // trailing spaces.
        assertEquals("0.5  Days   ", text(main, R.id.tv_days));
        assertEquals("Casual Leave", text(main, R.id.tv_type));
        assertEquals("Open", text(main, R.id.tv_status));
        // An Open status is drawn on this exact opaque background colour.
        assertEquals(0xff003470, ((ColorDrawable) main.findViewById(R.id.tv_status).getBackground()).getColor());
        assertEquals("21-Dec", text(main, R.id.tv_from1));
        assertEquals("1  Day  ", text(main, R.id.tv_days1));
        assertEquals("Sick Leave", text(main, R.id.tv_type1));
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_recrd).getVisibility());

        BarChart chart = (BarChart) main.findViewById(R.id.placeHolder).findViewById(R.id.chart1);
        // The chart has one bar per cached leave type, so the two counts must match.
        assertEquals(rows(new LeaveTypesDB(main), "getTypeList"), chart.getData().getDataSetByIndex(0).getEntryCount());

        // The refresh item restarts MainActivity and finishes the current one.
        shadowOf(main).clickMenuItem(R.id.ref_menu);
        assertEquals(MainActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void managerTilesShowServerCountsAndPendingOpensOpenAndConfirmedTeamRequests() throws Exception {
        MainActivity main = dashboard("mgr1", "mgr1pass");
        // The total tile is the last value to arrive, so waiting for "10" means all the counts are
        // in.
        waitUntil(() -> text(main, R.id.tv_total).equals("10"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mgr_layout).getVisibility());
        assertEquals("4", text(main, R.id.tv_aprvd));
        assertEquals("1", text(main, R.id.tv_rejected));
        assertEquals("4", text(main, R.id.tv_count_pending));
        main.findViewById(R.id.ll_pending).performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamRequestActivity.class.getName(), team.getComponent().getClassName());
        // The pending tile opens the team list filtered to two statuses, passed as a
        // comma-separated extra.
        assertEquals("open,confirmed", team.getStringExtra("filterByOpen"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sideMenuRowsOpenTheirScreensAndTeamRequestShowsTheManagersOpenCount() throws Exception {
        MainActivity main = dashboard("mgr1", "mgr1pass");
        // sideMenu picks the attached ResideMenu whose right-hand list has rows.
        ResideMenu menu = sideMenu(main);
        List<ResideMenuItem> rows = menu.getMenuItems(ResideMenu.DIRECTION_RIGHT);
        // In ResideMenuItem, child 0 is the icon, 1 the title and 2 the badge. Row 9 therefore
        // shows the manager's open count as its badge.
        assertEquals("4", ((TextView) rows.get(9).getChildAt(2)).getText().toString());
        // Each index lines up with a right-hand row; a null marks a row that this loop skips.
        Class<?>[] screens = {MainActivity.class, LeaveBalanceActivity.class, ApplyLeaveActivity.class,
                CompOffActivity.class, MyPaySlipActivity.class, ViewRequestActivity.class, HolidayListActivity.class,
                null, TeamCalendarActivity.class, TeamRequestActivity.class, TeamBalanceActivity.class, null,
                NotificationActivity.class, SettingsAactivity.class, LeavePolicyActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            // The settings item must open the menu before each row is tapped, because tapping a
            // row closes it.
            shadowOf(main).clickMenuItem(R.id.action_settings);
            assertEquals(View.VISIBLE, menu.getVisibility());
            rows.get(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen that opens must have its own side menu that opens from its toolbar.
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
            shadowOf(screen).clickMenuItem(R.id.action_settings);
            assertEquals(View.VISIBLE, sideMenu(screen).getVisibility());
        }
    }

    @Test
    public void sideMenuTeamRowsTellAnEmployeeTheyAreForManagers() throws Exception {
        MainActivity main = dashboard("emp1", "emp1pass");
        List<ResideMenuItem> rows = sideMenu(main).getMenuItems(ResideMenu.DIRECTION_RIGHT);
        // Rows 8 and 10 are the team calendar and team balance rows in the list above.
        for (int i : new int[]{8, 10}) {
            // The reset stops a toast from the previous row from satisfying the next assertion.
            ShadowToast.reset();
            rows.get(i).performClick();
            assertEquals("only for manager use", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void chartValuesKeepTheirDecimal() {
        // The decimal is kept and " $" is appended: 2.5 is shown as "2.5 $", not rounded to 3.
        assertEquals("2.5 $", new MyValueFormatter().getFormattedValue(2.5f, null, 0, null));
    }

    @Test
    public void expiredSessionSendsTheDashboardToOneLoginFormAndASignedOutOneLeavesALaterSessionAlone() throws Exception {
        // There are three passes: an employee and a manager whose tokens the server no longer
        // knows, and, for null, a user who is signed out.
        for (String user : new String[]{"emp1", "mgr1", null}) {
            if (user != null) {
                signIn("acme", user, user + "pass");
                expireSession();
            }
            // opened again later, as the launcher does with a stored session, or signed out
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The stored login flag is written after the dashboard was created, as if someone
            // signed in while its fetches were still running.
            if (user == null) {   // signed in on the login form before the dashboard's fetches answer
                RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", 0).edit().putString("logged", "logged").commit();
            }
            // requests, balances, calendar and a manager's counters all answer before the count
            waitForTasks();
            List<Intent> started = new ArrayList<>();
            // Intents without a component are passed over, so only screens that were started are
            // counted.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) if (i.getComponent() != null) started.add(i);
            // Several fetches fail, yet only one login form is started.
            assertEquals(1, started.size());
            assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
            assertTrue(main.isFinishing());
            // When a later session is stored, the login form skips itself and finishes. After an
            // expiry it stays open to take new credentials.
            assertEquals(user == null, open(started.get(0)).isFinishing());
        }
    }

    @Test
    public void firstCachedRequestApprovedByHrOrHodShowsWhoApprovedIt() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        // offline, the dashboard draws the requests cached by the last fetch
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the dashboard draws from the cached requests instead of fetching
        // them.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (String hr : new String[]{"HR", "HOD"}) {
            ViewRequest r = new ViewRequest();
            r.setFrom_date("05-Mar-2027"); r.setTo_Date("05-Mar-2027"); r.setApplideOn("01-Mar-2027");
            r.setDays("1"); r.setLeaveType("Casual"); r.setStatus("Approved");
            // Unused approver slots hold the text "null", so only the HR or HOD pair set below
            // counts as an approval.
            r.setCONFIRMER("null"); r.setConfirmedOn("null"); r.setAPPROVER("null"); r.setApprovedOn("null");
            // The approver is stored as company, a slash, then the name. The dashboard is expected
            // to show only the part after the slash.
            r.setHRMANAGER(hr.equals("HR") ? "acme/Nina Das" : "null"); r.setHRApprovedOn(hr.equals("HR") ? "03-Mar-2027" : "null");
            r.setHOD(hr.equals("HOD") ? "acme/Nina Das" : "null"); r.setHODApprovedOn(hr.equals("HOD") ? "03-Mar-2027" : "null");
            ViewRequestDB db = new ViewRequestDB(RuntimeEnvironment.getApplication());
            db.open();
            // Clearing the cache makes this row the first, and only, cached request.
            db.deleteAllRecords();
            db.insertRecord(new ArrayList<>(Collections.singletonList(r)));
            db.close();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_appoved).getVisibility());
            assertEquals("Nina Das", text(main, R.id.tv_aBy));
            // Only the day and month of the approval date are shown; the year is dropped.
            assertEquals("03-Mar", text(main, R.id.tv_aOn));
        }
    }
}
