/*
 * Volley string request for the opportunity filter screen that sends a JSON content type and the
 * activity's session token as headers.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class OppFilterRequest extends StringRequest {
    final OpportunityFilterActivity activity;

    OppFilterRequest(OpportunityFilterActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(method,url,listener,errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        // The token is read when Volley asks for headers, not when the request is built, so the
        // session current at send time is used.
        headers.put("Session-Token", activity.session.getSessionToken());
        return headers;
    }
}
