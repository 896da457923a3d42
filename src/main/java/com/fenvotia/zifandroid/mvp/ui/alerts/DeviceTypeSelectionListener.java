package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.util.Log;

import com.androidbuts.multispinnerfilter.a_2;
import com.androidbuts.multispinnerfilter.m;

import java.util.List;

class DeviceTypeSelectionListener implements m {
    final OpportunityFilterActivity activity;

    DeviceTypeSelectionListener(OpportunityFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<a_2> list) {
        int i;
        for (i = 0; i < list.size(); i = i + 1)
            if (list.get(i).c())
                Log.i("OppFilterActivity", i + " : " + list.get(i).b() + " : " + list.get(i).c());
    }
}
