/*
 * Click handler that asks RawAlertsFilterActivity to hand back the current filter through
 * returnFilterResult, without changing any field first.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class RawAlertsApplyListener implements View.OnClickListener {
    final RawAlertsFilterActivity activity;

    RawAlertsApplyListener(RawAlertsFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.returnFilterResult();
    }
}
