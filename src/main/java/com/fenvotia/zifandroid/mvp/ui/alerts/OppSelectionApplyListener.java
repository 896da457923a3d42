/*
 * Callback for the multi-select spinner that turns the selected items into a query fragment, logs
 * each selected item and passes the fragment to loadPerformanceCounters.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.net.Uri;
import android.util.Log;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.SpinnerListener;

import java.util.List;

class OppSelectionApplyListener implements SpinnerListener {
    final OpportunityFilterActivity activity;

    OppSelectionApplyListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemsSelected(List<KeyPairBoolData> items) {
        // Adds one &ObjectType= pair per selected item, with the name URI-encoded; selecting "CPU"
        // and "Disk Queue" gives "&ObjectType=CPU&ObjectType=Disk%20Queue", and selecting nothing
        // gives an empty string.
        String objectTypes = "";
        for(int i=0;i<items.size();i++){
            if(items.get(i).isSelected()==true){
                Log.i("OppFilterActivity", i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
                objectTypes += "&ObjectType="+Uri.encode(items.get(i).getName());
            }
        }

        activity.loadPerformanceCounters(objectTypes);

    }
}
