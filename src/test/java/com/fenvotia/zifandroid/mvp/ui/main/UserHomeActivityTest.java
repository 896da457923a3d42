/*
 * Checks the home screen reached through the harness's sign-in. The tests cover the alerts section
 * and its three tabs, and bottom-navigation items that change the selection but not the fragment.
 * They also cover the clock's zone, the fetched customer logo, the version dialog, both logout
 * paths and the update listener's store pages. shown() reads the fragment in frame_container, so
 * tests can tell whether navigation replaced it. The logout tests check that the session and both
 * tab-preference files are emptied, and that a login screen started afterwards stays open.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextClock;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.ui.alerts.AlertsTabsFragment;
import com.fenvotia.zifandroid.mvp.ui.login.LoginActivityNew;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest extends AppHarness {

    private UserHomeActivity home() {
        return signIn(EMAIL, PASSWORD).get();
    }

    private static Object shown(UserHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void opensOnAlertsWithItsThreeTabs() {
        UserHomeActivity home = home();

        assertEquals(R.id.navigation_alerts, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(shown(home) instanceof AlertsTabsFragment);
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Case Management", tabs.getTabAt(0).getText());
        assertEquals("Raw Alerts", tabs.getTabAt(1).getText());
        assertEquals("Opportunities", tabs.getTabAt(2).getText());
    }

    @Test
    public void monitorIncidentsAndDashboardAreAcceptedAndShowNothingMore() {
        UserHomeActivity home = home();
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        Object alerts = shown(home);

        // Each item becomes the selected one, yet the alerts fragment stays in place.
        for (int item : new int[] {R.id.navigation_monitor, R.id.navigation_incidents, R.id.navigation_dashboard}) {
            nav.setSelectedItemId(item);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(item, nav.getSelectedItemId());
            assertEquals(alerts, shown(home));
        }
    }

    @Test
    public void clockUsesTheUsersTimeZone() {
        TextClock clock = home().findViewById(R.id.zif_clock);

        // The clock takes its zone from the signed-in user, which for this user is Asia/Kolkata.
        assertEquals("Asia/Kolkata", clock.getTimeZone());
    }

    @Test
    public void customerLogoIsFetchedAndLoadedIntoCustLogo() {
        UserHomeActivity home = home();
        ImageView logo = home.findViewById(R.id.cust_logo);

        waitUntil("the logo", () -> logo.getDrawable() != null);
        // The logo address is the server's base address plus logo.png. The image view gets a
        // drawable once the logo has loaded.
        assertEquals(server.baseUrl() + "logo.png", home.logoUrl);
    }

    @Test
    public void longPressOnZifLogoShowsTheVersion() {
        UserHomeActivity home = home();

        home.findViewById(R.id.zif_logo).performLongClick();

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Zif Version", dialog.getTitle());
        assertEquals("App Version : " + home.getString(R.string.app_version), dialog.getMessage());
        assertEquals(R.drawable.zif_logo, icon(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                android.R.id.icon));
    }

    @Test
    public void logoutClearsSessionAndPreferencesAndTheNextStartAsksForSignIn() {
        UserHomeActivity home = signIn("ops@zif.ai", "ops12345").get();

        click(home, R.id.ic_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(dialog).getMessage());
        assertEquals(R.drawable.zif_logo, icon(dialog.getWindow().getDecorView(), android.R.id.icon));
        // Confirming with the positive button performs the logout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent login = nextStarted(home, LoginActivityNew.class);
        assertTrue(home.isFinishing());
        assertFalse(home.session.isUserLoggedIn());
        // Logout writes empty strings rather than removing the keys. That is why these reads
        // return empty text instead of the null default.
        assertEquals("", home.session.getSessionToken());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("RAW_ALERTS_PREFS", 0)
                .getString("AlertSeverity", null));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("CASE_MGMT_PREFS", 0)
                .getString("GavelCaseStatus", null));
        LoginActivityNew next = Robolectric.buildActivity(LoginActivityNew.class, login).setup().get();
        // With the session cleared, the next login screen stays open instead of going home.
        assertFalse(next.isFinishing());
    }

    @Test
    public void actionBarLogoutAsksTooAndSignsOut() {
        UserHomeActivity home = signIn("ops@zif.ai", "ops12345").get();

        // The action bar's menu item leads to the same confirmation dialog as the logout icon.
        shadowOf(home).clickMenuItem(R.id.navigation_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent login = nextStarted(home, LoginActivityNew.class);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("RAW_ALERTS_PREFS", 0)
                .getString("AlertSeverity", null));
        assertFalse(Robolectric.buildActivity(LoginActivityNew.class, login).setup().get().isFinishing());
    }

    @Test
    public void backDoesNothing() {
        UserHomeActivity home = home();
        Object alerts = shown(home);

        // Back is ignored: the screen doesn't finish and the fragment is not replaced.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(home.isFinishing());
        assertEquals(alerts, shown(home));
    }

    @Test
    public void updateButtonOpensTheStorePage() {
        UserHomeActivity home = home();

        // Drives the listener directly with the positive button and no dialog.
        new UpdateConfirmListener(home).onClick(null, DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With no resolution check, the store app's intent is started directly.
        assertEquals("market://details?id=com.fenvotia.zifandroid", store.getDataString());
    }

    @Test
    public void updateButtonOpensTheWebStorePageWithoutAStoreApp() {
        UserHomeActivity home = home();
        String page = "https://play.google.com/store/apps/details?id=com.fenvotia.zifandroid";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // Only the web page intent resolves, to a stand-alone browser entry. checkActivities(true)
        // makes any unresolvable start throw, so the listener has to fall back to the web page.
        shadowOf(home.getApplication()).checkActivities(true);

        new UpdateConfirmListener(home).onClick(null, DialogInterface.BUTTON_POSITIVE);

        assertEquals(page, shadowOf(home).getNextStartedActivity().getDataString());
    }
}
