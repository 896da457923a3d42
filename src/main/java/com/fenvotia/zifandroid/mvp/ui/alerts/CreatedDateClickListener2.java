package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CreatedDateClickListener2 implements View.OnClickListener {

    final CaseCardAdapter adapter;

    final CaseCardAdapter.CaseCardViewHolder holder;

    CreatedDateClickListener2(CaseCardAdapter caseCardAdapter, CaseCardAdapter.CaseCardViewHolder caseCardViewHolder) {
        this.adapter = caseCardAdapter;
        this.holder = caseCardViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!this.holder.createdDateView.getText().toString().equals("")) {
            this.adapter.showBottomSheet("Created Date", this.holder.createdDateView.getText().toString());
        }
    }
}
