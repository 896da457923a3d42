/*
 * Opens the adapter's bottom sheet when a card row is tapped, passing the holder's caseIdText and
 * reference as they stand at click time.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final CaseCardAdapter adapter;
    final CaseCardAdapter.CaseCardViewHolder holder;

    RowClickListener(CaseCardAdapter adapter, CaseCardAdapter.CaseCardViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.showBottomSheet(holder.caseIdText, holder.reference);
    }
}
