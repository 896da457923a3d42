package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.m;

import java.util.List;

class OppSelectionDebugListener implements m {
    final OpportunityFilterActivity activity;

    OppSelectionDebugListener(OpportunityFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(List<KeyPairBoolData> items) {

        for(int i=0;i<items.size();i++){
            if(items.get(i).c()==true){
                Log.i("OppFilterActivity", i + " : " + items.get(i).b() + " : " + items.get(i).c());

            }
        }
    }
}
