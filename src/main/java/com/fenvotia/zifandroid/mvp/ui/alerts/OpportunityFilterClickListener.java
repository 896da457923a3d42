/*
 * Launches OpportunityFilterActivity from the fragment for a result under request code 1. The
 * launch uses a scene transition animation built from the fragment's host activity.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

class OpportunityFilterClickListener implements View.OnClickListener {
    final OpportunitiesFragment fragment;

    OpportunityFilterClickListener(OpportunitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), OpportunityFilterActivity.class);
        // Starting through the fragment rather than its activity sends the result back to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1, ActivityOptions.makeSceneTransitionAnimation(fragment.getActivity()).toBundle());
    }
}
