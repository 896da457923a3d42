/*
 * Volley string request for the case list that sends a JSON content type and the fragment's
 * session token as headers with each request.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class CaseMgmtRequest extends StringRequest {
    final CaseMgmtFragment fragment;

    CaseMgmtRequest(CaseMgmtFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        // The token is read when Volley asks for headers, not when the request is built, so the
        // session held by the fragment at send time is used.
        headers.put("Session-Token", fragment.userSession.getSessionToken());
        return headers;
    }
}
