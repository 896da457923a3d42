/*
 * Volley string request that sends a JSON content type and the fragment's session token as
 * headers. getHeaders builds a new map on each call, so the token is read from the data manager
 * whenever Volley asks for headers, not when the request is constructed.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class SessionHeadersRequest extends com.android.volley.toolbox.StringRequest {
    final OpportunitiesFragment fragment;

    SessionHeadersRequest(OpportunitiesFragment fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("Session-Token", fragment.dataManager.getSessionToken());

        return params;
    }
}
