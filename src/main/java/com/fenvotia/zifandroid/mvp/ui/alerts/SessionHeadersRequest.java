package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class SessionHeadersRequest extends c.a.a.a.m {
    final OpportunitiesFragment fragment;

    SessionHeadersRequest(OpportunitiesFragment fragment, int method, String url, c.a.a.r.b_2 listener, c.a.a.r.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> e() {

        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("Session-Token", fragment.dataManager.i());

        return params;
    }
}
