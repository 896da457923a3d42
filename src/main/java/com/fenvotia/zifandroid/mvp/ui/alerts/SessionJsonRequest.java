package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

import c.a.a.a.m;
import c.a.a.r.a_2;
import c.a.a.r.b_2;

class SessionJsonRequest extends m {
    final OpportunitiesFragment fragment;

    SessionJsonRequest(OpportunitiesFragment fragment, int method, String url, b_2 listener, a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> e() {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("Session-Token", fragment.dataManager.getSessionToken());
        return map;
    }
}
