/*
 * Saves the raw-alert filter entered on the preference activity. If the device name, tool name and
 * severity inputs all equal the values this listener was built with, the activity finishes with a
 * false result. Otherwise prefsApplied is set according to whether any input is filled, the three
 * values are written to RAW_ALERTS_PREFS, and a SavePreferencesTask is started with them.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class RawAlertsSaveClickListener implements View.OnClickListener {
    final RawAlertsPreferenceActivity activity;

    final String deviceName;
    final String alertSeverity;
    final String toolName;

    /**
     * These arguments are the baseline that the inputs are compared with on every click. Note the
     * order: device, tool, severity.
     */
    RawAlertsSaveClickListener(RawAlertsPreferenceActivity activity, String deviceName, String toolName, String alertSeverity) {
        this.activity = activity;
        this.deviceName = deviceName;
        this.toolName = toolName;
        this.alertSeverity = alertSeverity;
    }

    @Override
    public void onClick(View v) {
        String dName = activity.deviceNameInput.getText().toString();
        String tName = activity.toolNameInput.getText().toString();
        String aSeverity = activity.severityInput.getText().toString();

        // Every comparison is exact, so a change in case or spacing in any field counts as an edit
        // and goes down the save path.
        if(dName.equals(deviceName) && tName.equals(toolName) && aSeverity.equals(alertSeverity)){
            activity.finishWithResult(false);
        }
        else {
            activity.sessionManager.isUserLoggedIn();
            // prefsApplied is false only when all three inputs are empty. One filled field is
            // enough to mark the filter as applied.
            if(dName.equals("") && tName.equals("") && aSeverity.equals("")){
                activity.prefsApplied = false;
            }else {
                activity.prefsApplied = true;
            }

            SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(
                        "RAW_ALERTS_PREFS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("ToolName", tName);
            editor.putString("DeviceName", dName);
            editor.putString("AlertSeverity", aSeverity);

            // commit() writes synchronously, so the values are stored before SavePreferencesTask
            // starts.
            editor.commit();
            editor.apply();

            // The task takes tool, device and severity in that order, which differs from this
            // class's constructor.
            activity.savePrefsTask = activity.new SavePreferencesTask(tName, dName, aSeverity);
            activity.savePrefsTask.execute();
        }
    }
}
