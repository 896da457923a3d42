/*
 * Click handler that blanks every filter input on RawAlertsFilterActivity and then returns the
 * filter result.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class RawAlertsClearListener implements View.OnClickListener {
    final RawAlertsFilterActivity activity;

    RawAlertsClearListener(RawAlertsFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startDateInput.setText("");
        this.activity.endDateInput.setText("");
        this.activity.deviceNameInput.setText("");
        this.activity.deviceTypeInput.setText("");
        this.activity.toolNameInput.setText("");
        this.activity.severityInput.setText("");
        this.activity.descriptionInput.setText("");
        this.activity.caseIdInput.setText("");
        // This runs only after all eight fields are set to empty, so the returned filter reflects
        // the cleared inputs rather than the old values.
        this.activity.returnFilterResult();
    }
}
