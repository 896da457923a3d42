/*
 * Click handler for a case card that opens the adapter's bottom sheet titled with the card's case
 * id and showing the holder's tool list.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class DetailsSecondFieldClickListener implements View.OnClickListener {

    final CaseCardAdapter adapter;

    final CaseCardAdapter.CaseCardViewHolder holder;

    DetailsSecondFieldClickListener(CaseCardAdapter caseCardAdapter, CaseCardAdapter.CaseCardViewHolder caseCardViewHolder) {
        this.adapter = caseCardAdapter;
        this.holder = caseCardViewHolder;
    }

    @Override
    public void onClick(View view) {
        // An empty tool list opens nothing; the list is compared with equals, so it must not be
        // null when the card is clicked.
        if (!this.holder.toolList.equals("")) {
            this.adapter.showBottomSheet(this.holder.caseIdView.getText().toString(), this.holder.toolList);
        }
    }
}
