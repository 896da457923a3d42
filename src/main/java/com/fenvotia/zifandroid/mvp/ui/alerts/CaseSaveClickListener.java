/*
 * Passes the card's case id text and notes to the adapter's showMoreMenu when the view is clicked.
 * The listener keeps no state beyond its adapter and holder.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseSaveClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;

    CaseSaveClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        owner.showMoreMenu(
                holder.caseIdText,
                holder.notes
        );
    }
}
