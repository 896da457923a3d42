/*
 * Click handler for a case card that opens the adapter's bottom sheet titled "Created Date" with
 * the date shown on the card.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CaseCreatedDateClickListener implements View.OnClickListener {

    final CaseCardAdapter adapter;

    final CaseCardAdapter.CaseCardViewHolder holder;

    CaseCreatedDateClickListener(CaseCardAdapter caseCardAdapter, CaseCardAdapter.CaseCardViewHolder caseCardViewHolder) {
        this.adapter = caseCardAdapter;
        this.holder = caseCardViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The text is read from the view at click time, and an empty date opens no sheet.
        if (!this.holder.createdDateView.getText().toString().equals("")) {
            this.adapter.showBottomSheet("Created Date", this.holder.createdDateView.getText().toString());
        }
    }
}
