package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.j.a.h_2;

import com.fenvotia.zifandroid.R;

public class ExportCallFragment extends h_2 {
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_export_call, container, false);
        return v;
    }
}
