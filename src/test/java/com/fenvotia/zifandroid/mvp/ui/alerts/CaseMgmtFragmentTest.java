/*
 * Robolectric tests of the Case Management tab. Each test signs in through openCases, then reads
 * the fragment's fields and card views or taps them. Server state is checked through call(), a
 * separate OkHttp request that uses the saved customer id, user id and session token and decrypts
 * the reply with CaseHelper. putServerPreference changes a preference on the server, which the
 * fragment picks up on onRefresh. Bottom sheets are read by sheetOf, which opens each one and
 * closes it again.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;


import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.local.model.CaseItem;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The Case Management tab of the home screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaseMgmtFragmentTest extends AppHarness {

    @Before
    public void freshFilter() {
        CaseMgmtFragment.filterQuery = ""; // a static the app keeps while it runs; each test is a fresh app
    }

    @Test
    public void listShowsCountAndCasesAsTheServerHasThem() throws Exception {
        openCases(EMAIL, PASSWORD);

        // The count covers all 30 cases; the first page holds 25.
        assertEquals("(30)", cases.totalValueView.getText().toString());
        assertEquals(25, cases.adapter.getItemCount());
        assertEquals(View.GONE, cases.noDataLayout.getVisibility());
        // Expected texts come from the server's own row, so the test does not repeat the data
        // file.
        JSONObject row = serverCase("GAVEL1");
        View card = card(0);
        // The card shows the short id GAVEL1, while the menu header shows the full
        // GAVEL0000000001.
        assertEquals("GAVEL1", text(card, R.id.case_id));
        assertEquals(row.getString("CorrelatedAlertsCount"), text(card, R.id.alerts));
        assertEquals("3", text(card, R.id.devices));
        assertEquals("1", text(card, R.id.tools));
        assertEquals(row.getString("GavelDescription"), text(card, R.id.description));
        assertEquals(row.getString("GavelCaseCreatedDate"), text(card, R.id.created_date));
        assertEquals(row.getString("GavelCaseLastModifiedDate"), text(card, R.id.updated_date));
        // Case 1 is critical and assigned, case 3 low and new, which checks two different icon
        // sets.
        assertEquals(R.drawable.ic_severity_critical, icon(card, R.id.severity_indicator));
        assertEquals(R.drawable.bg_severity_critical,
                shadowOf(card.findViewById(R.id.severity_layout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.img_ic_assigned, icon(card, R.id.case_status));
        assertEquals(R.drawable.ic_severity_low, icon(card(2), R.id.severity_indicator));
        assertEquals(R.drawable.img_ic_new, icon(card(2), R.id.case_status));
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPage() {
        openCases(EMAIL, PASSWORD);

        // Reaching the last loaded row (24) asks for the next page, which brings the rows from 25
        // to 30.
        cases.recyclerView.scrollToPosition(24);
        waitUntil("the second page", () -> cases.adapter.getItemCount() == 30);

        // Positions 24 and 29 hold GAVEL25 and GAVEL30, so the page is appended in order with no
        // row lost or repeated.
        assertEquals("GAVEL25", text(card(24), R.id.case_id));
        assertEquals("GAVEL30", text(card(29), R.id.case_id));
    }

    @Test
    public void scrollingOfflineSkipsNoPageOnceOnlineAgain() {
        openCases(EMAIL, PASSWORD);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network BaseActivity.isNetworkAvailable returns false, so the page load
        // stops at the toast.
        shadowOf(network).setActiveNetworkInfo(null);
        cases.recyclerView.scrollToPosition(24);
        waitForToast("No network connection. Please check your internet connection");
        // The refused load must not leave the spinner running.
        assertFalse(cases.swipeRefreshLayout.isRefreshing());

        shadowOf(network).setActiveNetworkInfo(online);
        // A different position from before, so the call moves the list again once it is back
        // online.
        cases.recyclerView.scrollToPosition(20);
        waitUntil("the second page", () -> cases.adapter.getItemCount() == 30);
        // GAVEL25 at position 24 shows the next page still starts at row 25 and the offline
        // attempt skipped nothing.
        assertEquals("GAVEL25", text(card(24), R.id.case_id));
    }

    @Test
    public void filterAndPreferenceValuesWithSpacesNarrowTheRows() throws Exception {
        openCases(EMAIL, PASSWORD);
        // A value with a space, which must still reach the server intact; 12 cases are in
        // progress.
        putServerPreference("{\"IncidentStatus\":\"In Progress\"}");
        cases.onRefresh();
        waitUntil("the cases in progress", () -> cases.adapter.getItemCount() == 12);

        Intent filter = new Intent();
        // Every key onActivityResult reads is sent, with "" for the unused ones.
        for (String key : new String[] {"deviceName", "appName", "toolName", "severity", "caseId", "startDate", "endDate"}) {
            filter.putExtra(key, "");
        }
        // Description and preference apply together: only 2 in-progress cases match that
        // description.
        cases.onActivityResult(1, Activity.RESULT_OK, filter.putExtra("description", "degradation on db-srv-01"));
        waitUntil("the cases of that description", () -> cases.adapter.getItemCount() == 2);
        assertEquals("GAVEL0000000018", cases.caseList.get(0).caseId);
        assertEquals("GAVEL0000000026", cases.caseList.get(1).caseId);
    }

    @Test
    public void pullToRefreshClearsTheFilterAndRereadsThePreferences() throws Exception {
        openCases(EMAIL, PASSWORD);
        Intent filter = new Intent();
        for (String key : new String[] {"deviceName", "appName", "toolName", "description", "caseId", "startDate", "endDate"}) {
            filter.putExtra(key, "");
        }
        // 5 cases have severity Low.
        cases.onActivityResult(1, Activity.RESULT_OK, filter.putExtra("severity", "Low"));
        waitUntil("the Low cases", () -> cases.adapter.getItemCount() == 5);

        putServerPreference("{\"GavelCaseStatus\":\"Closed\"}");
        cases.onRefresh();

        // 6 closed cases means the refresh dropped the Low filter and used only the new
        // preference.
        waitUntil("the closed cases", () -> cases.adapter.getItemCount() == 6);
        // The preference is also stored in CASE_MGMT_PREFS, and the static severity filter is
        // reset to "".
        assertEquals("Closed", RuntimeEnvironment.getApplication()
                .getSharedPreferences("CASE_MGMT_PREFS", 0).getString("GavelCaseStatus", null));
        assertEquals("", CaseMgmtFragment.severity);
        for (CaseItem item : cases.caseList) {
            assertEquals("Closed", item.status);
        }
    }

    @Test
    public void acknowledgeSendsTheUserAndThenShowsWhoAndWhen() throws Exception {
        openCases(EMAIL, PASSWORD);
        ImageView icon = card(0).findViewById(R.id.case_acknowledge);
        assertEquals(R.drawable.ic_not_acknowledged, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        // The item's acknowledged field is the string "true", not a boolean.
        waitUntil("the acknowledgement", () -> "true".equals(cases.caseList.get(0).acknowledged));

        JSONObject row = serverCase("GAVEL1");
        assertEquals("true", row.getString("Acknowledgement"));
        assertEquals(EMAIL, row.getString("AcknowledgedBy"));
        icon = card(0).findViewById(R.id.case_acknowledge);
        assertEquals(R.drawable.ic_acknowledged, shadowOf(icon.getDrawable()).getCreatedFromResId());
        String[] sheet = sheetOf(icon);
        assertEquals("GAVEL1", sheet[0]);
        // The body is the user's email, then " \n ", then the acknowledgement time, checked only
        // by its first two digits.
        assertTrue(sheet[1], sheet[1].startsWith(EMAIL + " \n 20"));

        // With the server down, the click must close the dialog it opened and leave the icon
        // unacknowledged.
        server.stop();
        card(2).findViewById(R.id.case_acknowledge).performClick();
        waitUntil("the failed acknowledgement", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ic_not_acknowledged, icon(card(2), R.id.case_acknowledge));
    }

    @Test
    public void editSavesStatusNotesAndReferenceOrSaysItFailed() throws Exception {
        openCases(EMAIL, PASSWORD);
        card(0).findViewById(R.id.ic_edit).performClick();
        CaseItemEditActivity edit = Robolectric.buildActivity(CaseItemEditActivity.class,
                nextStarted(home, CaseItemEditActivity.class)).setup().get();
        Spinner status = edit.findViewById(R.id.status);
        assertEquals("Assigned", status.getSelectedItem());
        status.setSelection(1); // Robolectric reports this selection with no view
        shadowOf(Looper.getMainLooper()).idle();

        status.setSelection(3, true); // as the screen itself does (Robolectric's setSelection(int) passes no view)
        type(edit, R.id.notes, "Rebooted the switch");
        type(edit, R.id.reference, "REF-77");
        click(edit, R.id.save_btn);
        waitForToast("Updated Successfully");
        // The edit screen is built on its own, so its result is handed to the fragment by hand
        // with request code 3.
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        cases.onActivityResult(3, Activity.RESULT_OK, result);

        JSONObject row = serverCase("GAVEL1");
        // Spinner item 3 saves as InProgress; the card tags it in lower case as "inprogress".
        assertEquals("InProgress", row.getString("GavelCaseStatus"));
        assertEquals("Rebooted the switch", row.getString("Notes"));
        assertEquals("REF-77", row.getString("ReferenceNumber"));
        View card = card(0);
        assertEquals("inprogress", card.findViewById(R.id.case_status).getTag());
        assertEquals("REF-77", sheetOf(card.findViewById(R.id.ic_ref))[1]);

        // Reopening the edit screen must show the values just saved.
        card.findViewById(R.id.ic_edit).performClick();
        edit = Robolectric.buildActivity(CaseItemEditActivity.class,
                nextStarted(home, CaseItemEditActivity.class)).setup().get();
        assertEquals("InProgress", ((Spinner) edit.findViewById(R.id.status)).getSelectedItem());
        assertEquals("Rebooted the switch", text(edit.getWindow().getDecorView(), R.id.notes));
        assertEquals("REF-77", text(edit.getWindow().getDecorView(), R.id.reference));
        // A failed save keeps the screen open with the failure toast; only cancel closes it.
        server.stop();
        click(edit, R.id.save_btn);
        waitForToast("Updation Failed");
        assertFalse(edit.isFinishing());
        click(edit, R.id.cancel_btn);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void cardDetailsOpenSheetsWithTheirValues() throws Exception {
        openCases(EMAIL, PASSWORD);
        JSONObject row = serverCase("GAVEL12");
        View card = card(11);
        TextView description = card.findViewById(R.id.description);
        // Each tap toggles the description between unlimited lines (Integer.MAX_VALUE) and 2.
        description.performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        description.performClick();
        assertEquals(2, description.getMaxLines());

        assertSheet("Severity", "Low", card.findViewById(R.id.severity_indicator));
        assertSheet("Case Status", "assigned", card.findViewById(R.id.case_status));
        assertSheet("GAVEL12", row.getString("GavelDeviceList"), card.findViewById(R.id.devices_layout));
        assertSheet("GAVEL12", row.getString("GavelToolList"), card.findViewById(R.id.tools_layout));
        assertSheet("Created Date", row.getString("GavelCaseCreatedDate"), card.findViewById(R.id.created_date));
        assertSheet("Updated Date", row.getString("GavelCaseLastModifiedDate"), card.findViewById(R.id.updated_date));
        assertSheet("GAVEL0000000012", "REF-0512", card.findViewById(R.id.ic_ref));
        // Tapping the short id shows the full id with an empty body.
        assertSheet("GAVEL0000000012", "", card.findViewById(R.id.case_id));
        // Case 1 has no reference, so its reference icon is hidden.
        assertEquals(View.GONE, card(0).findViewById(R.id.ic_ref).getVisibility());
    }

    @Test
    public void moreMenuOpensTimelineAndNotes() {
        openCases(EMAIL, PASSWORD);
        card(0).findViewById(R.id.flip_button).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("Case: GAVEL0000000001", text(menu.getWindow().getDecorView(), R.id.header_text));
        // Case 1 has no notes, so the menu hides the notes entry; case 12 has notes and shows
        // them.
        assertEquals(View.GONE, menu.findViewById(R.id.ic_notes).getVisibility());
        menu.findViewById(R.id.done_text).performClick();
        assertFalse(menu.isShowing());

        card(11).findViewById(R.id.flip_button).performClick();
        menu = ShadowDialog.getLatestDialog();
        assertSheet("GAVEL0000000012", "Checked by Payments team", menu.findViewById(R.id.ic_notes));
        menu.findViewById(R.id.ic_timeline).performClick();
        // The timeline screen gets the full case id in its "CaseID" extra.
        assertEquals("GAVEL0000000012", nextStarted(home, TimeLineActivity.class).getStringExtra("CaseID"));
    }

    @Test
    public void countTapShowsTheExactNumberThenTheShortFormAgain() throws Exception {
        serveEdited("cases", rows -> {
            for (int i = rows.length(); i < 1500; i++) {
                // Grows the list to 1500 by copying row i % 30 under a new padded id; i = 30
                // copies row 0 as GAVEL0000000031. The copy goes through toString(), so put does
                // not change the original row.
                rows.put(new JSONObject(rows.getJSONObject(i % 30).toString()).put("GavelCaseID", String.format("GAVEL%010d", i + 1)));
            }
        });
        openCases(EMAIL, PASSWORD);

        // 1500 shows as 1.5K, the same result CountFormatter.format gives for 1500.
        assertEquals("(1.5K)", cases.totalValueView.getText().toString());
        cases.totalValueView.performClick();
        assertEquals("(1500)", cases.totalValueView.getText().toString());
        cases.totalValueView.performClick();
        assertEquals("(1.5K)", cases.totalValueView.getText().toString());
    }

    @Test
    public void preferencesNarrowTheRowsDownToNone() throws Exception {
        // Signs in as a different user from the other tests; no case has id GAVEL999, so the list
        // is empty.
        openCases("ops@zif.ai", "ops12345");
        putServerPreference("{\"GavelCaseID\":\"GAVEL999\"}");
        cases.onRefresh();
        waitUntil("no rows", () -> cases.noDataLayout.getVisibility() == View.VISIBLE);
        // With no rows, the no-data layout replaces the list rather than sitting beside it.
        assertEquals(View.GONE, cases.recyclerView.getVisibility());
    }

    /** Taps the view; returns the header and body of the bottom sheet it opens, closed again with its button. */
    private static String[] sheetOf(View view) {
        view.performClick();
        // The latest dialog is taken to be the sheet the tap opened; it must be showing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View root = sheet.getWindow().getDecorView();
        String[] out = {text(root, R.id.header_text), text(root, R.id.body_text)};
        root.findViewById(R.id.dismiss_button).performClick();
        assertFalse(sheet.isShowing());
        return out;
    }

    private static void assertSheet(String header, String body, View view) {
        String[] sheet = sheetOf(view);
        assertEquals(header, sheet[0]);
        assertEquals(body, sheet[1]);
    }

    /** The case as the server has it now. */
    private JSONObject serverCase(String caseId) throws Exception {
        // The server's cases call filtered by id; the first row of the decrypted array is the
        // case.
        return new JSONArray(call("GET", "alerts/cases?GavelCaseID=" + caseId, null)).getJSONObject(0);
    }

    /** Saves the signed-in user's Case Management preference on the server, as another session would. */
    private void putServerPreference(String preference) throws Exception {
        // Sent straight to the server, outside the app, so the app learns of it only on its next
        // refresh.
        call("PUT", "userTab/102/widgets/102", new JSONObject().put("userPreference", preference).toString());
    }

    private String call(String method, String path, String json) throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        Request request = new Request.Builder()
                .url(server.baseUrl() + "api/" + session.getCustomerId() + "/user/" + session.getUserId() + "/" + path)
                .header("Session-Token", session.getSessionToken())
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // The reply is Base64 text wrapped in JSON quotes; the quotes are removed before decrypt.
        return new CaseHelper().decrypt(body.replace("\"", ""));
    }
}
