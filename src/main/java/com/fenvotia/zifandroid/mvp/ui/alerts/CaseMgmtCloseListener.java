/*
 * Click handler that closes CaseMgmtPreferenceActivity by calling its finishWithResult with false;
 * what false means is decided inside that method.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseMgmtCloseListener implements View.OnClickListener {
    final CaseMgmtPreferenceActivity activity;

    CaseMgmtCloseListener(CaseMgmtPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.finishWithResult(false);
    }
}
