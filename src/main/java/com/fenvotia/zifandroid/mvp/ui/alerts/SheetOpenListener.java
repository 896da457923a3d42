package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class SheetOpenListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final String body;
    final String header;

    SheetOpenListener(CaseCardAdapter adapter, String str, String str2) {
        this.owner = adapter;
        this.body = str;
        this.header = str2;
    }

    @Override
    public void onClick(View paramView) {
        if (!this.body.equals("")) {
            this.owner.showBottomSheet(this.header, this.body);
        }
    }
}
