package com.fenvotia.zifandroid.mvp.ui.alerts;

class RawAlertsErrorListener2 implements c.a.a.r.a_2 {

    final RawAlertsFragment fragment;

    RawAlertsErrorListener2(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void a(c.a.a.w volleyError) {
        c.a.a.x.a("RawAlertsFragment", "Error: " + volleyError.getMessage());
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
