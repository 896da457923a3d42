/*
 * Handles a failed Volley request for the case list by logging the error message and stopping the
 * fragment's swipe-refresh spinner.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class CaseMgmtErrorListener implements Response.ErrorListener {
    final CaseMgmtFragment fragment;

    CaseMgmtErrorListener(CaseMgmtFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("CaseMgmtFragment", "Error: " + error.getMessage());
        // Without this the pull-to-refresh indicator keeps spinning after a failed load.
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
