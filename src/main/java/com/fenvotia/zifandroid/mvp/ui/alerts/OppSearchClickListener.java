/*
 * Click handler for search that calls applyFilters, the same step the refresh handler runs and the
 * clear handler runs after clearing.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class OppSearchClickListener implements View.OnClickListener {
    final OpportunityFilterActivity activity;

    OppSearchClickListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.applyFilters();
    }
}
