/*
 * Shows the leave policy document in a WebView, loaded through the viewer prefix
 * urls.googleDocUrl. The policy path is taken from the session key "url_policy"; when it is
 * missing and a network is connected, GetLeavePolicyUrl fetches it with the session token, stores
 * it back in the session and loads it, and without a network an alert is shown. A path is loaded
 * only if it contains "~", which is replaced by urls.getLeavePolicyPDF before surrounding quotes
 * are stripped. A cached path is loaded without any network check.
 */
package com.zalbevo.android.lms.Activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;

import java.util.HashMap;

public class LeavePolicyActivity extends BaseActivity implements View.OnClickListener {

    ResideMenu resideMenu;
    ResideMenuItem items;
    SessionManager session;
    /**
     * url, myUrl and url_policy are shared between onCreate and the task's onPostExecute, which
     * writes url_policy and myUrl after the fetch.
     */
    String role = null,url,myUrl,url_policy;
    Urls urls;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_policy);

        urls=new Urls(activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Leave Policy");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);
        session = new SessionManager(activity);

        HashMap<String, String> creds = session.getUserDetails();
        if (creds.get("url_policy") != null) {
            url_policy = creds.get("url_policy");
        }
        else {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // The task's onPostExecute is posted to the main thread, which is still inside
            // onCreate here, so webView is assigned below before the result is used.
            if (netInfo != null && netInfo.isConnected())
                new GetLeavePolicyUrl().execute();
            else
                showAlertForInetnet();
        }
        webView= (WebView) findViewById(R.id.webView1);
        final ProgressBar Pbar = (ProgressBar)findViewById(R.id.progressBar);
        Pbar.setMax(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        /*Open pdf behaviour*/
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url){

            }

        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress){
                if(progress == 100){
                    Pbar.setVisibility(View.INVISIBLE);
                    Pbar.setProgress(0);
                }
                else{
                    Pbar.setVisibility(View.VISIBLE);
                    Pbar.setProgress(progress);
                }

            }
        });

        if (url_policy != null) {

            // A path without "~" is never loaded, so the WebView stays blank.
            if (url_policy .contains("~")) {
                url=url_policy.replaceAll("~", urls.getLeavePolicyPDF);
                // The pattern removes one double quote at the start and one at the end, so a value
                // such as "\"a.pdf\"" becomes a.pdf.
                myUrl=url.replaceAll("^\"|\"$", "");
                webView.loadUrl(urls.googleDocUrl+myUrl);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {

            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fetches the policy path off the main thread and applies it on the main thread. Any exception
     * during the request is printed and leaves Status null, so onPostExecute then does nothing.
     */
    public class GetLeavePolicyUrl extends AsyncTask<Void, String, Void> {
        Urls urls=new Urls(activity);
        /**
         * This url field shadows the activity's url: it starts as the request address, and
         * onPostExecute later overwrites the task's copy with the built document path.
         */
        String token,url = urls.GetLeavePolicyUrl;
        SessionManager session = new SessionManager(activity);
        Utility utility = new Utility(activity);
        private String Status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HashMap<String, String> creds = session.getUserDetails();
            // Without a stored token the request is still made, with a null token.
            if (creds.get("token") != null) {
                token = creds.get("token");
            }
            try {

                Status = utility.getHttpResponse(url,token);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("HomePage", "onPostExecute");
            try {
                if (Status != null) {
                    // A response is taken as a policy path only if it contains no "Message" and is
                    // not the text "null"; it is then saved so later visits skip the fetch.
                    if (!Status.contains("Message") && !Status.equals("null")){
                        session.setUrlOfolicy(Status);
                        url_policy=Status;
                        if (url_policy != null) {

                            if (url_policy.contains("~")) {
                                url = url_policy.replaceAll("~", urls.getLeavePolicyPDF);
                                myUrl=url.replaceAll("^\"|\"$", "");
                                webView.loadUrl(urls.googleDocUrl+myUrl);
                            }
                        }

                    }
                    else if (Status.contains("Message")) {
                        if (Status.equals("null")) {
                        }
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

    }
}
