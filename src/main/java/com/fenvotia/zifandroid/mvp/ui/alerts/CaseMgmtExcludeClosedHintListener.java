/*
 * Click handler that shows a bottom-sheet hint with example exclude: entries for closed or
 * resolved states, using an empty second string and the application context.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseMgmtExcludeClosedHintListener implements View.OnClickListener {
    final CaseMgmtPreferenceActivity activity;

    CaseMgmtExcludeClosedHintListener(CaseMgmtPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.showBottomSheet("Format E.g - exclude:Closed, exclude:Resolved", "", this.activity.getApplicationContext());
    }
}
