/*
 * Checks the side menu on its own, without the sign-in flow. A login session and user details are
 * stored through SessionManager, the settings screen is built with them, and its action_settings
 * item opens the ResideMenu. All 16 right-hand rows must be shown. Row 1 starts
 * LeaveBalanceActivity, row 9 only shows a manager-only toast, and after either one the menu
 * hides.
 */
package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.zalbevo.android.lms.Activities.LeaveBalanceActivity;
import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.Activities.SettingsAactivity;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResideMenuTest {

    @Test
    public void actionSettingsOpensTheMenuAndRowsRunTheirActions() {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.createLoginSession("t-1");
        session.storeUserDetails("7", "Asha Rao", "acme/emp1", "a@acme.example", "user", "3",
                "mgr1", "mgr2", null, null, null, null, "Engineer", "Sales");
        SettingsAactivity activity = Robolectric.buildActivity(SettingsAactivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ResideMenu menu = AppTest.sideMenu(activity);
        assertEquals(View.VISIBLE, menu.getVisibility());
        List<ResideMenuItem> rows = menu.getMenuItems(ResideMenu.DIRECTION_RIGHT);
        assertEquals(16, rows.size());
        // isShown also requires every parent to be visible, so this checks that the menu really
        // displays each row.
        for (ResideMenuItem row : rows) {
            assertTrue(row.isShown());
        }

        rows.get(1).performClick();
        assertEquals(LeaveBalanceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A row's action closes the menu, so the menu is opened again before row 9 is clicked.
        assertEquals(View.GONE, menu.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        rows.get(9).performClick();
        assertEquals("only for manager use", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu.getVisibility());
    }
}
