/*
 * Reacts to a failed Volley request for the opportunities list by logging the error message and
 * turning off the fragment's refresh indicator.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class OpportunitiesListErrorListener implements com.android.volley.Response.ErrorListener {

    final OpportunitiesFragment fragment;

    OpportunitiesListErrorListener(OpportunitiesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        com.android.volley.VolleyLog.d("OpportunitiesFragment", "Error: " + error.getMessage());
        // The refresh state must be cleared here, or the indicator stays on after the failed
        // request.
        fragment.refreshLayout.setRefreshing(false);
    }
}
