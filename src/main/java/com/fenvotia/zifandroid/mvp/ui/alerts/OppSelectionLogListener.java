/*
 * Callback for the multi-select spinner that only logs the index, name and state of each selected
 * item, and changes nothing in the activity.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.SpinnerListener;

import java.util.List;

class OppSelectionLogListener implements SpinnerListener {
    final OpportunityFilterActivity activity;

    OppSelectionLogListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemsSelected(List<KeyPairBoolData> items) {
        // Unselected items are skipped, so an empty list or one with nothing selected logs
        // nothing.
        for(int i=0;i<items.size();i++){
            if(items.get(i).isSelected()==true){
                Log.i("OppFilterActivity", i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
            }
        }
    }
}
