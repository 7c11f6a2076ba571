/*
 * Loads the signed-in user's pay page in an embedded WebView. The address comes from Urls plus the
 * company id that SessionManager stored at login. The toolbar's settings action opens the right
 * side of the side menu, which is set up before the page loads.
 */
package com.zalbevo.android.lms.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;

import java.util.HashMap;

/**
 * Shows the pay page, urls.getPayRollLink followed by the session's company id, in a WebView.
 */
public class MyPaySlipActivity extends BaseActivity {

    ResideMenu resideMenu;
    SessionManager session;
    Urls urls;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay_slip);

        // activity is a field this class inherits and does not declare.
        urls = new Urls(activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Payslip");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Handed to setResideMenu, which fills and attaches it; the field keeps it so the options
        // handler below can open it.
        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);
        session = new SessionManager(activity);

        HashMap<String, String> creds = session.getUserDetails();

        webView = (WebView) findViewById(R.id.webView_payslip);
        // Without this, scripts on the pay page would not run inside the view.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that the page follows inside this view rather than
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // HashMap.get returns null for a missing key, and string concatenation then appends the
        // text "null".
        webView.loadUrl(urls.getPayRollLink + creds.get(SessionManager.KEY_CMPNY_ID));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item opens the right-hand rows of the side menu and reports the event as
        // handled.
        if (id == R.id.action_settings) {

            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
