package com.fenvotia.zifandroid.mvp.ui.alerts;

class TimeLineErrorListener implements c.a.a.r.a_2 {
    final TimeLineActivity activity;

    TimeLineErrorListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.w error) {
        c.a.a.x.a("Error", "Error: " + error.getMessage());
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
