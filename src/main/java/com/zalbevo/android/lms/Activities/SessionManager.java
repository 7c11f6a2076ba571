/*
 * Keeps the signed-in user's session in the private "lms" SharedPreferences file: a login token, a
 * set of profile strings, an access token, a policy URL and two dashboard counts. Each setter
 * writes through one shared Editor and commits before returning, so the values persist at once.
 * The getters copy values into new HashMaps keyed by the same constants, with null for any key
 * never written. After logoutUser empties the file, every getter returns maps of nulls until the
 * setters run again.
 */
package com.zalbevo.android.lms.Activities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Manages user session
 */
public class SessionManager {
	// Shared Preferences
	private final SharedPreferences pref;

	// Editor for Shared preferences
	private final SharedPreferences.Editor editor;

	// Context
	private final Context _context;

	// Shared preferences file name
	private static final String PREF_NAME = "lms";

	// All Shared Preferences Keys
	public static final String KEY_TOKEN = "token";
	/**
	 * The key strings double as the keys of the maps the getters return, so callers can look
	 * values up by these constants or by the same literals, such as "role" and "token".
	 */
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_FULLNAME = "fullName";
	public static final String KEY_SHORT_NAME = "shortName";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_ROLE = "role";
	public static final String KEY_CMPNY_ID = "cmpnyId";
	public static final String KEY_CONFIRMER_NAME = "mgr1Name";
	public static final String KEY_APPROVER = "mgr2Name";
	public static final String KEY_HR = "mgr3Name";
	public static final String KEY_HOD = "mgr4Name";
	public static final String KEY_COMP_MGR1_NAME = "comp_mgr1";
	public static final String KEY_COMP_MGR2_NAME = "comp_mgr2";
	public static final String KEY_DESIGNATION = "designation";
	public static final String KEY_DEPARTMENT_NAME = "DepartmentName";
	public static final String KEY_URL_POLICY = "url_policy";

	public static final String KEY_ACCESS_TOKEN = "access_token";

	public static final String COUNT_TEAM_REQUEST = "countTeamRequest";
	public static final String COUNT_NOTIFICATION = "countNotification";
	public static final String KEY_HOLIDAY_COUNT = "token";

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The Editor is created once and reused, so every put made by any method here goes out
		// with that method's own commit.
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String token) {
		// Storing login token
		editor.putString(KEY_TOKEN, token);
		// commit writes synchronously, so the token is stored before callers go on to read it with
		// getUserDetails.
		editor.commit();
	}

	/**
	 * Writes all fourteen profile values in one commit and leaves the login token, access token,
	 * policy URL and counts as they were.
	 */
	public void storeUserDetails(String userId, String fullName,
			String shortName, String email, String role, String cmpnyId,
			String mgr1Name, String mgr2Name, String mgr3Name, String mgr4Name,
			String comp_mgr1, String comp_mgr2, String designation,
			String departName) {
		// Store User Details in String
		editor.putString(KEY_USER_ID, userId);
		editor.putString(KEY_FULLNAME, fullName);
		editor.putString(KEY_SHORT_NAME, shortName);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_ROLE, role);
		editor.putString(KEY_CMPNY_ID, cmpnyId);
		editor.putString(KEY_CONFIRMER_NAME, mgr1Name);
		editor.putString(KEY_APPROVER, mgr2Name);
		editor.putString(KEY_HR, mgr3Name);
		editor.putString(KEY_HOD, mgr4Name);
		editor.putString(KEY_COMP_MGR1_NAME, comp_mgr1);
		editor.putString(KEY_COMP_MGR2_NAME, comp_mgr2);
		editor.putString(KEY_DESIGNATION, designation);
		editor.putString(KEY_DEPARTMENT_NAME, departName);
		editor.commit();
	}

	/**
	 * Returns sixteen entries: the login token, the fourteen profile fields and the policy URL,
	 * but neither the access token nor the dashboard counts.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> userProfile = new HashMap<String, String>();
		userProfile.put(KEY_TOKEN, pref.getString(KEY_TOKEN, null));
		userProfile.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
		userProfile.put(KEY_FULLNAME, pref.getString(KEY_FULLNAME, null));
		userProfile.put(KEY_SHORT_NAME, pref.getString(KEY_SHORT_NAME, null));
		userProfile.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		userProfile.put(KEY_ROLE, pref.getString(KEY_ROLE, null));
		userProfile.put(KEY_CMPNY_ID, pref.getString(KEY_CMPNY_ID, null));
		userProfile.put(KEY_CONFIRMER_NAME,
				pref.getString(KEY_CONFIRMER_NAME, null));
		userProfile.put(KEY_APPROVER, pref.getString(KEY_APPROVER, null));
		userProfile.put(KEY_HR, pref.getString(KEY_HR, null));
		userProfile.put(KEY_HOD, pref.getString(KEY_HOD, null));
		userProfile.put(KEY_COMP_MGR1_NAME,
				pref.getString(KEY_COMP_MGR1_NAME, null));
		userProfile.put(KEY_COMP_MGR2_NAME,
				pref.getString(KEY_COMP_MGR2_NAME, null));
		userProfile.put(KEY_DESIGNATION, pref.getString(KEY_DESIGNATION, null));
		userProfile.put(KEY_URL_POLICY, pref.getString(KEY_URL_POLICY, null));
		userProfile.put(KEY_DEPARTMENT_NAME,
				pref.getString(KEY_DEPARTMENT_NAME, null));
		return userProfile;
	}

	public void setAccessToken(String key) {
		editor.putString(KEY_ACCESS_TOKEN, key);
		editor.commit();
	}

	/**
	 * Returns a one-entry map whose value is null until setAccessToken has run.
	 */
	public HashMap<String, String> getAccessToken() {
		HashMap<String, String> userProfile = new HashMap<String, String>();
		userProfile.put(KEY_ACCESS_TOKEN,
				pref.getString(KEY_ACCESS_TOKEN, null));
		return userProfile;
	}

	public void setTeamRequestCount(String key) {
		editor.putString(COUNT_TEAM_REQUEST, key);
		editor.commit();
	}

	public void setUrlOfolicy(String key) {
		editor.putString(KEY_URL_POLICY, key);
		editor.commit();
	}

	public void setNotificationCount(String key) {
		editor.putString(COUNT_NOTIFICATION, key);
		editor.commit();
	}

	/**
	 * Both counts are stored and returned as strings, so callers parse them if they need numbers.
	 */
	public HashMap<String, String> getDashboardCount() {
		HashMap<String, String> userProfile = new HashMap<String, String>();
		userProfile.put(COUNT_TEAM_REQUEST,
				pref.getString(COUNT_TEAM_REQUEST, null));
		userProfile.put(COUNT_NOTIFICATION,
				pref.getString(COUNT_NOTIFICATION, null));
		return userProfile;
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// clear drops every key in the file, including the access token, policy URL and counts,
		// not just the login fields.
		editor.clear();
		editor.commit();
	}
}
