/*
 * Dismisses the bottom sheet dialog it was built with each time the view it is attached to is
 * clicked.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    final AlertsAdapter owner;

    DismissClickListener(AlertsAdapter owner, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
