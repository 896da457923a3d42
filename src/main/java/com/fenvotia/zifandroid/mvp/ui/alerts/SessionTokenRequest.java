/*
 * Volley string request for the case screen that attaches a JSON content type and the current
 * session token as headers.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SessionTokenRequest extends StringRequest {
    final CaseMgmtFragment fragment;

    SessionTokenRequest(CaseMgmtFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * Volley asks for headers when it sends the request, so the token is read from
     * fragment.userSession at send time rather than at construction. A token refreshed in between
     * is therefore used.
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Session-Token", this.fragment.userSession.getSessionToken());
        return headers;
    }
}
