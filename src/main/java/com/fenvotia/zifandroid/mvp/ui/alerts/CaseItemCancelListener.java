/*
 * Cancel button handler that closes the case item edit screen by finishing its activity, without
 * starting any update.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

final class CaseItemCancelListener implements View.OnClickListener {
    final CaseItemEditActivity activity;

    CaseItemCancelListener(CaseItemEditActivity caseItemEditActivity) {
        this.activity = caseItemEditActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
