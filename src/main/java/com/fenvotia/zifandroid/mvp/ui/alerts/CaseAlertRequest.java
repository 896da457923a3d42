package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class CaseAlertRequest extends com.android.volley.toolbox.StringRequest {

    final CaseAlertActivity activity;

    CaseAlertRequest(CaseAlertActivity activity, int i, String str, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener errorListener) {
        super(i, str, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Session-Token", this.activity.prefs.getSessionToken());
        return hashMap;
    }

}
