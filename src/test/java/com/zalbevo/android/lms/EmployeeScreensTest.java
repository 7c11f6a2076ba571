/*
 * Exercises the employee screens under Robolectric against the local test API server, reading
 * either what the views show or what the local database classes hold afterwards. Each test signs
 * in through the shared helpers, builds an activity and, where work finishes later, polls with
 * waitUntil or drains the main looper before asserting. The settings-sync tests share one helper
 * that taps the sync row, checks that the cached tables are emptied at once, then waits for the
 * success toast before counting rows again. Two tests swap the stubbed server data, adding a
 * fractional leave type or dropping all leave types and requests.
 */
package com.zalbevo.android.lms;

import static com.zalbevo.android.lms.DashboardTest.dashboard;
import static com.zalbevo.android.lms.DashboardTest.policy;
import static com.zalbevo.android.lms.DashboardTest.rows;
import static com.zalbevo.android.lms.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.HolidayListActivity;
import com.zalbevo.android.lms.Activities.LeaveBalanceActivity;
import com.zalbevo.android.lms.Activities.LeavePolicyActivity;
import com.zalbevo.android.lms.Activities.LoginActivity;
import com.zalbevo.android.lms.Activities.MainActivity;
import com.zalbevo.android.lms.Activities.MyPaySlipActivity;
import com.zalbevo.android.lms.Activities.SettingsAactivity;
import com.zalbevo.android.lms.Database.HolidayListDB;
import com.zalbevo.android.lms.Database.LeaveBalanceDatabase;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.MgrViewRequestDB;
import com.zalbevo.android.lms.Database.TeamBalanceDB;
import com.zalbevo.android.lms.Database.TeamCalendarDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import lmsapi.LmsApiServer;

/** Leave balance, holiday list, payslip, leave policy and settings sync (issue 9, jobs 3-7). */
public class EmployeeScreensTest extends AppTest {

    /**
     * The screen is built straight after sign-in with no polling, so the balances and own requests
     * must already be cached by then.
     */
    @Test
    public void leaveBalanceShowsYearTypesAndOwnRequests() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        LeaveBalanceActivity a = Robolectric.buildActivity(LeaveBalanceActivity.class).setup().get();
        assertEquals("01-Apr-2026", text(a, R.id.tv_from));
        assertEquals("31-Mar-2027", text(a, R.id.tv_to));
        ListView list = (ListView) a.findViewById(R.id.list);
        // One row per leave type in the stub data, four in all.
        assertEquals(4, list.getAdapter().getCount());
        View casual = list.getAdapter().getView(0, null, list);
        assertEquals("Casual", ((TextView) casual.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("0", ((TextView) casual.findViewById(R.id.tv_openingB)).getText().toString());
        assertEquals("8", ((TextView) casual.findViewById(R.id.tv_addB)).getText().toString());
        assertEquals("2", ((TextView) casual.findViewById(R.id.tv_usedB)).getText().toString());
        // Closing is opening plus added minus used: 0 + 8 - 2 = 6.
        assertEquals("6", ((TextView) casual.findViewById(R.id.tv_closingB)).getText().toString());
        // The second list holds the user's own requests, four for this employee, the same count
        // LoginTest finds cached after sign-in.
        assertEquals(4, ((ListView) a.findViewById(R.id.list2)).getAdapter().getCount());
    }

    /**
     * The holiday table fills after the dashboard opens, so the test waits for all six rows before
     * building the holiday list.
     */
    @Test
    public void holidayListFiltersByChosenMonth() throws Exception {
        MainActivity main = dashboard("emp1", "emp1pass");
        waitUntil(() -> rows(new HolidayListDB(main), "getAllRecords") == 6);
        HolidayListActivity a = Robolectric.buildActivity(HolidayListActivity.class).setup().get();
        // Draining the looper lets the spinner's first selection callback filter the adapter
        // before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_holiday_list);
        assertEquals(1, rv.getAdapter().getItemCount()); // January, as the spinner shows
        assertEquals("01-Apr-2026", text(a, R.id.tv_fyFrom));
        assertEquals("31-Mar-2027", text(a, R.id.tv_fyTo));
        Spinner month = (Spinner) a.findViewById(R.id.month_spinner);
        month.setSelection(7); // August
        // Each selection change is followed by an idle so the filter runs before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        month.setSelection(5); // June: none
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /**
     * The WebView is loaded during setup, so its last loaded URL can be read at once; the query
     * parameter carries the id expected for this account's company.
     */
    @Test
    public void payslipLoadsThePayPageOfTheUsersCompany() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        MyPaySlipActivity a = Robolectric.buildActivity(MyPaySlipActivity.class).setup().get();
        assertEquals("https://lms-portal.example/pay.aspx?cid=1",
                shadowOf((WebView) a.findViewById(R.id.webView_payslip)).getLastLoadedUrl());
    }

    /**
     * policy() returning null proves nothing is cached after sign-in, so the screen has to fetch
     * the address itself.
     */
    @Test
    public void leavePolicyIsFetchedWhenMissingAndShownThroughTheDocViewer() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        assertNull(policy());
        LeavePolicyActivity a = Robolectric.buildActivity(LeavePolicyActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView1);
        // The fetch finishes later, so the test polls until the WebView has loaded anything.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The stored relative path is resolved against the portal host and wrapped in the embedded
        // document-viewer address.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://lms-portal.example/content/leave-policy.pdf",
                shadowOf(web).getLastLoadedUrl());
        // The stored value is the raw server string, surrounding quotes and leading tilde
        // included.
        assertEquals("\"~/content/leave-policy.pdf\"", policy());
        // opened again, the stored address is used at once
        a = Robolectric.buildActivity(LeavePolicyActivity.class).setup().get();
        // The second screen is checked with no waiting, so the URL must come from the stored value
        // rather than a new fetch.
        assertEquals(shadowOf(web).getLastLoadedUrl(), shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /**
     * The password is derived as the user name plus "pass", so only accounts following that
     * pattern can use this helper.
     */
    private SettingsAactivity sync(String user) throws Exception {
        signIn("acme", user, user + "pass");
        SettingsAactivity a = Robolectric.buildActivity(SettingsAactivity.class).setup().get();
        a.findViewById(R.id.ll_sync).performClick();
        // These zero counts are read before any waiting, so the three tables must be cleared
        // within the click itself.
        assertEquals(0, rows(new LeaveBalanceDatabase(a), "getAllRecords"));
        assertEquals(0, rows(new ViewRequestDB(a), "getAllRecords"));
        assertEquals(0, rows(new MgrViewRequestDB(a), "getAllRecords"));
        // The match is exact, so the toast text must keep its trailing space.
        waitUntil(() -> "successfully loaded all data ".equals(ShadowToast.getTextOfLatestToast()));
        // Six holidays, four leave types and four balance rows are expected for both the employee
        // and the manager account.
        assertEquals(6, rows(new HolidayListDB(a), "getAllRecords"));
        assertEquals(4, rows(new LeaveTypesDB(a), "getTypeList"));
        assertEquals(4, rows(new LeaveBalanceDatabase(a), "getAllRecords"));
        return a;
    }

    /**
     * An employee gets their four own requests back, and the team balance table stays empty.
     */
    @Test
    public void settingsSyncReloadsTheEmployeesTables() throws Exception {
        SettingsAactivity a = sync("emp1");
        assertEquals(4, rows(new ViewRequestDB(a), "getAllRecords"));
        assertEquals(0, rows(new TeamBalanceDB(a), "getAllRecords"));
    }

    /**
     * Team balances can still be arriving after the success toast, so their three rows are waited
     * for separately; ten team requests matches the manager count in LoginTest.
     */
    @Test
    public void settingsSyncAlsoReloadsAManagersTeamRequestsAndBalances() throws Exception {
        SettingsAactivity a = sync("mgr1");
        waitUntil(() -> rows(new TeamBalanceDB(a), "getAllRecords") == 3);
        assertEquals(1, rows(new ViewRequestDB(a), "getAllRecords"));
        assertEquals(10, rows(new MgrViewRequestDB(a), "getAllRecords"));
        assertTrue(rows(new TeamCalendarDB(a), "getAllRecords") > 0);
    }

    @Test
    public void leaveBalanceShowsHundredthsOfADay() throws Exception {
        // serveWith adds a fifth leave type, so its row sits at index 4 after the four standard
        // types.
        serveWith("leavetype|5|ML|Marriage|0|2.05");
        signIn("acme", "emp1", "emp1pass");
        LeaveBalanceActivity a = Robolectric.buildActivity(LeaveBalanceActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        View marriage = list.getAdapter().getView(4, null, list);
        assertEquals("Marriage", ((TextView) marriage.findViewById(R.id.tv_type)).getText().toString());
        // Opening and closing both read 2.05, showing the value keeps two decimals rather than
        // being rounded.
        assertEquals("2.05", ((TextView) marriage.findViewById(R.id.tv_openingB)).getText().toString());
        assertEquals("2.05", ((TextView) marriage.findViewById(R.id.tv_closingB)).getText().toString());
    }

    /**
     * With the session expired, tapping sync starts the login screen instead, and that screen must
     * not finish itself on opening.
     */
    @Test
    public void settingsSyncWithAnExpiredSessionOpensTheLoginForm() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        expireSession();
        SettingsAactivity a = Robolectric.buildActivity(SettingsAactivity.class).setup().get();
        a.findViewById(R.id.ll_sync).performClick();
        Intent login = nextScreen(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(open(login).isFinishing());
    }

    @Test
    public void settingsSyncOfASessionWithoutRoleEndsWithTheEmployeesTables() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        // Removing "role" from the "lms" preferences leaves a session with no role, yet sync still
        // completes and loads the employee's four own requests.
        RuntimeEnvironment.getApplication().getSharedPreferences("lms", 0).edit().remove("role").commit();
        SettingsAactivity a = Robolectric.buildActivity(SettingsAactivity.class).setup().get();
        a.findViewById(R.id.ll_sync).performClick();
        waitUntil(() -> "successfully loaded all data ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows(new ViewRequestDB(a), "getAllRecords"));
    }

    @Test
    public void settingsSyncGoesOnWhenTheServerHasNoLeaveTypes() throws Exception {
        List<String> data = new ArrayList<>();
        // Every leavetype and request line is dropped from the stub data, and the rest is written
        // to a temporary file.
        for (String line : Files.readAllLines(Paths.get("stubs/lmsapi/lms-data.txt"))) {
            if (!line.startsWith("leavetype") && !line.startsWith("request")) data.add(line);
        }
        Path file = Files.createTempFile("lms-data", ".txt");
        Files.write(file, data);
        file.toFile().deleteOnExit();
        // The old server is stopped before the field is reassigned; port 0 lets the system pick a
        // free port, read back through port().
        server.stop();
        server = LmsApiServer.start(0, file.toString());
        System.setProperty("lms.api", "http://127.0.0.1:" + server.port());

        signIn("acme", "emp1", "emp1pass");
        SettingsAactivity a = Robolectric.buildActivity(SettingsAactivity.class).setup().get();
        a.findViewById(R.id.ll_sync).performClick();
        waitUntil(() -> "successfully loaded all data ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rows(new HolidayListDB(a), "getAllRecords"));
        // Sync still reports success with holidays loaded, even though no leave types came back.
        assertEquals(0, rows(new LeaveTypesDB(a), "getTypeList"));
    }
}
