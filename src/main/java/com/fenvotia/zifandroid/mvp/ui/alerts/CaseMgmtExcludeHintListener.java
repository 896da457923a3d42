/*
 * Click handler that shows a bottom-sheet hint with example exclude: entries, through the
 * activity's showBottomSheet with an empty second string and the application context.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseMgmtExcludeHintListener implements View.OnClickListener {
    final CaseMgmtPreferenceActivity activity;

    CaseMgmtExcludeHintListener(CaseMgmtPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.showBottomSheet("Format E.g.- exclude:New, exclude:Closed", "", this.activity.getApplicationContext());
    }
}
