/*
 * Handles the user-tabs response for a RawAlertsFragment.UserTabsTask and then hands control to
 * the alert list load. The body is unquoted, passed through the fragment's caseHelper.decrypt and
 * parsed as a JSON array of tab objects. Each tab is saved through the fragment's prefs. For the
 * tab named "Raw Alerts", the first widget's userPreference JSON supplies tool, device and
 * severity values, which are written to the RAW_ALERTS_PREFS shared preferences that loadAlerts
 * reads. On success, on a network error and after any caught exception, loadAlerts runs with the
 * task's offset, query and refresh flag.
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

class FastResponseListener implements StringRequestListener
{
    final RawAlertsFragment.UserTabsTask task;

    FastResponseListener(RawAlertsFragment.UserTabsTask task)
    {
        this.task = task;
    }

    @Override
    public void onError(ANError error) {
        // A network failure still loads alerts with the task's own arguments, just without
        // refreshed tab preferences.
        this.task.fragment.loadAlerts(this.task.offset, this.task.query, this.task.refresh);
    }

    @Override
    public void onResponse(String response)
    {
        Log.i("RawAlertsFragment", "fast response is " + response);
        try
        {
            String respStr = response.replaceAll("\"", "");
            respStr = this.task.fragment.caseHelper.decrypt(respStr);
            JSONArray tabs = new JSONArray(respStr);
            // Tabs are saved one at a time, so a missing required key throws JSONException partway
            // through and leaves the earlier tabs saved.
            for (int i = 0; i < tabs.length(); i++)
            {
                JSONObject userTab = tabs.getJSONObject(i);
                UserTab widget = new UserTab();
                widget.userTabId = userTab.getInt("userTabId");
                widget.userTabName = userTab.getString("userTabName");
                widget.userId = userTab.getInt("userId");
                widget.menuId = userTab.getInt("menuId");
                widget.createdBy = userTab.getString("createdBy");
                JSONArray widgetList = userTab.getJSONArray("widgetsList");
                String toolname, devicename, severity;
                if (widgetList.length()>0)
                {
                    JSONObject jsonWidget = widgetList.getJSONObject(0);
                    // Only this tab, compared after trimming, feeds the preference store, and only
                    // its first widget is read.
                    if (widget.userTabName.trim().equals("Raw Alerts")) {
                        String userPref = jsonWidget.getString("userPreference");
                        JSONObject prefObj = new JSONObject(userPref);
                        // Absent keys become empty strings, which loadAlerts treats as no filter.
                        // For example, {"ToolName":"x"} stores ToolName "x", DeviceName "" and
                        // AlertSeverity "".
                        toolname = prefObj.has("ToolName")?prefObj.getString("ToolName"):"";
                        devicename = prefObj.has("DeviceName")?prefObj.getString("DeviceName"):"";
                        severity = prefObj.has("AlertSeverity")?prefObj.getString("AlertSeverity"):"";

                        SharedPreferences settings = this.task.fragment.getContext().getSharedPreferences("RAW_ALERTS_PREFS", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("ToolName", toolname);
                        editor.putString("DeviceName", devicename);
                        editor.putString("AlertSeverity", severity);

                        editor.commit();
                        editor.apply();
                    }
                }

                this.task.fragment.prefs.saveUserTab(widget);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs after the try block whatever happened inside it, so the alert list always loads
        // once the tabs response is handled.
        this.task.fragment.loadAlerts(this.task.offset, this.task.query, this.task.refresh);
    }
}
