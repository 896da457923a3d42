/*
 * Runnable that returns the raw alerts screen to its unfiltered state: it stops the refresh
 * indicator and clears every static filter field. When the network is available it resets paging
 * and loads from offset zero; otherwise it shows the activity's network error message.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class RawAlertsResetTask implements Runnable {

    final RawAlertsFragment fragment;

    RawAlertsResetTask(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void run() {
        this.fragment.swipeRefreshLayout.setRefreshing(false);
        // The filters are static fields, so clearing them here affects every later load that reads
        // them, including pages requested while scrolling.
        RawAlertsFragment.filterQuery = "";
        RawAlertsFragment.deviceNameFilter = "";
        RawAlertsFragment.deviceTypeFilter = "";
        RawAlertsFragment.toolNameFilter = "";
        RawAlertsFragment.severityFilter = "";
        RawAlertsFragment.descriptionFilter = "";
        RawAlertsFragment.caseIdFilter = "";
        RawAlertsFragment.startDateFilter = "";
        RawAlertsFragment.endDateFilter = "";
        if (this.fragment.activity.isNetworkAvailable(this.fragment.getContext())) {
            // offset and previousTotal go back to zero together; a stale previousTotal would keep
            // the scroll listener's totalItemCount > previousTotal test false after the list
            // shrinks, so loading would never be cleared and paging would stop.
            this.fragment.offset = 0;
            this.fragment.previousTotal = 0;
            // The empty query matches the cleared filterQuery, and offset 0 asks for the first
            // page.
            this.fragment.loadAlerts(0, "", true);
            return;
        }
        this.fragment.activity.showNetworkErrorMsg();
    }
}
