/*
 * Endless-scroll listener for the warning list. It records scroll counts in the fragment's warning
 * fields, releases the loading flag after the item count passes warningPreviousTotal, and requests
 * the page 25 items further on when the user nears the bottom. The severity change listener resets
 * these fields each time Warning is chosen.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class OpportunitiesScrollListener extends RecyclerView.OnScrollListener {
    final OpportunitiesFragment fragment;
    final LinearLayoutManager layoutManager;


    OpportunitiesScrollListener(OpportunitiesFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        fragment.warningVisibleItemCount = recyclerView.getChildCount();
        fragment.warningTotalItemCount = layoutManager.getItemCount();
        fragment.warningFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // warningLoading is released only by growth past the recorded total. An empty page
        // therefore leaves it true, and no more pages are asked for.
        if(fragment.warningLoading && fragment.warningTotalItemCount > fragment.warningPreviousTotal){
            fragment.warningLoading = false;
            fragment.warningPreviousTotal = fragment.warningTotalItemCount;
        }

        // Near the end of the list: request the next page of 25 items
        if(!fragment.warningLoading && (fragment.warningTotalItemCount - fragment.warningVisibleItemCount) <= (fragment.warningFirstVisibleItem + fragment.warningVisibleThreshold)){
            // Example: with 25 items, 8 children and a threshold of 5, 25 - 8 = 17 <= first + 5
            // holds once the first visible position is 12, and the offset then goes from 0 to 25.
            fragment.refreshLayout.setRefreshing(true);
            fragment.warningOffset += 25;
            fragment.loadOpportunities(fragment.warningOffset, false);
            // The flag keeps later scroll events from requesting the same page again before it
            // loads.
            fragment.warningLoading = true;
        }

    }
}
