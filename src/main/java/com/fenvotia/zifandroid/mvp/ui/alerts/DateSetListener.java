/*
 * First step of a two-step date-time pick: the chosen date is written into the activity's
 * selectedDateTime, then a 24-hour time picker opens whose TimeSetListener receives this listener.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.TimeZone;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final CaseMgmtFilterActivity activity;
    final TimeZone timeZone;
    /**
     * Not read here; it travels to TimeSetListener through the reference to this listener.
     */
    final String boundary;
    final Calendar calendar;

    DateSetListener(CaseMgmtFilterActivity activity, TimeZone timeZone, String boundary, Calendar calendar){
        this.activity = activity;
        this.timeZone = timeZone;
        this.boundary = boundary;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        activity.selectedDateTime.set(selectedYear, selectedMonth, selectedDay);

        // The time picker starts at the given calendar's hour and minute, and true selects the
        // 24-hour view.
        new TimePickerDialog(activity,  new TimeSetListener(this), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
