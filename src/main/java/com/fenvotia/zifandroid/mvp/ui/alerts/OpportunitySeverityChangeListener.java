package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class OpportunitySeverityChangeListener implements RadioGroup.OnCheckedChangeListener {
    final OpportunitiesFragment fragment;

    OpportunitySeverityChangeListener(OpportunitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checkedRadioButton = (RadioButton) fragment.severityRadioGroup.findViewById(checkedId);

        if(checkedRadioButton.getText().toString().equals("WARNING")){
            fragment.warningRecyclerView.setVisibility(View.VISIBLE);
            fragment.criticalRecyclerView.setVisibility(View.GONE);
            fragment.lostRecyclerView.setVisibility(View.GONE);
            OpportunitiesFragment.severityFilter = "&Severity=Warning";
            fragment.warningOffset = 0;
            fragment.loadOffset = 0;
            fragment.warningHasMore = true;
            fragment.loadWarnings(0, true);
            fragment.loadCounts("Warning");
        }
        else if(checkedRadioButton.getText().toString().equals("CRITICAL")){
            fragment.warningRecyclerView.setVisibility(View.GONE);
            fragment.criticalRecyclerView.setVisibility(View.VISIBLE);
            fragment.lostRecyclerView.setVisibility(View.GONE);
            OpportunitiesFragment.severityFilter = "&Severity=Critical";
            fragment.criticalOffset = 0;
            fragment.lostOffset = 0;
            fragment.criticalHasMore = true;
            fragment.loadWarnings(0, true);
            fragment.loadCounts("Critical");
        }
        else if(checkedRadioButton.getText().toString().equals("PROCESSED/LOST")){
            fragment.warningRecyclerView.setVisibility(View.GONE);
            fragment.criticalRecyclerView.setVisibility(View.GONE);
            fragment.lostRecyclerView.setVisibility(View.VISIBLE);
            OpportunitiesFragment.severityFilter = "&Severity=Processed&Severity=Lost";
            fragment.processedOffset = 0;
            fragment.escalatedOffset = 0;
            fragment.lostHasMore = true;
            fragment.loadWarnings(0, true);
            fragment.loadCounts("Processed");
        }
    }


}
