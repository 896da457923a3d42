package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CountToggleClickListener implements View.OnClickListener {

    final RawAlertsFragment fragment;

    CountToggleClickListener(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.pendingRefresh) {
            this.fragment.totalValueText.setText("(" + RawAlertsFragment.totalWarningCount + ")");
            this.fragment.pendingRefresh = false;
            return;
        }
        this.fragment.totalValueText.setText("(" + RawAlertsFragment.totalCriticalCount + ")");
        this.fragment.pendingRefresh = true;
    }
}
