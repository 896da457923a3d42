/*
 * On any click of its view, closes the raw alerts preference activity by calling
 * finishWithResult(false).
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class RawAlertsToggleClickListener implements View.OnClickListener {
    final RawAlertsPreferenceActivity activity;

    RawAlertsToggleClickListener(RawAlertsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(false);
    }
}
