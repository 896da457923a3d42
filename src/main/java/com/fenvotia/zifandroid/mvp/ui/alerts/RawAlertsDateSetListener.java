/*
 * First step of a date-then-time pick: once a date is chosen, it is written into the activity's
 * calendar and a 24-hour time picker opens. This listener, with its zone, picker type and
 * calendar, is handed on to RawAlertsTimeSetListener.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.TimeZone;

class RawAlertsDateSetListener implements DatePickerDialog.OnDateSetListener {
    final RawAlertsFilterActivity activity;
    final TimeZone zone;
    final String pickerType;
    final Calendar calendar;

    RawAlertsDateSetListener(RawAlertsFilterActivity activity, TimeZone zone, String pickerType, Calendar calendar) {
        this.activity = activity;
        this.zone = zone;
        this.pickerType = pickerType;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month is zero-based, as DatePicker reports it, which matches Calendar's own month
        // field, so it is stored unchanged.
        this.activity.calendar.set(year, month, day);
        // The picker starts at this.calendar's hour and minute, and the final true selects 24-hour
        // mode.
        new TimePickerDialog(this.activity, new RawAlertsTimeSetListener(this), this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), true).show();
    }
}
