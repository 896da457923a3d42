// Stand-in for multispinnerfilter's MultiSpinnerSearch (not served by any registry): only the members this app calls.
package com.androidbuts.multispinnerfilter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

// A spinner whose one entry shows the ticked names; a click opens a dialog to tick the items.
public class MultiSpinnerSearch extends AppCompatSpinner {

    private List<KeyPairBoolData> items = new ArrayList<>();
    private SpinnerListener listener;
    private String emptyTitle = "";
    private final ArrayAdapter<String> adapter;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new ArrayList<String>());
        adapter.add("");
        setAdapter(adapter);
    }

    // Shown as the entry and in the dialog when there are no items.
    public void setEmptyTitle(String emptyTitle) {
        this.emptyTitle = emptyTitle;
    }

    // The dialog of this stand-in has no search box, so the hint is not shown.
    public void setSearchHint(String searchHint) {
    }

    // Keeps the list itself (the app fills it later); the app passes -1 as position: no item ticked first.
    public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        updateText();
    }

    public List<KeyPairBoolData> getSelectedItems() {
        List<KeyPairBoolData> selected = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (items.isEmpty()) {
            builder.setMessage(emptyTitle);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
            return true;
        }
        final List<KeyPairBoolData> shown = new ArrayList<>(items);
        String[] names = new String[shown.size()];
        final boolean[] checked = new boolean[shown.size()];
        for (int i = 0; i < shown.size(); i++) {
            names[i] = shown.get(i).getName();
            checked[i] = shown.get(i).isSelected();
        }
        builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < shown.size(); i++) {
                    shown.get(i).setSelected(checked[i]);
                }
                updateText();
                listener.onItemsSelected(items);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
        return true;
    }

    // The spinner's one entry: the ticked names, comma separated (the empty title when there are no items).
    private void updateText() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : getSelectedItems()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(item.getName());
        }
        adapter.clear();
        adapter.add(items.isEmpty() ? emptyTitle : text.toString());
    }
}
