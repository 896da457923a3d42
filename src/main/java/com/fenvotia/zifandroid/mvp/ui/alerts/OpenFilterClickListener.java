/*
 * Click handler that opens CaseMgmtFilterActivity with a scene transition, passing the current
 * case filter values as intent extras.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

class OpenFilterClickListener implements View.OnClickListener{

    final CaseMgmtFragment fragment;
    OpenFilterClickListener(CaseMgmtFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(),CaseMgmtFilterActivity.class);
        // The values come from static fields, so every CaseMgmtFragment instance shares the same
        // filter state.
        intent.putExtra("deviceName",CaseMgmtFragment.deviceName);
        intent.putExtra("appName",CaseMgmtFragment.appName);
        intent.putExtra("toolName",CaseMgmtFragment.toolName);
        intent.putExtra("description",CaseMgmtFragment.description);
        intent.putExtra("severity",CaseMgmtFragment.severity);
        intent.putExtra("caseId",CaseMgmtFragment.caseId);
        intent.putExtra("startDate",CaseMgmtFragment.startDate);
        intent.putExtra("endDate",CaseMgmtFragment.endDate);
        // Request code 1 tells this screen's result apart from the preference screen, which is
        // opened with code 2.
        fragment.startActivityForResult(intent, 1, ActivityOptions.makeSceneTransitionAnimation(fragment.getActivity()).toBundle());


    }
}
