package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class CaseAlertRequest extends c.a.a.a.m {

    final CaseAlertActivity activity;

    CaseAlertRequest(CaseAlertActivity activity, int i, String str, c.a.a.r.b_2 responseListener, c.a.a.r.a_2 errorListener) {
        super(i, str, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> e() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Session-Token", this.activity.prefs.getSessionToken());
        return hashMap;
    }

}
