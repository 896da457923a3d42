/*
 * Click handler for a case card that opens the adapter's bottom sheet titled "Updated Date" with
 * the updated date shown on the card.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class UpdatedDateClickListener implements View.OnClickListener {

    final CaseCardAdapter adapter;

    final CaseCardAdapter.CaseCardViewHolder holder;

    UpdatedDateClickListener(CaseCardAdapter caseCardAdapter, CaseCardAdapter.CaseCardViewHolder caseCardViewHolder) {
        this.adapter = caseCardAdapter;
        this.holder = caseCardViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The text is read from the view at click time, and an empty date opens no sheet, so cards
        // without an update date stay inert.
        if (!this.holder.updatedDateView.getText().toString().equals("")) {
            this.adapter.showBottomSheet("Updated Date", this.holder.updatedDateView.getText().toString());
        }
    }
}
