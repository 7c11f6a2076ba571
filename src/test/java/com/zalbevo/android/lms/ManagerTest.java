/*
 * Drives the manager screens of the leave app end to end under Robolectric against the test server
 * that AppTest provides. Each test signs in, opens a screen from the right-hand side menu by row
 * number, waits for background loads with waitUntil, and checks what the user would read in lists,
 * dialogs and toasts. The static helpers build on one another: dashboard signs in and opens the
 * first screen, fromMenu taps a menu row and opens the screen it starts, requests waits for a
 * list's adapter, and rows binds each item into its own view so that row, text and column can read
 * it. Approvals change server data, so later steps of a test see the earlier decisions.
 */
package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.LoginActivity;
import com.zalbevo.android.lms.Activities.ScrollingListActivity;
import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.Activities.TeamRequestActivity;
import com.zalbevo.android.lms.Adapter.CalendarAdapter;
import com.zalbevo.android.lms.Database.DepartmentDB;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ManagerTest extends AppTest {

    /**
     * Every account here uses the user name followed by "pass" as its password; the result of
     * signIn is opened as an activity and returned.
     */
    private static Activity dashboard(String user) throws Exception {
        return open(signIn("acme", user, user + "pass"));
    }

    /** Waits until the dashboard has stored the departments and leave types that the filters list. */
    private static Activity ready(Activity main) throws Exception {
        // Polls both local tables, opening and closing each on every pass so no handle stays open
        // between polls. The wait ends only when each holds more than one record, so filter tests
        // that call this first find spinner entries such as the department at position 2.
        waitUntil(() -> {
            DepartmentDB d = new DepartmentDB(main);
            LeaveTypesDB t = new LeaveTypesDB(main);
            d.open();
            t.open();
            boolean done = d.getAllRecords("").size() > 1 && t.getAllRecords("").size() > 1;
            d.close();
            t.close();
            return done;
        });
        return main;
    }

    /** Opens the side menu on the screen and returns its row. */
    private static ResideMenuItem menuRow(Activity a, int row) {
        // Tapping the action-bar settings item shows the menu. The row index is zero-based, so 15
        // is the sixteenth entry of the right-hand list.
        shadowOf(a).clickMenuItem(R.id.action_settings);
        return sideMenu(a).getMenuItems(ResideMenu.DIRECTION_RIGHT).get(row);
    }

    private static Activity fromMenu(Activity a, int row) throws Exception {
        // The tap makes the current screen start another; nextScreen takes that intent and open
        // builds the new activity from it.
        menuRow(a, row).performClick();
        return open(nextScreen(a));
    }

    /** The rows of a RecyclerView as the user sees them, bound one by one. */
    /** The screen's request list, once its rows are there. */
    private static RecyclerView requests(Activity screen) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.recyclerview1);
        // The adapter is set only once the first page has arrived, so its presence marks the list
        // as loaded.
        waitUntil(() -> rv.getAdapter() != null);
        return rv;
    }

    /**
     * Binds every position into a freshly created holder instead of reading the RecyclerView's
     * laid-out children, so rows off screen are included and each returned view keeps its own
     * data. A view taken from one holder can still be clicked after others are bound. A null
     * adapter gives an empty list.
     */
    private static List<View> rows(RecyclerView rv) {
        List<View> l = new ArrayList<>();
        RecyclerView.Adapter ad = rv.getAdapter();
        for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(vh, i);
            l.add(vh.itemView);
        }
        return l;
    }

    private static String text(View v, int id) {
        // Casts without a check, so the id must name a TextView, or a subclass such as EditText,
        // inside v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first row whose user name and status text both match exactly; with no match it
     * fails the test, naming the pair searched for.
     */
    private static View row(RecyclerView rv, String user, String status) {
        for (View v : rows(rv)) {
            if (text(v, R.id.tv_uname).equals(user) && text(v, R.id.tv_status).equals(status)) return v;
        }
        throw new AssertionError("no row " + user + " " + status);
    }

    private static void select(Activity a, int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // Spinner selection listeners are delivered through the main looper, so idling it applies
        // the filter before the caller counts rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the message only while the latest dialog is up and has a tvMsg view, and an
        // empty string otherwise, so waitUntil can poll this before any dialog exists.
        return d != null && d.isShowing() && d.findViewById(R.id.tvMsg) != null ? text(d.getWindow().getDecorView(), R.id.tvMsg) : "";
    }

    @Test
    public void teamRequestsLoadPagesNarrowAndSetTheBadge() throws Exception {
        // ready() runs first so the department, type and status spinners have their entries before
        // filtering.
        Activity tra = fromMenu(ready(dashboard("mgr2")), 9);
        RecyclerView rv = requests(tra);
        List<View> page1 = rows(rv);
        // The first page holds 10 rows and the load-more control sits in the tenth, at index 9.
        assertEquals(10, page1.size());
        View more = page1.get(9).findViewById(R.id.cv_loadMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page adds one request, giving 11 rows, and the load-more control moves to the
        // last row.
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        // A further load with nothing left shows the toast and hides the control, as the next
        // assertion checks.
        rows(rv).get(10).findViewById(R.id.cv_loadMore).performClick();
        waitUntil(() -> ShadowToast.showedToast("No more leave request available"));
        assertEquals(View.GONE, rows(rv).get(10).findViewById(R.id.cv_loadMore).getVisibility());

        // Filters stack: December leaves 4 requests, Casual among those leaves 3, and status
        // position 3 among those leaves 1.
        select(tra, R.id.sp_mnth, 12);      // Dec
        assertEquals(4, rv.getAdapter().getItemCount());
        select(tra, R.id.sp_type, 1);       // Casual
        assertEquals(3, rv.getAdapter().getItemCount());
        select(tra, R.id.sp_status, 3);     // Open
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Sara Khan", text(rows(rv).get(0), R.id.tv_uname));
        // All three spinners go back to position 0 so that no filter is left before status 3 is
        // applied again through filterByStatus, which gives 4 open requests.
        select(tra, R.id.sp_mnth, 0);
        select(tra, R.id.sp_type, 0);
        select(tra, R.id.sp_status, 0);
        filterByStatus(tra, 3);
        assertEquals(4, rv.getAdapter().getItemCount());   // Open
        select(tra, R.id.sp_status, 0);
        // With status reset too, the department filter alone at position 2 gives 2 requests.
        select(tra, R.id.sp_depart, 2);     // Sales
        assertEquals(2, rv.getAdapter().getItemCount());

        // 4 open and 1 confirmed request: the TEAM REQUEST row of the next screen's menu shows 5
        ResideMenuItem item = menuRow(fromMenu(tra, 9), 9);
        // The count is read from the last child view of the menu row.
        assertEquals("5", ((TextView) item.getChildAt(item.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void managerApprovesARequestAndSeesTheEmployeesHistoryAndBalance() throws Exception {
        // mgr1 acts first on the Open request; the dialog waited for below shows that this
        // approval records a confirmation.
        Activity tra = fromMenu(dashboard("mgr1"), 9);
        RecyclerView rv = requests(tra);
        // The view button of the matching row starts the request detail screen, which is taken
        // from the list screen's started intents.
        row(rv, "Sara Khan", "Open").findViewById(R.id.cv_viewRequest).performClick();
        Activity mera = open(shadowOf(tra).getNextStartedActivity());
        assertEquals("29-Dec-2026", text(mera.getWindow().getDecorView(), R.id.et_from_date));
        assertEquals("Casual", text(mera.getWindow().getDecorView(), R.id.tv_leave_type));
        assertEquals("Year-end break", text(mera.getWindow().getDecorView(), R.id.et_reason));
        // A visible ll_buttons means this manager may act on the request.
        assertEquals(View.VISIBLE, mera.findViewById(R.id.ll_buttons).getVisibility());

        mera.findViewById(R.id.ll_view_history).performClick();
        // History opens in a fragment; waiting for its list view covers the load, after which two
        // entries are listed.
        waitUntil(() -> mera.findViewById(R.id.frg_recycView) != null);
        assertEquals(2, ((RecyclerView) mera.findViewById(R.id.frg_recycView)).getAdapter().getItemCount());
        // Back closes the fragment and shows the main layout again instead of leaving the screen.
        mera.onBackPressed();
        assertEquals(View.VISIBLE, mera.findViewById(R.id.main_layout).getVisibility());
        mera.findViewById(R.id.ll_view_bal).performClick();
        // The balance view appears in the container once loaded; back again returns to the main
        // layout.
        waitUntil(() -> mera.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        mera.onBackPressed();
        assertEquals(View.VISIBLE, mera.findViewById(R.id.main_layout).getVisibility());

        ((EditText) mera.findViewById(R.id.et_remark)).setText("Enjoy");
        mera.findViewById(R.id.btn_approve).performClick();
        waitUntil(() -> dialogText().equals("Leave request confirmed successfully."));
        // OK on the success dialog makes the detail screen start TeamRequestActivity, opened here
        // as a new instance whose freshly loaded list must show the confirmed row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Activity back = open(nextScreen(mera));
        assertTrue(back instanceof TeamRequestActivity);
        RecyclerView rv2 = requests(back);
        // row() throws when the Confirmed row is missing, so no assertion is needed here.
        row(rv2, "Sara Khan", "Confirmed");
    }

    /**
     * Builds each row view through the adapter with no recycled view, so every position is read
     * even when the ListView has not laid it out.
     */
    private static List<String> column(ListView list, int id) {
        List<String> l = new ArrayList<>();
        Adapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) l.add(text(ad.getView(i, null, list), id));
        return l;
    }

    @Test
    public void teamBalanceSortsFiltersAndOpensAMember() throws Exception {
        // ready() runs first so the department spinner has entries before position 2 is chosen.
        Activity tba = fromMenu(ready(dashboard("mgr2")), 10);
        ListView list = tba.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        View first = list.getAdapter().getView(0, null, list);
        // Six columns of the first row joined by spaces: code, name, opening, added, used and
        // closing balance, in that order.
        assertEquals("E101 Asha Verma 2 29 2 29", text(first, R.id.tv_uCodee) + " " + text(first, R.id.tv_name) + " "
                + text(first, R.id.tv_openingBal) + " " + text(first, R.id.tv_addBal) + " " + text(first, R.id.tv_used)
                + " " + text(first, R.id.tv_closingBal));
        // Sort position 1 orders by name and position 0 by code, each ascending, as the expected
        // lists show.
        select(tba, R.id.sp_sort, 1);       // Name
        assertEquals("[Asha Verma, Maya Rao, Rahul Mehta, Sara Khan]", column(list, R.id.tv_name).toString());
        select(tba, R.id.sp_sort, 0);       // Code
        assertEquals("[E101, E102, E103, M201]", column(list, R.id.tv_uCodee).toString());
        // Department position 2 keeps one member.
        select(tba, R.id.sp_depart, 2);     // Sales
        assertEquals("[Sara Khan]", column(list, R.id.tv_name).toString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name).performClick();
        // Tapping a name loads the member's history into frg_teamBAL and balances into
        // frg_teamBAL2; the wait is on the balance list's adapter.
        waitUntil(() -> tba.findViewById(R.id.frg_teamBAL2) != null
                && ((ListView) tba.findViewById(R.id.frg_teamBAL2)).getAdapter() != null);
        ListView history = tba.findViewById(R.id.frg_teamBAL);
        ListView balances = tba.findViewById(R.id.frg_teamBAL2);
        assertEquals("Sara Khan", text(tba.getWindow().getDecorView(), R.id.name));
        // Two history entries and four balance rows are expected for this member.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(4, balances.getAdapter().getCount());
    }

    @Test
    public void teamCalendarShowsCountsMovesMonthsAndListsADay() throws Exception {
        // The team calendar opens on December 2026.
        Activity tca = fromMenu(dashboard("mgr1"), 8);
        GridView grid = tca.findViewById(R.id.gridview);
        TextView title = tca.findViewById(R.id.title);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals("December 2026", title.getText().toString());
        // CalendarAdapter.dayString is a static list of the grid's date strings, so a date's index
        // there is its cell position.
        int day = CalendarAdapter.dayString.indexOf("2026-12-29");
        // Each cell shows its counts on two lines; 29 December has one count on the P line and 10
        // December one on the A line.
        assertEquals("A \nP 1", text(grid.getAdapter().getView(day, null, grid), R.id.tv_cal_counts));
        assertEquals("A 1\nP ", text(grid.getAdapter().getView(CalendarAdapter.dayString.indexOf("2026-12-10"), null, grid), R.id.tv_cal_counts));

        // Next moves to January 2027 and previous back; a second previous still shows December
        // 2026, so the calendar goes no earlier than that month.
        tca.findViewById(R.id.next).performClick();
        assertEquals("January 2027", title.getText().toString());
        tca.findViewById(R.id.previous).performClick();
        assertEquals("December 2026", title.getText().toString());
        tca.findViewById(R.id.previous).performClick();
        assertEquals("December 2026", title.getText().toString());

        // Idling the main looper lets any grid updates posted by the month changes finish before
        // cells are read again.
        shadowOf(Looper.getMainLooper()).idle();
        int cell = CalendarAdapter.dayString.indexOf("2026-12-29");
        // performItemClick takes the cell view, its position and an id; the position is passed as
        // the id as well.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        RecyclerView dayList = tca.findViewById(R.id.rv_cal);
        // The day's list becomes visible and holds the single request on 29 December.
        assertEquals(View.VISIBLE, dayList.getVisibility());
        assertEquals("Sara Khan", text(rows(dayList).get(0), R.id.tv_uname));
        assertEquals(1, dayList.getAdapter().getItemCount());
    }

    /** Signs in as the manager, approves Sara Khan's request that has the given status and signs out. */
    private void approve(String manager, String status, String answer) throws Exception {
        // Approves with no remark; answer is the dialog text expected, which differs between the
        // confirming and the approving manager. nextScreen consumes the intent started by OK
        // without opening it, then the helper signs out from the first screen.
        Activity main = dashboard(manager);
        Activity tra = fromMenu(main, 9);
        RecyclerView rv = requests(tra);
        row(rv, "Sara Khan", status).findViewById(R.id.cv_viewRequest).performClick();
        Activity mera = open(shadowOf(tra).getNextStartedActivity());
        mera.findViewById(R.id.btn_approve).performClick();
        waitUntil(() -> dialogText().equals(answer));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        nextScreen(mera);
        signOut(main);
    }

    /** LOGOUT row of the side menu, then the dialog's OK. */
    private static void signOut(Activity a) throws Exception {
        menuRow(a, 15).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Confirming the logout dialog must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextScreen(a).getComponent().getClassName());
    }

    @Test
    public void requestApprovedByConfirmerAndApproverShowsApprovedToTheEmployee() throws Exception {
        // Order matters: mgr1 confirms the Open request first, and only then does mgr2 find it
        // Confirmed and approve it.
        approve("mgr1", "Open", "Leave request confirmed successfully.");
        approve("mgr2", "Confirmed", "Leave request approved successfully.");

        Activity splash = dashboard("emp3");
        // For emp3 the first screen opened starts another, the main screen, whose menu is used
        // below.
        Activity main = open(nextScreen(splash));
        Activity mine = fromMenu(main, 5);
        RecyclerView rv = mine.findViewById(R.id.recyclerview1);
        // Two own requests are expected, with the one from 29 December first.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        View top = rows(rv).get(0);
        assertEquals("29-Dec", text(top, R.id.tv_from));
        assertEquals("Approved", text(top, R.id.tv_status));

        // The balance screen's used column is checked per leave type after the two approvals.
        Activity bal = fromMenu(main, 1);
        ListView list = bal.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("[Casual, Sick, Privilege, CompOff]", column(list, R.id.tv_type).toString());
        assertEquals("[2, 1, 0, 0]", column(list, R.id.tv_usedB).toString());
    }

    @Test
    public void pendingTileListsOpenAndConfirmedRequests() throws Exception {
        Activity main = dashboard("mgr1");
        // The pending tile on the dashboard opens the team request list directly.
        main.findViewById(R.id.ll_pending).performClick();
        Intent open = nextScreen(main);
        Activity tra;
        synchronized (server) {     // the server answers after the screen is first drawn, as on a phone
            tra = open(open);
            // idleFor advances the main looper by 100 ms of virtual time while the lock is held,
            // so the screen is drawn before the reply is let through.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        RecyclerView rv = requests(tra);
        List<String> status = new ArrayList<>();
        for (View v : rows(rv)) status.add(text(v, R.id.tv_status));
        // Open requests are listed before the Confirmed one.
        assertEquals("[Open, Open, Open, Confirmed]", status.toString());
    }

    @Test
    public void refusedDecisionAndFailedBalanceLoadShowErrors() throws Exception {
        Activity tra = fromMenu(dashboard("mgr1"), 9);
        RecyclerView rv = requests(tra);
        row(rv, "Rahul Mehta", "Confirmed").findViewById(R.id.cv_viewRequest).performClick();
        Activity noAccess = open(shadowOf(tra).getNextStartedActivity());
        // A request that is already Confirmed opens for mgr1 with no action buttons.
        assertEquals(View.GONE, noAccess.findViewById(R.id.ll_buttons).getVisibility());

        View open = row(rv, "Sara Khan", "Open");
        open.findViewById(R.id.cv_viewRequest).performClick();
        // Two detail screens of the same Open request are opened from one row view, which stays
        // usable because rows() gave it its own holder.
        Activity first = open(shadowOf(tra).getNextStartedActivity());
        open.findViewById(R.id.cv_viewRequest).performClick();
        Activity second = open(shadowOf(tra).getNextStartedActivity());
        // The first screen rejects the request; the second, still showing it as Open, then tries
        // to approve and gets the refusal message.
        first.findViewById(R.id.btn_reject).performClick();
        waitUntil(() -> dialogText().equals("Leave request rejected successfully."));
        second.findViewById(R.id.btn_approve).performClick();
        waitUntil(() -> dialogText().equals("You can't act on this request now."));
        Dialog d = ShadowDialog.getLatestDialog();
        // The refusal dialog carries the error icon, checked by the drawable's resource id.
        assertEquals(R.drawable.ic_error, shadowOf(((ImageView) d.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the error dialog starts no screen, unlike OK after a success.
        assertEquals(null, shadowOf(second).getNextStartedActivity());

        // With the server stopped, loading the balance fails with a toast; the expected text ends
        // in a space so that it matches the toast exactly.
        server.stop();
        second.findViewById(R.id.ll_view_bal).performClick();
        waitUntil(() -> ShadowToast.showedToast("Failed to load leave balance "));
    }

    @Test
    public void departmentNarrowsTogetherWithTheOtherFilters() throws Exception {
        Activity tra = fromMenu(ready(dashboard("mgr2")), 9);
        RecyclerView rv = requests(tra);
        // Department and month combine: department position 2 in December leaves one request, and
        // adding Casual keeps that same one.
        select(tra, R.id.sp_depart, 2);     // Sales
        select(tra, R.id.sp_mnth, 12);      // Dec
        assertEquals(1, rv.getAdapter().getItemCount());
        select(tra, R.id.sp_type, 1);       // Casual
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Sara Khan", text(rows(rv).get(0), R.id.tv_uname));
    }

    @Test
    public void teamRequestsAreListedWhenRowsLeaveOutAnEmptyComment() throws Exception {
        Activity main = dashboard("mgr2");
        // Rows served from here on lack the Mgr1Comments key, and the first page must still hold
        // its 10 requests.
        server.leftOut.add("Mgr1Comments");
        assertEquals(10, requests(fromMenu(main, 9)).getAdapter().getItemCount());
    }

    @Test
    public void scrollingListTaskCountsTheOpenRequestsOfEachRun() throws Exception {
        // Signs in without opening a screen, so the task below runs with the signed-in session.
        signIn("acme", "mgr2", "mgr2pass");
        server.leftOut.add("Mgr1Comments");
        ScrollingListActivity list = Robolectric.buildActivity(ScrollingListActivity.class).setup().get();
        SessionManager session = new SessionManager(list);
        // The count is cleared first so that the value asserted comes from the task.
        session.setTeamRequestCount("");
        // Two runs on the same activity must each store 5, so a second run does not add to the
        // first count.
        for (int run = 0; run < 2; run++) {
            // AsyncGetMgrViewRequest is an inner class, so it is created through the activity with
            // list.new.
            AsyncTask<Boolean, String, Void> task = list.new AsyncGetMgrViewRequest();
            task.execute(true);
            waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals("5", session.getDashboardCount().get("countTeamRequest"));
        }
    }

    @Test
    public void loadMoreAfterAFailedLoadFetchesTheSamePage() throws Exception {
        RecyclerView rv = requests(fromMenu(dashboard("mgr2"), 9));
        // The current value is kept so it can be restored before the retry.
        String api = System.getProperty("lms.api");
        System.setProperty("lms.api", "http://127.0.0.1:1");          // the connection fails
        rows(rv).get(9).findViewById(R.id.cv_loadMore).performClick();
        waitUntil(() -> ShadowToast.showedToast("Failed to load team leave request,\n please check your internet connection"));
        System.setProperty("lms.api", api);
        // The retry shows a loading dialog; once it closes the list has 11 rows, the same as a
        // successful second page, so the failed load did not skip a page.
        rows(rv).get(9).findViewById(R.id.cv_loadMore).performClick();
        Dialog load = ShadowDialog.getLatestDialog();
        waitUntil(() -> !load.isShowing());
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    /** Rahul Mehta's request approved with neither an applied date nor an approver given. */
    private static final String UNDATED = "request|12|emp2|CL|10-Dec-2026|10-Dec-2026|n|n|Approved||Festival|02-Dec-2026|||";

    @Test
    public void teamBalancesShowHundredthsOfADay() throws Exception {
        // Serves an extra leave type row whose last field is 2.05.
        serveWith("leavetype|5|ML|Marriage|0|2.05");
        Activity tba = fromMenu(ready(dashboard("mgr2")), 10);
        ListView list = tba.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        View first = list.getAdapter().getView(0, null, list);
        // Against the 2 and 29 shown without it, both balances rise by 2.05: 2 + 2.05 = 4.05 and
        // 29 + 2.05 = 31.05, printed to hundredths.
        assertEquals("4.05 31.05", text(first, R.id.tv_openingBal) + " " + text(first, R.id.tv_closingBal));

        first.findViewById(R.id.tv_name).performClick();
        waitUntil(() -> tba.findViewById(R.id.frg_teamBAL2) != null
                && ((ListView) tba.findViewById(R.id.frg_teamBAL2)).getAdapter() != null);
        // Five per-type opening values, with the extra type last at 2.05.
        assertEquals("[0, 0, 2, 0, 2.05]", column(tba.findViewById(R.id.frg_teamBAL2), R.id.tv_ob).toString());
    }

    @Test
    public void historyRowsShowTheirOwnDatesAndDeciders() throws Exception {
        // UNDATED is served so that this employee's history includes it at position 4.
        serveWith(UNDATED);
        Activity tra = fromMenu(dashboard("mgr1"), 9);
        row(requests(tra), "Rahul Mehta", "Confirmed").findViewById(R.id.cv_viewRequest).performClick();
        Activity mera = open(shadowOf(tra).getNextStartedActivity());
        mera.findViewById(R.id.ll_view_history).performClick();
        waitUntil(() -> mera.findViewById(R.id.frg_recycView) != null);
        RecyclerView history = mera.findViewById(R.id.frg_recycView);
        RecyclerView.Adapter ad = history.getAdapter();
        // One holder is bound to several positions in turn, as when scrolling recycles it, so
        // values left by position 2, a dated and approved row, must be cleared when the undated
        // row is bound.
        RecyclerView.ViewHolder h = ad.createViewHolder(history, 0);
        ad.bindViewHolder(h, 2);        // 07-Nov, approved by Vikram Singh, applied 09-Nov
        ad.bindViewHolder(h, 4);        // UNDATED, in the same holder as when the list scrolls
        // The undated row shows its own from date, an empty reason and no approval block.
        assertEquals("10-Dec", text(h.itemView, R.id.tv_from));
        assertEquals("", text(h.itemView, R.id.tv_reason));
        assertEquals(View.GONE, h.itemView.findViewById(R.id.ll_appoved).getVisibility());
        ad.bindViewHolder(h, 3);        // 16-Nov, rejected by the confirmer
        // Rebinding position 3 shows the rejecting manager and the date in place of the earlier
        // values.
        assertEquals("Maya Rao 10-Nov", text(h.itemView, R.id.tv_rBy) + " " + text(h.itemView, R.id.tv_rOn));
    }

    @Test
    public void teamCalendarDayRowsShowTheirOwnDatesAndApprovers() throws Exception {
        serveWith(UNDATED);
        // The same undated fixture is checked on the calendar's day list for 10 December, which
        // holds two requests.
        Activity tca = fromMenu(dashboard("mgr1"), 8);
        GridView grid = tca.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        int cell = CalendarAdapter.dayString.indexOf("2026-12-10");
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        RecyclerView dayList = tca.findViewById(R.id.rv_cal);
        RecyclerView.Adapter ad = dayList.getAdapter();
        assertEquals(2, ad.getItemCount());
        // One holder is bound twice, so the second, undated request must not keep the first one's
        // approval block or reason.
        RecyclerView.ViewHolder h = ad.createViewHolder(dayList, 0);
        ad.bindViewHolder(h, 0);        // Asha Verma's, approved by Vikram Singh, applied 01-Dec
        ad.bindViewHolder(h, 1);        // UNDATED
        assertEquals("Rahul Mehta", text(h.itemView, R.id.tv_uname));
        assertEquals("", text(h.itemView, R.id.tv_reason));
        assertEquals(View.GONE, h.itemView.findViewById(R.id.ll_appoved).getVisibility());
    }

    /** Opens the screen that an intent starts and keeps its controller, so that the phone can be turned. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> turnable(Intent intent) throws Exception {
        // The class comes from the intent's component name and the intent is passed on, so the
        // screen receives its extras; setup runs it through create, start and resume.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup();
    }

    @Test
    public void balanceHistoryThatFailsToLoadSaysSoAndClosesTheDialog() throws Exception {
        Activity tba = fromMenu(ready(dashboard("mgr2")), 10);
        ListView list = tba.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        // The session is expired before the tap, so both the balance detail and the history
        // requests fail, and each shows its toast.
        expireSession();
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name).performClick();
        waitUntil(() -> ShadowToast.showedToast("Failed to load balance detail"));
        assertTrue(ShadowToast.showedToast("Failed to load leave history"));
        // The loading dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Activity tra = fromMenu(dashboard("mgr1"), 9);
        row(requests(tra), "Sara Khan", "Open").findViewById(R.id.cv_viewRequest).performClick();
        Activity mera = open(shadowOf(tra).getNextStartedActivity());
        // Background tasks of the detail screen now wait in this executor until runAll, so the
        // session can be expired between the balance load and the history load.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        mera.findViewById(R.id.ll_view_bal).performClick();
        background.runAll();        // the balances come; the history is asked with the expired session
        // Tasks started from here on run on the default executor again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        expireSession();
        waitUntil(() -> ShadowToast.showedToast("Failed to load leave request "));
        // The balance container stays visible even though the history failed.
        assertEquals(View.VISIBLE, mera.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void balanceScreensTurnedWhileTheHistoryLoadsShowIt() throws Exception {
        Activity main = ready(dashboard("mgr2"));
        menuRow(main, 10).performClick();
        ActivityController<Activity> tba = turnable(nextScreen(main));
        ListView list = tba.get().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        // The history request is held in the paused executor while the screen is recreated.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name).performClick();
        // Idling first finishes the tap's work on the main looper before recreation.
        shadowOf(Looper.getMainLooper()).idle();
        tba.recreate();             // the phone is turned while the history is on its way
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The held task runs only after recreation, and the new activity instance from tba.get()
        // must still show the loaded lists.
        background.runAll();
        waitUntil(() -> tba.get().findViewById(R.id.frg_teamBAL2) != null
                && ((ListView) tba.get().findViewById(R.id.frg_teamBAL2)).getAdapter() != null);
        // frg_teamBAL of the recreated screen lists four entries.
        assertEquals(4, ((ListView) tba.get().findViewById(R.id.frg_teamBAL)).getAdapter().getCount());

        Activity tra = fromMenu(dashboard("mgr1"), 9);
        row(requests(tra), "Sara Khan", "Open").findViewById(R.id.cv_viewRequest).performClick();
        ActivityController<Activity> mera = turnable(shadowOf(tra).getNextStartedActivity());
        // Same for the detail screen: the first runAll lets the balances load, recreation follows,
        // and the second runAll runs what was queued in the meantime; the recreated screen must
        // show frg_bal_list2 with two entries.
        ShadowPausedAsyncTask.overrideExecutor(background);
        mera.get().findViewById(R.id.ll_view_bal).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        mera.recreate();
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.runAll();
        waitUntil(() -> mera.get().findViewById(R.id.frg_bal_list2) != null
                && ((ListView) mera.get().findViewById(R.id.frg_bal_list2)).getAdapter() != null);
        assertEquals(2, ((ListView) mera.get().findViewById(R.id.frg_bal_list2)).getAdapter().getCount());
    }

    @Test
    public void managersRemarkWithAccentsReachesTheEmployee() throws Exception {
        Activity main = dashboard("mgr1");
        Activity tra = fromMenu(main, 9);
        row(requests(tra), "Sara Khan", "Open").findViewById(R.id.cv_viewRequest).performClick();
        Activity mera = open(shadowOf(tra).getNextStartedActivity());
        ((EditText) mera.findViewById(R.id.et_remark)).setText("Très bien");
        mera.findViewById(R.id.btn_approve).performClick();
        waitUntil(() -> dialogText().equals("Leave request confirmed successfully."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        nextScreen(mera);
        signOut(main);

        // emp3's first screen starts the main one, whose menu row 5 lists the employee's requests.
        Activity mine = fromMenu(open(nextScreen(dashboard("emp3"))), 5);
        RecyclerView rv = mine.findViewById(R.id.recyclerview1);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        rows(rv).get(0).findViewById(R.id.cv_viewRequest).performClick();
        Activity request = open(shadowOf(mine).getNextStartedActivity());
        assertEquals("29-Dec-2026", text(request.getWindow().getDecorView(), R.id.et_from_date));
        // mgr1_cmmnt shows the confirming manager's remark.
        assertEquals("Très bien", text(request.getWindow().getDecorView(), R.id.mgr1_cmmnt));
    }
}
