/*
 * Starts TimeLineActivity from the adapter's context when clicked, passing the case id as the
 * "CaseID" extra.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Intent;
import android.view.View;

class TimelineClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final String caseId;

    TimelineClickListener(CaseCardAdapter adapter, String caseId) {
        this.owner = adapter;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View view) {
        // Every click starts a new activity with the case id captured when the listener was built.
        Intent intent = new Intent(this.owner.context, TimeLineActivity.class);
        intent.putExtra("CaseID", this.caseId);
        this.owner.context.startActivity(intent);
    }
}
