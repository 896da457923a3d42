/*
 * Shows opportunities in three paged lists (Warning, Critical and Processed), switched by a
 * severity radio group. Each list loads over Volley from the stored base URL, customer id and user
 * id, plus the static severity and filter strings. A second request fetches the count for one
 * severity. Results from the filter screen rebuild the filter string from shared preferences.
 * Every clearing reload first resets all three lists' offsets and previous totals, then reloads
 * only the selected severity. The load methods rely on the session manager and filter icon set in
 * onViewCreated, so they must not run before it.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.MvpApp;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.OpportunityItem;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.fenvotia.zifandroid.mvp.ui.base.BaseActivity;

import java.util.ArrayList;

public class OpportunitiesFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Prefix of every request URL, overwritten from SessionManager in onViewCreated; being static,
     * it is shared by all instances.
     */
    public static String baseUrl = "";
    /**
     * Appended as-is to the list URL. The reload branches choose a list by testing it for
     * "Warning", "Critical" or "Processed", in that order; a value matching none reloads nothing.
     * The default matches the Critical button checked in onViewCreated.
     */
    public static String severityFilter = "&Severity=Critical";
    public static String processedCount = "0";

    /**
     * Passes false for attach, as the fragment manager adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_opportunities, container, false);
    }
    SwipeRefreshLayout refreshLayout ;
    RadioGroup severityRadioGroup;
    TextView totalText;
    ImageView filterIcon;
    SessionManager dataManager;
    /**
     * Reset to true, along with its critical and processed counterparts, whenever onRefresh starts
     * over.
     */
    boolean warningLoading = true;
    int warningVisibleThreshold = 5;
    /**
     * Offset of the next Warning page, sent as the offset query parameter.
     */
    int warningOffset;
    OpportunitiesAdapter warningAdapter;
    RecyclerView warningRecyclerView;
    ArrayList<OpportunityItem> warningList;
    Dialog loadingDialog;
    BaseActivity activity;
    /**
     * Static, and appended to both the list URL and the count URL. An empty string means no
     * filter; the filter icon shows which case holds.
     */
    public static String filterQuery = "";

    boolean criticalLoading = true;
    int criticalVisibleThreshold = 5;
    OpportunitiesAdapter criticalAdapter;
    RecyclerView criticalRecyclerView;
    ArrayList<OpportunityItem> criticalList;
    int criticalFirstVisibleItem, criticalVisibleItemCount, criticalTotalItemCount;
    int lostFirstVisibleItem, lostVisibleItemCount, lostTotalItemCount;

    boolean lostLoading = true;
    int lostVisibleThreshold = 5;
    OpportunitiesAdapter lostAdapter;
    RecyclerView lostRecyclerView;
    ArrayList<OpportunityItem> lostList;


    /**
     * Acts only on request code 1 returning RESULT_OK; any other result leaves the filter and the
     * lists unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){

                Boolean clearOnLoad = true;
                // Each of the eight filter pieces defaults to "" when missing, so an unset
                // preference adds nothing to the query.
                SharedPreferences preferences = getContext().getSharedPreferences("OPP_FILTER_PREFS", Context.MODE_PRIVATE);
                opportunityId = preferences.getString("opportunityId","");
                deviceName = preferences.getString("deviceName","");
                resourceType = preferences.getString("resourceType","");
                performanceCounters = preferences.getString("performanceCounters","");
                typeOfOs = preferences.getString("typeOfOS","");
                typeOfDevice = preferences.getString("typeOfDevice","");
                otherCategories = preferences.getString("otherCategories","");
                usedFor = preferences.getString("usedFor","");

                // The pieces are joined with no separator and later appended straight after the
                // offset value, so each non-empty piece is used exactly as stored.
                filterQuery = opportunityId+deviceName+resourceType+performanceCounters+typeOfOs+typeOfDevice+otherCategories+usedFor;

                // The red filter icon appears if any piece is non-empty; all eight empty restores
                // the plain search icon.
                if( !filterQuery.equals("") ){
                    filterIcon.setImageResource(R.drawable.img_search_filter_red);
                } else {
                    filterIcon.setImageResource(R.drawable.img_pad_search);
                }
                // All three lists restart paging from zero, not only the selected one, because the
                // new filter applies to each.
                warningOffset =0;
                warningPreviousTotal =0;
                criticalOffset =0;
                criticalPreviousTotal =0;
                lostOffset =0;
                lostPreviousTotal =0;
                // Reload the list and its count for the currently selected severity
                if (severityFilter.contains("Warning")) {
                    String type = "Warning";
                    loadOpportunities(warningOffset, clearOnLoad);
                    loadCounts(type);
                } else if (severityFilter.contains("Critical")) {
                    String type = "Critical";
                    loadOpportunities(criticalOffset, clearOnLoad);
                    loadCounts(type);
                } else if (severityFilter.contains("Processed")) {
                    String type = "Processed";
                    loadOpportunities(lostOffset, clearOnLoad);
                    loadCounts(type);
                }
            }
        }
    }

    /**
     * Example: offset 25 with the default severity builds
     * ".../monitoring/opportunityList?d=1579773723990&Severity=Critical&limit=25&offset=25",
     * followed by filterQuery. Pages hold 25 items. The response goes to the list listener with
     * clearOnLoad, and failures go to the error listener.
     */
    public void loadOpportunities(int offset, Boolean clearOnLoad){
        // The customer id is re-read on every call, so tenantId always matches the current
        // session.
        tenantId = dataManager.getCustomerId();
        int userId = dataManager.getUserId();
        String url = baseUrl+"api/"+tenantId+"/user/"+userId+"/monitoring/opportunityList?d=1579773723990"+severityFilter+"&limit=25&offset="+offset+filterQuery;
        SessionJsonRequest myReq = new SessionJsonRequest(this,
                Request.Method.GET,
                url,
                new OpportunitiesListener(this, clearOnLoad),
                new OpportunitiesListErrorListener(this));
        // Volley waits 25000 ms, retries once, and uses the default backoff multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(25000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Every severity's list request is queued under this same tag.
        MvpApp.getInstance().addToRequestQueue(myReq, "opportunity_warning_req");
    }

    CaseHelper responseParser;
    String tenantId = "";
    int warningPreviousTotal = 0;
    RelativeLayout noDataLayout;

    /**
     * The base URL and session manager are set before any view wiring. Each RecyclerView gets its
     * own list, adapter and layout manager, plus a different scroll listener class. The radio
     * button is checked last, after its change listener is attached and all fields exist, so that
     * listener is notified.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dataManager = new SessionManager(getContext());

        baseUrl = dataManager.getBaseUrl();
        responseParser = new CaseHelper();
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        totalText = view.findViewById(R.id.total_txt);
        severityRadioGroup = view.findViewById(R.id.radioGroup);

        dataManager = new SessionManager(getContext());
        // The networking library is initialized with a Jackson parser factory on every view
        // creation.
        com.androidnetworking.AndroidNetworking.initialize(getContext());
        com.androidnetworking.AndroidNetworking.setParserFactory(new com.jacksonandroidnetworking.JacksonParserFactory());

        activity = new BaseActivity();
        noDataLayout = view.findViewById(R.id.no_data_found_layout);
        loadingDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_TranslucentDecor);

        warningRecyclerView = view.findViewById(R.id.warning_recycler_view);
        warningList = new ArrayList<>();
        warningAdapter = new OpportunitiesAdapter( warningList, getContext());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        warningRecyclerView.setLayoutManager(mLayoutManager);
        warningRecyclerView.setItemAnimator(new DefaultItemAnimator());
        warningRecyclerView.setAdapter(warningAdapter);
        warningRecyclerView
                .addOnScrollListener(new OpportunitiesScrollListener(this, mLayoutManager));

        criticalRecyclerView = view.findViewById(R.id.critical_recycler_view);
        criticalList = new ArrayList<>();
        LinearLayoutManager criticalLayoutManager = new LinearLayoutManager(getContext());
        criticalAdapter = new OpportunitiesAdapter( criticalList, getContext());
        criticalRecyclerView.setLayoutManager(criticalLayoutManager);
        criticalRecyclerView.setItemAnimator(new DefaultItemAnimator());
        criticalRecyclerView.setAdapter(criticalAdapter);
        criticalRecyclerView.addOnScrollListener(new OpportunitiesPagingListener(this, criticalLayoutManager));

        lostRecyclerView = view.findViewById(R.id.lost_recycler_view);
        lostList = new ArrayList<>();
        LinearLayoutManager lostLayoutManager = new LinearLayoutManager(getContext());
        lostAdapter = new OpportunitiesAdapter( lostList, getContext());
        lostRecyclerView.setLayoutManager(lostLayoutManager);
        lostRecyclerView.setItemAnimator(new DefaultItemAnimator());
        lostRecyclerView.setAdapter(lostAdapter);
        lostRecyclerView.addOnScrollListener(new OpportunitiesLoadMoreListener(this, lostLayoutManager));

        refreshLayout.setOnRefreshListener(this);
        // Posted, so the runnable runs later on the UI thread instead of inside onViewCreated.
        refreshLayout.post(new RefreshRunnable(this));

        filterIcon = view.findViewById(R.id.ic_filter);
        filterIcon.setImageResource(R.drawable.img_pad_search);
        filterIcon.setOnClickListener(new OpportunityFilterClickListener(this));

        severityRadioGroup
                .setOnCheckedChangeListener(new OpportunitySeverityChangeListener(this));
        severityRadioGroup.check(R.id.criticalRadioButton);
    }

    /**
     * Unlike loadOpportunities, the severity comes from the argument, not from severityFilter.
     * Example: "Processed" gives "...opportunityListCount?d=1580104088656&Severity=Processed" plus
     * filterQuery. The type is also handed to the count listener.
     */
    public void loadCounts(String severityType){
        tenantId = dataManager.getCustomerId();
        int userId = dataManager.getUserId();
        String url=baseUrl+"api/"+tenantId+"/user/"+userId+"/monitoring/opportunityListCount?d=1580104088656&Severity="+severityType+filterQuery;
        SessionHeadersRequest myReq = new SessionHeadersRequest(this,
                Request.Method.GET,
                url,
                new CountResponseListener(this, severityType),
                new OpportunitiesErrorListener(this));
        myReq.setRetryPolicy(new DefaultRetryPolicy(25000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MvpApp.getInstance().addToRequestQueue(myReq, "case_mgmt_request");
    }

    /**
     * The menu is inflated with the host activity's inflater rather than the one passed in.
     */
    @Override
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater menuInflater) {

        super.onCreateOptionsMenu(menu, menuInflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_actionbar_alerts, menu);

    }

    /**
     * Clears filterQuery and the icon but leaves OPP_FILTER_PREFS untouched. It then resets every
     * list's paging state and reloads the selected severity with clearing on.
     */
    @Override
    public void onRefresh()  {
        refreshLayout.setRefreshing(true);
        Boolean clearOnLoad = true;
        filterQuery = "";
        filterIcon.setImageResource(R.drawable.img_pad_search);
        warningOffset = 0;
        criticalOffset = 0;
        lostOffset = 0;
        warningPreviousTotal = 0;
        criticalPreviousTotal = 0;
        lostPreviousTotal = 0;
        warningLoading = true;
        criticalLoading = true;
        lostLoading = true;
        if (severityFilter.contains("Warning")) {
            String type = "Warning";
            loadOpportunities(warningOffset, clearOnLoad);
            loadCounts(type);
        } else if (severityFilter.contains("Critical")) {
            String type = "Critical";
            loadOpportunities(criticalOffset, clearOnLoad);
            loadCounts(type);
        } else if (severityFilter.contains("Processed")) {
            String type = "Processed";
            loadOpportunities(lostOffset, clearOnLoad);
            loadCounts(type);
        }

    }

    /**
     * Paging state for the Critical list, and for the list kept in the "lost" fields, which the
     * Processed branches use.
     */
    int criticalOffset;
    int criticalPreviousTotal = 0;
    int lostPreviousTotal;
    int lostOffset = 0;

    int warningVisibleItemCount, warningTotalItemCount, warningFirstVisibleItem;

    /**
     * The last values read from OPP_FILTER_PREFS; only onActivityResult writes them.
     */
    private String opportunityId = "";
    private String deviceName="";
    private String resourceType="";
    private String performanceCounters="";
    private String typeOfOs="";
    private String typeOfDevice="";
    private String otherCategories="";
    private String usedFor="";

}
