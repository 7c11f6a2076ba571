/*
 * Lists the notifications stored in the local notification table in a RecyclerView, in the reverse
 * of the order the table returns them. onCreate sets up the side menu, toolbar and session role,
 * opens the table, and either binds the reversed records to Notifcn_adapter_new or, when the table
 * has no records, shows the placeholder image instead. The table is closed on both branches before
 * onCreate returns.
 */
package com.zalbevo.android.lms.Activities;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalbevo.android.lms.Adapter.Notifcn_adapter_new;
import com.zalbevo.android.lms.Database.NotificationDB_ST;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.Notifications;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    ResideMenu resideMenu;
    ResideMenuItem items;
    SessionManager session;
    RecyclerView recyclerView;
    String role = null;
    NotificationDB_ST db;
    CardView cardview;
    List<Notifications> notifictn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notification List");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        session = new SessionManager(activity);
        HashMap<String, String> creds = session.getUserDetails();

        if (creds.get("role") != null) {
            role = creds.get("role");
        }
        ImageView imageVw = (ImageView) findViewById(R.id.ivNotifctn);
        recyclerView = (RecyclerView) findViewById(R.id.list_notifcn1);
        cardview=(CardView)findViewById(R.id.card_view_notfcn);
        db=new NotificationDB_ST(activity);
        db.open();

        // The records are read once to check the count and once more to keep; the second result is
        // what gets reversed and shown.
        if(db.getAllRecords_NEW().size()>0) {
            notifictn=db.getAllRecords_NEW();

            if(notifictn.size()>0) {
                // Reverses in place, so records returned as A, B, C display as C, B, A.
                Collections.reverse(notifictn);
                Notifcn_adapter_new adapter=new Notifcn_adapter_new(activity, notifictn);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
                // Tells the RecyclerView that item changes will not change its own size, so it can
                // skip re-measuring itself.
                recyclerView.setHasFixedSize(true);
            }
            db.close();
        } else {
            // The placeholder image is shown only when the table returns no records; otherwise it
            // keeps its layout visibility.
            imageVw.setVisibility(View.VISIBLE);
            db.close();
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

            // The settings action opens the side menu from the right.
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish runs before the default back handling so the activity is always closed.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
