/*
 * Opens the adapter's bottom sheet titled "Severity", showing the text held in the severity
 * indicator's view tag.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class SeverityFilterClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;

    SeverityFilterClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String s = holder.severityIndicator.getTag().toString();
        // When the indicator's tag string is empty, the click does nothing.
        if(!s.equals("")) {
            owner.showBottomSheet(
                    "Severity",
                    s);
        }
    }

}
