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

        fragment.processedTotal = recyclerView.getChildCount();
        fragment.processedLimit = layoutManager.getItemCount();
        fragment.processedCount = layoutManager.findFirstVisibleItemPosition();

        if(fragment.warningHasMore && fragment.processedLimit > fragment.loadOffset){
            fragment.warningHasMore = false;
            fragment.loadOffset = fragment.processedLimit;
        }

        // Near the end of the list: request the next page of 25 items
        if(!fragment.warningHasMore && (fragment.processedLimit - fragment.processedTotal) <= (fragment.processedCount + fragment.warningLimit)){
            fragment.refreshLayout.setRefreshing(true);
            fragment.warningOffset += 25;
            fragment.loadWarnings(fragment.warningOffset, false);
            fragment.warningHasMore = true;
        }

    }
}
