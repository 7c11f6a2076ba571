package com.zalbevo.android.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalbevo.android.lms.Activities.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsALoginForEveryReaderAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        new SessionManager(app).createLoginSession("t-1");
        new SessionManager(app).storeUserDetails("7", "Asha Rao", "acme/emp1", "a@acme.example", "user", "3",
                "mgr1", "mgr2", null, null, null, null, "Engineer", "Sales");

        SessionManager reader = new SessionManager(app);
        assertEquals("t-1", reader.getUserDetails().get(SessionManager.KEY_TOKEN));
        assertEquals("acme/emp1", reader.getUserDetails().get(SessionManager.KEY_SHORT_NAME));

        reader.logoutUser();
        assertNull(new SessionManager(app).getUserDetails().get(SessionManager.KEY_TOKEN));
        assertNull(new SessionManager(app).getUserDetails().get(SessionManager.KEY_ROLE));
    }
}
