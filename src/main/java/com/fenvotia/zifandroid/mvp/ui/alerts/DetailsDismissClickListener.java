/*
 * Click handler that dismisses the Material bottom sheet dialog it was built with.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class DetailsDismissClickListener implements View.OnClickListener {

    final CaseCardAdapter adapter;

    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    DetailsDismissClickListener(CaseCardAdapter caseCardAdapter, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
        this.adapter = caseCardAdapter;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is fixed at construction, so each bottom sheet needs its own listener
        // instance to close it.
        this.dialog.dismiss();
    }
}
