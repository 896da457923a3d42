/*
 * Switches the opportunities screen between its warning, critical and processed/lost lists when a
 * severity radio button is checked. The matching RecyclerView is shown and the other two are
 * hidden. The static severityFilter query fragment is replaced, that list's offset, previous total
 * and loading flag are reset, and the first page and the counts for that severity are loaded. A
 * button whose text matches none of the three strings changes nothing.
 */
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
        RadioButton checkedRadioButton = fragment.severityRadioGroup.findViewById(checkedId);

        // Matching is exact and case-sensitive against the button's displayed text, so a label
        // such as "Warning" would fall through every branch.
        if(checkedRadioButton.getText().toString().equals("WARNING")){
            fragment.warningRecyclerView.setVisibility(View.VISIBLE);
            fragment.criticalRecyclerView.setVisibility(View.GONE);
            fragment.lostRecyclerView.setVisibility(View.GONE);
            OpportunitiesFragment.severityFilter = "&Severity=Warning";
            fragment.warningOffset = 0;
            fragment.warningPreviousTotal = 0;
            // Loading starts true and the previous total starts at 0. The scroll listener
            // therefore requests nothing more until the first page arrives and the item count
            // rises above zero.
            fragment.warningLoading = true;
            // The first page is requested at offset 0, matching the reset offset. Each later page
            // is 25 further on.
            fragment.loadOpportunities(0, true);
            fragment.loadCounts("Warning");
        }
        else if(checkedRadioButton.getText().toString().equals("CRITICAL")){
            fragment.warningRecyclerView.setVisibility(View.GONE);
            fragment.criticalRecyclerView.setVisibility(View.VISIBLE);
            fragment.lostRecyclerView.setVisibility(View.GONE);
            OpportunitiesFragment.severityFilter = "&Severity=Critical";
            fragment.criticalOffset = 0;
            fragment.criticalPreviousTotal = 0;
            fragment.criticalLoading = true;
            fragment.loadOpportunities(0, true);
            fragment.loadCounts("Critical");
        }
        else if(checkedRadioButton.getText().toString().equals("PROCESSED/LOST")){
            fragment.warningRecyclerView.setVisibility(View.GONE);
            fragment.criticalRecyclerView.setVisibility(View.GONE);
            fragment.lostRecyclerView.setVisibility(View.VISIBLE);
            // Processed and lost share one list. The filter repeats the Severity parameter for
            // both values, while counts are loaded for "Processed" only.
            OpportunitiesFragment.severityFilter = "&Severity=Processed&Severity=Lost";
            fragment.lostOffset = 0;
            fragment.lostPreviousTotal = 0;
            fragment.lostLoading = true;
            fragment.loadOpportunities(0, true);
            fragment.loadCounts("Processed");
        }
    }


}
