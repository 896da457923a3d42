package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class TimeLineHeadersRequest extends c.a.a.a.m {
    final TimeLineActivity activity;

    TimeLineHeadersRequest(TimeLineActivity activity, int method, String url, c.a.a.r.b_2 listener, c.a.a.r.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> e() {

        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("Session-Token", activity.userSession.i());

        return params;
    }
}
