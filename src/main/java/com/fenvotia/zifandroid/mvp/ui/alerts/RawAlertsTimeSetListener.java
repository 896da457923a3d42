/*
 * Completes a date-and-time pick by writing the chosen hour and minute into the calendar reached
 * through the date listener's activity. It then formats that calendar and stores the text as
 * either the start or the end value, in both the activity field and its input box. The date
 * listener's pickerType decides which: "start" fills the start fields, and any other value fills
 * the end fields.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class RawAlertsTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final RawAlertsDateSetListener dateListener;

    RawAlertsTimeSetListener(RawAlertsDateSetListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.dateListener.activity.calendar.set(Calendar.HOUR_OF_DAY, hour);
        this.dateListener.activity.calendar.set(Calendar.MINUTE, minute);

        this.dateListener.activity.calendar.setTimeZone(this.dateListener.zone);

        Log.v("selectedDateTime : ", "The choosen one " + this.dateListener.activity.calendar.getTime());

        // 'Z' is quoted, so it is a literal letter, not a computed offset. Hour 14 and minute 5
        // print as T14:05 followed by the calendar's own seconds and milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The formatter uses the same zone as the calendar, so the printed hour and minute are
        // read in that zone.
        dateFormat.setTimeZone(this.dateListener.zone);

        if (this.dateListener.pickerType.equals("start")) {
            this.dateListener.activity.startDateValue = dateFormat.format(this.dateListener.activity.calendar.getTime());
            this.dateListener.activity.startDateInput.setText(this.dateListener.activity.startDateValue);
        } else {
            this.dateListener.activity.endDateValue = dateFormat.format(this.dateListener.activity.calendar.getTime());
            this.dateListener.activity.endDateInput.setText(this.dateListener.activity.endDateValue);
        }
    }
}
