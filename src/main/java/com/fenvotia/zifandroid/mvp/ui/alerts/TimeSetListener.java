/*
 * Completes a pick started through a DateSetListener. It writes the chosen hour and minute into
 * the activity's shared selectedDateTime and shows the formatted result in either the start or the
 * end field.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateSetListener dateListener;
    TimeSetListener(DateSetListener dateListener){
        this.dateListener = dateListener;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Only hour and minute are set here. All other calendar fields keep whatever values they
        // already hold.
        dateListener.activity.selectedDateTime.set(Calendar.HOUR_OF_DAY, hour);
        dateListener.activity.selectedDateTime.set(Calendar.MINUTE, minute);
        dateListener.activity.selectedDateTime.setTimeZone(dateListener.timeZone);

        Log.v("selectedDateTime : ", "The choosen one " + dateListener.activity.selectedDateTime.getTime());

        // The trailing Z is a quoted literal, not an offset. The time is written in the listener's
        // timeZone, so hour 14 and minute 5 appear as T14:05 followed by the stored seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(dateListener.timeZone);

        // Any boundary other than "start" updates the end fields.
        if(dateListener.boundary.equals("start")){
            dateListener.activity.startDateTime = dateFormat.format(dateListener.activity.selectedDateTime.getTime());
            dateListener.activity.startDateInput.setText(dateListener.activity.startDateTime);
        }else{
            dateListener.activity.endDateTime = dateFormat.format(dateListener.activity.selectedDateTime.getTime());
            dateListener.activity.endDateInput.setText(dateListener.activity.endDateTime);
        }
    }
}
