package com.fenvotia.zifandroid.mvp.ui.alerts;

class CaseErrorListener implements c.a.a.r.a_2 {
    final CaseMgmtFragment fragment;

    CaseErrorListener(CaseMgmtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(c.a.a.w volleyError) {
        c.a.a.x.a("CaseMgmtFragment", "Error: " + volleyError.getMessage());
    }
}
