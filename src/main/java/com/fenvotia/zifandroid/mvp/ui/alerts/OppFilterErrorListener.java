/*
 * Handles a failed Volley request on the opportunity filter screen by logging the error message
 * and hiding the activity's progress dialog.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class OppFilterErrorListener implements Response.ErrorListener {
    final OpportunityFilterActivity activity;

    OppFilterErrorListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("OppFilterActivity", "Error: " + error.getMessage());
        // Without this the progress dialog stays on screen after a failed request.
        activity.progressDialog.hide();
    }
}
