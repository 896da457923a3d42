/*
 * Opens the adapter's bottom sheet with a fixed header and body, and does nothing when the body is
 * empty.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class SheetOpenListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final String body;
    final String header;

    /**
     * Takes body before header, while onClick passes them to showBottomSheet as header then body.
     */
    SheetOpenListener(CaseCardAdapter adapter, String body, String header) {
        this.owner = adapter;
        this.body = body;
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if (!this.body.equals("")) {
            this.owner.showBottomSheet(this.header, this.body);
        }
    }
}
