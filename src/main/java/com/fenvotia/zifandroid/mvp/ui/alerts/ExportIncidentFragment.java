/*
 * Fragment for the export incident screen. It inflates its layout, keeps a reference to the
 * dynamic layout container, and fills a type spinner from a string array resource. Spinner
 * selections go to a SpinnerSelectionListener that is given this fragment, so it can reach that
 * container.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.fenvotia.zifandroid.R;

public class ExportIncidentFragment extends Fragment {

    /**
     * Set in onViewCreated and null until the view exists.
     */
    LinearLayout dynamicLayout;

    public ExportIncidentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_export_incident, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.dynamicLayout = view.findViewById(R.id.dynamic_layout);
        Spinner spinner = view.findViewById(R.id.type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.type_array, android.R.layout.simple_spinner_item);
        // The spinner's closed state uses the simple item layout and its open list uses the
        // dropdown item layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // dynamicLayout is assigned above, before the listener is attached, so it is set before
        // any selection can reach the listener.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }
}
