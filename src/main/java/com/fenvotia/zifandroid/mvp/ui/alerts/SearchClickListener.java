/*
 * Handles a tap on an alert row by passing that row's device name and other details to the adapter
 * to show them.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final AlertsAdapter adapter;
    final AlertsAdapter.AlertViewHolder holder;

    SearchClickListener(AlertsAdapter alertsAdapter, AlertsAdapter.AlertViewHolder alertViewHolder) {
        this.adapter = alertsAdapter;
        this.holder = alertViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The name is read from the view when clicked, so it reflects the text shown then.
        this.adapter.showAlertDetails(this.holder.deviceName.getText().toString(), this.holder.otherDetailsText);
    }
}
