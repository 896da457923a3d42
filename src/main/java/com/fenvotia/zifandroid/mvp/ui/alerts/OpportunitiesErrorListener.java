package com.fenvotia.zifandroid.mvp.ui.alerts;

class OpportunitiesErrorListener implements c.a.a.r.a_2 {
    final OpportunitiesFragment fragment;

    OpportunitiesErrorListener(OpportunitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.a.a.w error) {
        c.a.a.x.a("OpportunitiesFragment", "Error: " + error.getMessage());
        fragment.refreshLayout.setRefreshing(false);
    }
}
