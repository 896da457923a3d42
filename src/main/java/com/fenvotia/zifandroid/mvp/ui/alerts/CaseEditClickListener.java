/*
 * Starts CaseItemEditActivity for a result, passing the card's case id text, status, notes,
 * reference and adapter position as extras. It launches through the adapter's callback rather than
 * its context.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Intent;
import android.view.View;

class CaseEditClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final CaseCardAdapter.CaseCardViewHolder holder;
    final int position;

    CaseEditClickListener(CaseCardAdapter owner, CaseCardAdapter.CaseCardViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, CaseItemEditActivity.class);
        intent.putExtra("case_id", holder.caseIdText);
        intent.putExtra("case_status", holder.status);
        intent.putExtra("notes", holder.notes);
        intent.putExtra("reference", holder.reference);
        // The position is fixed when the listener is built, so it must be recreated whenever the
        // card is rebound to a different row.
        intent.putExtra("position", position);

        // Request code 3 identifies this launch when the result comes back.
        owner.callback.startActivityForResult(intent, 3);
    }
}
