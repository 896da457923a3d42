package com.fenvotia.zifandroid.mvp.ui.alerts;

class RawAlertsResetTask implements Runnable {

    final RawAlertsFragment fragment;

    RawAlertsResetTask(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void run() {
        this.fragment.swipeRefreshLayout.setRefreshing(false);
        RawAlertsFragment.filterQuery = "";
        RawAlertsFragment.deviceNameFilter = "";
        RawAlertsFragment.deviceTypeFilter = "";
        RawAlertsFragment.toolNameFilter = "";
        RawAlertsFragment.severityFilter = "";
        RawAlertsFragment.descriptionFilter = "";
        RawAlertsFragment.caseIdFilter = "";
        RawAlertsFragment.startDateFilter = "";
        RawAlertsFragment.endDateFilter = "";
        RawAlertsFragment rawAlertsFragment = this.fragment;
        if (rawAlertsFragment.activity.isNetworkAvailable(rawAlertsFragment.getContext())) {
            RawAlertsFragment rawAlertsFragment2 = this.fragment;
            rawAlertsFragment2.offset = 0;
            rawAlertsFragment2.currentPage = 0;
            this.fragment.loadAlerts(0, "", true);
            return;
        }
        this.fragment.activity.showNetworkErrorMsg();
    }
}
