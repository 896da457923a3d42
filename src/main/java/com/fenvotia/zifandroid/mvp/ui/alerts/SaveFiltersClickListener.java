/*
 * Saves the case-management filters from the activity's seven text inputs when the view is
 * clicked. It first sets the activity's static filtersApplied flag, then compares each input with
 * the value captured at construction. If none changed, the activity finishes with a false result;
 * otherwise the values go into CASE_MGMT_PREFS and a PreferenceSaveTask is stored in the
 * activity's saveTask field and executed.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class SaveFiltersClickListener implements View.OnClickListener {
    final CaseMgmtPreferenceActivity activity;
    /**
     * These hold the input values from when the listener was created; onClick treats the filters
     * as unchanged only if all seven still match.
     */
    final String initCaseId;
    final String initStatus;
    final String initSeverity;
    final String initToolName;
    final String initIncidentId;
    final String initAcknowledged;
    final String initIncidentStatus;

    SaveFiltersClickListener(CaseMgmtPreferenceActivity activity, String initCaseId, String initStatus, String initSeverity, String initToolName, String initIncidentId, String initAcknowledged, String initIncidentStatus) {
        this.activity = activity;
        this.initCaseId = initCaseId;
        this.initStatus = initStatus;
        this.initSeverity = initSeverity;
        this.initToolName = initToolName;
        this.initIncidentId = initIncidentId;
        this.initAcknowledged = initAcknowledged;
        this.initIncidentStatus = initIncidentStatus;
    }

    @Override
    public void onClick(View view) {
        String caseId = this.activity.caseIdInput.getText().toString();
        String caseStatus = this.activity.caseStatusInput.getText().toString();
        String severity = this.activity.severityInput.getText().toString();
        String toolName = this.activity.toolNameInput.getText().toString();
        String incidentId = this.activity.incIdInput.getText().toString();
        String acknowledged = this.activity.ackStatusInput.getText().toString();
        String incidentStatus = this.activity.incStatusInput.getText().toString();

        // For example, seven empty inputs give false, while a single non-empty severity gives
        // true; this runs before the change check, so the flag updates on both paths.
        if (caseId.equals("") && caseStatus.equals("") && severity.equals("")
                && toolName.equals("") && incidentId.equals("") && acknowledged.equals("")
                && incidentStatus.equals("")) {
            CaseMgmtPreferenceActivity.filtersApplied = false;
        } else {
            CaseMgmtPreferenceActivity.filtersApplied = true;
        }

        // String equals is case-sensitive, so editing only letter case counts as a change and
        // leads to a save.
        if (caseId.equals(this.initCaseId) && caseStatus.equals(this.initStatus) && severity.equals(this.initSeverity)
                && toolName.equals(this.initToolName) && incidentId.equals(this.initIncidentId) && acknowledged.equals(this.initAcknowledged)
                && incidentStatus.equals(this.initIncidentStatus)) {
            this.activity.finishWithResult(false);
        } else {
            SharedPreferences.Editor editor = this.activity.getApplicationContext().getSharedPreferences("CASE_MGMT_PREFS", Context.MODE_PRIVATE).edit();
            editor.putString("GavelCaseID", caseId);
            editor.putString("GavelCaseStatus", caseStatus);
            editor.putString("GavelCaseSeverity", severity);
            editor.putString("GavelToolName", toolName);
            editor.putString("IncidentID", incidentId);
            editor.putString("AcknowledgedStatus", acknowledged);
            editor.putString("IncidentStatus", incidentStatus);

            // commit writes synchronously, so the stored values are in place before the save task
            // starts.
            editor.commit();
            editor.apply();

            CaseMgmtPreferenceActivity activity = this.activity;
            // The task receives incidentStatus before acknowledged, an order that differs from the
            // preference writes above.
            activity.saveTask = activity.new PreferenceSaveTask(caseId, caseStatus, severity, toolName, incidentId, incidentStatus, acknowledged);
            this.activity.saveTask.execute();
        }
    }
}
