package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.content.Intent;
import android.view.View;

class TimelineClickListener implements View.OnClickListener {
    final CaseCardAdapter owner;
    final String caseId;

    TimelineClickListener(CaseCardAdapter paramCaseAdapter, String paramString) {
        this.owner = paramCaseAdapter;
        this.caseId = paramString;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.owner.context, TimeLineActivity.class);
        localIntent.putExtra("CaseID", this.caseId);
        this.owner.context.startActivity(localIntent);
    }
}
