/*
 * Drives the Raw Alerts tab of the home screen under Robolectric. Each test signs in through the
 * harness, selects the second tab and waits for the first page of cards from the harness's server.
 * Helpers read card texts, drawable resource ids and bottom-sheet texts. screen() takes the filter
 * or preferences activity through a full round trip: it delivers that activity's result to the tab
 * by hand while the home screen goes through pause, stop, restart and resume. open() sets
 * homeScreen and tab, and every other helper reads them, so open() must run first in each test.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.ui.main.UserHomeActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RawAlertsTest extends AppHarness {

    /**
     * Controller of the signed-in home screen. screen() drives its lifecycle through it while
     * another activity is in front.
     */
    ActivityController<UserHomeActivity> homeScreen;
    /**
     * The Raw Alerts fragment found by open(). list(), card() and icon() all search inside its
     * view.
     */
    RawAlertsFragment tab;

    /** Signs in, selects the Raw Alerts tab as a user does and waits for its first page of cards. */
    void open(String email, String password, int firstPage) {
        homeScreen = signIn(email, password);
        home = homeScreen.get();
        View tabs = home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Asks the pager's adapter for the item at its current position to reach the fragment it
        // shows.
        tab = (RawAlertsFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        waitForCards(firstPage);
    }

    void waitForCards(int n) {
        // Polls until the adapter holds exactly n rows. With 25 cards a page and 60 alerts, the
        // counts go 25, 50, then 60.
        waitUntil(n + " cards", () -> list().getAdapter().getItemCount() == n);
    }

    RecyclerView list() {
        return tab.getView().findViewById(R.id.recycler_view);
    }

    @Override
    protected View card(int position) {
        return row(list(), position);
    }

    /**
     * Returns the resource id the drawable was created from. It uses an ImageView's image and
     * otherwise the view's background, so tests can compare the result with R.drawable constants.
     */
    static int drawable(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
                .getCreatedFromResId();
    }

    int icon(int id) {
        return drawable(tab.getView().findViewById(id));
    }

    /**
     * Clicks the opener, then joins the latest dialog's header and body with a slash. For example,
     * the severity icon of a critical card gives Severity/Critical.
     */
    static String sheet(View opener) {
        opener.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.header_text)).getText() + "/"
                + ((TextView) dialog.findViewById(R.id.body_text)).getText();
    }

    /**
     * Taps an icon of the tab, opens the screen it starts, acts there and hands the result back to the tab, taking
     * the home screen through the lifecycle the system does (its stop ends the exit transition that holds its layout).
     */
    <T extends Activity> void screen(int icon, Class<T> type, int request, Consumer<T> act) {
        // The click starts the screen. nextStarted then supplies the intent that builds it.
        tab.getView().findViewById(icon).performClick();
        homeScreen.pause();
        T screen = Robolectric.buildActivity(type, nextStarted(home, type)).setup().get();
        homeScreen.stop();
        act.accept(screen);
        // The action must end the screen. A screen still open here fails the test before any
        // result reaches the tab.
        assertTrue(screen.isFinishing());
        homeScreen.restart();
        // The screen was built on its own, so nothing routes its result back. Its result code and
        // intent are passed to the tab's onActivityResult directly, with the given request code.
        tab.onActivityResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        homeScreen.resume();
    }

    void filter(Consumer<RawAlertsFilterActivity> act) {
        // Results from the filter screen reach the tab with request code 1. The preferences screen
        // uses 2.
        screen(R.id.ic_filter, RawAlertsFilterActivity.class, 1, act);
    }

    void preferences(Consumer<RawAlertsPreferenceActivity> act) {
        screen(R.id.ic_preferences, RawAlertsPreferenceActivity.class, 2, act);
    }

    /** Touches a date field, then picks June {day}, 2024 and the time in the pickers it opens. */
    static void pick(Activity screen, int field, int day, int hour, int minute) {
        // Dispatches an ACTION_DOWN touch at (1,1) to the field, which opens the date picker.
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 5 here is the sixth month.
        date.updateDate(2024, 5, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the date choice. Only then is the latest
        // dialog the time picker.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences rawPrefs() {
        // Mode 0 is private mode. The sign-in and logout tests check this same file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("RAW_ALERTS_PREFS", 0);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Joins the texts of the given views in order with single spaces and no leading space. With
     * device_name and device_number, for example, a card reads as name then number.
     */
    static String cardText(View card, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(text(card, id));
        }
        return out.toString();
    }

    @Test
    public void listShowsCountAndCards() {
        open(EMAIL, PASSWORD, 25);
        // The count shows all 60 alerts even though only the first 25 cards are loaded.
        assertEquals("(60)", text(tab.getView(), R.id.total_value));
        View card = card(0);
        assertEquals("web-srv-01 10.20.1.11 Server Nagios CPU utilization above 95% GAVEL1 2024-06-30T23:40:00.000Z",
                cardText(card, R.id.device_name, R.id.device_number, R.id.type, R.id.tool_name, R.id.description,
                        R.id.case_id, R.id.alert_date));
        assertEquals(R.drawable.ic_severity_critical, drawable(card.findViewById(R.id.severity_indicator)));
        assertEquals(R.drawable.bg_severity_critical, drawable(card.findViewById(R.id.severity_layout)));

        assertEquals("web-srv-01/Host: 10.20.1.11\nDC1", sheet(card.findViewById(R.id.other_details)));
        assertEquals("Created Date/2024-06-30T23:40:00.000Z", sheet(card.findViewById(R.id.alert_date)));
        assertEquals("Severity/Critical", sheet(card.findViewById(R.id.severity_indicator)));
        TextView description = card.findViewById(R.id.description);
        description.performClick();
        // The first tap expands the description to unlimited lines. The second tap collapses it
        // back to two.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        description.performClick();
        assertEquals(2, description.getMaxLines());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() {
        open(EMAIL, PASSWORD, 25);
        // Row 24 is the last row of the first page, and reaching it triggers the load of rows 25
        // to 49.
        card(24);
        waitForCards(50);
        assertEquals("2024-06-25T18:15:00.000Z", text(card(25), R.id.alert_date));
        // Row 49 ends the second page. The third page brings only the remaining 10 of the 60
        // alerts.
        card(49);
        waitForCards(60);
    }

    @Test
    public void refreshClearsTheFilterAndReadsThePreferencesAgain() {
        open("ops@zif.ai", "ops12345", 25);
        filter(screen -> {
            type(screen, R.id.search_device_name, "web-srv-01");
            click(screen, R.id.filter_btn);
        });
        waitForCards(1);
        // Changes the local severity preference so the test can see whether refresh reads the
        // value again.
        rawPrefs().edit().putString("AlertSeverity", "Low").commit();

        tab.onRefresh();
        // Refresh overwrites the local Low with Critical,High, the same value sign-in stores for
        // this user.
        waitUntil("the preferences read again", () -> "Critical,High".equals(rawPrefs().getString("AlertSeverity", "")));
        // The one-device filter is dropped too, so the list is back to a full first page.
        waitForCards(25);
        assertEquals("Severity/Critical", sheet(card(0).findViewById(R.id.severity_indicator)));
        waitUntil("the refresh to end", () -> !tab.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void filterScreenNarrowsTheList() {
        open(EMAIL, PASSWORD, 25);
        filter(screen -> {
            // Picks a window over two days, starting at midnight and ending at 23:59. The checks
            // below leave the seconds unasserted.
            pick(screen, R.id.search_start_date, 25, 0, 0);
            pick(screen, R.id.search_end_date, 26, 23, 59);
            assertTrue(text(screen, R.id.search_start_date).startsWith("2024-06-25T00:00:"));
            assertTrue(text(screen, R.id.search_end_date).startsWith("2024-06-26T23:59:"));
            type(screen, R.id.search_device_name, "db-srv-02");
            type(screen, R.id.search_severity, "Critical");
            click(screen, R.id.filter_btn);
        });
        // Device, severity and the date window together leave a single alert.
        waitForCards(1);
        assertEquals("2024-06-25T07:49:00.000Z", text(card(0), R.id.alert_date));
        // The filter icon turns red while any filter is active.
        assertEquals(R.drawable.img_search_filter_red, icon(R.id.ic_filter));

        filter(screen -> {
            // Reopening the screen shows the values kept from the last filter.
            assertEquals("db-srv-02 Critical", cardText(screen.getWindow().getDecorView(), R.id.search_device_name,
                    R.id.search_severity));
            assertTrue(text(screen, R.id.search_end_date).startsWith("2024-06-26T23:59:"));
            type(screen, R.id.search_case_id, "GAVEL99");
            // Closing after adding a case id still changes the list. No alert matches, so the
            // empty layout shows and the list is hidden.
            click(screen, R.id.close_btn);
        });
        waitUntil("no data found", () -> tab.getView().findViewById(R.id.no_data_found_layout).isShown());
        assertEquals(View.GONE, list().getVisibility());

        // Clear drops every filter value. The first page comes back and the filter icon returns to
        // its plain image.
        filter(screen -> click(screen, R.id.clear_btn));
        waitForCards(25);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.no_data_found_layout).getVisibility());
        assertEquals(R.drawable.img_pad_search, icon(R.id.ic_filter));
    }

    @Test
    public void filterValuesWithSpacesNarrowTheList() {
        open(EMAIL, PASSWORD, 25);
        filter(screen -> {
            // The search value contains a space. The narrowed list has seven alerts, and the first
            // of them contains the phrase.
            type(screen, R.id.search_description, "above 300s");
            click(screen, R.id.filter_btn);
        });
        waitForCards(7);
        assertEquals("Replication lag above 300s", text(card(0), R.id.description));
    }

    @Test
    public void refreshStillLoadsTheAlertsWhenTheUserTabsFail() {
        open(EMAIL, PASSWORD, 25);
        filter(screen -> {
            type(screen, R.id.search_device_name, "web-srv-01");
            click(screen, R.id.filter_btn);
        });
        waitForCards(8);
        // Every request through AndroidNetworking's static client now fails with an IOException.
        // Refresh must still bring back the 25 alerts and stop its spinner.
        ReflectionHelpers.setStaticField(AndroidNetworking.class, "client", new OkHttpClient.Builder()
                .addInterceptor(chain -> { throw new IOException("no connection"); }).build());
        try {
            tab.onRefresh();
            waitForCards(25);
            waitUntil("the refresh to end", () -> !tab.swipeRefreshLayout.isRefreshing());
        } finally {
            // The finally clears the static field so the failing client is not left in place for
            // later tests.
            ReflectionHelpers.setStaticField(AndroidNetworking.class, "client", null);
        }
    }

    @Test
    public void preferencesAreSavedAndApplied() {
        open(EMAIL, PASSWORD, 25);
        card(24);
        // Two pages are loaded first so that an unwanted reload would show as the count dropping.
        waitForCards(50);
        // Closing the screen, and then saving with nothing changed, must both leave the 50 loaded
        // cards in place.
        preferences(screen -> click(screen, R.id.close_btn));
        preferences(screen -> click(screen, R.id.filter_btn));
        preferences(screen -> {
            type(screen, R.id.search_severity, "Low");
            click(screen, R.id.filter_btn);
            waitForToast("Updated Successfully");
            assertEquals(50, list().getAdapter().getItemCount()); // closing and saving no change did not reload
        });
        // Once the result reaches the tab, the Low preference narrows the list to 8 cards.
        waitForCards(8);
        // The preferences icon switches to its hover image while a saved preference applies.
        assertEquals(R.drawable.img_ic_pref_hover, icon(R.id.ic_preferences));
        preferences(screen -> {
            assertEquals("Low", text(screen, R.id.search_severity));
            click(screen, R.id.close_btn);
        });

        // Clears the local file and refreshes. Low comes back, so refresh reads the saved value
        // from outside this file.
        rawPrefs().edit().clear().commit();
        tab.onRefresh();
        waitUntil("the saved preference read back", () -> "Low".equals(rawPrefs().getString("AlertSeverity", "")));
    }

    @Test
    public void countTapTogglesExactAndShortForms() throws Exception {
        serveEdited("alerts", alerts -> {
            // Appends copies of entries 0 to 59 in turn, starting from the 60 served alerts, until
            // the array holds 1250.
            for (int i = 60; i < 1250; i++) {
                alerts.put(alerts.optJSONObject(i % 60));
            }
        });
        open(EMAIL, PASSWORD, 25);
        TextView count = tab.getView().findViewById(R.id.total_value);
        // 1250 is 1.25 thousand, and the short form shows it as 1.3K.
        waitUntil("the count", () -> count.getText().toString().equals("(1.3K)"));
        count.performClick();
        assertEquals("(1250)", count.getText().toString());
        count.performClick();
        assertEquals("(1.3K)", count.getText().toString());
    }

    @Test
    public void deviceNameIsSplitAtTheBar() throws Exception {
        String[] names = {"|123", "abc|", "plain", "|", ""};
        serveEdited("alerts", alerts -> {
            for (int i = 0; i < names.length; i++) {
                alerts.getJSONObject(i).put("GavelDeviceName", names[i]);
            }
        });
        open(EMAIL, PASSWORD, 25);
        // Each name is split at the bar into device name and device number, and an empty side
        // shows as --. For example, |123 gives -- 123 and abc| gives abc --. A name without a bar
        // fills only the first part. A lone bar and an empty name both give -- --.
        String[] shown = {"-- 123", "abc --", "plain --", "-- --", "-- --"};
        for (int i = 0; i < shown.length; i++) {
            // The raw name is the failure message, so a failing case shows which input broke.
            assertEquals(names[i], shown[i], cardText(card(i), R.id.device_name, R.id.device_number));
        }
    }
}
