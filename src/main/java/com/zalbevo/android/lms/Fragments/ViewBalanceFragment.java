/*
 * Shows a user's leave balances passed in the fragment arguments, then fetches that user's leave
 * history into a second list. onCreateView binds the bal_list argument, copies the fiscal-year
 * bounds and user id from its first entry, and starts AsyncGetUserHistory, which reads uId on its
 * background thread. That task owns its own progress dialog and dismisses it when the result
 * arrives. It then turns the response into ViewRequest rows or a toast.
 */
package com.zalbevo.android.lms.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.Activities.Urls;
import com.zalbevo.android.lms.Activities.Utility;
import com.zalbevo.android.lms.Adapter.LeaveBalanceAdapter;
import com.zalbevo.android.lms.Adapter.MgrEmpRequestAdap;
import com.zalbevo.android.lms.Adapter.UserBalanceDetailAdapt;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.LeaveBalance;
import com.zalbevo.android.lms.models.ViewRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBalanceFragment extends Fragment
{

    TextView tv_from,tv_to;
    /**
     * frg_balance_list holds the passed balances and frg_balance_list2 the fetched history.
     */
    ListView frg_balance_list,frg_balance_list2;
    String uId;

    LeaveBalanceAdapter adapter;
    MgrEmpRequestAdap adapter2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_view_balance,
                container, false);

        frg_balance_list =(ListView)view.findViewById(R.id.frg_bal_list);
        frg_balance_list2 =(ListView)view.findViewById(R.id.frg_bal_list2);

        tv_from =(TextView)view.findViewById(R.id.tv_from);
        tv_to =(TextView)view.findViewById(R.id.tv_to);

        // Arguments must be set, since getArguments() is dereferenced without a check.
        if(getArguments().getSerializable("bal_list")!=null)
        {
            ArrayList<LeaveBalance> leaveBalances = (ArrayList<LeaveBalance>)getArguments().getSerializable("bal_list");
            adapter = new LeaveBalanceAdapter(getActivity(),leaveBalances);
            frg_balance_list.setAdapter(adapter);


                // Reads index 0, so bal_list must be non-empty; that first entry supplies the
                // displayed fiscal-year range and the user whose history is loaded.
                if (leaveBalances.get(0).getFy_to() != null)
                {
                    tv_to.setText(leaveBalances.get(0).getFy_to().toString());
                }
                if (leaveBalances.get(0).getFy_from() != null)
                {
                    tv_from.setText(leaveBalances.get(0).getFy_from().toString());
                }

                         // uId must be set before execute(), because doInBackground reads it on
                         // another thread.
                         uId = leaveBalances.get(0).getuId();
                         new AsyncGetUserHistory().execute();


        }

        return view;
    }





    public class AsyncGetUserHistory extends AsyncTask<Void, String, Void>
    {
        Urls urls = new Urls(getActivity());
        SessionManager session = new SessionManager(getActivity());
        Utility utility = new Utility(getActivity());
        String url = urls.GetLeaveStatusByUser;
        private String Status;
        String token ;
        ArrayList<ViewRequest>  viewRequests_gt = null;
        /**
         * This dialog belongs to the task and is closed in this same task's onPostExecute.
         */
        ProgressDialog pDialog;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Log.i("HomePage", "onPreExecute");
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            HashMap<String, String> user = session.getUserDetails();

            // A missing token leaves token null, and the request is still made.
            if (user.get("token") != null)
            {
                token = user.get("token");
            }
            try
            {

                Status = utility.GetLeaveStatusByUser(url, token, uId);



            } catch (NullPointerException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            Log.i("ViewRequest", "onPostExecute");
            if (getActivity() == null)
                return;
            // Dismissed before parsing so it closes on every outcome, including a JSONException.
            if (pDialog.isShowing())
                pDialog.dismiss();


            try
            {
                // With Status null, viewRequests_gt stays null and the failure toast below shows;
                // Message text yields an empty list and the no-history toast; the literal null
                // shows that toast twice, once here and once below.
                if (Status != null) {
                    viewRequests_gt = new ArrayList<>();
                    if (!Status.contains("Message") && !Status.equals("null"))
                    {
                        JSONArray jsonarray = new JSONArray(Status);

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            ViewRequest viewRequest = new ViewRequest();
                            // A missing key makes getString throw JSONException, dropping every
                            // row parsed so far.
                            viewRequest.setFrom_date(jsonobject.getString("FromDate"));
                            viewRequest.setTo_Date(jsonobject.getString("ToDate"));
                            viewRequest.setLeaveType(jsonobject.getString("LeaveName"));
                            viewRequest.setDays(jsonobject.getString("TotalDays"));
                            viewRequest.setStatus(jsonobject.getString("Status"));
                            viewRequest.setApplideOn(jsonobject.getString("AppliedAt"));
                            viewRequest.setLeaveID(jsonobject.getString("LeaveId"));
                            viewRequest.setReason(jsonobject.getString("Remarks"));

                            viewRequests_gt.add(viewRequest);
                        }
                    } else if (Status.contains("Message") || Status.equals("null")) {
                        if (Status.equals("null")) {
                            Toast.makeText(getActivity(),
                                    "No leave history available",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                if (viewRequests_gt != null)
                {
                    if (viewRequests_gt.size() > 0)
                    {
                        ArrayList<ViewRequest> list = new ArrayList<ViewRequest>();

                        for (ViewRequest req : viewRequests_gt) {
                            list.add(req);
                        }

                        if (list.size()>0)
                        {
                            // Binds a new list holding the same rows, so the adapter does not
                            // share viewRequests_gt.
                            UserBalanceDetailAdapt adapter = new UserBalanceDetailAdapt(getActivity(), list);
                            frg_balance_list2.setAdapter(adapter);
                        }
                        else
                        {
                            Toast.makeText(getActivity(),
                                    "No leave history available ", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(),
                                "No leave history available ", Toast.LENGTH_SHORT)
                                .show();
                    }

                }
                else
                {
                    Toast.makeText(getActivity(),
                            "Failed to load leave request ", Toast.LENGTH_SHORT)
                            .show();
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(getActivity(),
                        "Failed to load leave request ", Toast.LENGTH_SHORT)
                        .show();
            }



        }


}
}
