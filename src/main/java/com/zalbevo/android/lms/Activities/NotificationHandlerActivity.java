/*
 * Turns a push-notification payload into a stored Notifications record and then opens the screen
 * that handles it. onCreate reads the session token and user id. It parses the JSON in the
 * "lstPush" extra into a Notifications object, adds the "title" and "msg" extras and inserts the
 * record through NotificationDB_ST. It then picks the next activity by comparing the session user
 * id with the payload's UserId and by reading the IsCompOff and IsApplied flags, passes the record
 * on as a Serializable extra and finishes itself.
 */
package com.zalbevo.android.lms.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.zalbevo.android.lms.Database.NotificationDB_ST;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.Notifications;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandlerActivity extends BaseActivity {

    String role;
    String token;
    String userId;

    /**
     * Copied from the launching intent's "title" and "msg" extras onto the stored record; either
     * is null when its extra is absent.
     */
    String title, msg;

    String id;
    /**
     * Built while the activity object is constructed, from the inherited activity reference; it is
     * opened only when a payload is stored.
     */
    NotificationDB_ST db=new NotificationDB_ST(activity);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_handler);

        // get user data from session
        HashMap<String, String> user = new SessionManager(getApplicationContext()).getUserDetails();
        if (user.get("token") != null) {
            token = user.get("token");
        }
        if (user.get("userId") != null) {
            userId = user.get("userId");
        }
        // finish() only marks the activity to close, so the statements below still run during this
        // call.
        if (user.get("token") == null) {
            startActivity(new Intent(activity,LoginActivity.class));
            finish();
        }

        Intent intent = getIntent();

        if(intent!=null){


            Notifications notification = new Notifications();

            // With no "lstPush" extra, nothing is parsed, stored or routed, and this activity
            // stays open showing its layout.
            String data = intent.getStringExtra("lstPush");
            title = intent.getStringExtra("title");
            msg = intent.getStringExtra("msg");

            if(data!=null){

                try{
                    // A missing key reads as the text "null", as a JSON null does, so a payload
                    // without, say, the approval fields still fills and stores the whole object.
                    JSONObject jObj = new JSONObject(data);

                    notification.setFrom_date(jObj.optString("LeaveFrom", "null"));
                    notification.setTo_Date(jObj.optString("LeaveTo", "null"));
                    notification.setLeaveType(jObj.optString("LeaveName", "null"));
                    notification.setDays(jObj.optString("TotalDays", "null"));
                    notification.setStatus(jObj.optString("Status", "null"));
                    notification.setAppliedeOn(jObj.optString("AppliedAt", "null"));
                    notification.setLeaveID(jObj.optString("LeaveID", "null"));
                    notification.setReason(jObj.optString("Remarks", "null"));
                    notification.setUserName(jObj.optString("UserName", "null"));
                    notification.setAccess_granted(jObj.optString("access_granted", "null"));
                    notification.setUserId(jObj.optString("UserId", "null"));
                    notification.setDesignation(jObj.optString("UserDesg", "null"));

                    notification.setIsHalfDay(jObj.optString("IsCompOff", "null"));
                    notification.setIsApplied(jObj.optString("IsApplied", "null"));

                    notification.setConfirmedOn(jObj.optString("ConfirmedOn", "null"));
                    notification.setCONFIRMER(jObj.optString("CONFIRMER", "null"));

                    notification.setAPPROVER(jObj.optString("APPROVER", "null"));
                    notification.setApprovedOn(jObj.optString("ApprovedOn", "null"));
                    notification.setConfirmerComment(jObj.optString("Mgr1Comments", "null"));
                    notification.setAproverComment(jObj.optString("Mgr2Comments", "null"));

                    notification.setTitle(title);
                    notification.setMsg(msg);
                    // The insert happens before any routing, so the record is kept even when no
                    // next screen is started.
                    db.open().insertRecord(notification);



                }catch (JSONException e) {
                    e.printStackTrace();
                }

               // Routing needs the session user id; without one the record is stored, no next
               // screen opens and this activity is not finished.
               if(userId!=null){

                   // Both ids are upper-cased but only the session id is trimmed. Example: session
                   // "emp7 " becomes "EMP7" and matches payload "Emp7", while payload "Emp7 "
                   // would not match.
                   if (userId.toUpperCase().trim().equals(notification.getUserId().toUpperCase())) {


                       // When the ids match, IsCompOff "true" (any case, trimmed) opens
                       // EditCompOffCredit, and any other value, including the "null" fallback,
                       // opens EditLeaveRequestActivity.
                       if (notification.getIsHalfDay().toLowerCase().trim().equals("true")) {

                           Intent intent_view = new Intent(activity, EditCompOffCredit.class);

                           Bundle bundle = new Bundle();
                           // Every branch passes the same record under "dataOfNotfcn" along with a
                           // PUSH_NOTIFICATION flag, then finishes so this handler leaves the back
                           // stack.
                           bundle.putSerializable("dataOfNotfcn", notification);
                           intent_view.putExtras(bundle);
                           intent_view.putExtra("PUSH_NOTIFICATION", true);
                           startActivity(intent_view);
                           finish();

                       } else {
                           Intent intent_view = new Intent(activity, EditLeaveRequestActivity.class);

                           Bundle bundle = new Bundle();
                           bundle.putSerializable("dataOfNotfcn", notification);
                           intent_view.putExtras(bundle);
                           intent_view.putExtra("PUSH_NOTIFICATION", true);
                           startActivity(intent_view);
                           finish();
                       }

                   } else {

                       // When the ids differ, IsApplied "true" opens EditLeaveRequestActivity, and
                       // any other value, or null, opens MgrEditRequestActivity. After a full
                       // parse the getter is not null, because a missing key is stored as the text
                       // "null".
                       if(notification.getIsApplied()!=null){

                           if(notification.getIsApplied().trim().toLowerCase().equals("true")){

                               Intent intent_view = new Intent(activity, EditLeaveRequestActivity.class);

                               Bundle bundle = new Bundle();
                               bundle.putSerializable("dataOfNotfcn", notification);
                               intent_view.putExtras(bundle);
                               intent_view.putExtra("PUSH_NOTIFICATION", true);
                               startActivity(intent_view);
                               finish();
                           }else{

                               Intent intent_view = new Intent(activity, MgrEditRequestActivity.class);

                               Bundle bundle = new Bundle();
                               bundle.putSerializable("dataOfNotfcn", notification);
                               intent_view.putExtras(bundle);
                               intent_view.putExtra("PUSH_NOTIFICATION", true);
                               startActivity(intent_view);
                               finish();
                           }
                       }
                       else {

                           Intent intent_view = new Intent(activity, MgrEditRequestActivity.class);

                           Bundle bundle = new Bundle();
                           bundle.putSerializable("dataOfNotfcn", notification);
                           intent_view.putExtras(bundle);
                           intent_view.putExtra("PUSH_NOTIFICATION", true);
                           startActivity(intent_view);
                           finish();

                       }
                   }
               }
            }
        }
    }
}
