/*
 * Error handler for the raw alerts count request that logs the Volley error message and stops the
 * fragment's refresh indicator.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class RawAlertsCountErrorListener implements com.android.volley.Response.ErrorListener {

    final RawAlertsFragment fragment;

    RawAlertsCountErrorListener(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        com.android.volley.VolleyLog.d("RawAlertsFragment", "Error: " + volleyError.getMessage());
        // Without this, the pull-to-refresh spinner would keep turning after a failed count
        // request.
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
