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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalbevo.android.lms.Activities.LoginActivity;
import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import lmsapi.LmsApiServer;

/**
 * Base of the job tests: each test gets the server stand-in (stubs/lmsapi) with fresh data on a free
 * port of this machine, and the app is pointed at it with the lms.api setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected LmsApiServer server;

    @Before
    public void startServer() {
        server = LmsApiServer.start(0, "stubs/lmsapi/lms-data.txt");
        System.setProperty("lms.api", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() throws Exception {
        // Background tasks that a test left running deliver their results in this test, not in the next one.
        waitForTasks();
        System.clearProperty("lms.api");
        server.stop();
    }

    /** Runs the main looper until the condition holds: background tasks post their results there. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the background tasks have finished and runs the main looper, where they deliver their results. */
    protected static void waitForTasks() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a signed-out user: fills LoginActivity's form, taps login and waits for the screen it opens. */
    protected static Intent signIn(String company, String user, String password) throws Exception {
        // Signed in already, LoginActivity would skip its form: start as a signed-out user does.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", 0).edit().clear().commit();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_cmpny)).setText(company);
        ((EditText) login.findViewById(R.id.input_user)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return nextScreen(login);
    }

    /** Waits for the next screen that the activity starts, passing over intents with no component. */
    protected static Intent nextScreen(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                i = shadowOf(from).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    /** Opens the screen that an intent starts. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Chooses a status in the screen's Filter dialog and taps OK. */
    protected static void filterByStatus(Activity screen, int position) {
        screen.findViewById(R.id.ll_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_leav_status)).setSelection(position);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** The side menu that BaseActivity.setResideMenu fills and attaches to the screen's window. */
    protected static ResideMenu sideMenu(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ResideMenu
                    && !((ResideMenu) decor.getChildAt(i)).getMenuItems(ResideMenu.DIRECTION_RIGHT).isEmpty()) {
                return (ResideMenu) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no side menu");
    }

    /** Restarts the server stand-in on its data with these lines added, for a test that needs more data. */
    protected void serveWith(String... lines) throws Exception {
        Path data = Files.createTempFile("lms-data", ".txt");
        List<String> all = new ArrayList<>(Files.readAllLines(Paths.get("stubs/lmsapi/lms-data.txt")));
        all.addAll(Arrays.asList(lines));
        Files.write(data, all);
        server.stop();
        server = LmsApiServer.start(0, data.toString());
        Files.delete(data);
        System.setProperty("lms.api", "http://127.0.0.1:" + server.port());
    }

    /** Ends the signed-in session on the server, as its expiry does: the token the app keeps is no longer known there. */
    protected static void expireSession() throws Exception {
        String token = new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("token");
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lms.api") + "/API/Compliance/Logout").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
