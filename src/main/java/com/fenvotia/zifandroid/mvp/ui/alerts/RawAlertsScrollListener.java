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
        this.fragment.unusedCountB = recyclerView.getChildCount();
        this.fragment.unusedCountC = this.layoutManager.getItemCount();
        this.fragment.unusedCountA = this.layoutManager.findFirstVisibleItemPosition();
        Log.e("RawAlertsFragment", "visibleItemCount - " + this.fragment.unusedCountB);
        Log.e("RawAlertsFragment", "totalItemCount - " + this.fragment.unusedCountC);
        Log.e("RawAlertsFragment", "firstVisibleItem - " + this.fragment.unusedCountA);
        Log.e("RawAlertsFragment", "previousTotal - " + this.fragment.currentPage);
        RawAlertsFragment rawAlertsFragment = this.fragment;
        if (rawAlertsFragment.hasMore && rawAlertsFragment.unusedCountC > rawAlertsFragment.currentPage) {
            rawAlertsFragment.hasMore = false;
            RawAlertsFragment rawAlertsFragment2 = this.fragment;
            rawAlertsFragment2.currentPage = rawAlertsFragment2.unusedCountC;
        }
        // Near the end of the list: load the next page of 25 alerts
        RawAlertsFragment rawAlertsFragment3 = this.fragment;
        if (!rawAlertsFragment3.hasMore && rawAlertsFragment3.unusedCountC - rawAlertsFragment3.unusedCountB <= rawAlertsFragment3.unusedCountA + rawAlertsFragment3.pageSize) {
            RawAlertsFragment rawAlertsFragment4 = this.fragment;
            if (rawAlertsFragment4.activity.isNetworkAvailable(rawAlertsFragment4.getContext())) {
                rawAlertsFragment3.offset += 25;
                rawAlertsFragment3.swipeRefreshLayout.setRefreshing(true);
                RawAlertsFragment rawAlertsFragment5 = this.fragment;
                rawAlertsFragment5.loadAlerts(rawAlertsFragment5.offset, RawAlertsFragment.filterQuery, false);
                this.fragment.hasMore = true;
            } else {
                this.fragment.activity.showNetworkErrorMsg();
            }
        }
    }
}
