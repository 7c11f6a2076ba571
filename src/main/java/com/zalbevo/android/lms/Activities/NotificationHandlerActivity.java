package com.zalbevo.android.lms.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.zalbevo.android.lms.Database.NotificationDB_ST;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.Notifications;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened from a push. It reads the "lstPush" JSON extra into a Notifications object, forwards it
 * to one of three screens, and finishes itself on every routed path.
 */
public class NotificationHandlerActivity extends BaseActivity {

    String role;
    String token;
    String userId;

    String title, msg;

    String id;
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
        // finish() does not return from onCreate, so the code below still runs. Routing is gated
        // separately by the userId check.
        if (user.get("token") == null) {
            startActivity(new Intent(activity,LoginActivity.class));
            finish();
        }

        Intent intent = getIntent();

        if(intent!=null){


            Notifications notification = new Notifications();

            String data = intent.getStringExtra("lstPush");
            title = intent.getStringExtra("title");
            msg = intent.getStringExtra("msg");

            // With no "lstPush" extra nothing is routed, and the activity stays open on its own
            // layout.
            if(data!=null){

                try{
                    // getString throws JSONException for any missing key. The setters after that
                    // key are skipped, and title and msg are left unset on the object.
                    JSONObject jObj = new JSONObject(data);

                    notification.setFrom_date(jObj.getString("LeaveFrom"));
                    notification.setTo_Date(jObj.getString("LeaveTo"));
                    notification.setLeaveType(jObj.getString("LeaveName"));
                    notification.setDays(jObj.getString("TotalDays"));
                    notification.setStatus(jObj.getString("Status"));
                    notification.setAppliedeOn(jObj.getString("AppliedAt"));
                    notification.setLeaveID(jObj.getString("LeaveID"));
                    notification.setReason(jObj.getString("Remarks"));
                    notification.setUserName(jObj.getString("UserName"));
                    notification.setAccess_granted(jObj.getString("access_granted"));
                    notification.setUserId(jObj.getString("UserId"));
                    notification.setDesignation(jObj.getString("UserDesg"));

                    notification.setIsHalfDay(jObj.getString("IsCompOff"));
                    notification.setIsApplied(jObj.getString("IsApplied"));

                    notification.setConfirmedOn(jObj.getString("ConfirmedOn"));
                    notification.setCONFIRMER(jObj.getString("CONFIRMER"));

                    notification.setAPPROVER(jObj.getString("APPROVER"));
                    notification.setApprovedOn(jObj.getString("ApprovedOn"));
                    notification.setConfirmerComment(jObj.getString("Mgr1Comments"));
                    notification.setAproverComment(jObj.getString("Mgr2Comments"));

                    notification.setTitle(title);
                    notification.setMsg(msg);
                    db.open().insertRecord(notification);



                }catch (JSONException e) {
                    e.printStackTrace();
                }

               if(userId!=null){

                   // Compares the session userId with the push's UserId, ignoring case. Only the
                   // session side is trimmed. A match opens the user's own edit screens; otherwise
                   // the manager-side screens are used.
                   if (userId.toString().toUpperCase().trim().equals(notification.getUserId().toString().toUpperCase())) {


                       // "IsCompOff" is stored through setIsHalfDay. "true" in any case, after
                       // trimming, opens the comp-off screen.
                       if (notification.getIsHalfDay().toLowerCase().trim().equals("true")) {

                           Intent intent_view = new Intent(activity, EditCompOffCredit.class);

                           Bundle bundle = new Bundle();
                           // Every branch sends the same two extras: the notification under
                           // "dataOfNotfcn" and PUSH_NOTIFICATION set to true.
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

                       // For another user's request, IsApplied "true" opens
                       // EditLeaveRequestActivity. Any other value, or none, opens
                       // MgrEditRequestActivity.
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
