package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvotia.zifandroid.R;

public class ExportMessagingFragment extends b.j.a.h_2 {

    public ExportMessagingFragment() {
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_export_messaging, viewGroup, false);
        return inflate;
    }
}
