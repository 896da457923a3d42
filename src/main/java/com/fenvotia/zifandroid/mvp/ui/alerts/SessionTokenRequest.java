package com.fenvotia.zifandroid.mvp.ui.alerts;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SessionTokenRequest extends StringRequest {
    final CaseMgmtFragment fragment;

    SessionTokenRequest(CaseMgmtFragment fragment, int n, String string, Response.Listener stringResponseListener, Response.ErrorListener volleyErrorListener) {
        super(n, string, stringResponseListener, volleyErrorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Session-Token", this.fragment.userSession.getSessionToken());
        return hashMap;
    }
}
