package com.fenvotia.zifandroid.mvp.ui.alerts;

class OpportunitiesErrorListener2 implements com.android.volley.Response.ErrorListener {

    final OpportunitiesFragment fragment;

    OpportunitiesErrorListener2(OpportunitiesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        com.android.volley.VolleyLog.d("OpportunitiesFragment", "Error: " + error.getMessage());
        fragment.refreshLayout.setRefreshing(false);
    }
}
