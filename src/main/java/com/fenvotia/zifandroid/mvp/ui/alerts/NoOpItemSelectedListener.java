package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {

    NoOpItemSelectedListener() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        d.a.a.a_2.b(adapterView, "adapterView");
        d.a.a.a_2.b(view, "view");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        d.a.a.a_2.b(adapterView, "adapterView");
    }
}
