package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class RawAlertsListRequest extends c.a.a.a.m {

    final RawAlertsFragment fragment;

    RawAlertsListRequest(RawAlertsFragment fragment, int i, String str, c.a.a.r.b_2 responseListener, c.a.a.r.a_2 errorListener) {
        super(i, str, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> e() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Session-Token", this.fragment.prefs.getSessionToken());
        return hashMap;
    }

}
