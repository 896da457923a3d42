/*
 * Click handler that shows a bottom-sheet hint with example values for the acknowledgement filter,
 * through CaseMgmtPreferenceActivity.showBottomSheet.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseMgmtAckHintListener implements View.OnClickListener {
    final CaseMgmtPreferenceActivity activity;

    CaseMgmtAckHintListener(CaseMgmtPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Passes an empty second string and the application context rather than the activity.
        this.activity.showBottomSheet("Format E.g - acknowledged (or) unacknowledged (or) by:xxx@xxxx.com", "", this.activity.getApplicationContext());
    }
}
