/*
 * Shows a fixed screen by inflating its layout without attaching it to the container, and has no
 * other state or behavior.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvotia.zifandroid.R;

public class ExportCallFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_export_call, container, false);
    }
}
