/*
 * Exercises sign-in on the login screen against the harness's server. A good sign-in stores the
 * session and the default tab preferences. Field checks and server errors keep the login screen
 * open, and a saved session skips straight to home. session reads the stored session the app
 * writes, so tests can check results after each step. submit saves the server address and opens a
 * fresh login screen for every attempt.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.ui.main.UserHomeActivity;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppHarness {

    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private LoginActivityNew openLogin() {
        return Robolectric.buildActivity(LoginActivityNew.class).setup().get();
    }

    /** Types the e-mail and password on a new login screen and taps Sign in. */
    private LoginActivityNew submit(String email, String password) {
        saveServerAddress();
        LoginActivityNew login = openLogin();
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.email_sign_in_button);
        return login;
    }

    private static String error(LoginActivityNew login, int id) {
        CharSequence error = ((TextView) login.findViewById(id)).getError();
        // Returns null rather than text when the field shows no error, so tests can assert that a
        // field passed.
        return error == null ? null : error.toString();
    }

    @Test
    public void signInSavesSessionAndTabPreferencesThenOpensHome() {
        LoginActivityNew login = submit("ops@zif.ai", "ops12345");

        nextStarted(login, UserHomeActivity.class);
        waitForToast("Login Successfully");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(session.isUserLoggedIn());
        assertEquals("7", session.getCustomerId());
        assertEquals(12, session.getUserId());
        SharedPreferences raw = RuntimeEnvironment.getApplication().getSharedPreferences("RAW_ALERTS_PREFS", 0);
        // Sign-in also stores the default severity filter for Raw Alerts and the case-status
        // filter for Case Management.
        assertEquals("Critical,High", raw.getString("AlertSeverity", null));
        SharedPreferences cases = RuntimeEnvironment.getApplication().getSharedPreferences("CASE_MGMT_PREFS", 0);
        assertEquals("exclude:Closed", cases.getString("GavelCaseStatus", null));
    }

    @Test
    public void flipButtonOpensServerAddressScreen() {
        saveServerAddress();
        LoginActivityNew login = openLogin();

        click(login, R.id.flip_btn);

        nextStarted(login, BaseUrlActivity.class);
        // Moving to the server address screen also finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void emailAndPasswordAreChecked() {
        saveServerAddress();
        LoginActivityNew login = openLogin();

        type(login, R.id.email, "");
        type(login, R.id.password, "");
        click(login, R.id.email_sign_in_button);
        assertEquals("Email is required", error(login, R.id.email));
        assertEquals("Password is required", error(login, R.id.password));

        type(login, R.id.email, "demo@zif");
        type(login, R.id.password, PASSWORD);
        click(login, R.id.email_sign_in_button);
        assertEquals("This email address is invalid", error(login, R.id.email));
        // A valid password leaves no error on its field, even while the e-mail fails.
        assertEquals(null, error(login, R.id.password));

        type(login, R.id.email, EMAIL);
        type(login, R.id.password, "demo");
        ((TextView) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("This password is too short", error(login, R.id.password));
    }

    @Test
    public void wrongPasswordShowsTheServersResponse() {
        LoginActivityNew login = submit(EMAIL, "wrong-password");

        waitForToast("Invalid email or password");
        assertFalse(session.isUserLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedTabsKeepTheLoginScreen() throws Exception {
        // Removes the tabs field from the first served user. The sign-in then fails as a whole,
        // and the login screen stays open with its dialog closed.
        serveEdited("users", users -> users.getJSONObject(0).remove("tabs"));
        LoginActivityNew login = submit(EMAIL, PASSWORD);

        waitForToast("Login Failed");
        assertFalse(login.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lastEmailIsFilledInAgainButNotThePasswordAndEachSignInHasItsOwnToken() throws Exception {
        signIn("ops@zif.ai", "ops12345");
        // The token is stored encrypted. CaseHelper decrypts it so the tokens of two sign-ins can
        // be compared.
        String firstToken = new CaseHelper().decrypt(session.getSessionToken());
        session.clearSession(); // as the logout does

        LoginActivityNew login = openLogin();

        assertEquals("ops@zif.ai", text(login.getWindow().getDecorView(), R.id.email));
        assertEquals("", text(login.getWindow().getDecorView(), R.id.password));
        // The password is not kept under this key once the session has been cleared.
        assertFalse(login.getSharedPreferences("USER_INFO_PREFS", 0).contains("current_user_pass"));
        assertFalse(login.isFinishing());

        signIn("ops@zif.ai", "ops12345");
        assertNotEquals(firstToken, new CaseHelper().decrypt(session.getSessionToken()));
    }

    @Test
    public void laterStartWithSavedSessionGoesStraightHome() {
        signIn(EMAIL, PASSWORD);

        LoginActivityNew login = openLogin();

        // With a saved session, the login screen starts home and finishes itself.
        nextStarted(login, UserHomeActivity.class);
        assertTrue(login.isFinishing());
    }
}
