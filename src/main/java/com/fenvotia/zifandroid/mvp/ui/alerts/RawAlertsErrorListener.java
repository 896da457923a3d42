package com.fenvotia.zifandroid.mvp.ui.alerts;

class RawAlertsErrorListener implements c.a.a.r.a_2 {
    final RawAlertsFragment fragment;

    RawAlertsErrorListener(RawAlertsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.a.a.w error) {
        c.a.a.x.a("RawAlertsFragment", "Error: " + error.getMessage());
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
