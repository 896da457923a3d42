/*
 * Opens the adapter's bottom sheet titled "Case Status", showing the text held in the status
 * icon's tag.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseStatusFilterClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;

    CaseStatusFilterClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The status text is carried in the icon's view tag, not in a holder field.
        String s = holder.caseStatusIcon.getTag().toString();
        // When the tag string is empty, the click has no effect.
        if(!s.equals("")) {
            owner.showBottomSheet(
                    "Case Status",
                    s);
        }
    }

}
