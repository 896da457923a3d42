/*
 * Click handler that closes the BottomSheetDialog it was built with; it keeps a reference to the
 * activity, but the click acts only on the dialog.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class CaseMgmtBottomSheetDismissListener implements View.OnClickListener {
    final CaseMgmtPreferenceActivity activity;
    final BottomSheetDialog dialog;

    CaseMgmtBottomSheetDismissListener(CaseMgmtPreferenceActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        this.dialog.dismiss();
    }
}
