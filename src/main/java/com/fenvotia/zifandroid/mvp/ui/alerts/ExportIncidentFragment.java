package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fenvotia.zifandroid.R;

public class ExportIncidentFragment extends b.j.a.h_2 {

    LinearLayout dynamicLayout;

    public ExportIncidentFragment() {
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_export_incident, viewGroup, false);
        return inflate;
    }

    @Override
    public void a(View view, Bundle bundle) {
        super.a(view, bundle);
        this.dynamicLayout = (LinearLayout) view.findViewById(R.id.dynamic_layout);
        Spinner spinner = (Spinner) view.findViewById(R.id.type_spinner);
        ArrayAdapter<CharSequence> createFromResource = ArrayAdapter.createFromResource(k(), R.array.type_array, android.R.layout.simple_spinner_item);
        createFromResource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(createFromResource);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }
}
