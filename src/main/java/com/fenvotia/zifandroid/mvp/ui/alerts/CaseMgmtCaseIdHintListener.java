/*
 * Click handler that shows a bottom sheet with the expected Case ID format, via the activity's
 * showBottomSheet with an empty second string and the application context.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseMgmtCaseIdHintListener implements View.OnClickListener {
    final CaseMgmtPreferenceActivity activity;

    CaseMgmtCaseIdHintListener(CaseMgmtPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.showBottomSheet("Case ID format is GAVELXXXXXXXXXX", "", this.activity.getApplicationContext());
    }
}
