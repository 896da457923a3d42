/*
 * Click handler for refresh that calls the activity's applyFilters with whatever filter state is
 * set at that moment.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class OppRefreshClickListener implements View.OnClickListener {
    final OpportunityFilterActivity activity;

    OppRefreshClickListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.applyFilters();
    }
}
