/*
 * Click handler that opens the raw alerts preference activity from the fragment with a scene
 * transition animation and asks for a result.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

class PreferenceClickListener implements View.OnClickListener {

    final RawAlertsFragment fragment;

    PreferenceClickListener(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void onClick(View view) {
        // Started through the fragment, not the activity, so the result for request code 2 comes
        // back to the fragment's onActivityResult.
        this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), RawAlertsPreferenceActivity.class), 2, ActivityOptions.makeSceneTransitionAnimation(this.fragment.getActivity()).toBundle());
    }
}
