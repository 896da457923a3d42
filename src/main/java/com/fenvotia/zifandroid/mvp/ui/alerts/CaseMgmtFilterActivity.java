/*
 * Filter form for the case list. onCreate fills each input from the string extra of the same key
 * and wires the button and both date fields. A tap on a date field opens a date picker in the
 * user's saved time zone, with a DateSetListener that gets this activity, the zone, the boundary
 * name and the calendar. onFilterClick returns all eight inputs under the keys onCreate read, with
 * RESULT_OK. Because the keys in and out are the same, a caller that passes the last result back
 * in reopens the form with the previous filter.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.TimeZone;

public class CaseMgmtFilterActivity extends AppCompatActivity {

    /**
     * Reset to a fresh Calendar in the user's time zone each time the picker opens.
     */
    Calendar selectedDateTime;
    Button filterButton;
    EditText startDateInput;
    EditText endDateInput;
    TextInputEditText deviceNameInput;
    TextInputEditText appNameInput;
    TextInputEditText toolNameInput;
    TextInputEditText severityInput;
    TextInputEditText descriptionInput;
    TextInputEditText caseIdInput;
    SessionManager userSession;
    public String startDateTime = "";
    public String endDateTime = "";

    /**
     * boundary names the field the date is for; the start field passes "start".
     */
    public void showDateTimePicker(String boundary) {
        // TimeZone.getTimeZone falls back to GMT for an id it does not know, so a bad saved zone
        // gives GMT dates rather than an error.
        TimeZone timeZone = TimeZone.getTimeZone(userSession.getTimeZone());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        selectedDateTime = Calendar.getInstance();
        selectedDateTime.setTimeZone(timeZone);
        // The dialog opens on today's date in that zone; Calendar.MONTH is zero-based, which is
        // also what DatePickerDialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this, timeZone, boundary, calendar), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable day is today in the user's zone, so no future date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to pass, and nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onFilterClick() {
        // The keyboard is hidden before the result is set and the screen leaves, so it does not
        // stay up over the screen that opened this one.
        hideKeyboard();
        Intent resultIntent = new Intent();
        // Every input is returned, empty ones as "", so the receiver always finds all eight keys.
        resultIntent.putExtra("deviceName", deviceNameInput.getText().toString());
        resultIntent.putExtra("appName", appNameInput.getText().toString());
        resultIntent.putExtra("toolName", toolNameInput.getText().toString());
        resultIntent.putExtra("description", descriptionInput.getText().toString());
        resultIntent.putExtra("severity", severityInput.getText().toString());
        resultIntent.putExtra("caseId", caseIdInput.getText().toString());
        // The dates go back as the text shown in the fields, not as Calendar values.
        resultIntent.putExtra("startDate", startDateInput.getText().toString());
        resultIntent.putExtra("endDate", endDateInput.getText().toString());
        setResult(Activity.RESULT_OK, resultIntent);

        // From Lollipop on, finishAfterTransition plays the window's exit transition (the reverse
        // of the slide set in onCreate) before finishing; older versions just finish.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate and setContentView, so the window
        // already has it when the content first appears; the screen slides in from the right edge.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide enterTransition = new Slide();
            enterTransition.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(enterTransition);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_mgmt_filter);

        deviceNameInput = findViewById(R.id.search_device_name);
        appNameInput = findViewById(R.id.search_app_name);
        toolNameInput = findViewById(R.id.search_toolname);
        descriptionInput = findViewById(R.id.search_description);
        severityInput = findViewById(R.id.search_severity);
        caseIdInput = findViewById(R.id.search_case_id);
        startDateInput = findViewById(R.id.search_start_date);
        endDateInput = findViewById(R.id.search_end_date);

        userSession = new SessionManager(this);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and TextView.setText(null) shows an empty
        // field, so a first open with no extras gives a blank form.
        deviceNameInput.setText(intent.getStringExtra("deviceName"));
        appNameInput.setText(intent.getStringExtra("appName"));
        toolNameInput.setText(intent.getStringExtra("toolName"));
        descriptionInput.setText(intent.getStringExtra("description"));
        severityInput.setText(intent.getStringExtra("severity"));
        caseIdInput.setText(intent.getStringExtra("caseId"));
        startDateInput.setText(intent.getStringExtra("startDate"));
        endDateInput.setText(intent.getStringExtra("endDate"));

        filterButton = findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(new FilterClickListener(this));

        // Acting only on ACTION_DOWN opens one picker per tap rather than one per move or up
        // event. Returning false lets the EditText still handle the touch itself.
        startDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showDateTimePicker("start");
                }
                return false;
            }
        });
        // The end field's touches go to FilterTouchListener, which is given this activity.
        endDateInput.setOnTouchListener(new FilterTouchListener(this));
    }
}
