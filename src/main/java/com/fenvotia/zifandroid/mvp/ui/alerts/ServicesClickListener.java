/*
 * Click handler for an opportunity row that opens the adapter's details sheet titled "Services"
 * with the holder's otherCount value.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class ServicesClickListener implements View.OnClickListener {

    final OpportunitiesAdapter adapter;

    final OpportunitiesAdapter.OpportunityViewHolder holder;

    ServicesClickListener(OpportunitiesAdapter opportunitiesAdapter, OpportunitiesAdapter.OpportunityViewHolder opportunityViewHolder) {
        this.adapter = opportunitiesAdapter;
        this.holder = opportunityViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The count is read from the holder when the click happens, not when the listener is
        // built.
        this.adapter.showDetailsSheet("Services", this.holder.otherCount);
    }
}
