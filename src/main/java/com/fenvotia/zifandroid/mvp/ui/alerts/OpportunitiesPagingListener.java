/*
 * Endless-scroll listener for the critical list. Each scroll copies the attached child count, the
 * adapter item count and the first visible position into the fragment's critical fields. Once the
 * count has grown beyond criticalPreviousTotal, the loading flag drops. Near the bottom, the
 * listener bumps criticalOffset by 25 and calls loadOpportunities for that page.
 * OpportunitySeverityChangeListener zeroes these fields whenever Critical is selected.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class OpportunitiesPagingListener extends RecyclerView.OnScrollListener {
    final OpportunitiesFragment fragment;
    final LinearLayoutManager layoutManager;


    OpportunitiesPagingListener(OpportunitiesFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        fragment.criticalVisibleItemCount = recyclerView.getChildCount();
        fragment.criticalTotalItemCount = layoutManager.getItemCount();
        fragment.criticalFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // If a request returns no new rows, the count never exceeds the previous total, so
        // criticalLoading stays set and paging stops for this list.
        if(fragment.criticalLoading && fragment.criticalTotalItemCount > fragment.criticalPreviousTotal){
            fragment.criticalLoading = false;
            fragment.criticalPreviousTotal = fragment.criticalTotalItemCount;
        }

        // Near the end of the list: request the next page of 25 items
        if(!fragment.criticalLoading && (fragment.criticalTotalItemCount - fragment.criticalVisibleItemCount) <= (fragment.criticalFirstVisibleItem + fragment.criticalVisibleThreshold)){
            // Example: with a total of 75, 12 children and a threshold of 3, the trigger is 75 -
            // 12 = 63 <= first + 3, so it fires from first visible position 60 onward.
            fragment.refreshLayout.setRefreshing(true);
            fragment.criticalOffset += 25;
            fragment.loadOpportunities(fragment.criticalOffset, false);
            // Marked as loading right after the request, so later scroll callbacks do not issue
            // duplicate page requests.
            fragment.criticalLoading = true;
        }

    }
}
