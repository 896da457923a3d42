/*
 * Reads the holder's date text on each click and hands it to the adapter's showAlertDetails with
 * the label "Created Date".
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class CreatedDateClickListener implements View.OnClickListener {
    final AlertsAdapter owner;
    final AlertsAdapter.AlertViewHolder holder;

    CreatedDateClickListener(AlertsAdapter adapter, AlertsAdapter.AlertViewHolder viewHolder) {
        this.owner = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View v) {
        String alertDate = this.holder.alertDate.getText().toString();
        // Empty date text opens no details.
        if (!alertDate.equals("")) {
            this.owner.showAlertDetails("Created Date", alertDate);
        }
    }
}
