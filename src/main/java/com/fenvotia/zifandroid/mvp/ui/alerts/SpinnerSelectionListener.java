/*
 * Shows or hides the export fragment's dynamic layout as the spinner selection changes. Position 0
 * hides it, position 1 shows it, and any later position leaves it as it was. Clearing the
 * selection changes nothing.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ExportIncidentFragment fragment;

    SpinnerSelectionListener(ExportIncidentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            this.fragment.dynamicLayout.setVisibility(View.GONE);
        } else if (position == 1) {
            this.fragment.dynamicLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
