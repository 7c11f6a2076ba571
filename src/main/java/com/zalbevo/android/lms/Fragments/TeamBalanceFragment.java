/*
 * Shows one team member's leave history and leave balances in two lists, using the user id and
 * name passed in the fragment arguments. onCreateView starts AsyncGetUserHistory, whose
 * onPreExecute shows the progress dialog held in the shared pDialog field. Its onPostExecute fills
 * the history list and then starts AsyncGetCalcBal, which fills the balance list, stores the rows
 * in CalcBalDB and dismisses that dialog. Both tasks read the shared uId on their background
 * threads and fetch through Utility.GetLeaveStatusByUser with the session token. Both handle the
 * response text the same way before parsing it as a JSON array.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevo.android.lms.Activities.SessionManager;
import com.zalbevo.android.lms.Activities.Urls;
import com.zalbevo.android.lms.Activities.Utility;
import com.zalbevo.android.lms.Adapter.CalcBalAdap;
import com.zalbevo.android.lms.Adapter.UserBalanceDetailAdapt;
import com.zalbevo.android.lms.Database.CalcBalDB;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.models.ViewRequest;
import com.zalbevo.android.lms.models.calcBalItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamBalanceFragment extends Fragment
{

    /**
     * frg_balance_list shows the leave history rows and frg_teamBAL2 the balance rows; each gets a
     * fresh adapter on every successful load.
     */
    ListView frg_balance_list,frg_teamBAL2;

    TableRow tableRow1,tableRow2;
    ImageView iv_bal;
    TextView name;

    /**
     * User id from the teamBal_ID argument; set before AsyncGetUserHistory starts and read by both
     * tasks in doInBackground, so it must not change while they run.
     */
    String uId;
    /**
     * Shared between the two tasks: created and shown in AsyncGetUserHistory.onPreExecute and
     * dismissed only in AsyncGetCalcBal.onPostExecute, so the balance task relies on the history
     * task having run first.
     */
    ProgressDialog pDialog;

    UserBalanceDetailAdapt adapter;
    CalcBalAdap adapter2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_team_balance,
                container, false);

        frg_balance_list =(ListView)view.findViewById(R.id.frg_teamBAL);
        frg_teamBAL2 =(ListView)view.findViewById(R.id.frg_teamBAL2);
        tableRow1 = (TableRow)view.findViewById(R.id.tableRow1);
        tableRow2 = (TableRow)view.findViewById(R.id.tableRow2);
        iv_bal = (ImageView)view.findViewById(R.id.iv_bal);
         name = (TextView)view.findViewById(R.id.name);

        // Without arguments nothing loads, the name stays blank and the host's sort bar keeps its
        // visibility.
        if(getArguments()!=null)
        {

            // The history load, and through it the balance load, starts only when an id is passed;
            // the name argument alone just sets the label.
            if(getArguments().getSerializable("teamBal_ID")!=null)
            {
                uId = getArguments().getSerializable("teamBal_ID").toString();
                new AsyncGetUserHistory().execute();
            }
            if(getArguments().getSerializable("teamBal_uName")!=null)
            {
                name.setText(getArguments().getSerializable("teamBal_uName").toString());
            }
            // Hides a view that belongs to the host activity, so that activity's layout must
            // contain ll_sortBy or setVisibility is called on null.
            getActivity().findViewById(R.id.ll_sortBy).setVisibility(View.GONE);
        }




        return view;
    }



    /**
     * Binds four identical fixed rows (loop i = 0 through 3) of type Sick with opening -2, added
     * 24, used 0 and closing 22 to the balance list, with no network or database access.
     */
    public void CalcBalance()
    {
        ArrayList<calcBalItems> items = new ArrayList<>();
        for (int i=0; i<=3; i++)
        {
            calcBalItems bal = new calcBalItems();

            bal.setL_type("Sick");
            bal.setOb("-2");
            bal.setAdd("24");
            bal.setUsed("0");
            bal.setCb("22");

            items.add(bal);
        }
        adapter2 = new CalcBalAdap(getActivity(),items);
        frg_teamBAL2.setAdapter(adapter2);
    }




    /**
     * Orders ViewRequest items by their from-date text, compared character by character ignoring
     * case, so the order is chronological only when the date format's text order matches date
     * order; any other element type throws ClassCastException.
     */
    public class sortingByDate implements Comparator
    {
        @Override
        public int compare(Object a, Object b)
        {
            ViewRequest first = (ViewRequest) a;
            ViewRequest second = (ViewRequest) b;
            return first.getFrom_date().compareToIgnoreCase(second.getFrom_date());
        }
    }



    /**
     * Loads the balance rows for uId; started from AsyncGetUserHistory.onPostExecute on both its
     * normal and JSONException paths, and closes the progress dialog that task opened.
     */
    public class AsyncGetCalcBal extends AsyncTask<Void, String, Void>
    {

        /**
         * These initialisers run when the task object is created on the UI thread, so
         * getActivity() must still return the host at that moment.
         */
        Urls urls = new Urls(getActivity());
        SessionManager session = new SessionManager(getActivity());
        Utility utility = new Utility(getActivity());
        /**
         * The GetCalcBal address is passed to the same Utility.GetLeaveStatusByUser call the
         * history task uses.
         */
        String url = urls.GetCalcBal;
        private String Status;
        String token ;
        ArrayList<ViewRequest>  viewRequests_gt = null;

        ArrayList<calcBalItems> calcBalItems =null;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Log.i("HomePage", "onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            HashMap<String, String> user = session.getUserDetails();

            // With no token in the session the request is still made, with a null token.
            if (user.get("token") != null)
            {
                token = user.get("token");
            }
            // Any exception leaves Status null, which onPostExecute reports as a connection
            // failure.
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
            // A detached fragment has no context for toasts or adapters, so the result is dropped
            // without touching the dialog or the lists.
            if (getActivity() == null)
                return;
            try
            {
                // the progress dialog is opened by AsyncGetUserHistory and closed here
                if (pDialog.isShowing())
                    pDialog.dismiss();

                // Status decides the outcome: null means the request failed; text containing
                // Message or the literal null yields an empty list, with a toast only for null;
                // anything else must be a JSON array of balance objects.
                if (Status != null)
                {
                    calcBalItems = new ArrayList<>();
                    if (!Status.contains("Message") && !Status.equals("null"))
                    {
                        JSONArray jsonarray = new JSONArray(Status);

                        for (int i = 0; i < jsonarray.length(); i++)
                        {


                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            calcBalItems items = new calcBalItems();
                            // getString throws JSONException when a key is missing, which abandons
                            // the whole batch in the outer catch and shows a failure toast.
                            items.setL_type(jsonobject.getString("LeaveName"));
                            items.setOb(jsonobject.getString("OpeningBalance"));
                            items.setAdd(jsonobject.getString("TotalAllotedLeaves"));
                            items.setUsed(jsonobject.getString("UsedLeaves"));
                            items.setCb(jsonobject.getString("ClosingBalance"));

                            calcBalItems.add(items);
                        }
                    } else if (Status.contains("Message") || Status.equals("null")) {
                        if (Status.equals("null")) {
                            Toast.makeText(getActivity(),
                                    "No leave balance available",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(
                            getActivity(),
                            "Failed to load leave balance, please check your internet connection ",
                            Toast.LENGTH_SHORT).show();
                }

                // A null list here only follows a failed request, so that case shows a second
                // toast after the connection one; an empty list shows nothing and leaves any
                // earlier adapter in place.
                if (calcBalItems != null) {

                    if (calcBalItems.size() > 0)
                    {
                        try
                        {
                            // Replaces every stored balance row with this batch (delete, then
                            // insert) before binding, so the table holds the last non-empty
                            // response.
                            CalcBalDB calcBalDB =new CalcBalDB(getActivity());
                            calcBalDB.open();
                            calcBalDB.deleteAllRecords();
                            calcBalDB.insertRecord(calcBalItems);
                            calcBalDB.close();
                            adapter2 = new CalcBalAdap(getActivity(),calcBalItems);
                            frg_teamBAL2.setAdapter(adapter2);

                        }
                        catch (Exception e)
                        {
                            // fillInStackTrace only records the trace; nothing is logged or shown,
                            // so a database error just leaves the list unbound.
                            e.fillInStackTrace();
                        }

                    }
                }
                else
                {
                    Toast.makeText(getActivity(),
                            "Failed to load balance detail", Toast.LENGTH_SHORT)
                            .show();
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(getActivity(),
                        "Failed to load balance detail", Toast.LENGTH_SHORT)
                        .show();
            }



        }


    }




    /**
     * Loads leave requests for uId into the history list while the shared progress dialog stays up
     * across both loads, then hands over to AsyncGetCalcBal.
     */
    public class AsyncGetUserHistory extends AsyncTask<Void, String, Void> {
        Urls urls = new Urls(getActivity());
        SessionManager session = new SessionManager(getActivity());
        Utility utility = new Utility(getActivity());
        String url = urls.GetLeaveStatusByUser;
        private String Status;
        String token ;
        ArrayList<ViewRequest>  viewRequests_gt = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("HomePage", "onPreExecute");
            // Stored in the fragment field rather than in the task so AsyncGetCalcBal can dismiss
            // it later.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> user = session.getUserDetails();

            if (user.get("token") != null) {
                token = user.get("token");
            }
            try {

                Status = utility.GetLeaveStatusByUser(url, token, uId);



            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i("ViewRequest", "onPostExecute");
            // Returning here also skips starting the balance load.
            if (getActivity() == null)
                return;
            try {
                // Same Status handling as the balance task: null toasts about the connection,
                // Message text gives an empty list silently, and the literal null toasts that no
                // history exists.
                if (Status != null) {
                    viewRequests_gt = new ArrayList<>();
                    if (!Status.contains("Message") && !Status.equals("null")) {
                        JSONArray jsonarray = new JSONArray(Status);

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            ViewRequest viewRequest = new ViewRequest();
                            // Every listed key must be present in each object, or JSONException
                            // drops the whole batch and control falls to the catch.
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

                } else {
                    Toast.makeText(
                            getActivity(),
                            "Failed to load leave history,\n please check your internet connection",
                            Toast.LENGTH_SHORT).show();
                }

                if (viewRequests_gt != null)
                {
                    if (viewRequests_gt.size() > 0)
                    {
                        // Binds a new list holding the same parsed rows, so the adapter does not
                        // hold viewRequests_gt itself.
                        ArrayList<ViewRequest> list = new ArrayList<ViewRequest>();

                        for (ViewRequest req : viewRequests_gt) {
                            list.add(req);
                        }

                        if (list.size()>0)
                        {
                            adapter = new UserBalanceDetailAdapt(getActivity(), list);
                            frg_balance_list.setAdapter(adapter);
                        }
                        else
                        {
                            Toast.makeText(getActivity(),
                                    "No leave history available ", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    }

                // Starting the balance load here means it begins only after the history load and
                // finds pDialog already created. It also runs after a failed or empty history
                // load, and the catch below starts it after a JSONException.
                new AsyncGetCalcBal().execute();


            }
            catch (JSONException e)
            {
                // The balance load still starts here because it is the task that dismisses the
                // progress dialog.
                e.printStackTrace();
                Toast.makeText(getActivity(),
                        "Failed to load leave history", Toast.LENGTH_SHORT)
                        .show();
                new AsyncGetCalcBal().execute();
            }



        }


    }
}
