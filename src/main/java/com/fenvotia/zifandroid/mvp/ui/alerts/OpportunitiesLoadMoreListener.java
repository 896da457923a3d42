/*
 * Endless-scroll listener for the processed/lost list. On every scroll it stores the visible,
 * total and first-visible counts in the fragment's lost fields. When the list has grown past the
 * total recorded earlier, it clears the loading flag. When the viewport is within the threshold of
 * the end, it moves the offset on by 25 and asks the fragment for the next page. The severity
 * change listener resets the same fields.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class OpportunitiesLoadMoreListener extends RecyclerView.OnScrollListener {
    final OpportunitiesFragment fragment;
    final LinearLayoutManager layoutManager;


    OpportunitiesLoadMoreListener(OpportunitiesFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        fragment.lostVisibleItemCount = recyclerView.getChildCount();
        fragment.lostTotalItemCount = layoutManager.getItemCount();
        fragment.lostFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Loading ends only when the item count rises above lostPreviousTotal. A page that adds no
        // rows therefore leaves lostLoading true, and no further request is made.
        if(fragment.lostLoading && fragment.lostTotalItemCount > fragment.lostPreviousTotal){
            fragment.lostLoading = false;
            fragment.lostPreviousTotal = fragment.lostTotalItemCount;
        }

        // Near the end of the list: request the next page of 25 items
        if(!fragment.lostLoading && (fragment.lostTotalItemCount - fragment.lostVisibleItemCount) <= (fragment.lostFirstVisibleItem + fragment.lostVisibleThreshold)){
            // Example: with 50 items, 10 attached children and a threshold of 2, the request fires
            // once the first visible position reaches 38, because 50 - 10 = 40 <= 38 + 2.
            fragment.refreshLayout.setRefreshing(true);
            fragment.lostOffset += 25;
            fragment.loadOpportunities(fragment.lostOffset, false);
            // Setting the flag here blocks repeat requests from the scroll events that follow,
            // until the new rows arrive.
            fragment.lostLoading = true;
        }

    }
}
