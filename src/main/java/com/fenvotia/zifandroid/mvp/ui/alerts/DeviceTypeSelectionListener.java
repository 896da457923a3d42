/*
 * Writes the position, name and state of each selected entry of a multi-select spinner to the
 * Android info log whenever the selection changes.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.SpinnerListener;

import java.util.List;

class DeviceTypeSelectionListener implements SpinnerListener {
    final OpportunityFilterActivity activity;

    DeviceTypeSelectionListener(OpportunityFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsSelected(List<KeyPairBoolData> list) {
        int i;
        // Index i counts every entry, selected or not, so logged positions may skip numbers; an
        // empty list logs nothing.
        for (i = 0; i < list.size(); i = i + 1)
            if (list.get(i).isSelected())
                Log.i("OppFilterActivity", i + " : " + list.get(i).getName() + " : " + list.get(i).isSelected());
    }
}
