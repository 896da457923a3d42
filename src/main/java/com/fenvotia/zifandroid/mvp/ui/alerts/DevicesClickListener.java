/*
 * Click handler for an opportunity row that opens the adapter's details sheet titled "Devices"
 * with the devices count from the row's view holder.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class DevicesClickListener implements View.OnClickListener {

    final OpportunitiesAdapter adapter;

    final OpportunitiesAdapter.OpportunityViewHolder holder;

    DevicesClickListener(OpportunitiesAdapter opportunitiesAdapter, OpportunitiesAdapter.OpportunityViewHolder opportunityViewHolder) {
        this.adapter = opportunitiesAdapter;
        this.holder = opportunityViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The count is read from the holder when the click happens, not when the listener is
        // built.
        this.adapter.showDetailsSheet("Devices", this.holder.devicesCount);
    }
}
