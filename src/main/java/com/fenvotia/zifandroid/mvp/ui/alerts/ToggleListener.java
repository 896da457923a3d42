/*
 * Click handler that switches the fragment's total label between the full and the short count,
 * wrapping the value in parentheses.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class ToggleListener implements View.OnClickListener {
    final CaseMgmtFragment fragment;

    ToggleListener(CaseMgmtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // shortCountShown records which form is on screen. Each click shows the other form and
        // flips the flag, so two clicks restore the starting text.
        if (fragment.shortCountShown) {
            fragment.totalValueView.setText("(" + CaseMgmtFragment.totalCount + ")");
            fragment.shortCountShown = false;
        } else {
            fragment.totalValueView.setText("(" + CaseMgmtFragment.shortTotalCount + ")");
            fragment.shortCountShown = true;
        }
    }
}
