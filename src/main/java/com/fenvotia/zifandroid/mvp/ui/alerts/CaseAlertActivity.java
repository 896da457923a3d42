/*
 * Lists the alerts correlated with one case. onCreate wires the list to AlertsAdapter over
 * alertsList, reads the case id from the "CaseID" extra, titles the bar with it and calls
 * loadAlerts. loadAlerts shows the spinner and queues a Volley GET built from the values
 * SessionManager keeps, and hands the response and any error to CaseAlertResponseListener and
 * CaseAlertErrorListener, each given this activity. A pull to refresh runs loadAlerts again for
 * the same case.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.MvpApp;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.AlertItem;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;

import java.util.ArrayList;

public class CaseAlertActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    static final String TAG = "CaseAlertActivity";

    RecyclerView alertsView;

    RelativeLayout emptyLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    CaseHelper cryptoHelper;
    SessionManager prefs;

    /**
     * An empty id means no case: onCreate then sends no request, and onRefresh only stops the
     * spinner.
     */
    String caseId = "";

    ArrayList<AlertItem> alertsList;

    AlertsAdapter adapter;

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen; returning true marks the navigation as handled.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_alert);
        cryptoHelper = new CaseHelper();
        prefs = new SessionManager(getApplicationContext());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        emptyLayout = findViewById(R.id.no_data_found_layout);
        alertsView = findViewById(R.id.recycler_view);
        alertsList = new ArrayList<>();

        // The same list object is given to AlertsAdapter that the screen keeps in alertsList.
        adapter = new AlertsAdapter(alertsList, this);
        alertsView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        alertsView.setItemAnimator(new DefaultItemAnimator());
        alertsView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // The "" default turns a missing "CaseID" key into an empty id rather than null, so the
        // equalsIgnoreCase checks below and in onRefresh have a string to call on.
        caseId = extras.getString("CaseID", "");

        getSupportActionBar().setTitle("Alerts - " + caseId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!caseId.equalsIgnoreCase("")) {
            loadAlerts(caseId);
        }

        // Set after the first load, which turns the spinner on by itself through loadAlerts.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void loadAlerts(String caseId) {
        swipeRefreshLayout.setRefreshing(true);
        String customerId = prefs.getCustomerId();
        int userId = prefs.getUserId();
        // The saved base URL must end in "/" because "api/" is added straight after it. With
        // customer "7", user 3 and case "GAVEL12" the path becomes
        // "api/7/user/3/correlatedAlerts?...&limit=100&offset=0&GavelCaseID_Search=GAVEL12", so
        // only the first 100 alerts, from offset 0, are asked for.
        String URL = prefs.getBaseUrl() + "api/" + customerId + "/user/" + userId + "/correlatedAlerts?d=1536239963869&limit=100&offset=0&GavelCaseID_Search=" + caseId;
        CaseAlertRequest caseAlertRequest = new CaseAlertRequest(this, Request.Method.GET, URL, new CaseAlertResponseListener(this), new CaseAlertErrorListener(this));
        // Volley's policy here is a 25 s timeout, one retry and a backoff multiplier of 1.0, so at
        // most two attempts of 25 s each.
        caseAlertRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0F));
        MvpApp.getInstance().addToRequestQueue(caseAlertRequest, "string_req");
    }

    @Override
    public void onRefresh() {
        if (!caseId.equalsIgnoreCase("")) {
            loadAlerts(caseId);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
