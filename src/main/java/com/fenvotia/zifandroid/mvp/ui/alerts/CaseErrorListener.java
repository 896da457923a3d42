/*
 * Volley error callback for the case-list request: it logs the error message under the fragment's
 * tag and stops the pull-to-refresh spinner, leaving the case list and adapter untouched.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class CaseErrorListener implements Response.ErrorListener {
    final CaseMgmtFragment fragment;

    CaseErrorListener(CaseMgmtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.d("CaseMgmtFragment", "Error: " + volleyError.getMessage());
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
