/*
 * Spinner selection listener that ignores every selection. Each callback only checks through the
 * Kotlin runtime that the adapter view argument is not null and throws if it is.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {

    NoOpItemSelectedListener() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Intrinsics.checkNotNullParameter(adapterView, "adapterView");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Intrinsics.checkNotNullParameter(adapterView, "adapterView");
    }
}
