/*
 * Lists correlated alerts with paging, pull-to-refresh, a filter screen and a preferences screen.
 * onViewCreated sets up session and networking objects, wires the list and its listeners, and
 * requests the total count. A refresh clears every filter, resets paging and starts UserTabsTask;
 * its request is handled by FastResponseListener, which stores tab preferences and then calls
 * loadAlerts. loadAlerts builds the list URL from the base URL, tenant, user, offset, the stored
 * RAW_ALERTS_PREFS values and a filter query, then queues a Volley request. Filters and counts sit
 * in static fields shared by every instance of the fragment.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.MvpApp;
import com.fenvotia.zifandroid.mvp.data.local.model.AlertItem;
import com.fenvotia.zifandroid.mvp.ui.base.BaseActivity;
import com.jacksonandroidnetworking.JacksonParserFactory;

import java.util.ArrayList;

public class RawAlertsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the most recent task started by onRefresh.
     */
    private UserTabsTask userTabsTask = null;
    public static String totalCount = "0";
    public static String shortTotalCount = "0";
    public static String baseUrl = "";
    /**
     * filterQuery is the ready-made parameter string appended by loadAlerts, and the fields below
     * keep the raw values it was built from.
     */
    public static String filterQuery = "";
    public static String deviceNameFilter = "";
    public static String deviceTypeFilter = "";
    public static String toolNameFilter = "";
    public static String severityFilter = "";
    public static String descriptionFilter = "";
    public static String caseIdFilter = "";
    public static String startDateFilter = "";
    public static String endDateFilter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_case_mgmt, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 carries filter values and code 2 carries preference flags. Any other code, or a
        // result that is not RESULT_OK, changes nothing.
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Each extra is compared with equals, so all eight must be present, with an empty
                // string meaning the field is unused.
                String deviceName = data.getStringExtra("deviceName");
                String deviceType = data.getStringExtra("deviceType");
                String toolName = data.getStringExtra("toolName");
                String severity = data.getStringExtra("severity");
                String description = data.getStringExtra("description");
                String caseId = data.getStringExtra("caseId");
                String startDate = data.getStringExtra("startDate");
                String endDate = data.getStringExtra("endDate");
                // Each non-empty value adds an encoded parameter that starts with &, so the string
                // can be appended straight after other parameters. For example, device name "web
                // 1" with severity "High,Low" gives
                // "&DeviceName_Search=web%201&AlertSeverity_Search=High&AlertSeverity_Search=Low".
                String query = "";
                if (!deviceName.equals("")) {
                    query = query + "&DeviceName_Search=" + Uri.encode(deviceName);
                }
                if (!startDate.equals("")) {
                    query = query + "&startDate=" + Uri.encode(startDate);
                }
                if (!endDate.equals("")) {
                    query = query + "&endDate=" + Uri.encode(endDate);
                }
                if (!deviceType.equals("")) {
                    query = query + "&DeviceType_Search=" + Uri.encode(deviceType);
                }
                if (!toolName.equals("")) {
                    query = query + "&ToolName_Search=" + Uri.encode(toolName);
                }
                if (!severity.equals("")) {
                    // A comma-separated list becomes one repeated parameter per entry.
                    String[] severities = severity.split(",");
                    for (String aSeverity : severities) {
                        query = query + "&AlertSeverity_Search=" + Uri.encode(aSeverity);
                    }
                }
                if (!description.equals("")) {
                    query = query + "&Description_Search=" + Uri.encode(description);
                }
                if (!caseId.equals("")) {
                    query = query + "&GavelCaseID_Search=" + Uri.encode(caseId);
                }
                deviceNameFilter = deviceName;
                deviceTypeFilter = deviceType;
                toolNameFilter = toolName;
                descriptionFilter = description;
                severityFilter = severity;
                caseIdFilter = caseId;
                startDateFilter = startDate;
                endDateFilter = endDate;
                filterQuery = query;

                // The filter icon shows the red variant whenever any filter parameter was added.
                if (!RawAlertsFragment.filterQuery.equals("")) {
                    this.filterIcon.setImageResource(R.drawable.img_search_filter_red);
                } else {
                    this.filterIcon.setImageResource(R.drawable.img_pad_search);
                }
                // New filters restart the list from offset 0, and previousTotal is cleared along
                // with it.
                if (this.activity.isNetworkAvailable(getContext())) {
                    this.offset = 0;
                    this.previousTotal = 0;
                    loadAlerts(this.offset, RawAlertsFragment.filterQuery, true);
                    return;
                }
                this.activity.showNetworkErrorMsg();
                return;
            case 2:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // prefs_applied only picks the icon; the list reloads only when prefs_changed is
                // true and the network is available.
                boolean prefsChanged = data.getBooleanExtra("prefs_changed", false);
                Boolean prefsApplied = data.getBooleanExtra("prefs_applied", false);
                if (prefsApplied) {
                    preferencesIcon.setImageResource(R.drawable.img_ic_pref_hover);
                } else {
                    preferencesIcon.setImageResource(R.drawable.img_ic_pref_normal);
                }

                if (!prefsChanged) {
                    return;
                }
                if (this.activity.isNetworkAvailable(getContext())) {
                    this.offset = 0;
                    this.previousTotal = 0;
                    loadAlerts(this.offset, filterQuery, true);
                    return;
                }
                this.activity.showNetworkErrorMsg();
                return;
        }
    }

    /**
     * AsyncTask whose doInBackground only enqueues an asynchronous AndroidNetworking GET and
     * returns "", so the real work continues in FastResponseListener and onPostExecute has nothing
     * to do. onPreExecute shows the refresh spinner on the UI thread before the request starts.
     * The offset, query and refresh values are kept so the listener can pass them on to
     * loadAlerts.
     */
    class UserTabsTask extends AsyncTask<String, String, String>
    {
        // Lets listeners outside this class reach the enclosing fragment.
        final RawAlertsFragment fragment = RawAlertsFragment.this;
        boolean refresh;
        String query;
        int offset;

        public UserTabsTask(int offset, String query, boolean refresh){
            this.offset = offset;
            this.query = query;
            this.refresh = refresh;
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // This also updates the fragment's tenantId field, not just a local value.
                RawAlertsFragment.this.tenantId = prefs.getCustomerId();
                int userId = prefs.getUserId();
                String url = baseUrl + "api/" + RawAlertsFragment.this.tenantId + "/user/" + userId + "/menu/102/userTabs?15344815832220";
                Log.e("RawAlertsFragment", "GetUserTabsTask URL is : " + url);
                ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(url);
                requestBuilder.addHeaders("Session-Token", prefs.getSessionToken());
                requestBuilder.addHeaders("Content-Type", "application/json");
                requestBuilder.setTag("gavel_android");
                requestBuilder.setPriority(Priority.HIGH);

                // Responses and network errors both arrive at FastResponseListener; an exception
                // while building the request is only logged.
                requestBuilder.build().getAsString(new FastResponseListener(this));

            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected void onProgressUpdate(String... params) {
        }
    }

    /**
     * Picks the preferences icon from the stored RAW_ALERTS_PREFS values: the hover icon when
     * tool, device or severity is non-empty, the normal icon otherwise. The query string is built
     * only to test whether it is empty.
     */
    private void updatePreferenceIcon() {
        SharedPreferences sp = getContext().getSharedPreferences("RAW_ALERTS_PREFS", Context.MODE_PRIVATE);
        String toolName = sp.getString("ToolName", "");
        String deviceName = sp.getString("DeviceName", "");
        String severityString = sp.getString("AlertSeverity", "");
        String query = "";
        if (!toolName.equals("")) {
            query = query + "&ToolName=" + toolName;
        }
        if (!deviceName.equals("")) {
            query = query + "&DeviceName=" + deviceName;
        }
        if (!severityString.equals("")) {
            String[] severities = severityString.split(",");
            for (String severity : severities) {
                query = query + "&AlertSeverity=" + severity;
            }
        }

        if (query.equals("")) {
            preferencesIcon.setImageResource(R.drawable.img_ic_pref_normal);
        } else {
            preferencesIcon.setImageResource(R.drawable.img_ic_pref_hover);
        }
    }

    /**
     * offset is the value sent as offset= in loadAlerts and is reset to 0 with previousTotal on a
     * refresh, a new filter or a preferences change.
     */
    int previousTotal = 0;
    boolean loading = true;
    String tenantId = "";

    com.fenvotia.zifandroid.mvp.data.local.SessionManager prefs;
    com.fenvotia.zifandroid.mvp.utils.CaseHelper caseHelper;
    RecyclerView recyclerView;
    BaseActivity activity;
    ArrayList<AlertItem> alerts;
    AlertsAdapter alertsAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout noDataLayout;
    ImageView filterIcon;
    ImageView preferencesIcon;
    TextView totalValueText;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    int visibleThreshold = 5;
    int offset = 0;
    Boolean reloadOnStart = true;
    Boolean shortCountShown = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prefs and baseUrl must be set before loadCorrelatedAlertCount below, because it reads
        // both.
        prefs = new com.fenvotia.zifandroid.mvp.data.local.SessionManager(getContext());
        baseUrl = prefs.getBaseUrl();
        caseHelper = new com.fenvotia.zifandroid.mvp.utils.CaseHelper();
        // AndroidNetworking is initialised here, before any UserTabsTask uses it.
        AndroidNetworking.initialize(getContext());
        // A freshly constructed BaseActivity, not the hosting activity; this fragment uses it only
        // for network checks and error messages.
        activity = new BaseActivity();
        AndroidNetworking.setParserFactory(new JacksonParserFactory());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        noDataLayout = view.findViewById(R.id.no_data_found_layout);
        totalValueText = view.findViewById(R.id.total_value);

        filterIcon = view.findViewById(R.id.ic_filter);
        preferencesIcon = view.findViewById(R.id.ic_preferences);
        updatePreferenceIcon();
        loadCorrelatedAlertCount();

        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter is given this same list object.
        alerts = new ArrayList();

        alertsAdapter = new AlertsAdapter(alerts, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(alertsAdapter);

        recyclerView.addOnScrollListener(new RawAlertsScrollListener(this, layoutManager));

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the refresh layout's message queue, so it runs after the rest of this setup
        // has finished.
        swipeRefreshLayout.post(new RawAlertsResetTask(this));
        filterIcon.setOnClickListener(new RawAlertsFilterClickListener(this));
        preferencesIcon.setOnClickListener(new PreferenceClickListener(this));
        totalValueText.setOnClickListener(new CountToggleClickListener(this));
    }

    @Override
    public void onRefresh()
    {
        swipeRefreshLayout.setRefreshing(true);
        filterQuery = "";
        filterIcon.setImageResource(R.drawable.img_pad_search);

        deviceNameFilter = "";
        deviceTypeFilter = "";
        toolNameFilter = "";
        severityFilter = "";
        descriptionFilter = "";
        caseIdFilter = "";
        startDateFilter = "";
        endDateFilter = "";

        if(this.activity.isNetworkAvailable(getContext())) {
            offset = 0;
            previousTotal=0;
            this.userTabsTask = new RawAlertsFragment.UserTabsTask(offset, filterQuery, true);
            this.userTabsTask.execute(new String[0]);
        }else{
            activity.showNetworkErrorMsg();
        }
    }

    /**
     * Requests one page of alerts. Preference parameters from RAW_ALERTS_PREFS are encoded and
     * placed before the caller's query, and the page size is fixed at 25. For example, offset 25
     * with ToolName "A B" and severity "High,Low" ends the URL with
     * "limit=25&offset=25&ToolName=A%20B&AlertSeverity=High&AlertSeverity=Low" followed by the
     * query.
     */
    public void loadAlerts(int offset, String query, Boolean isRefresh) {

        tenantId = prefs.getCustomerId();
        int userId = prefs.getUserId();
        String preferenceQuery = "";
        SharedPreferences sp = getContext().getSharedPreferences("RAW_ALERTS_PREFS", Context.MODE_PRIVATE);
        String toolName = sp.getString("ToolName", "");
        String deviceName = sp.getString("DeviceName", "");
        String severityString = sp.getString("AlertSeverity", "");
        if (!toolName.equals("")) {
            preferenceQuery = preferenceQuery + "&ToolName=" + Uri.encode(toolName);
        }
        if (!deviceName.equals("")) {
            preferenceQuery = preferenceQuery + "&DeviceName=" + Uri.encode(deviceName);
        }
        if (!severityString.equals("")) {
            String[] severities = severityString.split(",");
            for (String s : severities) {
                preferenceQuery = preferenceQuery + "&AlertSeverity=" + Uri.encode(s);
            }
        }

        // Refreshes the preferences icon on every load using the same rule as
        // updatePreferenceIcon.
        if (preferenceQuery.equals("")) {
            preferencesIcon.setImageResource(R.drawable.img_ic_pref_normal);
        } else {
            preferencesIcon.setImageResource(R.drawable.img_ic_pref_hover);
        }

        String url = baseUrl + "api/" + tenantId + "/user/" + userId + "/correlatedAlerts?d=1536239963869&limit=25&offset=" + offset + preferenceQuery + query;
        Log.e("RawAlertsFragment", "URL - " + url);

        Request<String> stringRequest = new RawAlertsListRequest(this, Request.Method.GET, url,
                new RawAlertsListResponseListener(this, isRefresh),
                new RawAlertsErrorListener(this));


        // Sets a 25 s first timeout and one retry; with a multiplier of 1.0, Volley grows the
        // timeout to 50 s for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0F));
        // Uses the same tag as the count request, so cancelling by "raw_alert_request" affects
        // both.
        MvpApp.getInstance().addToRequestQueue(stringRequest, "raw_alert_request");
    }

    /**
     * Reads tenant and user from prefs and the static baseUrl, so it depends on onViewCreated
     * having set them.
     */
    public void loadCorrelatedAlertCount() {
        tenantId = prefs.getCustomerId();
        int userId = prefs.getUserId();
        String url = baseUrl + "api/" + tenantId + "/user/" + userId +"/correlatedAlerts/count?d=1549005974080";
        Request<String> stringRequest = new RawAlertsCountRequest(this, Request.Method.GET, url,
                new RawAlertsCountResponseListener(this),
                new RawAlertsCountErrorListener(this));

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        MvpApp.getInstance().addToRequestQueue(stringRequest, "raw_alert_request");
    }
}
