package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class SessionTokenRequest extends c.a.a.a.m {
    final CaseMgmtFragment fragment;

    SessionTokenRequest(CaseMgmtFragment fragment, int n, String string, c.a.a.r.b_2 stringResponseListener, c.a.a.r.a_2 volleyErrorListener) {
        super(n, string, stringResponseListener, volleyErrorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> e() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Session-Token", this.fragment.userSession.getSessionToken());
        return hashMap;
    }
}
