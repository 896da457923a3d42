/*
 * Volley string request for the timeline screen that adds a JSON content type and a Session-Token
 * header. The token is read from the activity's userSession each time getHeaders is called, so a
 * token changed after construction is still picked up.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import java.util.HashMap;
import java.util.Map;

class TimeLineHeadersRequest extends com.android.volley.toolbox.StringRequest {
    final TimeLineActivity activity;

    TimeLineHeadersRequest(TimeLineActivity activity, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("Session-Token", activity.userSession.getSessionToken());

        return params;
    }
}
