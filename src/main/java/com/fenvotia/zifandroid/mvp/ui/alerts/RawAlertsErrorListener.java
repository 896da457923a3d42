/*
 * Handles a failed Volley request for RawAlertsFragment by logging the error message and stopping
 * the fragment's swipe-refresh spinner so it does not keep spinning.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class RawAlertsErrorListener implements com.android.volley.Response.ErrorListener {
    final RawAlertsFragment fragment;

    RawAlertsErrorListener(RawAlertsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        com.android.volley.VolleyLog.d("RawAlertsFragment", "Error: " + error.getMessage());
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
