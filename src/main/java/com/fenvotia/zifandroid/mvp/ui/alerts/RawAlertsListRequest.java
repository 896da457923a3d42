/*
 * Volley string request for a page of raw alerts that sends a JSON content type and the session
 * token from the fragment's preferences as headers.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class RawAlertsListRequest extends com.android.volley.toolbox.StringRequest {

    final RawAlertsFragment fragment;

    RawAlertsListRequest(RawAlertsFragment fragment, int method, String url, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // Volley asks for headers when it sends the request, so the token used is the one stored
        // at send time, not at construction.
        headers.put("Session-Token", this.fragment.prefs.getSessionToken());
        return headers;
    }

}
