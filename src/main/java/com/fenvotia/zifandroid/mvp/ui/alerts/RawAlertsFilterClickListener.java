/*
 * Opens the raw alerts filter screen on click, passing along the current filter values so that
 * screen starts from them, and waits for its result.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

class RawAlertsFilterClickListener implements View.OnClickListener {

    final RawAlertsFragment fragment;

    RawAlertsFilterClickListener(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), RawAlertsFilterActivity.class);
        // The filters are static fields, shared by all RawAlertsFragment instances.
        intent.putExtra("deviceName", RawAlertsFragment.deviceNameFilter);
        intent.putExtra("deviceType", RawAlertsFragment.deviceTypeFilter);
        intent.putExtra("toolName", RawAlertsFragment.toolNameFilter);
        intent.putExtra("description", RawAlertsFragment.descriptionFilter);
        intent.putExtra("severity", RawAlertsFragment.severityFilter);
        intent.putExtra("caseId", RawAlertsFragment.caseIdFilter);
        intent.putExtra("startDate", RawAlertsFragment.startDateFilter);
        intent.putExtra("endDate", RawAlertsFragment.endDateFilter);
        // Request code 1 tags the result returned to this fragment, and the options bundle
        // animates the switch between activities.
        this.fragment.startActivityForResult(intent, 1, ActivityOptions.makeSceneTransitionAnimation(this.fragment.getActivity()).toBundle());
    }
}
