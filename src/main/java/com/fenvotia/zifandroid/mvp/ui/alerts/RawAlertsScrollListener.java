/*
 * Drives endless scrolling for the raw alerts list. On each scroll it copies the visible, total
 * and first-visible counts into the fragment and clears the fragment's loading flag once the list
 * has grown past previousTotal. When the user is within visibleThreshold items of the end, it
 * moves the shared offset forward by 25 and asks the fragment for the next page with the current
 * filter query. The loading flag and previousTotal, which the reset task also sets, keep a page
 * from being requested twice.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class RawAlertsScrollListener extends RecyclerView.OnScrollListener {

    final RawAlertsFragment fragment;

    final LinearLayoutManager layoutManager;

    RawAlertsScrollListener(RawAlertsFragment fragment, LinearLayoutManager linearLayoutManager) {
        this.fragment = fragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.visibleItemCount = recyclerView.getChildCount();
        this.fragment.totalItemCount = this.layoutManager.getItemCount();
        this.fragment.firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
        Log.e("RawAlertsFragment", "visibleItemCount - " + this.fragment.visibleItemCount);
        Log.e("RawAlertsFragment", "totalItemCount - " + this.fragment.totalItemCount);
        Log.e("RawAlertsFragment", "firstVisibleItem - " + this.fragment.firstVisibleItem);
        Log.e("RawAlertsFragment", "previousTotal - " + this.fragment.previousTotal);
        // A request counts as in flight until the item count rises above the count recorded at the
        // last load; the new total then becomes the baseline for the next page.
        if (this.fragment.loading && this.fragment.totalItemCount > this.fragment.previousTotal) {
            this.fragment.loading = false;
            this.fragment.previousTotal = this.fragment.totalItemCount;
        }
        // Near the end of the list: load the next page of 25 alerts
        if (!this.fragment.loading && this.fragment.totalItemCount - this.fragment.visibleItemCount <= this.fragment.firstVisibleItem + this.fragment.visibleThreshold) {
            if (this.fragment.activity.isNetworkAvailable(this.fragment.getContext())) {
                // offset is moved forward before the call, so the request asks for the page after
                // those already loaded.
                this.fragment.offset += 25;
                this.fragment.swipeRefreshLayout.setRefreshing(true);
                this.fragment.loadAlerts(this.fragment.offset, RawAlertsFragment.filterQuery, false);
                // Set after the request starts, so further scroll events do nothing until the
                // count grows; if the page comes back empty, totalItemCount never passes
                // previousTotal and loading stays true.
                this.fragment.loading = true;
            } else {
                this.fragment.activity.showNetworkErrorMsg();
            }
        }
    }
}
