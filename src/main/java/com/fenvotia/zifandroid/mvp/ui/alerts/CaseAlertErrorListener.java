package com.fenvotia.zifandroid.mvp.ui.alerts;

class CaseAlertErrorListener implements c.a.a.r.a_2 {
    final CaseAlertActivity activity;

    CaseAlertErrorListener(CaseAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.w error) {
        c.a.a.x.a(CaseAlertActivity.TAG, "Error: " + error.getMessage());
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
