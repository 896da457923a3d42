/*
 * Shows a screen for editing case-management filters, fills its seven text fields from a private
 * shared-preferences file, and saves the values to a server over HTTP. onCreate reads the stored
 * values, sets the static filtersApplied flag from whether any of them is non-empty, and hands
 * those values to the filter button's listener. The tooltip icons open a bottom sheet through
 * showBottomSheet. PreferenceSaveTask sends the PUT on a background thread behind a modal progress
 * dialog, then shows a toast with the outcome and calls finishWithResult, which returns both flags
 * to the caller and closes the screen.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CaseMgmtPreferenceActivity extends AppCompatActivity {

    SessionManager sessionManager;
    TextInputEditText caseIdInput, caseStatusInput, severityInput, toolNameInput, incIdInput, incStatusInput, ackStatusInput;
    ImageView caseIdTooltip,caseStatusTooltip,incStatusTooltip,ackStatusTooltip;
    CaseHelper caseHelper;
    Button filterButton;
    ImageView closeButton;
    PreferenceSaveTask saveTask = null;
    ProgressDialog progressDialog;

    /**
     * Static, so every instance of the activity shares it. onCreate sets it from the stored
     * values, and finishWithResult returns it as the prefs_applied extra.
     */
    static boolean filtersApplied = false;

    /**
     * Inflates the alerts bottom sheet, fills in its header and body, and shows it. The body gets
     * a scrolling movement method so long text scrolls inside the TextView. The dismiss button's
     * listener is given the dialog.
     */
    public void showBottomSheet(String headerText, String bodyText, Context context) {
        View sheetView = LayoutInflater.from(this).inflate(R.layout.alerts_bottom_sheet, null);
        TextView header,body;
        Button dismissButton;
        header = sheetView.findViewById(R.id.header_text);
        body = sheetView.findViewById(R.id.body_text);
        header.setText(headerText);
        dismissButton = sheetView.findViewById(R.id.dismiss_button);
        body.setText(bodyText);
        body.setMovementMethod(new ScrollingMovementMethod());
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
        dismissButton.setOnClickListener(new CaseMgmtBottomSheetDismissListener(this,bottomSheetDialog));
    }

    /**
     * Hides the keyboard first, while a view still has focus, then sets RESULT_OK with
     * prefs_changed from the argument and prefs_applied from the static flag. On Lollipop and
     * later it finishes after the exit transition; on older versions it just finishes.
     */
    public void finishWithResult(boolean changed){
        hideKeyboard();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("prefs_changed",changed);
        resultIntent.putExtra("prefs_applied",filtersApplied);
        setResult(Activity.RESULT_OK,resultIntent);

        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition();
        else
            finish();
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard() {
        // Check if a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back reports prefs_changed as false.
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The slide transition is set before super.onCreate and setContentView so the window uses
        // it when the activity enters. Slide needs API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide enterTransition = new Slide();
            enterTransition.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(enterTransition);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_preference_popup);

        caseIdInput = findViewById(R.id.search_case_id);
        caseStatusInput = findViewById(R.id.search_case_status);
        severityInput = findViewById(R.id.search_severity);
        toolNameInput = findViewById(R.id.search_toolname);
        incIdInput = findViewById(R.id.search_inc_id);
        incStatusInput = findViewById(R.id.search_inc_status);
        ackStatusInput = findViewById(R.id.search_ack_status);

        caseIdTooltip = findViewById(R.id.ic_tooltip_caseid);
        caseStatusTooltip = findViewById(R.id.ic_tooltip_casestatus);
        incStatusTooltip = findViewById(R.id.ic_tooltip_incstatus);
        ackStatusTooltip = findViewById(R.id.ic_tooltip_ackstatus);

        sessionManager = new SessionManager(this);
        caseHelper = new CaseHelper();

        // Missing keys read as empty strings, so with nothing stored the fields are blank and
        // filtersApplied stays false.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("CASE_MGMT_PREFS", MODE_PRIVATE);
        String caseId = preferences.getString("GavelCaseID", "");
        String caseStatus = preferences.getString("GavelCaseStatus", "");
        String severity = preferences.getString("GavelCaseSeverity", "");
        String toolName = preferences.getString("GavelToolName", "");
        String incidentId = preferences.getString("IncidentID", "");
        String acknowledgedStatus = preferences.getString("AcknowledgedStatus", "");
        String incidentStatus = preferences.getString("IncidentStatus", "");
        // filtersApplied is true when at least one of the seven values is non-empty. For example,
        // if only severity is stored, it is true.
        if (caseId.equals("") && caseStatus.equals("") && severity.equals("") && toolName.equals("")
                && incidentId.equals("") && acknowledgedStatus.equals("") && incidentStatus.equals("")) {
            filtersApplied = false;
        } else {
            filtersApplied = true;
        }
        caseIdInput.setText(caseId);
        caseStatusInput.setText(caseStatus);
        severityInput.setText(severity);
        toolNameInput.setText(toolName);
        incIdInput.setText(incidentId);
        ackStatusInput.setText(acknowledgedStatus);
        incStatusInput.setText(incidentStatus);
        filterButton = findViewById(R.id.filter_btn);
        // The listener is built with the values as they were loaded at creation, not with later
        // edits. Note the order: acknowledgedStatus comes before incidentStatus.
        filterButton.setOnClickListener(new SaveFiltersClickListener(this,caseId,caseStatus,severity,toolName,incidentId,acknowledgedStatus,incidentStatus));

        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CaseMgmtCloseListener(this));

        caseIdTooltip.setOnClickListener(new CaseMgmtCaseIdHintListener(this));
        caseStatusTooltip.setOnClickListener(new CaseMgmtExcludeHintListener(this));
        ackStatusTooltip.setOnClickListener(new CaseMgmtAckHintListener(this));
        incStatusTooltip.setOnClickListener(new CaseMgmtExcludeClosedHintListener(this));
    }

    /**
     * Sends the seven filter values as a PUT and hands "success" or "failed" to onPostExecute on
     * the UI thread. As an inner class it uses the activity's sessionManager, caseHelper and
     * progressDialog fields.
     */
    class PreferenceSaveTask extends AsyncTask<String, String, String> {

        private final String caseId;
        private final String caseStatus;
        private final String severity;
        private final String toolName;
        private final String incidentId;
        private final String incidentStatus;
        private final String acknowledgedStatus;

        /**
         * The last three parameters are incidentId, incidentStatus, acknowledgedStatus, in that
         * order. This differs from the order onCreate passes to the click listener, so callers
         * must match this signature exactly.
         */
        PreferenceSaveTask(String caseId, String caseStatus, String severity, String toolName, String incidentId, String incidentStatus, String acknowledgedStatus){
            this.caseId = caseId;
            this.caseStatus = caseStatus;
            this.severity = severity;
            this.toolName = toolName;
            this.incidentId = incidentId;
            this.incidentStatus = incidentStatus;
            this.acknowledgedStatus = acknowledgedStatus;
        }

        // The values sit in a JSON string that is itself embedded in a JSON string, so they are escaped twice
        private String escape(String value) {
            // null passes through unchanged. Concatenating it into the body then writes the
            // characters null.
            if (value == null) {
                return null;
            }
            return jsonEscape(jsonEscape(value));
        }

        /**
         * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
         * not doubled again in the same pass. Applied twice, a"b becomes a\"b and then a\\\"b.
         */
        private String jsonEscape(String value) {
            return value.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                String customerId = sessionManager.getCustomerId();

                int userId = sessionManager.getUserId();
                // Builds base URL + api/{customerId}/user/{userId}/userTab/102/widgets/102. No
                // slash is added between the base URL and api/, so the base URL must end with one.
                String url = sessionManager.getBaseUrl() + "api/" + customerId
                        + "/user/" + userId + "/userTab/102" + "/widgets/102";

                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json");
                // The JSON is built by hand. userPreference is a string that holds a second JSON
                // object, which is why its keys are written with \\\" and the values go through
                // escape. The other fields are fixed literals.
                RequestBody body = RequestBody.create(mediaType, "{\n" +
                        "  \"id\": 102,\n" +
                        "  \"userPreference\": \"{"+
                        "\\\"GavelCaseID\\\":\\\""+escape(caseId)+"\\\","+
                        "\\\"GavelCaseStatus\\\":\\\""+escape(caseStatus)+"\\\","+
                        "\\\"GavelCaseSeverity\\\":\\\""+escape(severity)+"\\\","+
                        "\\\"GavelToolName\\\":\\\""+escape(toolName)+"\\\","+
                        "\\\"IncidentID\\\":\\\""+escape(incidentId)+"\\\","+
                        "\\\"IncidentStatus\\\":\\\""+escape(incidentStatus)+"\\\","+
                        "\\\"AcknowledgedStatus\\\":\\\""+escape(acknowledgedStatus)+
                        "\\\"}\",\n" +
                        "  \"userTabId\": 102,\n" +
                        "  \"widgetId\": 119,\n" +
                        "  \"createdBy\": \"admin\",\n" +
                        "  \"createdDate\": 1532563200000,\n" +
                        "  \"lastModifidedBy\": \"admin\",\n" +
                        "  \"lastModifiedDate\": 1532563200000,\n" +
                        "  \"position\": 0\n" +
                        "}");
                // execute below blocks until the response arrives, which is why the request runs
                // in doInBackground and not on the UI thread.
                Request request = new Request.Builder()
                        .url(url)
                        .put(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Session-Token", sessionManager.getSessionToken())
                        .addHeader("cache-control", "no-cache")
                        .build();

                Response response = client.newCall(request).execute();

                // All double quotes are removed from the body before caseHelper.decrypt runs. If
                // decrypt throws, the status check is skipped and the task returns failed, even
                // after a 200.
                String responseString = response.body().string();
                responseString = responseString.replaceAll("\"","");

                caseHelper.decrypt(responseString);

                // Only HTTP 200 counts as success. Any other code, or any exception, falls through
                // to failed.
                if (response.code() == 200)
                    return "success";

            }catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return "failed";
        }

        /**
         * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so it
         * blocks input until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CaseMgmtPreferenceActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // Both outcomes show a toast and then close the screen with prefs_changed set to true.
            if(result.equals("success")) {
                Toast.makeText(getApplicationContext(),"Updated Successfully",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),"Updation Failed",Toast.LENGTH_SHORT).show();
            }
            finishWithResult(true);
        }
    }

}
