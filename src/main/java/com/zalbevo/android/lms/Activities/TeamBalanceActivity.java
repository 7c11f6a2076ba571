/*
 * Shows managers a list of team members' leave balances, sortable by code or name and filterable
 * by department. onCreate reads the stored role and, for a non-"user" role with a live network,
 * starts AsyncGetLeaveBalance. That task fetches JSON with the stored token, replaces the
 * TeamBalanceDB contents, and calls setTeamBalance, which reloads the list from the database into
 * a new TeamBalanceAdapter. The sort and department spinners act on that list or adapter, so they
 * change nothing until a load has finished. The adapter's changeFragment callback shows
 * TeamBalanceFragment in the container, and onBackPressed pops it and shows the list views again.
 */
package com.zalbevo.android.lms.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;

import com.zalbevo.android.lms.Adapter.TeamBalanceAdapter;
import com.zalbevo.android.lms.Adapter.departmentAdapter;
import com.zalbevo.android.lms.Adapter.sortingSpinnerAdapter;
import com.zalbevo.android.lms.Database.DepartmentDB;
import com.zalbevo.android.lms.Database.TeamBalanceDB;
import com.zalbevo.android.lms.Fragments.TeamBalanceFragment;
import com.zalbevo.android.lms.R;
import com.zalbevo.android.lms.ResideMenu.ResideMenu;
import com.zalbevo.android.lms.ResideMenu.ResideMenuItem;
import com.zalbevo.android.lms.models.TeamBalance;
import com.zalbevo.android.lms.models.departmentModel;
import com.zalbevo.android.lms.models.monthItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamBalanceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		TeamBalanceAdapter.OnChangeFragmentListener {
	LinearLayout ll_mainList, ll_sortBy;
	ListView list1;
	TeamBalanceAdapter adapt;
	FrameLayout container;
	ArrayList<TeamBalance> teamBalanceList;
	SessionManager session;
	TableRow tableRow1;

	ResideMenuItem items;

	ResideMenu resideMenu;

	Spinner sp_sort, sp_depart;
	ArrayList<monthItem> sortList = new ArrayList<monthItem>();
    String str_spSortBy;
	String[] sorting_list = { "Code", "Name" };
	ArrayList<departmentModel> departList, departmentList = new ArrayList<departmentModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_balance);
		resideMenu = new ResideMenu(activity);
		setResideMenu(resideMenu);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Team Balance & Detail");
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));

		container = (FrameLayout) findViewById(R.id.container);

		ll_mainList = (LinearLayout) findViewById(R.id.ll_mainList);
		ll_sortBy = (LinearLayout) findViewById(R.id.ll_sortBy);
		tableRow1 = (TableRow) findViewById(R.id.tableRow1);
		sp_sort = (Spinner) findViewById(R.id.sp_sort);
		// A Spinner holds one listener, so the anonymous listener set below replaces this one, and
		// the activity's own onItemSelected gets no calls from this spinner.
		sp_sort.setOnItemSelectedListener(this);
		session = new SessionManager(activity);

		list1 = (ListView) findViewById(R.id.list);
		HashMap<String, String> user = session.getUserDetails();
		// With no stored role, nothing is fetched and nothing is hidden, so the list stays empty.
		if (user.get("role") != null) {
			role = user.get("role");

			// The role is trimmed and lower-cased first, so " User " also counts as a plain user;
			// any other value, manager or not, triggers the fetch.
			if (role.toLowerCase().trim().equals("user")) {
				showToast("only for Manager use");
				tableRow1.setVisibility(View.GONE);
				ll_sortBy.setVisibility(View.GONE);
			} else {
				ConnectivityManager cm = (ConnectivityManager) this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {

					new AsyncGetLeaveBalance().execute();
				} else {
					showAlertForInetnet();
				}

			}
		}

		// Items are added in the order of sorting_list, so position 0 is "Code" and position 1 is
		// "Name", matching the checks in the listener below.
		for (int cnt = 0; cnt < sorting_list.length; cnt++) {
			monthItem mntItem = new monthItem();
			mntItem.setMonth(sorting_list[cnt]);
			sortList.add(mntItem);
		}
		sortingSpinnerAdapter sortingAdap = new sortingSpinnerAdapter(activity,
				R.layout.single_row_spinner, R.id.tv_leavetype, sortList);

		sp_sort.setAdapter(sortingAdap);
		// The spinner reports its initial "Code" selection once laid out; before the fetch
		// finishes teamBalanceList is null, so that first call does nothing.
		sp_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				str_spSortBy = sortList.get(position).getMonth().trim();

				if (str_spSortBy.trim().toLowerCase().equals("code")) {
					if (teamBalanceList != null) {
						// The sort is in place on teamBalanceList, so the order holds until
						// setTeamBalance rebuilds the list from the database.
						Collections
								.sort(teamBalanceList, new TeamBalanceActivity.SortingCode());
						adapt = new TeamBalanceAdapter(activity, teamBalanceList,
								ll_mainList, container);

						list1.setAdapter(adapt);
					}

				} else if (str_spSortBy.trim().toLowerCase().equals("name")) {
					if (teamBalanceList != null) {
						Collections
								.sort(teamBalanceList, new TeamBalanceActivity.SortingName());
						adapt = new TeamBalanceAdapter(activity, teamBalanceList,
								ll_mainList, container);

						list1.setAdapter(adapt);
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		sp_depart = (Spinner) findViewById(R.id.sp_depart);
		setDepartmentList();
	}

	/**
	 * Builds the department spinner from the stored departments, copying only each name. With no
	 * stored departments the spinner gets no adapter or listener, so filtering stays off.
	 */
	private void setDepartmentList() {

		DepartmentDB dpdb = new DepartmentDB(activity);
		dpdb.open();
		departmentList = dpdb.getAllRecords("Department");
		departList = new ArrayList<departmentModel>();
		if (departmentList.size() > 0) {

			for (departmentModel md : departmentList) {
				departmentModel model = new departmentModel();
				model.setDepartName(md.getDepartName());
				departList.add(model);
			}
		}
		dpdb.close();

		if (departList.size() > 0) {
			departmentAdapter adapter = new departmentAdapter(activity,
					R.layout.single_row_spinner, R.id.tv_leavetype, departList);
			sp_depart.setAdapter(adapter);
			sp_depart
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							String str_category = departList.get(position)
									.getDepartName().trim();

							// adapt is null until a load has built an adapter, so a department
							// chosen before that is ignored.
							if (adapt != null) {

								adapt.filter(str_category);
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Orders entries by user code using compareToIgnoreCase, which compares text rather than
	 * numbers: "e10" and "E9" differ first at '1' versus '9', so "e10" comes first.
	 */
	public class SortingCode implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			TeamBalance s1 = (TeamBalance) o1;
			TeamBalance s2 = (TeamBalance) o2;

			return s1.getuCode().compareToIgnoreCase(s2.getuCode());
		}

	}

	/**
	 * Orders entries by user name without regard to case, so "alice" and "Alice" compare as equal
	 * and keep their relative order in the stable sort.
	 */
	public class SortingName implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			TeamBalance s1 = (TeamBalance) o1;
			TeamBalance s2 = (TeamBalance) o2;

			return s1.getuName().compareToIgnoreCase(s2.getuName());
		}

	}

	/**
	 * The fragment receives the id and name under the keys "teamBal_ID" and "teamBal_uName", which
	 * the fragment must read by the same names.
	 */
	@Override
	public void changeFragment(String teamBalanceId, String teamBalanceName) {

        Bundle args = new Bundle();
        args.putSerializable("teamBal_ID", teamBalanceId);
        args.putSerializable("teamBal_uName", teamBalanceName);
		// create fragment object
		TeamBalanceFragment fragment = new TeamBalanceFragment();
        fragment.setArguments(args);
		// get fragment manager
		FragmentManager fragmentManager = getSupportFragmentManager();

		// open transaction for fragments
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// replace container with fragment i.e space with fragment
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.container, fragment);
		 fragmentTransaction.commit();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	/**
	 * An empty database leaves teamBalanceList empty and keeps whatever adapter the list already had.
	 */
	private void setTeamBalance() {
		// Rebuilds teamBalanceList from the database rather than from the task's parsed list, so
		// the screen always shows what was stored.
		TeamBalanceDB tbdb = new TeamBalanceDB(activity);
		tbdb.open();
		ArrayList<TeamBalance> list = tbdb.getAllRecords();
		teamBalanceList = new ArrayList<TeamBalance>();
		if (list != null && list.size() > 0) {

			for (TeamBalance lt : list) {
				TeamBalance model = new TeamBalance();
				model.setuId(lt.getuId());
				model.setuName(lt.getuName());
				model.setCredit(lt.getCredit());
				model.setEarned(lt.getEarned());
				model.setBalance(lt.getBalance());
				model.setuCode(lt.getuCode());
				model.setOpeningBal(lt.getOpeningBal());
				model.setAddBal(lt.getAddBal());
				model.setUsed(lt.getUsed());
				model.setClosingBal(lt.getClosingBal());
				model.setDepartName(lt.getDepartName());
				teamBalanceList.add(model);
			}
			tbdb.close();

		}
		// A new adapter means any earlier sort or department filter no longer applies; the list
		// shows database order until the user picks again.
		if (teamBalanceList != null && teamBalanceList.size() > 0) {

			adapt = new TeamBalanceAdapter(activity, teamBalanceList, ll_mainList,
					container);

			list1.setAdapter(adapt);// setting adapter for listview
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_navigation, menu);
		// Shows the refresh item, which the menu resource may otherwise hide.
		MenuItem ref_item = menu.findItem(R.id.ref_menu);
		ref_item.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_settings:
			resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
			return true;
		case R.id.ref_menu:
			// Refresh starts the fetch directly, without the role and connectivity checks that
			// onCreate makes.
			new AsyncGetLeaveBalance().execute();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * AsyncGetLeaveBalance : AsyncTask for get team balance
	 * 
	 * */
	public class AsyncGetLeaveBalance extends AsyncTask<Void, String, Void> {

		/**
		 * Each task builds its own SessionManager and helpers, so the token is read fresh every
		 * time the task runs.
		 */
		Urls urls = new Urls(activity);

		SessionManager session = new SessionManager(activity);

		Utility utility = new Utility(activity);

		String url = urls.getTeamBalance;
		String token;
		ProgressDialog pDialog;

		ArrayList<TeamBalance> teamBalance = null;
		private String Status;

		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			HashMap<String, String> user = session.getUserDetails();
			// If no login token is stored, token stays null and the request goes out with null.
			if (user.get("token") != null)
				token = user.get("token");
			try {

				// Status keeps the raw response text; if the call throws, it stays null and
				// onPostExecute skips parsing and storing.
				Status = utility.getHttpResponse(url, token);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void xml) {

			Log.i("HomePage", "onPostExecute");

			try {

				// The dialog is dismissed before parsing, so a JSON error still leaves the screen
				// usable.
				if (pDialog.isShowing())
					pDialog.dismiss();
				if (Status != null) {

					teamBalance = new ArrayList<TeamBalance>();

					// Any response text that contains "Message" anywhere, or is exactly "null", is
					// treated as having no rows.
					if (Status.contains("Message") || Status.equals("null")) {
						// error message or empty response: nothing to parse

					} else {
						// A response that is not a JSON array, or a row missing a required field,
						// throws JSONException into the outer catch, which skips the database step
						// below and keeps the previously stored rows.
						JSONArray array = new JSONArray(Status);

						for (int x = 0; x < array.length(); x++) {
							if (array != null) {

								JSONObject json = array.getJSONObject(x);

								TeamBalance balance = new TeamBalance();

								balance.setuId(json.getString("UserId"));
								balance.setuName(json.getString("UserName"));
								balance.setuCode(json.getString("UserCode"));
								balance.setOpeningBal(json
										.getString("OpeningBalance"));
								balance.setAddBal(json
										.getString("TotalAllotedLeaves"));
								balance.setUsed(json.getString("UsedLeaves"));
								balance.setClosingBal(json
										.getString("ClosingBalance"));

								// "Department" is optional per row; when it is missing or
								// unreadable the row gets an empty department name instead of
								// failing the whole parse.
								try {

									balance.setDepartName(json
											.getString("Department"));
								} catch (Exception e) {
									balance.setDepartName("");
								}

								teamBalance.add(balance);

							}

						}

					}

				}
				// An empty result leaves the stored rows and the shown list untouched, so a failed
				// or empty fetch never blanks the screen.
				if (teamBalance != null && teamBalance.size() > 0) {
					try {

						TeamBalanceDB tbdb = new TeamBalanceDB(activity);
						tbdb.open();
						// Old rows are deleted before the new ones are inserted, so the table
						// holds only the latest fetch.
						tbdb.deleteAllRecords();
						tbdb.insertRecord(teamBalance);
						tbdb.close();

						setTeamBalance();

					} catch (Exception e) {
						e.fillInStackTrace();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onBackPressed() {
		// A back-stack entry means a detail fragment is showing: popping it and making the list
		// and sort views visible again restores the main screen; otherwise back closes the
		// activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

			getSupportFragmentManager().popBackStack();

			ll_mainList.setVisibility(View.VISIBLE);
			ll_sortBy.setVisibility(View.VISIBLE);

			if (container.getVisibility() == View.VISIBLE) {
				container.setVisibility(View.GONE);
			}
		}

		else {
			finish();
		}
	}
}
