/*
 * Stores the server base URL, the signed-in user's fields and their tabs in one private
 * preferences file, and resets a second file of Case Management values. saveUser marks the user as
 * logged in, and clearSession wipes the first file except for the base URL. Every write uses
 * commit, so it is on disk before the method returns but blocks the calling thread.
 */
package com.fenvotia.zifandroid.mvp.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvotia.zifandroid.mvp.data.local.model.UserTab;
import com.fenvotia.zifandroid.mvp.data.session.model.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the server's base URL and the signed-in user's session in SharedPreferences.
 */
public class SessionManager {

    private static final String PREFS_NAME = "ZIF_SESSION_PREFS";
    /**
     * A separate file, so clearSession leaves its values untouched.
     */
    private static final String CASE_MGMT_PREFS = "CASE_MGMT_PREFS";

    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_LOGGED_IN = "is_logged_in";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_TIME_ZONE = "user_timezone";
    private static final String KEY_SESSION_TOKEN = "session_token";
    /**
     * Prefix joined with the tab id to give one key per tab.
     */
    private static final String KEY_USER_TAB = "user_tab_";

    private final Context context;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        // Returns an empty string until setBaseUrl has been called.
        return prefs.getString(KEY_BASE_URL, "");
    }

    public void setBaseUrl(String baseUrl) {
        prefs.edit().putString(KEY_BASE_URL, baseUrl).commit();
    }

    // Ends the session; the base URL stays (BaseUrlActivity sets a new one itself).
    public void clearSession() {
        String baseUrl = getBaseUrl();
        // SharedPreferences applies clear before the puts of the same edit, so the base URL read
        // above is written back.
        prefs.edit().clear().putString(KEY_BASE_URL, baseUrl).commit();
    }

    public void saveUser(UserSession user) {
        prefs.edit()
                .putBoolean(KEY_LOGGED_IN, true)
                .putInt(KEY_USER_ID, user.userId)
                .putString(KEY_USER_EMAIL, user.email)
                .putString(KEY_CUSTOMER_ID, user.customerId)
                .putString(KEY_TIME_ZONE, user.userTimezone)
                .putString(KEY_SESSION_TOKEN, user.sessionToken)
                .commit();
    }

    public boolean isUserLoggedIn() {
        // False until saveUser runs, and false again after clearSession.
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    public int getUserId() {
        // 0 when no user has been saved.
        return prefs.getInt(KEY_USER_ID, 0);
    }

    public String getSessionToken() {
        return prefs.getString(KEY_SESSION_TOKEN, "");
    }

    // The id in the "api/{id}/" segment of the server's calls.
    public String getCustomerId() {
        return prefs.getString(KEY_CUSTOMER_ID, "");
    }

    public String getUserEmail() {
        return prefs.getString(KEY_USER_EMAIL, "");
    }

    public String getTimeZone() {
        return prefs.getString(KEY_TIME_ZONE, "");
    }

    // Keeps one of the user's tabs, by its id, as JSON.
    public void saveUserTab(UserTab userTab) throws JSONException {
        JSONObject tab = new JSONObject();
        tab.put("userTabId", userTab.userTabId);
        tab.put("userTabName", userTab.userTabName);
        tab.put("userId", userTab.userId);
        tab.put("menuId", userTab.menuId);
        tab.put("createdBy", userTab.createdBy);
        // A tab with id 7 goes under "user_tab_7". Saving the same id again overwrites it, and
        // clearSession removes it with everything else in this file.
        prefs.edit().putString(KEY_USER_TAB + userTab.userTabId, tab.toString()).commit();
    }

    // Starts the Case Management preferences empty, as logout leaves them.
    public void initCaseManagementSession() {
        // Every key is set to an empty string, not removed, so readers get "" rather than their
        // own default.
        context.getSharedPreferences(CASE_MGMT_PREFS, Context.MODE_PRIVATE).edit()
                .putString("GavelCaseID", "")
                .putString("GavelCaseStatus", "")
                .putString("GavelCaseSeverity", "")
                .putString("GavelToolName", "")
                .putString("IncidentID", "")
                .putString("AcknowledgedStatus", "")
                .putString("IncidentStatus", "")
                .commit();
    }
}
