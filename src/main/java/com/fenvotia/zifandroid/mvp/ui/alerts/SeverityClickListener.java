/*
 * Reads the tag on the holder's severity indicator on each click and hands its text to the
 * adapter's showAlertDetails with the label "Severity".
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class SeverityClickListener implements View.OnClickListener {
    final AlertsAdapter owner;
    final AlertsAdapter.AlertViewHolder holder;

    SeverityClickListener(AlertsAdapter adapter, AlertsAdapter.AlertViewHolder viewHolder) {
        this.owner = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View v) {
        String severity = this.holder.severityIndicator.getTag().toString();
        // An empty tag string opens no details.
        if (!severity.equals("")) {
            this.owner.showAlertDetails("Severity", severity);
        }
    }
}
