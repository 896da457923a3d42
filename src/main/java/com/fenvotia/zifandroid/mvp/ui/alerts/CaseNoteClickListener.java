/*
 * Opens the owning adapter's bottom sheet for a case card, passing the item's case id and an empty
 * summary, but only while the card's case id view shows some text.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

import com.fenvotia.zifandroid.mvp.data.local.model.CaseItem;

class CaseNoteClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;
    final CaseItem item;

    CaseNoteClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder, CaseItem item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the case id view is empty.
        if(!holder.caseIdView.getText().toString().equals("")) {
            owner.showBottomSheet(
                    item.caseId,
                    "");
        }
    }
}
