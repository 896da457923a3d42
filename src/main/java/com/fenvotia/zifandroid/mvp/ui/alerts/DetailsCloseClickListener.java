/*
 * Click handler that dismisses the dialog it was built with.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.Dialog;
import android.view.View;

class DetailsCloseClickListener implements View.OnClickListener {

    final CaseCardAdapter adapter;

    final Dialog dialog;

    DetailsCloseClickListener(CaseCardAdapter caseCardAdapter, Dialog dialog) {
        this.adapter = caseCardAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is fixed at construction, so each dialog needs its own listener instance.
        this.dialog.dismiss();
    }
}
