/*
 * A Volley string request whose headers mark the body as JSON and carry the fragment's session
 * token, while the listeners go unchanged to StringRequest.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

class SessionJsonRequest extends StringRequest {
    final OpportunitiesFragment fragment;

    SessionJsonRequest(OpportunitiesFragment fragment, int method, String url, Listener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call, so the token is read from the data manager when
        // headers are requested, not when the request is built.
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("Session-Token", fragment.dataManager.getSessionToken());
        return map;
    }
}
