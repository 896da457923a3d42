/*
 * Click handler that resets every opportunity filter: it blanks the two text fields, empties the
 * six selection collections, then runs the filter step again.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class ClearFiltersClickListener implements View.OnClickListener {

    final OpportunityFilterActivity activity;

    ClearFiltersClickListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.opportunityIdField.setText("");
        activity.deviceNameField.setText("");
        activity.resourceTypes.clear();
        activity.performanceCounters.clear();
        activity.deviceTypes.clear();
        activity.osTypes.clear();
        activity.otherCategoryOptions.clear();
        activity.usedForOptions.clear();

        // Runs applyFilters at once so the cleared state takes effect without a separate search
        // tap.
        activity.applyFilters();
    }
}
