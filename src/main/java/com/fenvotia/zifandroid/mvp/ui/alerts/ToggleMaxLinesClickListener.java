/*
 * Toggles a card's description between a two-line limit and no limit. The holder's expanded flag
 * stores the current state, so each click flips it.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;

class ToggleMaxLinesClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;

    ToggleMaxLinesClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.expanded) {
            holder.descriptionView.setMaxLines(2);
            holder.expanded = false;
        } else {
            // Integer.MAX_VALUE effectively removes the line cap, so the whole description shows.
            holder.descriptionView.setMaxLines(Integer.MAX_VALUE);
            holder.expanded = true;
        }
    }
}
