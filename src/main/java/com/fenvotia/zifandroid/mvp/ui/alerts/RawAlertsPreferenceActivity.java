/*
 * A slide-in screen for editing three saved raw-alert preferences: tool name, device name and
 * severity. onCreate loads them from RAW_ALERTS_PREFS into the inputs, notes in prefsApplied
 * whether any is non-empty, and hands the loaded values to RawAlertsSaveClickListener.
 * SavePreferencesTask sends the values to the user's widget endpoint with a PUT on a background
 * thread while a modal progress dialog is shown. It then reports the outcome in a toast and
 * finishes with prefs_changed true. finishWithResult returns prefs_changed and prefs_applied to
 * the caller; back navigation reports prefs_changed as false.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RawAlertsPreferenceActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    Button filterButton;
    ImageView closeButton;
    /**
     * Boxed Booleans, both set to false in onCreate; finishWithResult reads prefsApplied but takes
     * prefs_changed from its parameter, not from prefsChanged.
     */
    Boolean prefsApplied;
    Boolean prefsChanged;
    TextInputEditText deviceNameInput;
    TextInputEditText toolNameInput;
    TextInputEditText severityInput;
    /**
     * Set to null in onCreate.
     */
    SavePreferencesTask savePrefsTask;
    CaseHelper caseHelper;
    SessionManager sessionManager;

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground's blocking network
     * call; the three values are fixed at construction, so edits to the inputs after the task
     * starts are not sent.
     */
    class SavePreferencesTask extends AsyncTask<String, String, String> {
        private final String toolName;
        private final String deviceName;
        private final String severity;

        SavePreferencesTask(String toolName, String deviceName, String severity) {
            this.toolName = toolName;
            this.deviceName = deviceName;
            this.severity = severity;
        }

        protected void onPreExecute() {
            RawAlertsPreferenceActivity.this.progressDialog = new ProgressDialog(RawAlertsPreferenceActivity.this);
            RawAlertsPreferenceActivity.this.progressDialog.setMessage("Processing...");
            // Not cancelable, so the user cannot dismiss the dialog while the request runs; only
            // onPostExecute dismisses it.
            RawAlertsPreferenceActivity.this.progressDialog.setCancelable(false);
            RawAlertsPreferenceActivity.this.progressDialog.show();
        }

        /**
         * The varargs params are ignored; the values come from the constructor fields.
         */
        protected String doInBackground(String... params) {
            try {
                String isDone;
                String customerId = RawAlertsPreferenceActivity.this.sessionManager.getCustomerId();
                int userId = RawAlertsPreferenceActivity.this.sessionManager.getUserId();
                String baseURL = RawAlertsPreferenceActivity.this.sessionManager.getBaseUrl();
                // The base URL is concatenated directly, so it needs a trailing slash; for
                // example, base B, customer C1 and user 7 give
                // Bapi/C1/user/7/userTab/101/widgets/101.
                String saveUserPrefsURL = baseURL + "api/" + customerId + "/user/" + userId + "/userTab/101/widgets/101";
                OkHttpClient client = new OkHttpClient();
                MediaType mediaType = MediaType.parse("application/json");

                // The preference values are escaped as JSON so that quotes in user input keep the body valid
                JSONObject userPreference = new JSONObject();
                // String.valueOf turns a null field into the text "null" instead of omitting the
                // key.
                userPreference.put("ToolName", String.valueOf(this.toolName));
                userPreference.put("DeviceName", String.valueOf(this.deviceName));
                userPreference.put("AlertSeverity", String.valueOf(this.severity));
                // userPreference is sent as a string containing JSON: tool name X appears in the
                // body as a quoted string containing {\"ToolName\":\"X\", ...} rather than as a
                // nested object.
                String json = "{\n  \"id\": 101,\n  \"userPreference\": " + JSONObject.quote(userPreference.toString()) + ",\n  \"userTabId\": 101,\n  \"widgetId\": 120,\n  \"createdBy\": \"admin\",\n  \"createdDate\": 1532563200000,\n  \"lastModifidedBy\": \"admin\",\n  \"lastModifiedDate\": 1532563200000,\n  \"position\": 0\n}";
                RequestBody body = RequestBody.create(mediaType, json);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(saveUserPrefsURL);
                requestBuilder.put(body);
                String sessionToken = RawAlertsPreferenceActivity.this.sessionManager.getSessionToken();
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("Session-Token", sessionToken);
                requestBuilder.addHeader("cache-control", "no-cache");
                Request request = requestBuilder.build();
                // execute blocks, which is allowed only because this runs off the main thread;
                // OkHttp returns normally for HTTP error statuses, so a non-2xx reply reaches the
                // decrypt step instead of the catch blocks.
                Response response = client.newCall(request).execute();
                String jsonOutput = response.body().string();
                jsonOutput = jsonOutput.replaceAll("\"", "");
                // The decrypted text is discarded; success depends only on decrypt completing
                // without an exception.
                RawAlertsPreferenceActivity.this.caseHelper.decrypt(jsonOutput);
                isDone = "success";
                return isDone;
            } catch (IOException io) {
                io.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached after any caught exception, including a network IOException, which the UI
            // reports as a failure.
            return "failed";
        }

        /**
         * A no-op; nothing in this class calls publishProgress.
         */
        protected void onProgressUpdate(String... progress) {
        }

        protected void onPostExecute(String isDone) {
            RawAlertsPreferenceActivity.this.progressDialog.dismiss();
            // Only the toast text depends on the outcome; both branches go on to finish with
            // prefs_changed true.
            if (isDone.equals("success")) {
                Toast.makeText(RawAlertsPreferenceActivity.this.getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RawAlertsPreferenceActivity.this.getApplicationContext(), "Updation Failed", Toast.LENGTH_SHORT).show();
            }
            RawAlertsPreferenceActivity.this.finishWithResult(true);
        }
    }

    /**
     * The parameter, not the prefsChanged field, decides the prefs_changed extra.
     */
    public void finishWithResult(boolean prefsChanged) {
        hideKeyboard();
        Intent intent = new Intent();
        intent.putExtra("prefs_changed", prefsChanged);
        // Sends whatever prefsApplied holds; onCreate sets it from the stored values, not from
        // what was just sent.
        intent.putExtra("prefs_applied", this.prefsApplied);
        setResult(RESULT_OK, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the slide animation plays in reverse before the activity closes.
            finishAfterTransition();
        } else {
            finish();
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onBackPressed() {
        finishWithResult(false);
        // finishWithResult has already set the result, so it is in place before the default back
        // handling runs.
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(slide);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alerts_preference_popup);
        // The chained assignment starts both fields at false; prefsApplied gets its real value a
        // few lines later, once the stored preferences are read.
        this.prefsApplied = this.prefsChanged = false;
        this.savePrefsTask = null;
        this.deviceNameInput = findViewById(R.id.search_device_name);
        this.toolNameInput = findViewById(R.id.search_toolname);
        this.severityInput = findViewById(R.id.search_severity);
        this.sessionManager = new SessionManager(this);
        this.caseHelper = new CaseHelper();
        // A missing key reads as "", so a first run fills the inputs with empty text.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("RAW_ALERTS_PREFS", MODE_PRIVATE);
        String prefToolName = prefs.getString("ToolName", "");
        String prefDeviceName = prefs.getString("DeviceName", "");
        String prefSeverity = prefs.getString("AlertSeverity", "");
        this.deviceNameInput.setText(prefDeviceName);
        this.toolNameInput.setText(prefToolName);
        this.severityInput.setText(prefSeverity);
        // True when at least one value is non-empty; for example, a stored severity of High with
        // an empty tool name and device name still marks the preferences as applied.
        this.prefsApplied = Boolean.valueOf(prefDeviceName.equals("") && prefToolName.equals("") && prefSeverity.equals("") ? false : true);
        this.filterButton = findViewById(R.id.filter_btn);
        // The listener receives the values as loaded, not live references to the inputs.
        this.filterButton.setOnClickListener(new RawAlertsSaveClickListener(this, prefDeviceName, prefToolName, prefSeverity));
        this.closeButton = findViewById(R.id.close_btn);
        this.closeButton.setOnClickListener(new RawAlertsToggleClickListener(this));
    }
}
