package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class RawAlertsListRequest extends com.android.volley.toolbox.StringRequest {

    final RawAlertsFragment fragment;

    RawAlertsListRequest(RawAlertsFragment fragment, int i, String str, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener errorListener) {
        super(i, str, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Session-Token", this.fragment.prefs.getSessionToken());
        return hashMap;
    }

}
