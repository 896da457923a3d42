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

        fragment.criticalTotal = recyclerView.getChildCount();
        fragment.lostTotal = layoutManager.getItemCount();
        fragment.warningTotal = layoutManager.findFirstVisibleItemPosition();

        if(fragment.lostHasMore && fragment.lostTotal > fragment.escalatedOffset){
            fragment.lostHasMore = false;
            fragment.escalatedOffset = fragment.lostTotal;
        }

        // Near the end of the list: request the next page of 25 items
        if(!fragment.lostHasMore && (fragment.lostTotal - fragment.criticalTotal) <= (fragment.warningTotal + fragment.lostLimit)){
            fragment.refreshLayout.setRefreshing(true);
            fragment.processedOffset += 25;
            fragment.loadWarnings(fragment.processedOffset, false);
            fragment.lostHasMore = true;
        }

    }
}
