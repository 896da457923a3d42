/*
 * Click handler whose click does nothing, for views that need a listener but no action.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final OpportunitiesAdapter adapter;

    NoOpClickListener(OpportunitiesAdapter opportunitiesAdapter) {
        this.adapter = opportunitiesAdapter;
    }

    @Override
    public void onClick(View view) {
    }
}
