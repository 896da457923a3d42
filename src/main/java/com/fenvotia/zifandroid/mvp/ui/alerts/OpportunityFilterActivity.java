package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.a_2;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.MvpApp;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.helper.CaseHelper;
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
    CaseHelper repository;
    MultiSpinnerSearch resourceTypeSpinner;
    MultiSpinnerSearch performanceCounterSpinner;
    MultiSpinnerSearch osTypeSpinner;
    MultiSpinnerSearch deviceTypeSpinner;
    MultiSpinnerSearch otherCategoriesSpinner;
    MultiSpinnerSearch usedForSpinner;
    List<Integer> selectedIndexes = new ArrayList<>();
    final List<a_2> resourceTypes = new ArrayList<>();
    final List<a_2> performanceCounters = new ArrayList<>();
    final List<a_2> osTypes = new ArrayList<>();
    final List<a_2> deviceTypes = new ArrayList<>();
    final List<a_2> otherCategoryOptions = new ArrayList<>();
    final List<a_2> usedForOptions = new ArrayList<>();
    String tenantId = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.setSlideEdge(5);
            getWindow().setEnterTransition(slide);
        }
        super.onCreate(bundle);
        this.setContentView(R.layout.opportunity_filter_popup);
        this.session = new SessionManager(this.getApplicationContext());
        baseUrl = this.session.getBaseUrl();
        this.repository = new CaseHelper();
        this.selectedIndexes = new ArrayList<Integer>();
        this.opportunityIdField = (TextInputEditText) this.findViewById(R.id.opportunity_id);
        this.deviceNameField = (TextInputEditText) this.findViewById(R.id.device_name);
        this.closeButton = (ImageView) this.findViewById(R.id.close_btn);
        this.closeButton.setOnClickListener(new OppRefreshClickListener(this));
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("OPP_FILTER_PREFS", 0);
        this.opportunityIdField.setText(preferences.getString("oppid", ""));
        this.deviceNameField.setText(preferences.getString("devicename", ""));
        this.filterButton = (Button) this.findViewById(R.id.filter_btn);
        this.filterButton.setOnClickListener(new OppSearchClickListener(this));
        this.clearButton = (TextView) this.findViewById(R.id.clear_btn);
        this.clearButton.setOnClickListener(new ClearFiltersClickListener(this));
        this.resourceTypeSpinner = (MultiSpinnerSearch) this.findViewById(R.id.resourceTypeSpinner);
        this.resourceTypeSpinner.setEmptyTitle("No Data Found!");
        this.resourceTypeSpinner.setSearchHint("Search");
        this.resourceTypeSpinner.a(this.resourceTypes, -1, new OppSelectionApplyListener(this));
        this.loadResourceTypes();
        this.performanceCounterSpinner = (MultiSpinnerSearch) this.findViewById(R.id.performanceCounterSpinner);
        this.performanceCounterSpinner.setEmptyTitle("No Data Found!");
        this.performanceCounterSpinner.setSearchHint("Search");
        this.performanceCounterSpinner.a(this.performanceCounters, -1, new OppSelectionLogListener(this));
        this.osTypeSpinner = (MultiSpinnerSearch) this.findViewById(R.id.typeOfOSSpinner);
        this.osTypeSpinner.setEmptyTitle("No Data Found!");
        this.osTypeSpinner.setSearchHint("Search");
        this.osTypeSpinner.a(this.osTypes, -1, new OppSelectionDebugListener(this));
        this.deviceTypeSpinner = (MultiSpinnerSearch) this.findViewById(R.id.typeOfDeviceSpinner);
        this.deviceTypeSpinner.setEmptyTitle("No Data Found!");
        this.deviceTypeSpinner.setSearchHint("Search");
        this.deviceTypeSpinner.a(this.deviceTypes, -1, new DeviceTypeSelectionListener(this));
        this.otherCategoriesSpinner = (MultiSpinnerSearch) this.findViewById(R.id.otherCategoriesSpinner);
        this.otherCategoriesSpinner.setEmptyTitle("No Data Found!");
        this.otherCategoriesSpinner.setSearchHint("Search");
        this.otherCategoriesSpinner.a(this.otherCategoryOptions, -1, new OtherCategoriesSelectionListener(this));
        this.usedForSpinner = (MultiSpinnerSearch) this.findViewById(R.id.usedForSpinner);
        this.usedForSpinner.setEmptyTitle("No Data Found!");
        this.usedForSpinner.setSearchHint("Search");
        this.usedForSpinner.a(this.usedForOptions, -1, new UsedForSelectionListener(this));
    }

    public void loadPerformanceCounters(String string) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Fetching Performance Counters...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.tenantId = this.session.getTenantId();
        int n = this.session.getUserId();
        string = baseUrl + "api/" + this.tenantId + "/user/" + n + "/monitoring/opportunityCounterList?d=" + "1581423707832" + string;
        c.a.a.p<String> p2 = new OppFilterRequest(this, 0, string, new OppFilterResponseListener(this), new OppFilterErrorListener(this));
        p2.a(new c.a.a.f_2(25000, 1, 1.0f));
        MvpApp.getInstance().addToRequestQueue(p2, "string_req");
    }

    public void loadResourceTypes() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Fetching Resource Types...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.tenantId = this.session.getTenantId();
        int n = this.session.getUserId();
        String string = baseUrl + "api/" + this.tenantId + "/user/" + n + "/monitoring/opportunityObjectList?d=" + "1581413422603";
        c.a.a.p<String> p2 = new ResourceTypeRequest(this, 0, string, new ResourceTypeResponseListener(this), new ResourceTypeErrorListener(this));
        p2.a(new c.a.a.f_2(25000, 1, 1.0f));
        MvpApp.getInstance().addToRequestQueue(p2, "string_req");
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void applyFilters() {
        this.hideKeyboard();
        Intent intent = new Intent();
        String string = this.opportunityIdField.getText().toString();
        if (!this.opportunityIdField.getText().toString().equals("")) {
            string = "&OpportunityId=" + string;
        }
        String string2 = this.deviceNameField.getText().toString();
        if (!this.deviceNameField.getText().toString().equals("")) {
            string2 = "&DeviceName=" + string2;
        }
        String string3 = "";
        for (int i = 0; i < this.resourceTypeSpinner.getSelectedItems().size(); ++i) {
            if (!((a_2) this.resourceTypeSpinner.getSelectedItems().get(i)).c()) continue;
            string3 = string3 + "&ObjectType=" + ((a_2) this.resourceTypeSpinner.getSelectedItems().get(i)).b();
        }
        String string4 = "";
        for (int i = 0; i < this.performanceCounterSpinner.getSelectedItems().size(); ++i) {
            if (!((a_2) this.performanceCounterSpinner.getSelectedItems().get(i)).c()) continue;
            string4 = string4 + "&CounterType=" + ((a_2) this.performanceCounterSpinner.getSelectedItems().get(i)).b();
        }
        String string5 = "";
        for (int i = 0; i < this.osTypeSpinner.getSelectedItems().size(); ++i) {
            if (!((a_2) this.osTypeSpinner.getSelectedItems().get(i)).c()) continue;
            string5 = string5 + "&OsType=" + ((a_2) this.osTypeSpinner.getSelectedItems().get(i)).b();
        }
        String string6 = "";
        for (int i = 0; i < this.deviceTypeSpinner.getSelectedItems().size(); ++i) {
            if (!((a_2) this.deviceTypeSpinner.getSelectedItems().get(i)).c()) continue;
            string6 = string6 + "&deviceType=" + ((a_2) this.deviceTypeSpinner.getSelectedItems().get(i)).b();
        }
        String string7 = "";
        for (int i = 0; i < this.otherCategoriesSpinner.getSelectedItems().size(); ++i) {
            if (!((a_2) this.otherCategoriesSpinner.getSelectedItems().get(i)).c()) continue;
            string7 = string7 + "&machineType=" + ((a_2) this.otherCategoriesSpinner.getSelectedItems().get(i)).b();
        }
        String string8 = "";
        for (int i = 0; i < this.usedForSpinner.getSelectedItems().size(); ++i) {
            if (!((a_2) this.usedForSpinner.getSelectedItems().get(i)).c()) continue;
            string8 = string8 + "&usedFor=" + ((a_2) this.usedForSpinner.getSelectedItems().get(i)).b();
        }
        this.setResult(-1, intent);
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("OPP_FILTER_PREFS", 0);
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
        if (Build.VERSION.SDK_INT >= 21) {
            this.finishAfterTransition();
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.applyFilters();
    }
}
