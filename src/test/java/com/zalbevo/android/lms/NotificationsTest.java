/*
 * Checks what tapping a push notification opens and stores, and the paging of
 * ScrollingListActivity, under Robolectric. The push helper fetches the signed-in user's request
 * list from the API with the session token, picks one row by LeaveID, can drop keys from it, sets
 * IsApplied and hands it as the lstPush extra to NotificationHandlerActivity. That activity must
 * finish and start one screen, whose fields the tests then read. Later tests check that taps are
 * stored and listed newest first on both notification screens.
 */
package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevo.android.lms.Activities.EditCompOffCredit;
import com.zalbevo.android.lms.Activities.EditLeaveRequestActivity;
import com.zalbevo.android.lms.Activities.MgrEditRequestActivity;
import com.zalbevo.android.lms.Activities.NotificationActivity;
import com.zalbevo.android.lms.Activities.NotificationHandlerActivity;
import com.zalbevo.android.lms.Activities.NotificationListActivity;
import com.zalbevo.android.lms.Activities.ScrollingListActivity;
import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.Activities.Utility;
import com.zalbevo.android.lms.Database.NotificationDB_ST;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.Notifications;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class NotificationsTest extends AppTest {

    @Test
    public void pushOfOwnRequestOpensItForEditing() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        // The employee's own Open request opens in the edit screen with its date and status.
        Activity screen = push("GetLeaveStatus", "2", "false");
        assertTrue(screen instanceof EditLeaveRequestActivity);
        assertEquals("21-Dec-2026", text(screen, R.id.et_from_date));
        assertEquals("Open", text(screen, R.id.tv_status));
    }

    @Test
    public void compOffAndOtherUsersRequestsOpenTheirScreens() throws Exception {
        signIn("acme", "emp2", "emp2pass");
        // Request 5 opens the comp-off edit screen.
        Activity screen = push("GetLeaveStatus", "5", "false");
        assertTrue(screen instanceof EditCompOffCredit);
        assertEquals("07-Nov-2026", text(screen, R.id.et_from_date));

        signIn("acme", "mgr1", "mgr1pass");
        // For mgr1 the same team request opens the manager screen when IsApplied is false and the
        // edit screen when it is true.
        screen = push("GetEmpLeaveRequest", "3", "false");
        assertTrue(screen instanceof MgrEditRequestActivity);
        assertEquals("04-Jan-2027", text(screen, R.id.et_from_date));
        screen = push("GetEmpLeaveRequest", "3", "true");
        assertTrue(screen instanceof EditLeaveRequestActivity);
        assertEquals("04-Jan-2027", text(screen, R.id.et_from_date));
    }

    @Test
    public void pushesAreListedNewestFirstOnBothScreensTwoAboutOneRequestToo() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        Activity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Before any push the empty-state image is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ivNotifctn).getVisibility());

        // Three taps, two of them on request 11; each is stored, so the list must keep both
        // entries about 11.
        push("GetLeaveStatus", "11", "false");
        push("GetLeaveStatus", "2", "false");
        Activity screen = push("GetLeaveStatus", "11", "false");
        assertEquals("12-Feb-2027", text(screen, R.id.et_from_date));
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        // Row 12 of the right-hand side menu starts NotificationActivity.
        sideMenu(screen).getMenuItems(ResideMenu.DIRECTION_RIGHT).get(12).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());

        // Both NotificationActivity and NotificationListActivity must show the same three rows,
        // newest first: 11, 2, 11.
        for (Activity list : new Activity[] {open(next),
                Robolectric.buildActivity(NotificationListActivity.class).setup().get()}) {
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_notifcn1);
            assertEquals(3, rows.getAdapter().getItemCount());
            // getChildAt reads the laid-out rows in screen order.
            assertEquals("Request 11", ((TextView) rows.getChildAt(0).findViewById(R.id.title_of_notifictn)).getText().toString());
            assertEquals("Request 2", ((TextView) rows.getChildAt(1).findViewById(R.id.title_of_notifictn)).getText().toString());
            assertEquals("Request 11", ((TextView) rows.getChildAt(2).findViewById(R.id.title_of_notifictn)).getText().toString());
            // The second line of a row shows the msg extra, which push fills with the request's
            // status.
            assertEquals("Open", ((TextView) rows.getChildAt(1).findViewById(R.id.uname)).getText().toString());
            assertEquals(View.GONE, list.findViewById(R.id.ivNotifctn).getVisibility());
        }
    }

    @Test
    public void notificationListSideMenuShowsTheRows() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        Activity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_settings);
        List<ResideMenuItem> rows = sideMenu(list).getMenuItems(ResideMenu.DIRECTION_RIGHT);
        // The side menu has 16 rows here, and row 12 is visible.
        assertEquals(16, rows.size());
        assertTrue(rows.get(12).isShown());
    }

    @Test
    public void scrollingToTheEndLoadsTenMoreUntilAllHundredShow() {
        Activity activity = Robolectric.buildActivity(ScrollingListActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        View bar = activity.findViewById(R.id.progressBar);
        // The screen starts with 16 items; the ListView also counts a footer, so the items shown
        // are getCount() - 1.
        int shown = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
        assertEquals(16, shown);
        assertEquals("1     Sam Taylor    :D ", listView.getItemAtPosition(0));
        // Each pass: scrolling to the end shows the progress bar with no new items yet, and idling
        // loads up to 10 more and hides it, so 16 becomes 26, 36 and so on up to 96, then 100 at
        // the cap.
        while (shown < 100) {
            scrollToEnd(listView);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(shown, listView.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, bar.getVisibility());
            assertEquals(Math.min(100, shown + 10), listView.getCount() - 1);
            shown = listView.getCount() - 1;
        }
        // At 100 another scroll to the end starts no load: the bar stays hidden and the count
        // stays 100.
        scrollToEnd(listView);
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, listView.getCount() - 1);
    }

    /** Taps a push (NotificationHandlerActivity with lstPush, title, msg) of a request as the server lists it, less the keys missing. */
    private Activity push(String call, String id, String isApplied, String... missing) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The list comes from the API call named by call, under the lms.api base, with the session
        // token.
        String token = new SessionManager(app).getUserDetails().get("token");
        JSONArray rows = new JSONArray(new Utility(app).getHttpResponse(
                System.getProperty("lms.api") + "/API/Compliance/" + call, token));
        JSONObject row = null;
        // Scans until a row's LeaveID matches; an id not in the list runs past the end, where
        // getJSONObject throws JSONException.
        for (int i = 0; row == null; i++) {
            row = rows.getJSONObject(i).getString("LeaveID").equals(id) ? rows.getJSONObject(i) : null;
        }
        // Dropping keys feeds the screens a partial push row.
        for (String key : missing) {
            row.remove(key);
        }
        // JSONObject.put with a null value removes the key, so a null isApplied leaves IsApplied
        // out altogether.
        Intent tap = new Intent(app, NotificationHandlerActivity.class)
                .putExtra("lstPush", row.put("IsApplied", isApplied).toString())
                .putExtra("title", "Request " + id).putExtra("msg", row.getString("Status"));
        Activity handler = Robolectric.buildActivity(NotificationHandlerActivity.class, tap).setup().get();
        // The handler only dispatches: it finishes itself, and the screen it started is opened and
        // returned.
        assertTrue(handler.isFinishing());
        return open(shadowOf(handler).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags the list up a screen at a time until its last row (the footer) is in view. */
    private static void scrollToEnd(ListView listView) {
        // Scrolls by the list's height until the last position, the footer, is visible.
        while (listView.getLastVisiblePosition() < listView.getCount() - 1) {
            listView.scrollListBy(listView.getHeight());
        }
    }

    @Test
    public void pushLackingKeysStillOpensItsRequestAndIsStored() throws Exception {
        signIn("acme", "emp1", "emp1pass");
        // An open request not yet confirmed or approved, with no IsApplied.
        Activity screen = push("GetLeaveStatus", "2", null,
                "ConfirmedOn", "CONFIRMER", "APPROVER", "ApprovedOn", "Mgr1Comments", "Mgr2Comments");
        assertTrue(screen instanceof EditLeaveRequestActivity);
        // The tap is stored even with these keys missing: exactly one notification, titled as the
        // push.
        NotificationDB_ST db = new NotificationDB_ST(RuntimeEnvironment.getApplication());
        List<Notifications> stored = db.open().getAllRecords();
        db.close();
        assertEquals(1, stored.size());
        assertEquals("Request 2", stored.get(0).getTitle());

        // A push without IsCompOff still opens the edit screen with its date.
        screen = push("GetLeaveStatus", "11", "false", "IsCompOff");
        assertTrue(screen instanceof EditLeaveRequestActivity);
        assertEquals("12-Feb-2027", text(screen, R.id.et_from_date));
    }
}
