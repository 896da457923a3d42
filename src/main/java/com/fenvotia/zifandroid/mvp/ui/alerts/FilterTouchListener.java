/*
 * Touch handler that opens the activity's date-time picker for the "end" boundary when a finger
 * goes down.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.MotionEvent;
import android.view.View;

class FilterTouchListener implements View.OnTouchListener {
    final CaseMgmtFilterActivity activity;

    FilterTouchListener(CaseMgmtFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(event.getAction() ==MotionEvent.ACTION_DOWN){
            activity.showDateTimePicker("end");
        }

        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
