/*
 * Shows the timeline of one case, whose id comes from the launching intent's "CaseID" extra. The
 * id goes into the title and into the timeline URL. loadTimeline queues a Volley request whose
 * response and error listeners are both given this activity, and a pull-to-refresh reloads the
 * same case. With an empty id, nothing is requested.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.MvpApp;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.TimelineItem;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;

import java.util.ArrayList;

public class TimeLineActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    RecyclerView recyclerView;

    RelativeLayout noDataLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    CaseHelper caseHelper;
    SessionManager userSession;
    String companyId = "";

    String caseId = "";

    public static String baseUrl;

    ArrayList<TimelineItem> timelineItems;

    TimelineAdapter timelineAdapter;

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow just closes this screen.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line);
        caseHelper = new CaseHelper();
        userSession = new SessionManager(getApplicationContext());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        noDataLayout = findViewById(R.id.no_data_found_layout);
        recyclerView = findViewById(R.id.recycler_view);
        timelineItems = new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        // getExtras must be non-null here; a missing "CaseID" defaults to empty, which skips
        // loading.
        caseId = extras.getString("CaseID", "");

        getSupportActionBar().setTitle("Timeline - " + caseId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (!caseId.equalsIgnoreCase("")) {
            loadTimeline(caseId);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void loadTimeline(String caseId) {
        companyId = userSession.getCustomerId();
        int userId = userSession.getUserId();
        // The base URL is reread from the session on every load.
        baseUrl = userSession.getBaseUrl();
        // For case "42" the path ends "/alerts/cases/42/timelineData".
        String URL = baseUrl + "api/" + companyId + "/user/" + userId + "/alerts/cases/" + caseId + "/timelineData";
        TimeLineHeadersRequest timeLineRequest = new TimeLineHeadersRequest(this, Request.Method.GET, URL, new TimeLineResponseListener(this), new TimeLineErrorListener(this));
        // Timeout of 25 seconds with one retry, which waits up to 50 seconds because the timeout
        // grows by the 1.0 multiplier.
        timeLineRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(25 * 1000, 1, 1.0F));
        MvpApp.getInstance().addToRequestQueue(timeLineRequest, "string_req");
    }

    @Override
    public void onRefresh() {
        if (!caseId.equalsIgnoreCase("")) {
            loadTimeline(caseId);
        } else {
            // With no id no request is sent, so the spinner is stopped here directly.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
