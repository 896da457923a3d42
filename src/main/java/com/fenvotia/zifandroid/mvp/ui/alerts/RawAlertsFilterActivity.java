/*
 * A slide-in filter screen for raw alerts. onCreate fills eight inputs from the launching intent's
 * extras and wires the close, filter and clear buttons and both date fields to listener classes.
 * showDatePicker opens a date dialog in the session's time zone that stops at the current date,
 * and passes the boundary label and calendar to RawAlertsDateSetListener. returnFilterResult sends
 * the text of all eight inputs back under the same keys onCreate reads, then finishes. Back
 * navigation also returns that result, so the caller gets the current filter values even when the
 * filter button is not pressed.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.TimeZone;

public class RawAlertsFilterActivity extends AppCompatActivity {
    /**
     * Replaced with a fresh calendar in the session time zone on each showDatePicker call.
     */
    Calendar calendar;
    Button filterButton;
    TextView clearButton;
    ImageView closeButton;
    EditText startDateInput;
    EditText endDateInput;
    TextInputEditText deviceNameInput;
    TextInputEditText deviceTypeInput;
    TextInputEditText toolNameInput;
    TextInputEditText severityInput;
    TextInputEditText descriptionInput;
    TextInputEditText caseIdInput;
    SessionManager sessionManager;
    /**
     * Start empty; nothing in this class changes them.
     */
    public String startDateValue = "";
    public String endDateValue = "";

    /**
     * boundary is not read here; it is passed unchanged to RawAlertsDateSetListener together with
     * the time zone and calendar.
     */
    public void showDatePicker(String boundary) {
        // TimeZone.getTimeZone falls back to GMT when the stored ID is not recognised, so an
        // invalid session value still yields a usable zone.
        TimeZone tz = TimeZone.getTimeZone(this.sessionManager.getTimeZone());
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTimeZone(tz);
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeZone(tz);
        // The dialog opens on today's date in the session zone; Calendar.MONTH is zero-based,
        // which is the form DatePickerDialog expects.
        DatePickerDialog dateDialog = new DatePickerDialog(this, new RawAlertsDateSetListener(this, tz, boundary, aCalendar), aCalendar.get(Calendar.YEAR), aCalendar.get(Calendar.MONTH), aCalendar.get(Calendar.DAY_OF_MONTH));
        // Capping at the current instant blocks future dates; no minimum date is set.
        dateDialog.getDatePicker().setMaxDate(aCalendar.getTimeInMillis());
        dateDialog.show();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void returnFilterResult() {
        hideKeyboard();
        Intent intent = new Intent();
        // The extra keys match those read in onCreate, so the caller can pass these values back to
        // reopen the screen with the same filters.
        intent.putExtra("startDate", this.startDateInput.getText().toString());
        intent.putExtra("endDate", this.endDateInput.getText().toString());
        intent.putExtra("deviceName", this.deviceNameInput.getText().toString());
        intent.putExtra("deviceType", this.deviceTypeInput.getText().toString());
        intent.putExtra("toolName", this.toolNameInput.getText().toString());
        intent.putExtra("severity", this.severityInput.getText().toString());
        intent.putExtra("description", this.descriptionInput.getText().toString());
        intent.putExtra("caseId", this.caseIdInput.getText().toString());
        // RESULT_OK is set unconditionally, including when every field is empty.
        setResult(RESULT_OK, intent);
        // On API 21 and later finishAfterTransition lets the slide animation run in reverse; older
        // versions close at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    public void onBackPressed() {
        // The result is set before the default back handling runs, so it is in place when the
        // activity closes by back navigation.
        returnFilterResult();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The right-edge slide is set on the window before the content view is inflated; older
        // versions get no enter transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(slide);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alerts_filter_popup);
        this.startDateInput = findViewById(R.id.search_start_date);
        this.endDateInput = findViewById(R.id.search_end_date);
        this.deviceNameInput = findViewById(R.id.search_device_name);
        this.deviceTypeInput = findViewById(R.id.search_device_type);
        this.toolNameInput = findViewById(R.id.search_toolname);
        this.severityInput = findViewById(R.id.search_severity);
        this.descriptionInput = findViewById(R.id.search_description);
        this.caseIdInput = findViewById(R.id.search_case_id);
        this.closeButton = findViewById(R.id.close_btn);
        this.sessionManager = new SessionManager(this);
        this.closeButton.setOnClickListener(new RawAlertsApplyListener(this));
        // getStringExtra returns null for an absent key, and setText(null) shows an empty field,
        // so a launch without extras opens a blank form.
        String deviceName = getIntent().getStringExtra("deviceName");
        String deviceType = getIntent().getStringExtra("deviceType");
        String toolName = getIntent().getStringExtra("toolName");
        String severity = getIntent().getStringExtra("severity");
        String description = getIntent().getStringExtra("description");
        String caseId = getIntent().getStringExtra("caseId");
        String startDate = getIntent().getStringExtra("startDate");
        String endDate = getIntent().getStringExtra("endDate");
        this.deviceNameInput.setText(deviceName);
        this.deviceTypeInput.setText(deviceType);
        this.toolNameInput.setText(toolName);
        this.severityInput.setText(severity);
        this.descriptionInput.setText(description);
        this.caseIdInput.setText(caseId);
        this.startDateInput.setText(startDate);
        this.endDateInput.setText(endDate);
        this.filterButton = findViewById(R.id.filter_btn);
        this.filterButton.setOnClickListener(new RawAlertsDoneListener(this));
        this.clearButton = findViewById(R.id.clear_btn);
        this.clearButton.setOnClickListener(new RawAlertsClearListener(this));
        // The date fields get touch listeners, not text watchers, so date entry goes through the
        // listener classes.
        this.startDateInput.setOnTouchListener(new RawAlertsStartTouchListener(this));
        this.endDateInput.setOnTouchListener(new RawAlertsEndTouchListener(this));
    }
}
