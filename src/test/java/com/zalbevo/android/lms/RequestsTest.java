/*
 * Drives the leave app through Robolectric the way an employee would. home signs in and waits on
 * the dashboard, menu or openRow reach a screen from the side menu, and select and pick fill
 * spinners and date pickers. Each submit is read back with okResult before show(nextScreen(...))
 * opens the My Requests list that row, rows and text inspect. okResult taps the answer dialog's
 * OK, and the tests call nextScreen only after it. The expected names, dates and counts depend on
 * the requests served for each sign-in.
 */
package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.EditCompOffCredit;
import com.zalbevo.android.lms.Activities.EditLeaveRequestActivity;
import com.zalbevo.android.lms.Activities.MainActivity;
import com.zalbevo.android.lms.Activities.ViewRequestActivity;
import com.zalbevo.android.lms.Database.LeaveTypesDB;
import com.zalbevo.android.lms.Database.ViewRequestDB;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.models.ViewRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;
import java.util.ArrayList;
import java.util.Collections;

public class RequestsTest extends AppTest {

    @Test
    public void applyLeaveWithHalfDayIsListedAsOpen() throws Exception {
        Activity a = menu(home("emp1"), 2);
        select(a, R.id.sp_leave_type, 1);
        // Months passed to pick are zero-based, as DatePickerDialog.updateDate takes them, so 0 is
        // January and the from-date is 14 January 2030.
        pick(a, R.id.ll_from_date, 2030, 0, 14);
        pick(a, R.id.ll_to_date, 2030, 0, 16);
        // Both ends count: 14, 15 and 16 January give 3 days.
        assertEquals("3", text(a, R.id.tv_totalDays_value));
        a.findViewById(R.id.cb_halfDay).performClick();
        // With half day ticked, the same 3-day range totals 1.5.
        assertEquals("1.5", text(a, R.id.tv_totalDays_value));

        // The remark is still blank, so submitting must show no new dialog and only mark the
        // remark field.
        submitSendsNothing(a);
        assertEquals("can't be blank", ((EditText) a.findViewById(R.id.et_remark)).getError().toString());

        ((EditText) a.findViewById(R.id.et_remark)).setText("School visit");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Leave request submitted successfully.", okResult());
        // The list screen is reached only after okResult has tapped OK on the answer dialog.
        Activity list = show(nextScreen(a));
        View row = row(list, "14-Jan");
        assertEquals("Casual", text(row, R.id.tv_type));
        // The days cell is compared exactly, including the two spaces after the number and after
        // Days.
        assertEquals("1.5  Days  ", text(row, R.id.tv_days));
        assertEquals("Open", text(row, R.id.tv_status));
        // emp1 is listed with 4 requests in the edit test below, so the new request makes 5.
        assertEquals(5, rows(list));
    }

    @Test
    public void applyLeaveRefusesNoTypeAndToDateBeforeFromDate() throws Exception {
        Activity a = menu(home("emp1"), 2);
        ((EditText) a.findViewById(R.id.et_remark)).setText("Trip");
        pick(a, R.id.ll_from_date, 2030, 0, 14);
        pick(a, R.id.ll_to_date, 2030, 0, 16);
        // A remark and a valid range are set but no leave type, so the type check alone must stop
        // the submit; the expected toast text ends with a space.
        submitSendsNothing(a);
        assertEquals("Please select leave type ", ShadowToast.getTextOfLatestToast());

        select(a, R.id.sp_leave_type, 2);
        // A to-date of 10 January falls before the 14 January from-date: the to field gets the
        // error, the total is cleared and submit still sends nothing.
        pick(a, R.id.ll_to_date, 2030, 0, 10);
        assertEquals("Invalid Date", ((EditText) a.findViewById(R.id.et_to_date)).getError().toString());
        assertEquals("", text(a, R.id.tv_totalDays_value));
        submitSendsNothing(a);
    }

    @Test
    public void compOffCreditIsListedAsCreditAndSubmitChangesIt() throws Exception {
        // Side-menu row 3 opens the comp-off credit form, which shows both managers before
        // anything is entered.
        Activity a = menu(home("emp1"), 3);
        assertEquals("Maya Rao", text(a, R.id.tv_mgr1Name));
        assertEquals("Vikram Singh", text(a, R.id.tv_mgr2Name));
        pick(a, R.id.ll_from_date, 2030, 1, 2);
        pick(a, R.id.ll_to_date, 2030, 1, 3);
        ((EditText) a.findViewById(R.id.et_remark)).setText("Weekend release");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Comp-off credit request submitted successfully.", okResult());
        Activity list = show(nextScreen(a));
        View row = row(list, "02-Feb");
        assertEquals("Comp-Off Credit", text(row, R.id.tv_type));
        // 2 and 3 February count as 2 days; month 1 is February.
        assertEquals("2  Days  ", text(row, R.id.tv_days));
        assertEquals("Open", text(row, R.id.tv_status));

        // Tapping the new Open card opens its editor, where new dates replace the loaded ones: 9
        // to 11 February gives 3 days.
        Activity c = tap(list, "02-Feb");
        pick(c, R.id.ll_from_date, 2030, 1, 9);
        pick(c, R.id.ll_to_date, 2030, 1, 11);
        assertEquals("3", text(c, R.id.tv_totalDays_value));
        ((EditText) c.findViewById(R.id.et_remark)).setText("Release moved");
        c.findViewById(R.id.btn_submit).performClick();
        assertEquals("Comp-off credit request updated successfully.", okResult());
        list = show(nextScreen(c));
        // The update replaces the request rather than adding one, so the count stays at 5 and the
        // row now starts on 09-Feb.
        assertEquals(5, rows(list));
        assertEquals("3  Days  ", text(row(list, "09-Feb"), R.id.tv_days));
    }

    @Test
    public void myRequestsFilterAndOpenTheirEditors() throws Exception {
        Activity list = menu(home("emp2"), 5);
        // emp2 has 4 requests. Position 0 of each spinner clears that filter, as the counts going
        // back to 2 and then 4 show.
        assertEquals(4, rows(list));
        filterByStatus(list, 4);
        assertEquals(1, rows(list));
        assertEquals("Rejected", text(row(list, "16-Nov"), R.id.tv_status));
        select(list, R.id.sp_status, 0);
        select(list, R.id.sp_mnth, 11);
        assertEquals(2, rows(list));
        // Month and type filters combine: with month 11 chosen, type 1 cuts 2 rows to 1.
        select(list, R.id.sp_type, 1);
        assertEquals(1, rows(list));
        select(list, R.id.sp_mnth, 0);
        assertEquals(2, rows(list));
        select(list, R.id.sp_type, 0);
        assertEquals(4, rows(list));

        // The editor started depends on the kind of request: the 07-Nov comp-off card opens
        // EditCompOffCredit, the 04-Jan leave card EditLeaveRequestActivity.
        // getNextStartedActivity takes each intent off the queue, so the second assertion sees
        // only the second click.
        row(list, "07-Nov").findViewById(R.id.cv_viewRequest).performClick();
        assertEquals(EditCompOffCredit.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        row(list, "04-Jan").findViewById(R.id.cv_viewRequest).performClick();
        assertEquals(EditLeaveRequestActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editLeaveRequestSendsTypeDatesHalfDayAndRemark() throws Exception {
        Activity e = openRow(home("emp1"), "21-Dec");
        // The editor loads the request's from-date with its year, its leave type selected in the
        // spinner, its status and both managers.
        assertEquals("21-Dec-2026", text(e, R.id.et_from_date));
        assertEquals("Sick", text(((Spinner) e.findViewById(R.id.sp_leave_type)).getSelectedView(), R.id.tv_leavetype));
        assertEquals("Open", text(e, R.id.tv_status));
        assertEquals("Maya Rao", text(e, R.id.tv_mgr1Name));
        assertEquals("Vikram Singh", text(e, R.id.tv_mgr2Name));

        // Type position 3 is listed afterwards as Privilege; 2 to 4 March is 3 days, halved to 1.5
        // by the half-day box.
        select(e, R.id.sp_leave_type, 3);
        pick(e, R.id.ll_from_date, 2030, 2, 2);
        pick(e, R.id.ll_to_date, 2030, 2, 4);
        e.findViewById(R.id.cb_halfDay).performClick();
        ((EditText) e.findViewById(R.id.et_remark)).setText("Moved");
        e.findViewById(R.id.btn_submit).performClick();
        assertEquals("Leave request updated successfully.", okResult());
        Activity list = show(nextScreen(e));
        // Still 4 rows: editing replaces the 21-Dec request with the 02-Mar one.
        assertEquals(4, rows(list));
        View row = row(list, "02-Mar");
        assertEquals("Privilege", text(row, R.id.tv_type));
        assertEquals("1.5  Days  ", text(row, R.id.tv_days));
        assertEquals("Open", text(row, R.id.tv_status));
    }

    @Test
    public void cancelOpenAndApprovedRequests() throws Exception {
        Activity e = openRow(home("emp1"), "12-Feb");
        // An Open request is cancelled at once and listed as Cancelled.
        e.findViewById(R.id.btn_delete).performClick();
        assertEquals("Leave request cancelled successfully.", okResult());
        Activity list = show(nextScreen(e));
        assertEquals("Cancelled", text(row(list, "12-Feb"), R.id.tv_status));

        // An Approved request instead shows the managers' comments, relabels the delete button
        // Cancel Request and asks for a reason. Sending it leaves the row with status Cancel
        // Request rather than Cancelled.
        e = tap(list, "10-Dec");
        assertEquals("Ok", text(e, R.id.mgr1_cmmnt));
        assertEquals("Approved", text(e, R.id.mgr2_cmmnt));
        assertEquals("Cancel Request", text(e, R.id.btn_delete));
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_cancelReason).getVisibility());
        ((EditText) e.findViewById(R.id.et_cancl_remark)).setText("Plans changed");
        e.findViewById(R.id.btn_delete).performClick();
        assertEquals("Cancel request sent successfully.", okResult());
        assertEquals("Cancel Request", text(row(show(nextScreen(e)), "10-Dec"), R.id.tv_status));
    }

    @Test
    public void approvedCompOffCreditCancelsAndThenCannotBeChanged() throws Exception {
        Activity c = openRow(home("emp2"), "07-Nov");
        assertEquals("07-Nov-2026", text(c, R.id.et_from_date));
        assertEquals("Approved", text(c, R.id.tv_status));
        assertEquals("Worked on the Saturday release", text(c, R.id.et_remark));
        assertEquals("Maya Rao", text(c, R.id.tv_cBy));
        assertEquals("Vikram Singh", text(c, R.id.tv_aBy));

        // Unlike the approved leave above, no cancel reason is typed before this comp-off cancel
        // is sent.
        c.findViewById(R.id.btn_delete).performClick();
        assertEquals("Cancel request sent successfully.", okResult());
        Activity list = show(nextScreen(c));
        assertEquals("Cancel Request", text(row(list, "07-Nov"), R.id.tv_status));

        c = tap(list, "07-Nov");
        // Once the status is Cancel Request, a submit is refused with the message shown in the
        // answer dialog.
        c.findViewById(R.id.btn_submit).performClick();
        assertEquals("Only an open, confirmed or rejected request can be changed.", okResult());
    }

    // ---------------------------------------------------------------- as a user does it

    /** Signs the employee in and waits on the dashboard it leads to until the leave types are stored. */
    private static Activity home(String user) throws Exception {
        // signIn's intent leads to the splash screen, whose next started screen is the dashboard.
        Activity splash = show(signIn("acme", user, user + "pass"));
        Activity main = show(nextScreen(splash));
        // Tests later pick leave-type spinner positions, so the dashboard is returned only once
        // the leave types table holds more than one record. Each poll opens and closes its own
        // database handle.
        waitUntil(() -> {
            LeaveTypesDB db = new LeaveTypesDB(main);
            db.open();
            int n = db.getAllRecords("-").size();
            db.close();
            return n > 1;
        });
        return main;
    }

    /** Taps a row of the side menu and opens the screen it starts. */
    private static Activity menu(Activity from, int row) throws Exception {
        // Menu items are taken from the right-hand side of the ResideMenu and indexed from 0. The
        // click starts a screen, which getNextStartedActivity then takes off the queue.
        sideMenu(from).getMenuItems(ResideMenu.DIRECTION_RIGHT).get(row).performClick();
        return show(shadowOf(from).getNextStartedActivity());
    }

    /** Opens the screen an intent starts; My Requests once its list is there. */
    private static Activity show(Intent i) throws Exception {
        Activity a = open(i);
        // My Requests fills its list asynchronously and only then sets the adapter. Without this
        // wait, rows and row would hit a null adapter; other screens return as soon as they are
        // open.
        if (a instanceof ViewRequestActivity) {
            waitUntil(() -> ((RecyclerView) a.findViewById(R.id.recyclerview1)).getAdapter() != null);
        }
        return a;
    }

    /** Opens My Requests from the side menu and taps the card of the request starting on the given day. */
    private static Activity openRow(Activity on, String from) throws Exception {
        return tap(menu(on, 5), from);
    }

    /**
     * Opens the editor of the request starting on the given day from a list that is already open,
     * by clicking the card's cv_viewRequest view.
     */
    private static Activity tap(Activity list, String from) throws Exception {
        row(list, from).findViewById(R.id.cv_viewRequest).performClick();
        return show(shadowOf(list).getNextStartedActivity());
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // setSelection's item-selected callback reaches the screen through the main looper, so the
        // looper is run here before any filter count or total is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a date row and sets the date in the picker it opens. */
    private static void pick(Activity a, int dateRow, int year, int month, int day) {
        a.findViewById(dateRow).performClick();
        // The click is expected to open a DatePickerDialog, which is then the latest dialog;
        // updateDate takes a zero-based month.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        // Pressing the positive button delivers the date to the screen's listener, which sets the
        // field, any error and the total. Idling the looper lets posted work finish before the
        // caller asserts.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps submit: no progress or answer dialog follows the last picker. */
    private static void submitSendsNothing(Activity a) {
        // A submit that passed validation would show a progress or answer dialog, which becomes
        // the latest one, so an unchanged latest dialog means nothing was sent. before may be null
        // if no dialog has been shown yet.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btn_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** Waits for the server's answer in the app's dialog, taps OK and returns the answer. */
    private static String okResult() throws Exception {
        // Progress dialogs lack tvMsg, so the wait ends only when the answer dialog is the latest
        // one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = text(d.findViewById(R.id.tvMsg), 0);
        d.findViewById(R.id.btnOk).performClick();
        return msg;
    }

    private static int rows(Activity list) {
        // Counts what the adapter holds after filtering, not the cards laid out on screen.
        return ((RecyclerView) list.findViewById(R.id.recyclerview1)).getAdapter().getItemCount();
    }

    /** The card My Requests shows for the request starting on the given day. */
    @SuppressWarnings("unchecked")
    private static View row(Activity list, String from) {
        // Each position is bound into a fresh holder of view type 0 rather than read from laid-out
        // children, so cards off screen are found too. from is matched exactly against tv_from,
        // for example 14-Jan, and the first match wins.
        RecyclerView rv = list.findViewById(R.id.recyclerview1);
        RecyclerView.Adapter ad = rv.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(h, i);
            if (text(h.itemView, R.id.tv_from).equals(from)) {
                return h.itemView;
            }
        }
        // A missing card fails the test here instead of with a null view later.
        throw new AssertionError("no request from " + from);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id), 0);
    }

    private static String text(View v, int id) {
        // An id of 0 means the view itself, which is how okResult reads the message view.
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    @Test
    public void aFromDateAfterTheToDateIsMarkedInvalid() throws Exception {
        Activity main = home("emp2");
        // apply leave, comp-off credit, and the editors of a leave request and of a comp-off credit
        for (Activity a : new Activity[] {menu(main, 2), menu(main, 3), openRow(main, "04-Jan"), openRow(main, "07-Nov")}) {
            pick(a, R.id.ll_from_date, 2030, 0, 14);
            pick(a, R.id.ll_to_date, 2030, 0, 16);
            pick(a, R.id.ll_from_date, 2030, 0, 20);
            EditText from = a.findViewById(R.id.et_from_date);
            assertEquals("20-Jan-2030", from.getText().toString());
            // The from field keeps the picked text but shows the error in red, and no total is
            // shown.
            assertEquals("Invalid Date", String.valueOf(from.getError()));
            assertEquals(Color.RED, from.getCurrentTextColor());
            assertEquals("", text(a, R.id.tv_totalDays_value));
        }
    }

    @Test
    public void editorsCheckANewToDateAgainstTheLoadedFromDate() throws Exception {
        Activity main = home("emp1");
        Activity c = menu(main, 3);
        pick(c, R.id.ll_from_date, 2030, 1, 2);
        pick(c, R.id.ll_to_date, 2030, 1, 3);
        // emp1 first gets a comp-off credit from 2 February 2030, so both a leave editor and a
        // comp-off editor can be opened below.
        c.findViewById(R.id.btn_submit).performClick();
        okResult();
        nextScreen(c);
        // No from-date is picked in these editors, so the to-date can only be judged against the
        // from-date loaded with the request.
        for (Activity e : new Activity[] {openRow(main, "12-Feb"), openRow(main, "02-Feb")}) {
            pick(e, R.id.ll_to_date, 2027, 1, 10);     // after today, before the loaded from-date
            assertEquals("Invalid Date", String.valueOf(((EditText) e.findViewById(R.id.et_to_date)).getError()));
            assertEquals("", text(e, R.id.tv_totalDays_value));
        }
    }

    @Test
    public void dayCountsSpanADaylightSavingSwitch() throws Exception {
        Activity main = home("emp2");
        // The default zone is saved first and restored in finally, so later tests run in the zone
        // they started with.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));     // clocks go forward on 10 March 2030
        try {
            for (Activity a : new Activity[] {menu(main, 2), menu(main, 3), openRow(main, "04-Jan"), openRow(main, "07-Nov")}) {
                pick(a, R.id.ll_from_date, 2030, 2, 8);
                pick(a, R.id.ll_to_date, 2030, 2, 12);
                // 8 to 12 March 2030 is 5 days counted inclusively. One of them lasts 23 hours in
                // this zone, so a count from elapsed milliseconds alone could come out one short.
                assertEquals("5", text(a, R.id.tv_totalDays_value));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void halfDayShowsNoTotalForAToDateBeforeTheFromDate() throws Exception {
        Activity a = menu(home("emp1"), 2);
        pick(a, R.id.ll_from_date, 2030, 0, 14);
        pick(a, R.id.ll_to_date, 2030, 0, 16);
        pick(a, R.id.ll_to_date, 2030, 0, 10);
        // The half-day box must not bring back a total after the to-date of 10 January was made
        // invalid.
        a.findViewById(R.id.cb_halfDay).performClick();
        assertEquals("", text(a, R.id.tv_totalDays_value));
    }

    @Test
    public void myRequestsAreListedWhenRowsLeaveOutAnEmptyComment() throws Exception {
        Activity main = home("emp2");
        // Mgr1Comments is added to server.leftOut before My Requests loads, and all 4 of emp2's
        // requests must still be listed.
        server.leftOut.add("Mgr1Comments");
        assertEquals(4, rows(menu(main, 5)));
    }

    @Test
    public void myRequestsDropARequestTheServerNoLongerLists() throws Exception {
        Activity main = open(signIn("acme", "mgr2", "mgr2pass"));     // a user with no request
        waitForTasks();
        ViewRequest gone = new ViewRequest();                         // listed before, since removed
        gone.setFrom_date("10-Dec-2026");
        gone.setTo_Date("11-Dec-2026");
        gone.setApplideOn("01-Dec-2026");
        gone.setLeaveType("Casual");
        gone.setDays("2");
        gone.setStatus("Approved");
        // The record is written straight into the local request table, as if an earlier load had
        // stored it.
        ViewRequestDB db = new ViewRequestDB(main);
        db.open();
        db.insertRecord(new ArrayList<>(Collections.singletonList(gone)));
        db.close();
        String api = System.getProperty("lms.api");
        System.setProperty("lms.api", "http://127.0.0.1:1");          // unreachable: the cached list shows
        Activity list = menu(main, 5);
        assertEquals(1, rows(list));

        // With the server reachable again, the refresh menu item reloads the list. The end is
        // marked by its progress dialog closing, and the empty answer leaves no adapter at all.
        System.setProperty("lms.api", api);
        shadowOf(list).clickMenuItem(R.id.ref_menu);
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerview1)).getAdapter());

        // The same record is stored again, and opening the dashboard reloads the requests, so the
        // server's empty list must leave none in the table.
        db.open();
        db.insertRecord(new ArrayList<>(Collections.singletonList(gone)));
        db.close();
        open(new Intent(main, MainActivity.class));                  // the dashboard reloads the list
        waitForTasks();
        db.open();
        assertEquals(0, db.getAllRecords().size());
        db.close();
    }

    @Test
    public void myRequestRowsShowTheirOwnDatesAndApprovers() throws Exception {
        serveWith("request|12|emp2|CL|10-Dec-2026|10-Dec-2026|n|n|Approved||Festival|02-Dec-2026|||");
        Activity list = menu(home("emp2"), 5);
        RecyclerView rv = list.findViewById(R.id.recyclerview1);
        RecyclerView.Adapter ad = rv.getAdapter();
        // One holder is bound twice, first to a row with an approver and then to row 4. The checks
        // show that binding clears what the earlier row left: the reason text and the approver
        // block.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, 2);        // 07-Nov, approved by Vikram Singh, applied 09-Nov
        ad.bindViewHolder(h, 4);        // approved with neither an applied date nor an approver given
        assertEquals("10-Dec", text(h.itemView, R.id.tv_from));
        assertEquals("", text(h.itemView, R.id.tv_reason));
        assertEquals(View.GONE, h.itemView.findViewById(R.id.ll_appoved).getVisibility());
    }

    @Test
    public void cachedCompOffRequestIsShownWhileTheServerIsDown() throws Exception {
        Activity main = home("emp2");
        // With the server stopped, My Requests can only show what the app stored before, approver
        // included.
        server.stop();
        View row = row(menu(main, 5), "07-Nov");
        assertEquals("Approved", text(row, R.id.tv_status));
        assertEquals("Vikram Singh", text(row, R.id.tv_aBy));
    }

    @Test
    public void applyLeaveKeepsAReasonWithAccents() throws Exception {
        Activity a = menu(home("emp1"), 2);
        select(a, R.id.sp_leave_type, 1);
        pick(a, R.id.ll_from_date, 2030, 0, 14);
        pick(a, R.id.ll_to_date, 2030, 0, 14);
        ((EditText) a.findViewById(R.id.et_remark)).setText("Visite à l'école");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Leave request submitted successfully.", okResult());
        // The accented remark must come back unchanged when the new request's editor loads it.
        assertEquals("Visite à l'école", text(tap(show(nextScreen(a)), "14-Jan"), R.id.et_remark));
    }
}
