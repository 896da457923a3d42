/*
 * Handles a failed Volley request for CaseAlertActivity by logging the error message under the
 * activity's tag and stopping its swipe-refresh spinner.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class CaseAlertErrorListener implements com.android.volley.Response.ErrorListener {
    final CaseAlertActivity activity;

    CaseAlertErrorListener(CaseAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        com.android.volley.VolleyLog.d(CaseAlertActivity.TAG, "Error: " + error.getMessage());
        // Without this, the pull-to-refresh indicator would keep spinning after the failure.
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
