/*
 * Filter screen for opportunities: it loads option lists from the monitoring API into six
 * multi-select spinners and restores the two free-text fields from the OPP_FILTER_PREFS
 * preferences. On apply or back, it turns each input into a URL-encoded query fragment. Those
 * fragments go into OPP_FILTER_PREFS together with the raw text values, and the activity finishes
 * with RESULT_OK. The result Intent carries no extras, so the chosen filters reach other code only
 * through those preferences. Network requests go through the app-wide Volley queue, and their
 * response and error listeners hold a reference back to this activity.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.MvpApp;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class OpportunityFilterActivity
        extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance. It is refreshed from the session in onCreate, and
     * the load methods read it, so they need onCreate to have run first.
     */
    public static String baseUrl = "";
    Button filterButton;
    TextView clearButton;
    ImageView closeButton;
    TextInputEditText deviceNameField;
    TextInputEditText opportunityIdField;
    SessionManager session;
    CaseHelper caseHelper;
    MultiSpinnerSearch resourceTypeSpinner;
    MultiSpinnerSearch performanceCounterSpinner;
    MultiSpinnerSearch osTypeSpinner;
    MultiSpinnerSearch deviceTypeSpinner;
    MultiSpinnerSearch otherCategoriesSpinner;
    MultiSpinnerSearch usedForSpinner;
    /**
     * Assigned here and again in onCreate; the code shown does not read it anywhere else.
     */
    List<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Each list is final and handed to its spinner in onCreate, so the spinner and any code that
     * fills the list share the same instance for the activity's lifetime.
     */
    final List<KeyPairBoolData> resourceTypes = new ArrayList<>();
    final List<KeyPairBoolData> performanceCounters = new ArrayList<>();
    final List<KeyPairBoolData> osTypes = new ArrayList<>();
    final List<KeyPairBoolData> deviceTypes = new ArrayList<>();
    final List<KeyPairBoolData> otherCategoryOptions = new ArrayList<>();
    final List<KeyPairBoolData> usedForOptions = new ArrayList<>();
    /**
     * Overwritten from the session on every load call, not in onCreate.
     */
    String tenantId = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Slide and Window.setEnterTransition need API 21, so older devices open without the
        // slide-in animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(slide);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.opportunity_filter_popup);
        this.session = new SessionManager(this.getApplicationContext());
        // Read before any request is built; loadResourceTypes, called later in onCreate, depends
        // on it.
        baseUrl = this.session.getBaseUrl();
        this.caseHelper = new CaseHelper();
        this.selectedIndexes = new ArrayList<Integer>();
        this.opportunityIdField = this.findViewById(R.id.opportunity_id);
        this.deviceNameField = this.findViewById(R.id.device_name);
        this.closeButton = this.findViewById(R.id.close_btn);
        this.closeButton.setOnClickListener(new OppRefreshClickListener(this));
        // Only the raw "oppid" and "devicename" values are restored. Spinner selections are not
        // restored from the saved query strings.
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("OPP_FILTER_PREFS", MODE_PRIVATE);
        this.opportunityIdField.setText(preferences.getString("oppid", ""));
        this.deviceNameField.setText(preferences.getString("devicename", ""));
        this.filterButton = this.findViewById(R.id.filter_btn);
        this.filterButton.setOnClickListener(new OppSearchClickListener(this));
        this.clearButton = this.findViewById(R.id.clear_btn);
        this.clearButton.setOnClickListener(new ClearFiltersClickListener(this));
        this.resourceTypeSpinner = this.findViewById(R.id.resourceTypeSpinner);
        this.resourceTypeSpinner.setEmptyTitle("No Data Found!");
        this.resourceTypeSpinner.setSearchHint("Search");
        // Starts with an empty list; the resource-type request started on the next line is what
        // supplies its items.
        this.resourceTypeSpinner.setItems(this.resourceTypes, -1, new OppSelectionApplyListener(this));
        // Only resource types are fetched on create. loadPerformanceCounters is public and takes
        // object types as a parameter, so it runs separately once those are known.
        this.loadResourceTypes();
        this.performanceCounterSpinner = this.findViewById(R.id.performanceCounterSpinner);
        this.performanceCounterSpinner.setEmptyTitle("No Data Found!");
        this.performanceCounterSpinner.setSearchHint("Search");
        // The remaining spinners are wired with empty lists, and nothing in onCreate fetches their
        // options.
        this.performanceCounterSpinner.setItems(this.performanceCounters, -1, new OppSelectionLogListener(this));
        this.osTypeSpinner = this.findViewById(R.id.typeOfOSSpinner);
        this.osTypeSpinner.setEmptyTitle("No Data Found!");
        this.osTypeSpinner.setSearchHint("Search");
        this.osTypeSpinner.setItems(this.osTypes, -1, new OppSelectionDebugListener(this));
        this.deviceTypeSpinner = this.findViewById(R.id.typeOfDeviceSpinner);
        this.deviceTypeSpinner.setEmptyTitle("No Data Found!");
        this.deviceTypeSpinner.setSearchHint("Search");
        this.deviceTypeSpinner.setItems(this.deviceTypes, -1, new DeviceTypeSelectionListener(this));
        this.otherCategoriesSpinner = this.findViewById(R.id.otherCategoriesSpinner);
        this.otherCategoriesSpinner.setEmptyTitle("No Data Found!");
        this.otherCategoriesSpinner.setSearchHint("Search");
        this.otherCategoriesSpinner.setItems(this.otherCategoryOptions, -1, new OtherCategoriesSelectionListener(this));
        this.usedForSpinner = this.findViewById(R.id.usedForSpinner);
        this.usedForSpinner.setEmptyTitle("No Data Found!");
        this.usedForSpinner.setSearchHint("Search");
        this.usedForSpinner.setItems(this.usedForOptions, -1, new UsedForSelectionListener(this));
    }

    /**
     * Shows a modal, non-cancelable progress dialog and queues a GET for the counter list. The
     * Volley listeners receive the response or error, so the dialog stays up until they handle it.
     */
    public void loadPerformanceCounters(String objectTypes) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Fetching Performance Counters...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.tenantId = this.session.getCustomerId();
        int userId = this.session.getUserId();
        // objectTypes is appended right after the fixed d value with no separator or encoding, so
        // callers must pass it already shaped as query parameters, for example "&ObjectType=Disk".
        String url = baseUrl + "api/" + this.tenantId + "/user/" + userId + "/monitoring/opportunityCounterList?d=" + "1581423707832" + objectTypes;
        com.android.volley.Request<String> request = new OppFilterRequest(this, com.android.volley.Request.Method.GET, url, new OppFilterResponseListener(this), new OppFilterErrorListener(this));
        // Volley's DefaultRetryPolicy allows one retry with multiplier 1.0. The first attempt
        // times out after 25000 ms and the retry after 25000 + 25000 × 1.0 = 50000 ms.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(25000, 1, 1.0f));
        // Both loaders use the same "string_req" tag, so cancelling by that tag would drop both
        // requests together.
        MvpApp.getInstance().addToRequestQueue(request, "string_req");
    }

    /**
     * Same flow as loadPerformanceCounters, but it takes no parameters and sends its response to
     * ResourceTypeResponseListener.
     */
    public void loadResourceTypes() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Fetching Resource Types...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.tenantId = this.session.getCustomerId();
        int userId = this.session.getUserId();
        String url = baseUrl + "api/" + this.tenantId + "/user/" + userId + "/monitoring/opportunityObjectList?d=" + "1581413422603";
        com.android.volley.Request<String> request = new OppFilterRequest(this, com.android.volley.Request.Method.GET, url, new ResourceTypeResponseListener(this), new OppFilterErrorListener(this));
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(25000, 1, 1.0f));
        MvpApp.getInstance().addToRequestQueue(request, "string_req");
    }

    /**
     * Uses whichever view holds focus. When none does, there is no window token to dismiss
     * against, so the call is skipped.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each value becomes a query fragment that starts with "&", so fragments can be joined in any
     * order. Empty inputs yield "". For example, selecting "Linux" and "Windows" in the OS spinner
     * gives "&OsType=Linux&OsType=Windows".
     */
    public void applyFilters() {
        this.hideKeyboard();
        Intent intent = new Intent();
        String opportunityIdQuery = this.opportunityIdField.getText().toString();
        // When the field is empty, the variable keeps the empty text, so nothing is stored for
        // that filter.
        if (!this.opportunityIdField.getText().toString().equals("")) {
            opportunityIdQuery = "&OpportunityId=" + Uri.encode(opportunityIdQuery);
        }
        String deviceNameQuery = this.deviceNameField.getText().toString();
        if (!this.deviceNameField.getText().toString().equals("")) {
            deviceNameQuery = "&DeviceName=" + Uri.encode(deviceNameQuery);
        }
        String resourceTypeQuery = "";
        // getSelectedItems is re-read on every pass, and only entries flagged as selected
        // contribute. Each name is percent-encoded by Uri.encode.
        for (int i = 0; i < this.resourceTypeSpinner.getSelectedItems().size(); ++i) {
            if (!this.resourceTypeSpinner.getSelectedItems().get(i).isSelected()) continue;
            resourceTypeQuery = resourceTypeQuery + "&ObjectType=" + Uri.encode(this.resourceTypeSpinner.getSelectedItems().get(i).getName());
        }
        String performanceCounterQuery = "";
        for (int i = 0; i < this.performanceCounterSpinner.getSelectedItems().size(); ++i) {
            if (!this.performanceCounterSpinner.getSelectedItems().get(i).isSelected()) continue;
            performanceCounterQuery = performanceCounterQuery + "&CounterType=" + Uri.encode(this.performanceCounterSpinner.getSelectedItems().get(i).getName());
        }
        String osTypeQuery = "";
        for (int i = 0; i < this.osTypeSpinner.getSelectedItems().size(); ++i) {
            if (!this.osTypeSpinner.getSelectedItems().get(i).isSelected()) continue;
            osTypeQuery = osTypeQuery + "&OsType=" + Uri.encode(this.osTypeSpinner.getSelectedItems().get(i).getName());
        }
        String deviceTypeQuery = "";
        for (int i = 0; i < this.deviceTypeSpinner.getSelectedItems().size(); ++i) {
            if (!this.deviceTypeSpinner.getSelectedItems().get(i).isSelected()) continue;
            deviceTypeQuery = deviceTypeQuery + "&deviceType=" + Uri.encode(this.deviceTypeSpinner.getSelectedItems().get(i).getName());
        }
        String otherCategoriesQuery = "";
        for (int i = 0; i < this.otherCategoriesSpinner.getSelectedItems().size(); ++i) {
            if (!this.otherCategoriesSpinner.getSelectedItems().get(i).isSelected()) continue;
            otherCategoriesQuery = otherCategoriesQuery + "&machineType=" + Uri.encode(this.otherCategoriesSpinner.getSelectedItems().get(i).getName());
        }
        String usedForQuery = "";
        for (int i = 0; i < this.usedForSpinner.getSelectedItems().size(); ++i) {
            if (!this.usedForSpinner.getSelectedItems().get(i).isSelected()) continue;
            usedForQuery = usedForQuery + "&usedFor=" + Uri.encode(this.usedForSpinner.getSelectedItems().get(i).getName());
        }
        // The result Intent is empty; callers learn what changed by reading OPP_FILTER_PREFS.
        this.setResult(RESULT_OK, intent);
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("OPP_FILTER_PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The encoded fragments go under descriptive keys, while "oppid" and "devicename" keep the
        // plain text that onCreate reads back into the fields.
        editor.putString("opportunityId", opportunityIdQuery);
        editor.putString("deviceName", deviceNameQuery);
        editor.putString("resourceType", resourceTypeQuery);
        editor.putString("performanceCounters", performanceCounterQuery);
        editor.putString("typeOfOS", osTypeQuery);
        editor.putString("typeOfDevice", deviceTypeQuery);
        editor.putString("otherCategories", otherCategoriesQuery);
        editor.putString("usedFor", usedForQuery);
        editor.putString("oppid", this.opportunityIdField.getText().toString());
        editor.putString("devicename", this.deviceNameField.getText().toString());
        // commit writes synchronously before the activity finishes, so a reader that runs on
        // return sees the new values.
        editor.commit();
        editor.apply();
        // finishAfterTransition plays the Slide set in onCreate in reverse on API 21 and later;
        // older versions simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.finishAfterTransition();
        } else {
            this.finish();
        }
    }

    /**
     * Leaving with back saves and returns the filters exactly as the filter button would, so there
     * is no way to back out without saving.
     */
    @Override
    public void onBackPressed() {
        this.applyFilters();
        super.onBackPressed();
    }
}
