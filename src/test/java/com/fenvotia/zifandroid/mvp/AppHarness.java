package com.fenvotia.zifandroid.mvp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.ui.alerts.CaseMgmtFragment;
import com.fenvotia.zifandroid.mvp.ui.login.LoginActivityNew;
import com.fenvotia.zifandroid.mvp.ui.main.UserHomeActivity;
import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zifserver.ZifServer;

/** Starts the ZIF server stand-in on a free loopback port for each test, and drives the app as a user. */
public abstract class AppHarness {

    /**
     * The demo sign-in that StartApp also prints.
     */
    public static final String EMAIL = "demo@zif.ai";
    public static final String PASSWORD = "demo123";

    protected ZifServer server;
    /**
     * Both stay null until openCases sets them.
     */
    protected UserHomeActivity home;
    protected CaseMgmtFragment cases;

    @Before
    public void startServer() {
        // Port 0 gives each test a fresh free port, so tests never share a server.
        server = ZifServer.start("127.0.0.1", 0, Paths.get("stubs/zif-data.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An edit of one list of the data file. */
    protected interface DataEdit {
        void apply(JSONArray rows) throws Exception;
    }

    /** Restarts the server on a copy of stubs/zif-data.json whose named list is edited first. */
    protected void serveEdited(String list, DataEdit edit) throws Exception {
        // The data file is one JSON object; getJSONArray throws if the named list is missing, and
        // the test fails before the server is touched.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/zif-data.json")), UTF_8));
        edit.apply(data.getJSONArray(list));
        Path copy = Files.createTempFile("zif-data", ".json");
        // The edited copy is removed when the JVM exits.
        copy.toFile().deleteOnExit();
        Files.write(copy, data.toString().getBytes(UTF_8));
        // The new server listens on a new port, so serveEdited must run before saveServerAddress
        // or signIn, as the count test does before openCases.
        server.stop();
        server = ZifServer.start("127.0.0.1", 0, copy);
    }

    /** Saves the server's address as BaseUrlActivity does once the typed URL is checked. */
    protected void saveServerAddress() {
        // signIn later checks that LoginActivityNew kept exactly this value.
        new SessionManager(RuntimeEnvironment.getApplication()).setBaseUrl(server.baseUrl());
    }

    /** Runs the main looper until the condition holds, while the app's network threads work. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A 20 s wall-clock deadline, polled every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Callbacks that the network threads post to the main thread only run while this loop
            // idles the looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws an AssertionError that names the awaited condition.
        fail("Timed out waiting for " + what);
    }

    /** Waits for the activity to start the given one (other starts, such as permission requests, are passed over). */
    public static Intent nextStarted(Activity from, Class<?> expected) {
        // A one-slot array, because the lambda below cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            // Each poll drains every start recorded so far. Non-matching intents are dropped for
            // good, and the last matching one wins.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast that a later one has replaced is
        // missed.
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Throws ClassCastException if the id is not a TextView or one of its subclasses.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs in on the login screen as a user does, and starts the home screen it opens. */
    protected ActivityController<UserHomeActivity> signIn(String email, String password) {
        saveServerAddress();
        // Built only after the address is saved, so the login screen reads this server's address.
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.email_sign_in_button);
        // The same intent builds home below, so any extras the login puts on it reach home.
        Intent home = nextStarted(login, UserHomeActivity.class);
        waitForToast("Login Successfully");
        // Any entry in the CASE_MGMT_PREFS file counts as the tabs being saved; before that the
        // home screen would start without them.
        waitUntil("the user tabs", () -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("CASE_MGMT_PREFS", 0).getAll().isEmpty());
        assertEquals(server.baseUrl(), new SessionManager(login).getBaseUrl());
        return Robolectric.buildActivity(UserHomeActivity.class, home).setup();
    }

    /** Signs in, selects the Case Management tab and waits for its first page and its count. */
    protected void openCases(String email, String password) {
        home = signIn(email, password).get();
        View tabs = home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(0).select();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // The cast assumes the current page of the pager is a CaseMgmtFragment.
        cases = (CaseMgmtFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        View root = cases.getView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        SwipeRefreshLayout refresh = root.findViewById(R.id.swipe_refresh_layout);
        // All three must hold at once: at least one row, no spinner, and a count text other than
        // "0".
        waitUntil("the cases and their count", () -> list.getAdapter().getItemCount() > 0 && !refresh.isRefreshing()
                && !text(root, R.id.total_value).equals("0"));
    }

    protected View card(int position) {
        return row(cases.getView().findViewById(R.id.recycler_view), position);
    }

    public static View row(RecyclerView list, int position) {
        // Scrolls first, because RecyclerView only has a holder for positions that are laid out.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int icon(View root, int id) {
        // Compares by the resource id the drawable was created from, so the tests can assert
        // against R.drawable values.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
