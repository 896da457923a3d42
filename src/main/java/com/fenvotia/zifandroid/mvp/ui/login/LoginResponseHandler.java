/*
 * Handles the string response of the login screen's user tabs request. The body has its quotes
 * stripped, is decrypted with the activity's crypto object and is parsed as a JSON array of tabs.
 * Each tab becomes a UserTab saved through the session manager. Widget preferences of tabs named
 * "Raw Alerts" and "Case Management" are copied into two private SharedPreferences files, which
 * logout later blanks. Both callbacks count down the task's tabsHandled, so whatever waits on it
 * is released on success, on network error and on parse failure alike.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.fenvotia.zifandroid.mvp.data.local.model.UserTab;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements StringRequestListener {

    /**
     * The tabs task that supplies the activity (its crypto, session manager and context) and
     * receives both the result message and the countdown.
     */
    final LoginActivityNew.UserTabsTask task;

    LoginResponseHandler(LoginActivityNew.UserTabsTask task) {
        this.task = task;
    }

    @Override
    public void onError(ANError error) {
        // A network error stores nothing and leaves task.message unchanged, but the countdown
        // still releases any waiter, just as the response path does.
        task.tabsHandled.countDown();
    }

    @Override
    public void onResponse(final String responseString) {

        Log.i("LoginActivity", "fast response is " + responseString);

        try {

            // Converting response into JSON
            String encrypted = responseString.replaceAll("\"", "");
            // Removing every double quote turns the quoted body into the encrypted text. If the
            // decrypted text is not a JSON array, the JSONException path skips every tab.
            String decrypted = task.loginActivity.crypto.decrypt(encrypted);
            JSONArray responseJSON = new JSONArray(decrypted);

            // Tabs are saved one at a time. If parsing fails partway, the earlier tabs stay in the
            // session, while the later tabs and the "Success" message are skipped.
            for (int i = 0; i < responseJSON.length(); i++) {

                JSONObject jsonObject = responseJSON.getJSONObject(i);

                // Creating Tabs Object
                UserTab userTab = new UserTab();
                // getInt and getString throw JSONException on a missing key, which aborts the
                // whole response and not just this tab.
                userTab.userTabId = jsonObject.getInt("userTabId");
                userTab.userTabName = jsonObject.getString("userTabName");
                userTab.userId = jsonObject.getInt("userId");
                userTab.menuId = jsonObject.getInt("menuId");
                userTab.createdBy = jsonObject.getString("createdBy");

                // Creating Widgets Array
                JSONArray widgetsArray = jsonObject.getJSONArray("widgetsList");

                // Reset for each tab. It limits the Raw Alerts copy to that tab's first widget.
                Boolean savedPreferences = false;
                for (int j = 0; j < widgetsArray.length(); j++) {
                    JSONObject jsonObjectWidget = widgetsArray.getJSONObject(j);

                    //SETTING WIDGET PREFS IF TAB IS RAW ALERTS (only the first widget)
                    if (userTab.userTabName.trim().equals("Raw Alerts") && !savedPreferences) {

                        // userPreference holds JSON inside a string, so it is parsed a second
                        // time. Absent keys become empty strings rather than errors:
                        // {"ToolName":"x"} stores ToolName "x", DeviceName "" and AlertSeverity
                        // "".
                        String preferenceString = jsonObjectWidget.getString("userPreference");
                        JSONObject prefJSON = new JSONObject(preferenceString);
                        String toolName = prefJSON.has("ToolName") ? prefJSON.getString("ToolName") : "";
                        String deviceName = prefJSON.has("DeviceName") ? prefJSON.getString("DeviceName") : "";
                        String severity = prefJSON.has("AlertSeverity") ? prefJSON.getString("AlertSeverity") : "";

                        // Saving the preferences
                        SharedPreferences prefs = task.loginActivity.getApplicationContext()
                                .getSharedPreferences("RAW_ALERTS_PREFS", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ToolName", toolName);
                        editor.putString("DeviceName", deviceName);
                        editor.putString("AlertSeverity", severity);
                        editor.commit();
                        editor.apply();

                        // Later widgets of the same Raw Alerts tab are ignored from here on.
                        savedPreferences = true;
                    }

                    //SETTING WIDGET PREFS IF TAB IS CASE MANAGEMENT
                    if (userTab.userTabName.trim().equals("Case Management")) {

                        // Every widget of a Case Management tab is written, so the last widget's
                        // values are what remain in CASE_MGMT_PREFS. A tab with no widgets leaves
                        // the file untouched.
                        String preferenceString = jsonObjectWidget.getString("userPreference");
                        JSONObject prefJSON = new JSONObject(preferenceString);
                        String gavelCaseID = prefJSON.has("GavelCaseID") ? prefJSON.getString("GavelCaseID") : "";
                        String gavelCaseStatus = prefJSON.has("GavelCaseStatus") ? prefJSON.getString("GavelCaseStatus") : "";
                        String gavelCaseSeverity = prefJSON.has("GavelCaseSeverity") ? prefJSON.getString("GavelCaseSeverity") : "";
                        String gavelToolName = prefJSON.has("GavelToolName") ? prefJSON.getString("GavelToolName") : "";
                        String incidentID = prefJSON.has("IncidentID") ? prefJSON.getString("IncidentID") : "";
                        String acknowledgedStatus = prefJSON.has("AcknowledgedStatus") ? prefJSON.getString("AcknowledgedStatus") : "";
                        String incidentStatus = prefJSON.has("IncidentStatus") ? prefJSON.getString("IncidentStatus") : "";

                        // Called once per Case Management widget, before that widget's values are
                        // saved.
                        task.loginActivity.sessionManager.initCaseManagementSession();

                        // Saving the preferences
                        SharedPreferences prefs = task.loginActivity.getApplicationContext()
                                .getSharedPreferences("CASE_MGMT_PREFS", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("GavelCaseID", gavelCaseID);
                        editor.putString("GavelCaseStatus", gavelCaseStatus);
                        editor.putString("GavelCaseSeverity", gavelCaseSeverity);
                        editor.putString("GavelToolName", gavelToolName);
                        editor.putString("IncidentID", incidentID);
                        editor.putString("AcknowledgedStatus", acknowledgedStatus);
                        editor.putString("IncidentStatus", incidentStatus);
                        editor.commit();
                        editor.apply();
                    }
                }

                // Store UserTab in the session
                task.loginActivity.sessionManager.saveUserTab(userTab);

            }
            // Reached only when every tab parsed and saved. On any exception the message keeps its
            // previous value.
            task.message = "Success";

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try block, so the countdown happens whether or not parsing succeeded.
        task.tabsHandled.countDown();
    }
}
