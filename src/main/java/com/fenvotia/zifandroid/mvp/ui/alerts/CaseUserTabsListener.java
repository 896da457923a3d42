/*
 * Handles the response to the case fragment's GetUserTabsTask. It decrypts the quote-stripped
 * payload into a JSON array, builds a UserTab from each entry and saves it through the fragment's
 * userSession. For a tab named "Case Management", each widget's userPreference string is parsed
 * and seven case filter values are written to the CASE_MGMT_PREFS shared preferences. After every
 * tab is handled, it calls loadCases with the task's offset and query. Any exception is only
 * printed, so a failure anywhere skips loadCases, and network errors do the same.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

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

class CaseUserTabsListener implements StringRequestListener {
    final CaseMgmtFragment.GetUserTabsTask task;

    CaseUserTabsListener(CaseMgmtFragment.GetUserTabsTask task) {
        this.task = task;
    }

    @Override
    public void onError(ANError error) {
        // Only the stack trace is printed; loadCases is not called, so no case list load follows a
        // failed tab request.
        error.printStackTrace();
    }

    @Override
    public void onResponse(String result) {
        Log.i("CaseMgmtFragment", "fast response is " + result);
        try {
            String jsonOutput;

            result = result.replaceAll("\"", "");
            jsonOutput = this.task.fragment.caseHelper.decrypt(result);
            JSONArray allTabs = new JSONArray(jsonOutput);

            for (int i = 0; i < allTabs.length(); i++) {
                JSONObject eachTab = allTabs.getJSONObject(i);
                UserTab userTab = new UserTab();
                userTab.userTabId = eachTab.getInt("userTabId");
                userTab.userTabName = eachTab.getString("userTabName");
                userTab.userId = eachTab.getInt("userId");
                userTab.menuId = eachTab.getInt("menuId");
                userTab.createdBy = eachTab.getString("createdBy");
                // getJSONArray throws when widgetsList is absent, which ends the whole loop: tabs
                // already saved stay saved, and later tabs and loadCases are skipped.
                JSONArray widgetsList = eachTab.getJSONArray("widgetsList");

                for (int j = 0; j < widgetsList.length(); j++) {
                    JSONObject eachWidget = widgetsList.getJSONObject(j);

                    // The name test sits inside the widget loop, so on a Case Management tab with
                    // several widgets each widget rewrites the same seven keys and the last
                    // widget's values win.
                    if (userTab.userTabName.trim().equals("Case Management")) {
                        SharedPreferences.Editor prefsEditor;
                        String userPreference = eachWidget.getString("userPreference");
                        // userPreference holds a JSON object encoded as a string, hence this
                        // second parse.
                        JSONObject prefsObject = new JSONObject(userPreference);
                        // Each value defaults to "", so a key missing from the widget's
                        // preferences overwrites any earlier stored value with an empty string
                        // instead of leaving it.
                        String caseId = "";
                        String caseStatus = "";
                        String caseSeverity = "";
                        String caseToolName = "";
                        String incidentId = "";
                        String acknowledgedStatus = "";
                        String incidentStatus = "";

                        if (prefsObject.has("GavelCaseID")) {
                            caseId = prefsObject.getString("GavelCaseID");
                        }
                        if (prefsObject.has("GavelCaseStatus")) {
                            caseStatus = prefsObject.getString("GavelCaseStatus");
                        }
                        if (prefsObject.has("GavelCaseSeverity")) {
                            caseSeverity = prefsObject.getString("GavelCaseSeverity");
                        }
                        if (prefsObject.has("GavelToolName")) {
                            caseToolName = prefsObject.getString("GavelToolName");
                        }
                        if (prefsObject.has("IncidentID")) {
                            incidentId = prefsObject.getString("IncidentID");
                        }
                        if (prefsObject.has("AcknowledgedStatus")) {
                            acknowledgedStatus = prefsObject.getString("AcknowledgedStatus");
                        }
                        if (prefsObject.has("IncidentStatus")) {
                            incidentStatus = prefsObject.getString("IncidentStatus");
                        }

                        prefsEditor = this.task.fragment.getContext().getSharedPreferences("CASE_MGMT_PREFS", Context.MODE_PRIVATE).edit();
                        prefsEditor.putString("GavelCaseID", caseId);
                        prefsEditor.putString("GavelCaseStatus", caseStatus);
                        prefsEditor.putString("GavelCaseSeverity", caseSeverity);
                        prefsEditor.putString("GavelToolName", caseToolName);
                        prefsEditor.putString("IncidentID", incidentId);
                        prefsEditor.putString("AcknowledgedStatus", acknowledgedStatus);
                        prefsEditor.putString("IncidentStatus", incidentStatus);
                        prefsEditor.commit();
                        prefsEditor.apply();
                    }
                }
                // Each tab is saved after its widgets are processed, including tabs with an empty
                // widgetsList.
                this.task.fragment.userSession.saveUserTab(userTab);
            }
            // Runs only when every tab parsed without an exception.
            this.task.fragment.loadCases(this.task.offset, this.task.query, Boolean.valueOf(true));
        } catch (IOException io) {
            io.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
