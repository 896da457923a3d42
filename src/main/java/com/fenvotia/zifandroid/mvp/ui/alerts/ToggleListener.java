package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class ToggleListener implements View.OnClickListener {
    final CaseMgmtFragment fragment;

    ToggleListener(CaseMgmtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.hasPendingRefresh) {
            fragment.totalValueView.setText("(" + CaseMgmtFragment.totalCount + ")");
            fragment.hasPendingRefresh = false;
        } else {
            fragment.totalValueView.setText("(" + CaseMgmtFragment.currentCount + ")");
            fragment.hasPendingRefresh = true;
        }
    }
}
