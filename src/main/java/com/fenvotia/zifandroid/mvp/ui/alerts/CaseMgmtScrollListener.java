/*
 * Loads the next page of cases when the list is scrolled near its end. It reads and writes the
 * fragment's paging fields directly.
 */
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

        fragment.visibleItemCount = recyclerView.getChildCount();

        fragment.totalItemCount = layoutManager.getItemCount();
        fragment.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // showLoader blocks duplicate requests. It is cleared only once the item count grows past
        // previousTotal, which means the requested page has arrived.
        if(fragment.showLoader&&(fragment.totalItemCount>fragment.previousTotal)){
            fragment.showLoader = false;
            fragment.previousTotal = fragment.totalItemCount;
        }

        if(!fragment.showLoader) {
            // With 50 items, 10 visible and a threshold of 5, loading starts once the first
            // visible position reaches 35, because 50 - 10 = 40 <= 35 + 5.
            if ((fragment.totalItemCount - fragment.visibleItemCount) <= fragment.firstVisibleItem + fragment.visibleThreshold) {
                if(fragment.baseActivity.isNetworkAvailable(fragment.getContext())) {
                    fragment.swipeRefreshLayout.setRefreshing(true);
                    // The offset moves forward 25 per page before each load. When offline,
                    // showLoader stays false, so the error shows again on every scroll event.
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
