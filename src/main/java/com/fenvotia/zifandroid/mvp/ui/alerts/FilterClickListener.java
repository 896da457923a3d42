/*
 * Passes every click on the view it is set on to the filter activity's onFilterClick handler.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final CaseMgmtFilterActivity activity;

    FilterClickListener(CaseMgmtFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onFilterClick();
    }
}
