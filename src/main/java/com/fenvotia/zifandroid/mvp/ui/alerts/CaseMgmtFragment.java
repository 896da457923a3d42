/*
 * Loads the signed-in user's cases from the server into a paged, pull-to-refresh list, and
 * separately requests a case count. onViewCreated requests the count and wires up the
 * RecyclerView, scroll listener, swipe refresh and the filter and preferences buttons. Results
 * returned under request codes 1 and 2 rebuild the query and call loadCases. loadCases adds the
 * saved CASE_MGMT_PREFS values and the current filter string to the case-list URL and queues a
 * Volley request. Filter values sit in static fields, so every instance shares them and they
 * outlive recreation; offset and previousTotal are reset together whenever the list restarts from
 * the first page.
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
import android.view.Menu;
import android.view.MenuInflater;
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
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.CaseItem;
import com.fenvotia.zifandroid.mvp.ui.base.BaseActivity;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.jacksonandroidnetworking.JacksonParserFactory;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CaseMgmtFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Joined "&name=value" pairs from the last applied filter, appended as is to the case-list
     * URL; empty means no filter.
     */
    public static String filterQuery = "";

    /**
     * Last applied filter values, kept unencoded as they arrived; onRefresh resets each one to
     * empty.
     */
    public static String deviceName = "";
    public static String appName = "";
    public static String toolName = "";
    public static String severity = "";
    public static String description = "";
    public static String caseId = "";
    public static String startDate = "";
    public static String endDate = "";

    /**
     * Case totals kept as text, both starting at "0".
     */
    public static String totalCount = "0";
    public static String shortTotalCount = "0";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout noDataLayout;
    TextView totalValueView;
    ImageView preferencesButton;
    ImageView filterButton;

    ArrayList<CaseItem> caseList;

    CaseCardAdapter adapter;

    CaseHelper caseHelper;
    BaseActivity baseActivity;
    SessionManager userSession;
    String companyId = "";
    /**
     * Set from the session in onViewCreated before any request is built; static, so all instances
     * share the last value written.
     */
    public static String baseUrl;
    /**
     * Assigned only in onRefresh, which creates a new task each time because an AsyncTask instance
     * can execute once.
     */
    private GetUserTabsTask userTabsTask = null;
    /**
     * Paging state; previousTotal is reset to 0 alongside offset whenever the list is reloaded
     * from the first page.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount = 0;
    int previousTotal = 0;
    boolean showLoader = true;
    int visibleThreshold = 5;
    /**
     * Row position passed to loadCases, which asks the server for 25 rows starting here.
     */
    int offset = 0;

    Boolean isLoading = false;
    Boolean isFirstLoad = true;
    Boolean shortCountShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_case_mgmt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userSession = new SessionManager(getContext());
        // baseUrl must be set before fetchCaseCount below builds its URL from it.
        baseUrl = userSession.getBaseUrl();
        totalValueView = view.findViewById(R.id.total_value);
        caseHelper = new CaseHelper();
        userSession = new SessionManager(getContext());
        // AndroidNetworking is set up with a Jackson parser here, before GetUserTabsTask issues
        // requests through it.
        AndroidNetworking.initialize(getContext());
        AndroidNetworking.setParserFactory(new JacksonParserFactory());
        baseActivity = new BaseActivity();
        // Offline, the count is skipped and an error message is shown, but the list below is still
        // set up.
        if (baseActivity.isNetworkAvailable(getContext())) {
            fetchCaseCount();
        } else {
            baseActivity.showNetworkErrorMsg();
        }
        baseActivity.hideLoading();

        recyclerView = view.findViewById(R.id.recycler_view);
        noDataLayout = view.findViewById(R.id.no_data_found_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        caseList = new ArrayList<>();
        // The adapter is given the caseList object itself plus this fragment.
        adapter = new CaseCardAdapter(caseList, getContext(), this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new CaseMgmtScrollListener(this, layoutManager));

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted rather than run at once, so it runs later on the UI thread once the refresh
        // layout is attached.
        swipeRefreshLayout.post(new CaseMgmtRefreshTask(this));

        filterButton = view.findViewById(R.id.ic_filter);
        filterButton.setOnClickListener(new OpenFilterClickListener(this));
        preferencesButton = view.findViewById(R.id.ic_preferences);
        preferencesButton.setOnClickListener(new OpenPreferenceClickListener(this));

        // Must come after the preferencesButton lookup, because it sets that button's image from
        // the saved preferences.
        updatePreferencesIcon();
        totalValueView.setOnClickListener(new ToggleListener(this));
    }

    /*
    Function to handle result from Alert Filter and Alert Preferences Pages
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean preferencesChanged;
        Boolean preferencesApplied;
        baseActivity.hideLoading();
        // Code 1 carries filter values, code 2 carries preference flags, code 3 goes to the
        // adapter, and any other code is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Each extra must be present, because equals is called on it below; an empty
                    // string marks an unset field.
                    String deviceNameData = data.getStringExtra("deviceName");
                    String appNameData = data.getStringExtra("appName");
                    String toolNameData = data.getStringExtra("toolName");
                    String severityData = data.getStringExtra("severity");
                    String descriptionData = data.getStringExtra("description");
                    String caseIdData = data.getStringExtra("caseId");
                    String startDateData = data.getStringExtra("startDate");
                    String endDateData = data.getStringExtra("endDate");
                    String queryString = "";
                    // Each non-empty field adds one encoded pair; for example, device name "web
                    // 01" and case id "42" give
                    // "&DeviceName_Search=web%2001&GavelCaseID_Search=42".
                    if (!deviceNameData.equals("")) {
                        queryString += "&DeviceName_Search=" + Uri.encode(deviceNameData);
                    }
                    if (!startDateData.equals("")) {
                        queryString += "&startDate=" + Uri.encode(startDateData);
                    }
                    if (!endDateData.equals("")) {
                        queryString += "&endDate=" + Uri.encode(endDateData);
                    }
                    if (!appNameData.equals("")) {
                        queryString += "&ApplicationName=" + Uri.encode(appNameData);
                    }
                    if (!toolNameData.equals("")) {
                        queryString += "&ToolName_Search=" + Uri.encode(toolNameData);
                    }
                    if (!severityData.equals("")) {
                        // A comma list becomes one repeated parameter per entry: "High,Low" gives
                        // "&GavelCaseSeverity_Search=High&GavelCaseSeverity_Search=Low".
                        String[] severityArray = severityData.split(",");
                        for (String severityEntry : severityArray)
                            queryString += "&GavelCaseSeverity_Search=" + Uri.encode(severityEntry);
                    }
                    if (!descriptionData.equals("")) {
                        queryString += "&Description_Search=" + Uri.encode(descriptionData);
                    }
                    if (!caseIdData.equals("")) {
                        queryString += "&GavelCaseID_Search=" + Uri.encode(caseIdData);
                    }

                    // Stored even when offline, so the filter is kept for the next load.
                    deviceName = deviceNameData;
                    appName = appNameData;
                    toolName = toolNameData;
                    description = descriptionData;
                    severity = severityData;
                    caseId = caseIdData;
                    startDate = startDateData;
                    endDate = endDateData;
                    filterQuery = queryString;

                    if (baseActivity.isNetworkAvailable(getContext())) {
                        // The red icon marks an active filter, and the plain icon marks none.
                        if (!filterQuery.equals("")) {
                            filterButton.setImageResource(R.drawable.img_search_filter_red);
                        } else {
                            filterButton.setImageResource(R.drawable.img_pad_search);
                        }

                        // Both paging counters are reset so the reload starts at offset 0, with
                        // replaceData true.
                        offset = 0;
                        previousTotal = 0;

                        loadCases(offset, filterQuery, true);
                    } else {
                        baseActivity.showNetworkErrorMsg();
                    }
                }
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Both flags default to false when the extra is absent.
                    preferencesChanged = data.getBooleanExtra("prefs_changed", false);
                    preferencesApplied = data.getBooleanExtra("prefs_applied", false);

                    if (preferencesApplied) {
                        preferencesButton.setImageResource(R.drawable.img_ic_pref_hover);
                    } else {
                        preferencesButton.setImageResource(R.drawable.img_ic_pref_normal);
                    }

                    // Only a change triggers a reload; it keeps the current filterQuery, and
                    // loadCases rereads the updated preferences.
                    if (preferencesChanged) {
                        if (baseActivity.isNetworkAvailable(getContext())) {
                            offset = 0;
                            previousTotal = 0;
                            loadCases(offset, filterQuery, true);
                        } else {
                            baseActivity.showNetworkErrorMsg();
                        }
                    }
                }
                break;

            case 3:
                // Request code 3 is handled by the adapter, which gets the full result.
                adapter.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }

    /*
    Function to update the preferences icon depending on whether saved preferences exist
    */
    private void updatePreferencesIcon() {
        // Builds the same parameters as loadCases, unencoded, only to test whether any exist; a
        // status value of "," splits to nothing and leaves the query empty.
        String query = "";

        SharedPreferences preferences = getContext().getSharedPreferences("CASE_MGMT_PREFS", Context.MODE_PRIVATE);
        String GavelCaseID = preferences.getString("GavelCaseID", "");
        String GavelCaseStatus = preferences.getString("GavelCaseStatus", "");
        String GavelCaseSeverity = preferences.getString("GavelCaseSeverity", "");
        String GavelToolName = preferences.getString("GavelToolName", "");
        String IncidentID = preferences.getString("IncidentID", "");
        String AcknowledgedStatus = preferences.getString("AcknowledgedStatus", "");
        String IncidentStatus = preferences.getString("IncidentStatus", "");

        if (!GavelCaseID.equals("")) {
            query += "&GavelCaseID=" + GavelCaseID;
        }
        if (!GavelCaseStatus.equals("")) {
            String[] statuses = GavelCaseStatus.split(",");
            for (String status : statuses) {
                query += "&GavelCaseStatus=" + status;
            }
        }
        if (!GavelCaseSeverity.equals("")) {
            query += "&GavelCaseSeverity=" + GavelCaseSeverity;
        }
        if (!GavelToolName.equals("")) {
            query += "&GavelToolName=" + GavelToolName;
        }
        if (!IncidentID.equals("")) {
            query += "&ServiceNowID=" + IncidentID;
        }
        if (!AcknowledgedStatus.equals("")) {
            query += "&AcknowledgedStatus=" + AcknowledgedStatus;
        }
        if (!IncidentStatus.equals("")) {
            String[] statuses = IncidentStatus.split(",");
            for (String status : statuses) {
                query += "&IncidentStatus=" + status;
            }
        }
        if (query.equals("")) {
            preferencesButton.setImageResource(R.drawable.img_ic_pref_normal);
        } else {
            preferencesButton.setImageResource(R.drawable.img_ic_pref_hover);
        }
    }

    /**
     * Splits input on any of the delimiter characters and drops empty tokens: tokenize("a,,b",
     * ",") gives {"a", "b"}, and empty input gives an empty array. The list's initial capacity,
     * the input length, is an upper bound on the token count.
     */
    public static String[] tokenize(String input, String delimiter) {
        StringTokenizer tokenizer = new StringTokenizer(input, delimiter);
        ArrayList <String> stringList = new ArrayList <> (input.length());
        while (tokenizer.hasMoreTokens()) {
            stringList.add(tokenizer.nextToken());
        }
        return stringList.toArray(new String[stringList.size()]);
    }

    public void loadCases(int offset, String filterString, Boolean replaceData) {
        // Turns the spinner on unless a pull gesture already did.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        String query = "";

        // Preferences are read fresh on every call, so values saved in between apply from the next
        // page on.
        SharedPreferences preferences = getContext().getSharedPreferences("CASE_MGMT_PREFS", Context.MODE_PRIVATE);
        String GavelCaseID = preferences.getString("GavelCaseID", "");
        String GavelCaseStatus = preferences.getString("GavelCaseStatus", "");
        String GavelCaseSeverity = preferences.getString("GavelCaseSeverity", "");
        String GavelToolName = preferences.getString("GavelToolName", "");
        String IncidentID = preferences.getString("IncidentID", "");
        String AcknowledgedStatus = preferences.getString("AcknowledgedStatus", "");
        String IncidentStatus = preferences.getString("IncidentStatus", "");

        if (!GavelCaseID.equals("")) {
            query += "&GavelCaseID=" + Uri.encode(GavelCaseID);
        }
        if (!GavelCaseStatus.equals("")) {
            // Comma-separated statuses become repeated parameters, each one encoded on its own.
            String[] statuses = GavelCaseStatus.split(",");
            for (String status : statuses) {
                query += "&GavelCaseStatus=" + Uri.encode(status);
            }
        }
        if (!GavelCaseSeverity.equals("")) {
            query += "&GavelCaseSeverity=" + Uri.encode(GavelCaseSeverity);
        }
        if (!GavelToolName.equals("")) {
            query += "&GavelToolName=" + Uri.encode(GavelToolName);
        }
        if (!IncidentID.equals("")) {
            query += "&ServiceNowID=" + Uri.encode(IncidentID);
        }
        if (!AcknowledgedStatus.equals("")) {
            query += "&AcknowledgedStatus=" + Uri.encode(AcknowledgedStatus);
        }
        if (!IncidentStatus.equals("")) {
            String[] statuses = IncidentStatus.split(",");
            for (String status : statuses) {
                query += "&IncidentStatus=" + Uri.encode(status);
            }
        }

        // Keeps the preferences icon in step with the values just read.
        if (query.equals("")) {
            preferencesButton.setImageResource(R.drawable.img_ic_pref_normal);
        } else {
            preferencesButton.setImageResource(R.drawable.img_ic_pref_hover);
        }

        companyId = userSession.getCustomerId();
        int userId = userSession.getUserId();
        // Preference parameters always come before the filter string; with offset 25, a saved
        // status "Open" and filter "&ToolName_Search=x", the URL ends
        // "&limit=25&offset=25&GavelCaseStatus=Open&ToolName_Search=x".
        String URL = baseUrl + "api/" + companyId + "/user/" + userId + "/alerts/cases?d=1536239963869&limit=25&offset=" + offset + query + filterString;

        SessionTokenRequest stringRequest = new SessionTokenRequest(this, Request.Method.GET, URL, new CaseListResponseListener(this, replaceData), new CaseMgmtErrorListener(this));

        // Timeout of 25 seconds with one retry; Volley raises the timeout by itself times the 1.0
        // multiplier, so the retry waits up to 50 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0F));
        // Queued in the app-wide queue under the "string_req" tag, the same tag TimeLineActivity
        // uses.
        MvpApp.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    @Override
    public void onRefresh() {
        // A pull clears every filter value and resets the filter icon, so the reload below runs
        // with no filter.
        filterQuery = "";
        filterButton.setImageResource(R.drawable.img_pad_search);

        deviceName = "";
        appName = "";
        toolName = "";
        severity = "";
        description = "";
        caseId = "";
        startDate = "";
        endDate = "";

        if (baseActivity.isNetworkAvailable(getContext())) {
            offset = 0;
            previousTotal = 0;
            // A new task on each refresh, handed offset 0 and the just-cleared empty filter.
            userTabsTask = new GetUserTabsTask(offset, filterQuery);
            userTabsTask.execute();
        } else {
            baseActivity.showNetworkErrorMsg();
        }
    }

    /**
     * Runs the user-tabs request from a worker thread while the refresh spinner shows; the
     * response is delivered to CaseUserTabsListener, which is given this task.
     */
    class GetUserTabsTask extends AsyncTask<String, String, String> {

        // Lets listeners outside this class reach the enclosing fragment.
        final CaseMgmtFragment fragment = CaseMgmtFragment.this;
        /**
         * Set at construction; onRefresh passes 0 and an empty string.
         */
        int offset;
        String query;

        public GetUserTabsTask(int offset, String query) {
            this.offset = offset;
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows even when the
            // refresh did not start from a pull.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Also overwrites the fragment's companyId with the session's current value.
                companyId = userSession.getCustomerId();
                int userId = userSession.getUserId();
                String URL = baseUrl + "api/" + companyId + "/user/" + userId + "/menu/102/userTabs?15344815832220";

                Log.e("CaseMgmtFragment", "GetUserTabsTask URL is : " + URL);

                ANRequest.GetRequestBuilder request = AndroidNetworking.get(URL);
                request.addHeaders("Session-Token", userSession.getSessionToken());
                request.addHeaders("Content-Type", "application/json");
                request.setTag("gavel_android");
                request.setPriority(Priority.HIGH);
                // The response reaches only the listener; doInBackground returns an empty string
                // either way.
                request.build().getAsString(new CaseUserTabsListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String userDetails) {
            // Clears the spinner once doInBackground has returned; the string result is not used.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Requests the case count with its own request class and tag, using the same timeout and retry
     * settings as loadCases; CaseCountListener receives the reply and CaseMgmtErrorListener any
     * error.
     */
    public void fetchCaseCount() {
        companyId = userSession.getCustomerId();
        int userId = userSession.getUserId();
        String URL = baseUrl + "api/" + companyId + "/user/" + userId + "/correlatedCaseMgmt/count?d=1549005974080";
        CaseMgmtRequest stringRequest = new CaseMgmtRequest(this, Request.Method.GET, URL, new CaseCountListener(this), new CaseMgmtErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0F));
        MvpApp.getInstance().addToRequestQueue(stringRequest, "case_mgmt_request");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates through the activity's MenuInflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_actionbar_alerts, menu);
    }
}
