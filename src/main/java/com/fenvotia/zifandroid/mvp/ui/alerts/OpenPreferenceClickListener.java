/*
 * Click handler that opens CaseMgmtPreferenceActivity for a result, with a scene transition
 * animation.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

class OpenPreferenceClickListener implements View.OnClickListener{

    final CaseMgmtFragment fragment;
    OpenPreferenceClickListener(CaseMgmtFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(),CaseMgmtPreferenceActivity.class);
        // Request code 2 tells this result apart from the filter screen, which uses code 1.
        fragment.startActivityForResult(intent, 2, ActivityOptions.makeSceneTransitionAnimation(fragment.getActivity()).toBundle());
    }
}
