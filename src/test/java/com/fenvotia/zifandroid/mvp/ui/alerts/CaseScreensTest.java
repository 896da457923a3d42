/*
 * Robolectric tests of the case-management screens reached from the signed-in home screen: the
 * timeline and alerts screens opened from a case card, the filter screen and the preferences
 * screen. Each test signs in through the harness's openCases and taps a view on the fragment held
 * in cases. It then builds the next activity from the intent the home screen started, because
 * Robolectric records that intent but does not launch the activity. Results from the filter and
 * preferences screens are handed back by calling the fragment's onActivityResult with request code
 * 1 or 2. The test then waits for its swipe refresh to stop before it reads caseList.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.CaseItem;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaseScreensTest extends AppHarness {

    /** A new app process has no case filter; the fragment keeps it in static fields, which outlive a test. */
    @Before
    @After
    public void clearCaseFilter() {
        // Each chained assignment sets all three named fields to the empty string; a filter field
        // left out of these three lines would carry one test's filter into the next.
        CaseMgmtFragment.filterQuery = CaseMgmtFragment.deviceName = CaseMgmtFragment.appName = "";
        CaseMgmtFragment.toolName = CaseMgmtFragment.severity = CaseMgmtFragment.description = "";
        CaseMgmtFragment.caseId = CaseMgmtFragment.startDate = CaseMgmtFragment.endDate = "";
    }

    @Test
    public void timelineShowsTheCaseEntriesWithMarkersAndRefreshReloadsThem() {
        openCases(EMAIL, PASSWORD);
        // The flip button on the first card opens a dialog, and that dialog's timeline icon is
        // what starts TimeLineActivity from the home screen.
        card(0).findViewById(R.id.flip_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ic_timeline).performClick();
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class,
                nextStarted(home, TimeLineActivity.class)).setup().get();
        RecyclerView list = timeline.findViewById(R.id.recycler_view);
        // The timeline arrives after the activity is set up, so the adapter is still null at first
        // and the assertions must wait for it.
        waitUntil("the timeline", () -> list.getAdapter() != null);
        assertEquals("Timeline - GAVEL0000000001", timeline.getSupportActionBar().getTitle());
        assertTimeline(list);
        // A refresh installs a new adapter instead of updating this one, so a different adapter
        // instance is the sign that the reload has finished.
        RecyclerView.Adapter<?> first = list.getAdapter();
        timeline.onRefresh();
        waitUntil("the timeline again", () -> list.getAdapter() != first);
        assertTimeline(list);
    }

    /**
     * The three entries must come in this order, each with device access-sw-03 and the markers
     * critical, warning and info in turn.
     */
    private static void assertTimeline(RecyclerView list) {
        String[] texts = {"Case created", "Alert correlated", "Case assigned"};
        int[] markers = {R.drawable.timeline_circle_indicator_critical, R.drawable.timeline_circle_indicator_warning,
                R.drawable.timeline_circle_indicator_info};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(texts[i], text(row, R.id.description));
            assertEquals("access-sw-03", text(row, R.id.device_name));
            assertEquals(markers[i], icon(row, R.id.timeline_marker));
        }
    }

    @Test
    public void alertsRowOpensTheCaseAlertsAndNoneShowsTheEmptyLayout() {
        openCases(EMAIL, PASSWORD);
        // Card position p shows the case whose padded id ends in p + 1, so position 0 is
        // GAVEL0000000001 and position 15 is GAVEL0000000016.
        CaseAlertActivity alerts = openAlerts(0);
        assertEquals("Alerts - GAVEL0000000001", alerts.getSupportActionBar().getTitle());
        assertEquals(3, alerts.alertsView.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // The alert rows carry the short case id GAVEL1, while the title shows the padded
            // form.
            assertEquals("GAVEL1", alerts.alertsList.get(i).caseId);
        }
        assertEquals(View.VISIBLE, alerts.alertsView.getVisibility());
        assertEquals(View.GONE, alerts.emptyLayout.getVisibility());

        // The sixteenth case has no alerts, so the list is hidden and the empty layout takes its
        // place.
        CaseAlertActivity none = openAlerts(15);
        assertEquals("Alerts - GAVEL0000000016", none.getSupportActionBar().getTitle());
        assertEquals(View.GONE, none.alertsView.getVisibility());
        assertEquals(View.VISIBLE, none.emptyLayout.getVisibility());
    }

    private CaseAlertActivity openAlerts(int position) {
        card(position).findViewById(R.id.alerts_layout).performClick();
        CaseAlertActivity alerts = Robolectric.buildActivity(CaseAlertActivity.class,
                nextStarted(home, CaseAlertActivity.class)).setup().get();
        // The alerts screen is only read once its swipe refresh has stopped, meaning its load has
        // answered.
        waitUntil("the case's alerts", () -> !alerts.swipeRefreshLayout.isRefreshing());
        return alerts;
    }

    @Test
    public void filterTakesPickedDatesAndApplyReloadsTheListWithTheFilterOn() {
        openCases(EMAIL, PASSWORD);
        CaseMgmtFilterActivity filter = openFilter();
        pick(filter, R.id.search_start_date, 28, 0, 0);
        pick(filter, R.id.search_end_date, 29, 23, 59);
        // Only the date, hour and minute are picked; the seconds are not set, so only the text
        // before them is compared.
        assertTrue(text(filter.getWindow().getDecorView(), R.id.search_start_date).startsWith("2024-06-28T00:00:"));
        assertTrue(text(filter.getWindow().getDecorView(), R.id.search_end_date).startsWith("2024-06-29T23:59:"));
        apply(filter);
        // With the window from June 28, 00:00 to June 29, 23:59, only cases 04 to 08 remain, and
        // the filter icon turns red to show that a filter is on.
        assertEquals(Arrays.asList("04", "05", "06", "07", "08"), ids());
        assertEquals(R.drawable.img_search_filter_red, icon(cases.getView(), R.id.ic_filter));

        CaseMgmtFilterActivity again = openFilter();
        // The reopened screen shows the same dates, so the picked values outlive the closed
        // screen.
        assertEquals(filter.startDateInput.getText().toString(), again.startDateInput.getText().toString());
        assertEquals(filter.endDateInput.getText().toString(), again.endDateInput.getText().toString());
    }

    /** Touches a date field, then picks June {day}, 2024 and the time in the pickers it opens. */
    private static void pick(CaseMgmtFilterActivity filter, int field, int day, int hour, int minute) {
        // The date field opens its picker on a touch-down event, not a click, so one is built at
        // (1, 1) with the current uptime as both its down time and its event time.
        long now = SystemClock.uptimeMillis();
        filter.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 5 is June.
        date.updateDate(2024, 5, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date leads to a time picker, which may show up only after the click
        // returns.
        waitUntil("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is read only after the time dialog has closed, so the test waits for that.
        waitUntil("the picked time", () -> !time.isShowing());
    }

    private CaseMgmtFilterActivity openFilter() {
        cases.getView().findViewById(R.id.ic_filter).performClick();
        return Robolectric.buildActivity(CaseMgmtFilterActivity.class,
                nextStarted(home, CaseMgmtFilterActivity.class)).setup().get();
    }

    /** Taps Apply and hands the screen's result to the fragment as the system does, then waits for the list. */
    private void apply(CaseMgmtFilterActivity filter) {
        click(filter, R.id.filter_btn);
        // Robolectric does not deliver results, so the result code and intent recorded on the
        // filter's shadow are passed in by hand with the fragment's request code 1.
        cases.onActivityResult(1, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil("the filtered cases", () -> !cases.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void preferencesShowHintsAndSaveAChangeOnTheServerThenReload() throws Exception {
        // This second account's saved case-status preference is exclude:Closed, which the screen
        // shows on opening.
        openCases("ops@zif.ai", "ops12345");
        CaseMgmtPreferenceActivity prefs = openPreferences();
        assertEquals("exclude:Closed", prefs.caseStatusInput.getText().toString());
        // Each tooltip icon opens a sheet with its format hint. Every sheet is dismissed before
        // the next tap, so getLatestDialog returns the sheet just opened.
        int[] hints = {R.id.ic_tooltip_caseid, R.id.ic_tooltip_casestatus, R.id.ic_tooltip_incstatus, R.id.ic_tooltip_ackstatus};
        String[] sheets = {"Case ID format is GAVELXXXXXXXXXX", "Format E.g.- exclude:New, exclude:Closed",
                "Format E.g - exclude:Closed, exclude:Resolved",
                "Format E.g - acknowledged (or) unacknowledged (or) by:xxx@xxxx.com"};
        for (int i = 0; i < hints.length; i++) {
            click(prefs, hints[i]);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals(sheets[i], text(sheet.getWindow().getDecorView(), R.id.header_text));
            sheet.findViewById(R.id.dismiss_button).performClick();
        }

        // Saving the severity Critical must reach both the server-side user tab and the local
        // CASE_MGMT_PREFS store.
        type(prefs, R.id.search_severity, "Critical");
        click(prefs, R.id.filter_btn);
        waitForToast("Updated Successfully");
        assertEquals("Critical", storedPreference("GavelCaseSeverity"));
        assertEquals("Critical", home.getSharedPreferences("CASE_MGMT_PREFS", 0).getString("GavelCaseSeverity", ""));
        back(prefs, true);
        // Critical cases that are not Closed are these six, and the preferences icon switches to
        // its hover image while a preference is set.
        assertEquals(Arrays.asList("01", "09", "18", "22", "26", "30"), ids());
        assertEquals(R.drawable.img_ic_pref_hover, icon(cases.getView(), R.id.ic_preferences));

        // Saving with nothing changed, or using the close button, returns without a reload, which
        // back checks by passing false.
        CaseMgmtPreferenceActivity unchanged = openPreferences();
        assertEquals("Critical", unchanged.severityInput.getText().toString());
        click(unchanged, R.id.filter_btn);
        back(unchanged, false);
        CaseMgmtPreferenceActivity closed = openPreferences();
        click(closed, R.id.close_btn);
        back(closed, false);

        CaseMgmtPreferenceActivity expired = openPreferences();
        // The session token is blanked before the save, so the server call is turned down and the
        // failure toast shows.
        home.getSharedPreferences("ZIF_SESSION_PREFS", 0).edit().putString("session_token", "").commit();
        type(expired, R.id.search_severity, "High");
        click(expired, R.id.filter_btn);
        waitForToast("Updation Failed");
    }

    private CaseMgmtPreferenceActivity openPreferences() {
        cases.getView().findViewById(R.id.ic_preferences).performClick();
        return Robolectric.buildActivity(CaseMgmtPreferenceActivity.class,
                nextStarted(home, CaseMgmtPreferenceActivity.class)).setup().get();
    }

    /** Hands the closed screen's result to the fragment; a reload shows the list refreshing until the cases come. */
    private void back(CaseMgmtPreferenceActivity prefs, boolean reloads) {
        // The fragment is only handed the result once the screen is finishing, so the result code
        // has been set.
        waitUntil("the preferences to close", prefs::isFinishing);
        cases.onActivityResult(2, shadowOf(prefs).getResultCode(), shadowOf(prefs).getResultIntent());
        // Whether a reload started is checked at once after onActivityResult, which shows that a
        // reload begins inside that call.
        assertEquals(reloads, cases.swipeRefreshLayout.isRefreshing());
        waitUntil("the cases", () -> !cases.swipeRefreshLayout.isRefreshing());
    }

    /** The Case Management preference the server keeps for the signed-in user, read as the app reads its tabs. */
    private String storedPreference(String name) throws Exception {
        // The request uses the same user id and Session-Token header as the app, so it reads the
        // preference the save wrote.
        SessionManager session = new SessionManager(home);
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + "api/7/user/" + session.getUserId()
                + "/menu/102/userTabs").openConnection();
        call.setRequestProperty("Session-Token", session.getSessionToken());
        // The body is a JSON string, so its quotes are stripped before CaseHelper turns it into
        // the JSON array of tabs.
        String body = new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("\"", "");
        JSONArray tabs = new JSONArray(new CaseHelper().decrypt(body));
        for (int i = 0; i < tabs.length(); i++) {
            if (tabs.getJSONObject(i).getString("userTabName").equals("Case Management")) {
                // The first widget's userPreference is itself a JSON string, which is parsed again
                // to read the named key; null is returned when no tab is named Case Management.
                String preference = tabs.getJSONObject(i).getJSONArray("widgetsList").getJSONObject(0).getString("userPreference");
                return new JSONObject(preference).getString(name);
            }
        }
        return null;
    }

    @Test
    public void filterAndPreferencesNarrowTheRows() {
        openCases(EMAIL, PASSWORD);
        // Applying the filter with every field empty keeps all 25 cases and leaves both icons in
        // their normal images.
        apply(openFilter());
        assertEquals(25, cases.caseList.size());
        assertEquals(R.drawable.img_pad_search, icon(cases.getView(), R.id.ic_filter));
        assertEquals(R.drawable.img_ic_pref_normal, icon(cases.getView(), R.id.ic_preferences));

        CaseMgmtPreferenceActivity prefs = openPreferences();
        // Excluding both Closed and New and keeping only unacknowledged cases leaves eleven rows,
        // and the preferences icon switches to its hover image.
        type(prefs, R.id.search_case_status, "exclude:Closed,exclude:New");
        type(prefs, R.id.search_ack_status, "unacknowledged");
        click(prefs, R.id.filter_btn);
        back(prefs, true);
        assertEquals(Arrays.asList("01", "04", "08", "09", "16", "18", "19", "23", "26", "28", "29"), ids());
        assertEquals(R.drawable.img_ic_pref_hover, icon(cases.getView(), R.id.ic_preferences));
    }

    /**
     * Removing the prefix GAVEL00000000 keeps the last two of the ten digits, so GAVEL0000000004
     * becomes "04".
     */
    private List<String> ids() {
        List<String> out = new ArrayList<>();
        for (CaseItem item : cases.caseList) {
            out.add(item.caseId.replace("GAVEL00000000", ""));
        }
        return out;
    }
}
