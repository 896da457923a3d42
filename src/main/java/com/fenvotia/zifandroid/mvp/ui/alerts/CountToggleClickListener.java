/*
 * Click handler that switches the raw alerts total label between the full count and the short
 * formatted count, both held in the fragment's static fields.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CountToggleClickListener implements View.OnClickListener {

    final RawAlertsFragment fragment;

    CountToggleClickListener(RawAlertsFragment rawAlertsFragment) {
        this.fragment = rawAlertsFragment;
    }

    @Override
    public void onClick(View view) {
        // The shortCountShown flag records which form is on screen and must change together with
        // the text, or the next click would show the same form again.
        if (this.fragment.shortCountShown) {
            this.fragment.totalValueText.setText("(" + RawAlertsFragment.totalCount + ")");
            this.fragment.shortCountShown = false;
            return;
        }
        this.fragment.totalValueText.setText("(" + RawAlertsFragment.shortTotalCount + ")");
        this.fragment.shortCountShown = true;
    }
}
