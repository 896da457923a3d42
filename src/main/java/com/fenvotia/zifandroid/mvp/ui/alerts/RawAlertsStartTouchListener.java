/*
 * Touch handler that opens the start-date picker by passing "start" to showDatePicker on each
 * ACTION_DOWN.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.MotionEvent;
import android.view.View;

class RawAlertsStartTouchListener implements View.OnTouchListener {
    final RawAlertsFilterActivity activity;

    RawAlertsStartTouchListener(RawAlertsFilterActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Only the press triggers the picker, so one touch opens one picker; move and release
            // events fall through.
            case (MotionEvent.ACTION_DOWN):
                this.activity.showDatePicker("start");
                break;
        }
        // False leaves the touch unconsumed for the view.
        return false;
    }
}
