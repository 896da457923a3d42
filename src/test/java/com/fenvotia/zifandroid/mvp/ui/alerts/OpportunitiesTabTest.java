/*
 * Robolectric tests of the Opportunities tab, the third page of the home screen's pager. Radio
 * buttons switch between critical, warning and lost lists that load 25 items at a time, and a
 * filter screen narrows them. openTab signs in and takes the fragment from the pager adapter. The
 * helpers wait until the app's Volley queue is empty and the shown total and item count match. The
 * filter screen is driven with the home screen's lifecycle moved by hand: paused and stopped while
 * the filter opens, then restarted, handed the result and resumed.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.MvpApp;
import com.fenvotia.zifandroid.mvp.ui.main.UserHomeActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OpportunitiesTabTest extends AppHarness {

    @Before
    public void freshProcess() {
        // filterQuery is static, so it survives from one test to the next and must be cleared, or
        // an earlier filter would narrow this test's lists.
        OpportunitiesFragment.filterQuery = "";
    }

    @Test
    public void severitiesShowTheirListsAndCounts() {
        OpportunitiesFragment tab = openTab();
        assertShows(tab, R.id.critical_recycler_view, "Currently at Risk (Critical) - 18", 18);
        assertCard(tab, R.id.critical_recycler_view, "Opp ID - OPP2001", "1h", "RC - ProcessorTime is in CRITICAL state", R.drawable.bg_severity_critical);

        click(tab, R.id.warningRadioButton);
        assertShows(tab, R.id.warning_recycler_view, "Predicted Risk (Warning) - 20", 20);
        assertCard(tab, R.id.warning_recycler_view, "Opp ID - OPP2004", "4h", "RC - BytesTotalPerSec is in WARNING state", R.drawable.bg_severity_warning);

        click(tab, R.id.lostRadioButton);
        // The lost list's header shows two counts, Processed 12 and Lost 10, and their sum, 22, is
        // its item count.
        assertShows(tab, R.id.lost_recycler_view, "Processed - 12 | Lost - 10", 22);
        assertCard(tab, R.id.lost_recycler_view, "Opp ID - OPP2007", "7h", "RC - DiskQueueLength is in PROCESSED state", R.drawable.bg_severity_default);
    }

    @Test
    public void scrollingNearTheEndLoadsTheNext25() throws Exception {
        // With every opportunity doubled, the lists hold 36, 40 and 44 items, each more than the
        // first page of 25, so a second page has to load.
        serveEachOpportunityTwice();
        OpportunitiesFragment tab = openTab();
        pageThrough(tab, R.id.critical_recycler_view, 36);
        click(tab, R.id.warningRadioButton);
        pageThrough(tab, R.id.warning_recycler_view, 40);
        click(tab, R.id.lostRadioButton);
        pageThrough(tab, R.id.lost_recycler_view, 44);
    }

    @Test
    public void aListPagesToItsFullCountAgainAfterASwitchAndAfterARefresh() throws Exception {
        serveEachOpportunityTwice();
        OpportunitiesFragment tab = openTab();
        pageThrough(tab, R.id.critical_recycler_view, 36);
        click(tab, R.id.warningRadioButton);
        // The warnings load is allowed to finish before switching back, so it cannot overlap the
        // critical reload.
        waitUntil("the warnings", OpportunitiesTabTest::answered);
        click(tab, R.id.criticalRadioButton);
        pageThrough(tab, R.id.critical_recycler_view, 36);
        row(tab.getView().findViewById(R.id.critical_recycler_view), 0); // a pull to refresh starts at the top
        tab.onRefresh();
        // After a switch and after a refresh, the critical list must again reach 36 items, not
        // stop at 25.
        pageThrough(tab, R.id.critical_recycler_view, 36);
    }

    /** Waits for the list's first page, scrolls near its end and waits for all its items. */
    private static void pageThrough(OpportunitiesFragment tab, int listId, int all) {
        RecyclerView shown = tab.getView().findViewById(listId);
        // The first page counts only once the queue is empty and exactly 25 items are shown.
        waitUntil("the first page", () -> answered() && shown.getAdapter().getItemCount() == 25);
        // Position 24 is the last item of the first page, and bringing it into view is what starts
        // the next load.
        shown.scrollToPosition(24);
        waitUntil("the next page", () -> shown.getAdapter().getItemCount() == all);
    }

    @Test
    public void pullToRefreshClearsTheFilterAndReloadsTheShownSeverity() {
        OpportunitiesFragment tab = openTab();
        click(tab, R.id.warningRadioButton);
        assertShows(tab, R.id.warning_recycler_view, "Predicted Risk (Warning) - 20", 20);
        OpportunityFilterActivity filter = openFilter(tab);
        type(filter, R.id.opportunity_id, "OPP2004");
        apply(tab, filter, R.id.filter_btn);
        // Filtering on the id OPP2004 leaves one warning.
        assertShows(tab, R.id.warning_recycler_view, "Predicted Risk (Warning) - 1", 1);

        tab.onRefresh();

        // A refresh drops that filter, so all 20 warnings come back and the refresh indicator is
        // off again.
        assertShows(tab, R.id.warning_recycler_view, "Predicted Risk (Warning) - 20", 20);
        assertFalse(tab.refreshLayout.isRefreshing());
    }

    @Test
    public void filterByResourceTypeAndCounterNarrowsListAndCount() {
        OpportunitiesFragment tab = openTab();
        assertShows(tab, R.id.critical_recycler_view, "Currently at Risk (Critical) - 18", 18);
        OpportunityFilterActivity filter = openFilter(tab);
        // Ticking Memory starts a load of its counters, so the counter spinner is only used after
        // performanceCounters fills.
        assertEquals(List.of("Processor", "Memory", "LogicalDisk", "NetworkInterface"), tick(filter.resourceTypeSpinner, "Memory"));
        waitUntil("the counters", () -> !filter.performanceCounters.isEmpty());
        assertEquals(List.of("AvailableMBytes", "PagesPerSec"), tick(filter.performanceCounterSpinner, "AvailableMBytes"));

        apply(tab, filter, R.id.filter_btn);

        SharedPreferences prefs = filter.getSharedPreferences("OPP_FILTER_PREFS", 0);
        // The filter saves query fragments such as &ObjectType=Memory, not bare values.
        assertEquals("&ObjectType=Memory", prefs.getString("resourceType", null));
        assertEquals("&CounterType=AvailableMBytes", prefs.getString("performanceCounters", null));
        assertShows(tab, R.id.critical_recycler_view, "Currently at Risk (Critical) - 2", 2);
        assertCard(tab, R.id.critical_recycler_view, "Opp ID - OPP2002", "2h", "RC - AvailableMBytes is in CRITICAL state", R.drawable.bg_severity_critical);
        assertDrawable(R.drawable.img_search_filter_red, ((ImageView) tab.getView().findViewById(R.id.ic_filter)).getDrawable());
    }

    @Test
    public void filterClosesSavingReopensFilledAndClearEmptiesAndApplies() {
        OpportunitiesFragment tab = openTab();
        OpportunityFilterActivity filter = openFilter(tab);
        type(filter, R.id.device_name, "web-srv");
        // The close button still keeps the typed device name, which narrows the critical list to
        // 6.
        apply(tab, filter, R.id.close_btn);
        assertShows(tab, R.id.critical_recycler_view, "Currently at Risk (Critical) - 6", 6);

        filter = openFilter(tab);
        assertEquals("web-srv", text(filter.getWindow().getDecorView(), R.id.device_name));
        tick(filter.resourceTypeSpinner, "Memory");
        // filter is reassigned above, so the lambda below needs this copy, which is effectively
        // final.
        OpportunityFilterActivity form = filter;
        waitUntil("the counters", () -> !form.performanceCounters.isEmpty());
        apply(tab, filter, R.id.clear_btn);

        // Clear empties the field, both lists and the saved device name, brings back all 18 items
        // and the plain filter icon.
        assertEquals("", text(filter.getWindow().getDecorView(), R.id.device_name));
        assertTrue(filter.resourceTypes.isEmpty() && filter.performanceCounters.isEmpty());
        assertEquals("", filter.getSharedPreferences("OPP_FILTER_PREFS", 0).getString("deviceName", null));
        assertShows(tab, R.id.critical_recycler_view, "Currently at Risk (Critical) - 18", 18);
        assertDrawable(R.drawable.img_pad_search, ((ImageView) tab.getView().findViewById(R.id.ic_filter)).getDrawable());
    }

    @Test
    public void filterValuesWithSpacesNarrowTheList() throws Exception {
        // The first opportunity's device name is changed to one containing spaces, so a filter
        // value with a space has a row to match.
        serveEdited("opportunities", rows -> rows.getJSONObject(0).put("DeviceName", "web srv 01"));
        OpportunitiesFragment tab = openTab();
        OpportunityFilterActivity filter = openFilter(tab);
        type(filter, R.id.device_name, "web srv");
        apply(tab, filter, R.id.filter_btn);
        assertShows(tab, R.id.critical_recycler_view, "Currently at Risk (Critical) - 1", 1);
    }

    @Test
    public void cardRowsOpenTheirSheetsAndTheDescriptionExpands() {
        OpportunitiesFragment tab = openTab();
        View card = firstCard(tab, R.id.critical_recycler_view);
        int[] rows = {R.id.business_process_layout, R.id.services_layout, R.id.applications_layout, R.id.devices_layout};
        String[] headers = {"Business Process", "Services", "Applications", "Devices"};
        for (int i = 0; i < rows.length; i++) {
            card.findViewById(rows[i]).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            assertEquals(headers[i], text(sheet.getWindow().getDecorView(), R.id.header_text));
            // These cards carry no data for the four rows, so each sheet's body shows "--".
            assertEquals("--", text(sheet.getWindow().getDecorView(), R.id.body_text));
            sheet.findViewById(R.id.dismiss_button).performClick();
            assertFalse(sheet.isShowing());
        }
        TextView description = card.findViewById(R.id.description);
        description.performClick();
        // Tapping the description toggles it between no line limit, Integer.MAX_VALUE, and two
        // lines.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        description.performClick();
        assertEquals(2, description.getMaxLines());
    }

    /**
     * The home screen's controller is kept so openFilter and apply can move its lifecycle around
     * the filter screen.
     */
    private ActivityController<UserHomeActivity> homeScreen;

    private OpportunitiesFragment openTab() {
        homeScreen = signIn(EMAIL, PASSWORD);
        ((TabLayout) homeScreen.get().findViewById(R.id.tabs)).getTabAt(2).select();
        ViewPager pager = homeScreen.get().findViewById(R.id.viewpager);
        OpportunitiesFragment tab = (OpportunitiesFragment) ((AlertsTabsFragment.TabsPagerAdapter) pager.getAdapter()).getItem(2);
        // The wait succeeds only when getItem(2) returns the attached fragment with a view. The
        // total must have left its starting "0" and the queue must be empty.
        waitUntil("the Opportunities tab", () -> tab.getView() != null && !text(tab.getView(), R.id.total_txt).equals("0") && answered());
        return tab;
    }

    private static void click(OpportunitiesFragment tab, int id) {
        tab.getView().findViewById(id).performClick();
    }

    private static void assertShows(OpportunitiesFragment tab, int listId, String total, int items) {
        RecyclerView list = tab.getView().findViewById(listId);
        waitUntil(total, () -> answered() && text(tab.getView(), R.id.total_txt).equals(total) && list.getAdapter().getItemCount() == items);
        // Exactly one of the three lists may be visible, the one asked for.
        for (int id : new int[] {R.id.critical_recycler_view, R.id.warning_recycler_view, R.id.lost_recycler_view}) {
            assertEquals(id == listId, tab.getView().findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /** True once the app's Volley queue has delivered every answer (the tab starts with two loads at once). */
    private static boolean answered() {
        RequestQueue queue = ReflectionHelpers.getField(MvpApp.getInstance(), "requestQueue");
        Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
        synchronized (current) {
            return current.isEmpty();
        }
    }

    private static View firstCard(OpportunitiesFragment tab, int listId) {
        RecyclerView list = tab.getView().findViewById(listId);
        waitUntil("the first card", () -> list.getChildCount() > 0);
        return list.getLayoutManager().findViewByPosition(0);
    }

    private static void assertCard(OpportunitiesFragment tab, int listId, String id, String eta, String description, int background) {
        RecyclerView list = tab.getView().findViewById(listId);
        // Pending adapter updates are waited out so the first card shows the new data, not a row
        // left from an earlier list.
        waitUntil(id, () -> !list.hasPendingAdapterUpdates() && list.getChildCount() > 0);
        View card = firstCard(tab, listId);
        assertEquals(id, text(card, R.id.opportunity_id));
        assertEquals(eta, text(card, R.id.eta));
        assertEquals(description, text(card, R.id.description));
        assertDrawable(background, card.findViewById(R.id.severity_layout).getBackground());
    }

    /**
     * Drawable instances loaded from the same resource differ, but within one Robolectric
     * application they share a constant state, so that is what is compared.
     */
    private static void assertDrawable(int expected, Drawable shown) {
        assertSame(RuntimeEnvironment.getApplication().getDrawable(expected).getConstantState(),
                shown.getConstantState());
    }

    /** Taps ic_filter, opens the screen it starts over the home screen and waits for the resource types. */
    private OpportunityFilterActivity openFilter(OpportunitiesFragment tab) {
        click(tab, R.id.ic_filter);
        Intent started = nextStarted(tab.getActivity(), OpportunityFilterActivity.class);
        // The home screen is paused before the filter screen is created and stopped after it, in
        // the order the system uses when one activity covers another.
        homeScreen.pause();
        OpportunityFilterActivity filter = Robolectric.buildActivity(OpportunityFilterActivity.class, started).setup().get();
        homeScreen.stop();
        // The filter screen is used only after all four resource types have loaded.
        waitUntil("the resource types", () -> filter.resourceTypes.size() == 4);
        return filter;
    }

    /** Presses the button, then returns to the home screen with the result as the system would. */
    private void apply(OpportunitiesFragment tab, OpportunityFilterActivity filter, int button) {
        click(filter, button);
        // Each of the three buttons must finish the screen, otherwise no result would have been
        // set.
        assertTrue(filter.isFinishing());
        // The result is delivered after restart and before resume, as the system does when
        // returning to the home screen, with the fragment's request code 1.
        homeScreen.restart();
        tab.onActivityResult(1, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        homeScreen.resume();
    }

    /** Opens the spinner's dialog, ticks the named item, presses OK; returns the names the dialog listed. */
    private static List<String> tick(MultiSpinnerSearch spinner, String name) {
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = dialog.getListView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            shown.add(names.getAdapter().getItem(i).toString());
        }
        // The named item must be among those listed; its position in the dialog is clicked with no
        // row view.
        names.performItemClick(null, shown.indexOf(name), 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the dialog to close", () -> !dialog.isShowing());
        return shown;
    }

    /** Restarts the server on a copy of the data that holds every opportunity twice. */
    private void serveEachOpportunityTwice() throws Exception {
        serveEdited("opportunities", rows -> {
            // n is fixed before any row is appended, so only the original rows are copied. Each
            // copy is rebuilt from text, so changing its OpportunityId to X0, X1 and so on leaves
            // the original unchanged and keeps every id distinct.
            for (int i = 0, n = rows.length(); i < n; i++) {
                rows.put(new JSONObject(rows.getJSONObject(i).toString()).put("OpportunityId", "X" + i));
            }
        });
    }
}
