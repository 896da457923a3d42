/*
 * Performs logout once the user confirms. It clears the session and blanks each key that the login
 * handler writes into CASE_MGMT_PREFS and RAW_ALERTS_PREFS. It then starts the login activity and
 * finishes the home activity.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenvotia.zifandroid.mvp.ui.login.LoginActivityNew;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The click listener that opened the dialog; its activity field gives access to the home
     * screen.
     */
    final LogoutClickListener owner;

    LogoutConfirmListener(LogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            owner.activity.session.clearSession();

            SharedPreferences prefs;
            SharedPreferences.Editor editor;

            // Clearing case management session on logout
            prefs = owner.activity.getApplicationContext()
                    .getSharedPreferences("CASE_MGMT_PREFS", Context.MODE_PRIVATE);
            editor = prefs.edit();
            // Keys are overwritten with empty strings rather than removed, so readers see the same
            // "" that the login handler stores when a preference key is absent.
            editor.putString("GavelCaseID", "");
            editor.putString("GavelCaseStatus", "");
            editor.putString("GavelCaseSeverity", "");
            editor.putString("GavelToolName", "");
            editor.putString("IncidentID", "");
            editor.putString("AcknowledgedStatus", "");
            editor.putString("IncidentStatus", "");
            editor.commit();
            editor.apply();

            // Clearing raw alerts session on logout
            SharedPreferences rawAlertsPrefs = owner.activity.getApplicationContext()
                    .getSharedPreferences("RAW_ALERTS_PREFS", Context.MODE_PRIVATE);
            SharedPreferences.Editor rawAlertsEditor = rawAlertsPrefs.edit();
            rawAlertsEditor.putString("ToolName", "");
            rawAlertsEditor.putString("DeviceName", "");
            rawAlertsEditor.putString("AlertSeverity", "");
            rawAlertsEditor.commit();
            rawAlertsEditor.apply();

            // Call Login screen
            Intent i = new Intent(owner.activity, LoginActivityNew.class);
            owner.activity.startActivity(i);
        // Finishing the home screen after starting login means pressing back on the login screen
        // does not return to it.
        owner.activity.finish();

    }

}
