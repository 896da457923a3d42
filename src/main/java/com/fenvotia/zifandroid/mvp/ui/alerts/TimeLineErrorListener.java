/*
 * Handles Volley errors for the timeline activity. It logs the error message at debug level and
 * stops the swipe-to-refresh spinner, so the spinner does not keep running after a failed request.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class TimeLineErrorListener implements com.android.volley.Response.ErrorListener {
    final TimeLineActivity activity;

    TimeLineErrorListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        com.android.volley.VolleyLog.d("Error", "Error: " + error.getMessage());
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
