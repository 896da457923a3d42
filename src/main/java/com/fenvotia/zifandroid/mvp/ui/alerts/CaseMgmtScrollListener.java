package com.fenvotia.zifandroid.mvp.ui.alerts;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class CaseMgmtScrollListener extends RecyclerView.OnScrollListener {
    final CaseMgmtFragment fragment;
    final LinearLayoutManager layoutManager;

    CaseMgmtScrollListener(CaseMgmtFragment fragment,LinearLayoutManager layoutManager){
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        fragment.totalItems = recyclerView.getChildCount();

        fragment.lastPosition = layoutManager.getItemCount();
        fragment.loadedCount = layoutManager.findFirstVisibleItemPosition();

        if(fragment.showLoader&&(fragment.lastPosition>fragment.pageNumber)){
            fragment.showLoader = false;
            fragment.pageNumber = fragment.lastPosition;
        }

        if(!fragment.showLoader) {
            if ((fragment.lastPosition - fragment.totalItems) <= fragment.loadedCount + fragment.initialPageSize) {
                if(fragment.baseActivity.isNetworkAvailable(fragment.getContext())) {
                    fragment.swipeRefreshLayout.setRefreshing(true);
                    fragment.offset += 25;
                    fragment.loadCases(fragment.offset, CaseMgmtFragment.filterQuery, false);
                    fragment.showLoader = true;
                }else{
                    fragment.baseActivity.showNetworkErrorMsg();
                }
            }
        }


    }
}
