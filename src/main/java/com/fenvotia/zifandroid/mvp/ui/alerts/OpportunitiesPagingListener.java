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

        fragment.criticalCount = recyclerView.getChildCount();
        fragment.lostCount = layoutManager.getItemCount();
        fragment.warningCount = layoutManager.findFirstVisibleItemPosition();

        if(fragment.criticalHasMore && fragment.lostCount > fragment.lostOffset){
            fragment.criticalHasMore = false;
            fragment.lostOffset = fragment.lostCount;
        }

        // Near the end of the list: request the next page of 25 items
        if(!fragment.criticalHasMore && (fragment.lostCount - fragment.criticalCount) <= (fragment.warningCount + fragment.criticalLimit)){
            fragment.refreshLayout.setRefreshing(true);
            fragment.criticalOffset += 25;
            fragment.loadWarnings(fragment.criticalOffset, false);
            fragment.criticalHasMore = true;
        }

    }
}
