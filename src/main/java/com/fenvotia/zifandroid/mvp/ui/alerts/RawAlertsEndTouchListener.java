/*
 * Touch handler that opens the end-date picker on RawAlertsFilterActivity when a finger goes down
 * on the view.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.view.MotionEvent;
import android.view.View;

class RawAlertsEndTouchListener implements View.OnTouchListener {
    final RawAlertsFilterActivity activity;

    RawAlertsEndTouchListener(RawAlertsFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                this.activity.showDatePicker("end");
                break;
        }
        // Returning false leaves the event unconsumed, for the view's own handling.
        return false;
    }
}
