/*
 * Toggles an alert row's description between two lines and full length, with the holder's selected
 * flag recording which state is shown.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {
    final AlertsAdapter owner;
    final AlertsAdapter.AlertViewHolder holder;

    ExpandToggleListener(AlertsAdapter adapter, AlertsAdapter.AlertViewHolder viewHolder) {
        this.owner = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View v) {
        if (this.holder.selected) {
            this.holder.description.setMaxLines(2);
            this.holder.selected = false;
            return;
        }
        // Integer.MAX_VALUE lifts the line cap, so the whole description shows.
        this.holder.description.setMaxLines(Integer.MAX_VALUE);
        this.holder.selected = true;
    }
}
