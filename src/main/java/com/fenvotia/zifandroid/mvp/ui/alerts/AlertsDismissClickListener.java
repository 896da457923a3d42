/*
 * Closes a bottom sheet dialog when the view it is attached to is clicked, holding the dialog it
 * was built with.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class AlertsDismissClickListener implements View.OnClickListener {

    final OpportunitiesAdapter adapter;

    /**
     * Set once at construction, so every click dismisses this same dialog.
     */
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    AlertsDismissClickListener(OpportunitiesAdapter opportunitiesAdapter, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.adapter = opportunitiesAdapter;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
