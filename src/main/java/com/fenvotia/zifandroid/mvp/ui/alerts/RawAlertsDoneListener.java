/*
 * Click handler that calls RawAlertsFilterActivity.returnFilterResult with the fields as they
 * stand, the same call the apply listener makes.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class RawAlertsDoneListener implements View.OnClickListener {
    final RawAlertsFilterActivity activity;

    RawAlertsDoneListener(RawAlertsFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.returnFilterResult();
    }
}
