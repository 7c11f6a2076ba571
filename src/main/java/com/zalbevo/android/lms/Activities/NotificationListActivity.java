/*
 * Lists the notification records kept in NotificationDB_ST, in the reverse of the order
 * getAllRecords returns them, or shows an empty-state image when there are none. onCreate sets up
 * the toolbar and a right-side menu and reads the session role. It then loads the records into a
 * RecyclerView through Notifcn_adapter_new and closes the database. The action_settings menu item
 * opens the side menu.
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

public class NotificationListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    RecyclerView recyclerView;
    CardView cardview;
    NotificationDB_ST db;
    String role =null;

    List<Notifications> notifictn = null;

    ResideMenuItem items;
    ResideMenu resideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notification List");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // This first menu is attached with left swiping disabled; a second instance is created
        // below for setResideMenu and the options handler.
        resideMenu = new ResideMenu(activity);
        resideMenu.setBackground(R.drawable.menu_bg);
        resideMenu.attachToActivity(activity);
        resideMenu.setDirectionDisable(ResideMenu.DIRECTION_LEFT);

        session = new SessionManager(activity);

        HashMap<String, String> user = session.getUserDetails();
        if (user.get("role") != null) {
            role = user.get("role");
        }

        // setResideMenu fills this instance, which openMenu in onOptionsItemSelected opens.
        resideMenu = new ResideMenu(activity);
        setResideMenu(resideMenu);

        ImageView im = (ImageView)findViewById(R.id.ivNotifctn);

        recyclerView = (RecyclerView) findViewById(R.id.list_notifcn1);
        cardview = (CardView) findViewById(R.id.card_view_notfcn);

        db=new NotificationDB_ST(activity);
        db.open();

        // The database is queried once for the emptiness test and again for the list that is
        // shown.
        if(db.getAllRecords().size()>0){

            notifictn =  db.getAllRecords();

            if(notifictn.size()>0){

                // Reversed in place, so the record getAllRecords returns last is shown first.
                Collections.reverse(notifictn);
                Notifcn_adapter_new adapter = new Notifcn_adapter_new(this,notifictn);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
                // Tells RecyclerView that changes to the adapter's content don't change the view's
                // own size, which lets it skip some layout passes.
                recyclerView.setHasFixedSize(true);
            }

            db.close();
        }
        else{
            // With no records the ivNotifctn image is shown instead of a list; the database is
            // closed on both paths once reading is done.
            im.setVisibility(View.VISIBLE);
            db.close();
        }

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returns true so the click is consumed here; other items fall through to the default
            // handling.
            resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // finish() runs before the default back handling, which also finishes the activity.
        finish();
        super.onBackPressed();
    }

}
