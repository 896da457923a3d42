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
    List<Integer> selectedIndexes = new ArrayList<>();
    final List<KeyPairBoolData> resourceTypes = new ArrayList<>();
    final List<KeyPairBoolData> performanceCounters = new ArrayList<>();
    final List<KeyPairBoolData> osTypes = new ArrayList<>();
    final List<KeyPairBoolData> deviceTypes = new ArrayList<>();
    final List<KeyPairBoolData> otherCategoryOptions = new ArrayList<>();
    final List<KeyPairBoolData> usedForOptions = new ArrayList<>();
    String tenantId = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(slide);
        }
        super.onCreate(bundle);
        this.setContentView(R.layout.opportunity_filter_popup);
        this.session = new SessionManager(this.getApplicationContext());
        baseUrl = this.session.getBaseUrl();
        this.caseHelper = new CaseHelper();
        this.selectedIndexes = new ArrayList<Integer>();
        this.opportunityIdField = (TextInputEditText) this.findViewById(R.id.opportunity_id);
        this.deviceNameField = (TextInputEditText) this.findViewById(R.id.device_name);
        this.closeButton = (ImageView) this.findViewById(R.id.close_btn);
        this.closeButton.setOnClickListener(new OppRefreshClickListener(this));
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("OPP_FILTER_PREFS", MODE_PRIVATE);
        this.opportunityIdField.setText(preferences.getString("oppid", ""));
        this.deviceNameField.setText(preferences.getString("devicename", ""));
        this.filterButton = (Button) this.findViewById(R.id.filter_btn);
        this.filterButton.setOnClickListener(new OppSearchClickListener(this));
        this.clearButton = (TextView) this.findViewById(R.id.clear_btn);
        this.clearButton.setOnClickListener(new ClearFiltersClickListener(this));
        this.resourceTypeSpinner = (MultiSpinnerSearch) this.findViewById(R.id.resourceTypeSpinner);
        this.resourceTypeSpinner.setEmptyTitle("No Data Found!");
        this.resourceTypeSpinner.setSearchHint("Search");
        this.resourceTypeSpinner.setItems(this.resourceTypes, -1, new OppSelectionApplyListener(this));
        this.loadResourceTypes();
        this.performanceCounterSpinner = (MultiSpinnerSearch) this.findViewById(R.id.performanceCounterSpinner);
        this.performanceCounterSpinner.setEmptyTitle("No Data Found!");
        this.performanceCounterSpinner.setSearchHint("Search");
        this.performanceCounterSpinner.setItems(this.performanceCounters, -1, new OppSelectionLogListener(this));
        this.osTypeSpinner = (MultiSpinnerSearch) this.findViewById(R.id.typeOfOSSpinner);
        this.osTypeSpinner.setEmptyTitle("No Data Found!");
        this.osTypeSpinner.setSearchHint("Search");
        this.osTypeSpinner.setItems(this.osTypes, -1, new OppSelectionDebugListener(this));
        this.deviceTypeSpinner = (MultiSpinnerSearch) this.findViewById(R.id.typeOfDeviceSpinner);
        this.deviceTypeSpinner.setEmptyTitle("No Data Found!");
        this.deviceTypeSpinner.setSearchHint("Search");
        this.deviceTypeSpinner.setItems(this.deviceTypes, -1, new DeviceTypeSelectionListener(this));
        this.otherCategoriesSpinner = (MultiSpinnerSearch) this.findViewById(R.id.otherCategoriesSpinner);
        this.otherCategoriesSpinner.setEmptyTitle("No Data Found!");
        this.otherCategoriesSpinner.setSearchHint("Search");
        this.otherCategoriesSpinner.setItems(this.otherCategoryOptions, -1, new OtherCategoriesSelectionListener(this));
        this.usedForSpinner = (MultiSpinnerSearch) this.findViewById(R.id.usedForSpinner);
        this.usedForSpinner.setEmptyTitle("No Data Found!");
        this.usedForSpinner.setSearchHint("Search");
        this.usedForSpinner.setItems(this.usedForOptions, -1, new UsedForSelectionListener(this));
    }

    public void loadPerformanceCounters(String string) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Fetching Performance Counters...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.tenantId = this.session.getCustomerId();
        int n = this.session.getUserId();
        string = baseUrl + "api/" + this.tenantId + "/user/" + n + "/monitoring/opportunityCounterList?d=" + "1581423707832" + string;
        com.android.volley.Request<String> p2 = new OppFilterRequest(this, com.android.volley.Request.Method.GET, string, new OppFilterResponseListener(this), new OppFilterErrorListener(this));
        p2.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(25000, 1, 1.0f));
        MvpApp.getInstance().addToRequestQueue(p2, "string_req");
    }

    public void loadResourceTypes() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Fetching Resource Types...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.tenantId = this.session.getCustomerId();
        int n = this.session.getUserId();
        String string = baseUrl + "api/" + this.tenantId + "/user/" + n + "/monitoring/opportunityObjectList?d=" + "1581413422603";
        com.android.volley.Request<String> p2 = new OppFilterRequest(this, com.android.volley.Request.Method.GET, string, new ResourceTypeResponseListener(this), new OppFilterErrorListener(this));
        p2.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(25000, 1, 1.0f));
        MvpApp.getInstance().addToRequestQueue(p2, "string_req");
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void applyFilters() {
        this.hideKeyboard();
        Intent intent = new Intent();
        String string = this.opportunityIdField.getText().toString();
        if (!this.opportunityIdField.getText().toString().equals("")) {
            string = "&OpportunityId=" + Uri.encode(string);
        }
        String string2 = this.deviceNameField.getText().toString();
        if (!this.deviceNameField.getText().toString().equals("")) {
            string2 = "&DeviceName=" + Uri.encode(string2);
        }
        String string3 = "";
        for (int i = 0; i < this.resourceTypeSpinner.getSelectedItems().size(); ++i) {
            if (!((KeyPairBoolData) this.resourceTypeSpinner.getSelectedItems().get(i)).isSelected()) continue;
            string3 = string3 + "&ObjectType=" + Uri.encode(((KeyPairBoolData) this.resourceTypeSpinner.getSelectedItems().get(i)).getName());
        }
        String string4 = "";
        for (int i = 0; i < this.performanceCounterSpinner.getSelectedItems().size(); ++i) {
            if (!((KeyPairBoolData) this.performanceCounterSpinner.getSelectedItems().get(i)).isSelected()) continue;
            string4 = string4 + "&CounterType=" + Uri.encode(((KeyPairBoolData) this.performanceCounterSpinner.getSelectedItems().get(i)).getName());
        }
        String string5 = "";
        for (int i = 0; i < this.osTypeSpinner.getSelectedItems().size(); ++i) {
            if (!((KeyPairBoolData) this.osTypeSpinner.getSelectedItems().get(i)).isSelected()) continue;
            string5 = string5 + "&OsType=" + Uri.encode(((KeyPairBoolData) this.osTypeSpinner.getSelectedItems().get(i)).getName());
        }
        String string6 = "";
        for (int i = 0; i < this.deviceTypeSpinner.getSelectedItems().size(); ++i) {
            if (!((KeyPairBoolData) this.deviceTypeSpinner.getSelectedItems().get(i)).isSelected()) continue;
            string6 = string6 + "&deviceType=" + Uri.encode(((KeyPairBoolData) this.deviceTypeSpinner.getSelectedItems().get(i)).getName());
        }
        String string7 = "";
        for (int i = 0; i < this.otherCategoriesSpinner.getSelectedItems().size(); ++i) {
            if (!((KeyPairBoolData) this.otherCategoriesSpinner.getSelectedItems().get(i)).isSelected()) continue;
            string7 = string7 + "&machineType=" + Uri.encode(((KeyPairBoolData) this.otherCategoriesSpinner.getSelectedItems().get(i)).getName());
        }
        String string8 = "";
        for (int i = 0; i < this.usedForSpinner.getSelectedItems().size(); ++i) {
            if (!((KeyPairBoolData) this.usedForSpinner.getSelectedItems().get(i)).isSelected()) continue;
            string8 = string8 + "&usedFor=" + Uri.encode(((KeyPairBoolData) this.usedForSpinner.getSelectedItems().get(i)).getName());
        }
        this.setResult(RESULT_OK, intent);
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("OPP_FILTER_PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("opportunityId", string);
        editor.putString("deviceName", string2);
        editor.putString("resourceType", string3);
        editor.putString("performanceCounters", string4);
        editor.putString("typeOfOS", string5);
        editor.putString("typeOfDevice", string6);
        editor.putString("otherCategories", string7);
        editor.putString("usedFor", string8);
        editor.putString("oppid", this.opportunityIdField.getText().toString());
        editor.putString("devicename", this.deviceNameField.getText().toString());
        editor.commit();
        editor.apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.finishAfterTransition();
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        this.applyFilters();
        super.onBackPressed();
    }
}
