package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class RawAlertsCountRequest extends com.android.volley.toolbox.StringRequest {

    final RawAlertsFragment fragment;

    RawAlertsCountRequest(RawAlertsFragment rawAlertsFragment, int i, String str, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener errorListener) {
        super(i, str, responseListener, errorListener);
        this.fragment = rawAlertsFragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Session-Token", this.fragment.prefs.getSessionToken());
        return hashMap;
    }
}
