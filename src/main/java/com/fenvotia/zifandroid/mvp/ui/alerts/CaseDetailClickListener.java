/*
 * Opens CaseAlertActivity for the case shown on this listener's card, passing the holder's
 * caseIdValue as the "CaseID" extra and starting the activity from the adapter's context.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Intent;
import android.view.View;

class CaseDetailClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;

    CaseDetailClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, CaseAlertActivity.class);
        intent.putExtra("CaseID", holder.caseIdValue);
        owner.context.startActivity(intent);
    }
}
