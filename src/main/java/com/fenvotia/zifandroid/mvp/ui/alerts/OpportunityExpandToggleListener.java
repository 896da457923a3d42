/*
 * Click handler for an opportunity row that switches its description between a two-line preview
 * and the full text, tracking the current state in the holder's expanded flag.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class OpportunityExpandToggleListener implements View.OnClickListener {

    final OpportunitiesAdapter adapter;

    final OpportunitiesAdapter.OpportunityViewHolder holder;

    OpportunityExpandToggleListener(OpportunitiesAdapter opportunitiesAdapter, OpportunitiesAdapter.OpportunityViewHolder opportunityViewHolder) {
        this.adapter = opportunitiesAdapter;
        this.holder = opportunityViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Collapsing caps the description at two lines, and expanding lifts the cap to
        // Integer.MAX_VALUE so every line shows.
        if (this.holder.expanded) {
            this.holder.descriptionText.setMaxLines(2);
            // The flag has to change together with the line cap, or the next click would repeat
            // the same state.
            this.holder.expanded = false;
        } else {
            this.holder.descriptionText.setMaxLines(Integer.MAX_VALUE);
            this.holder.expanded = true;
        }
    }
}
