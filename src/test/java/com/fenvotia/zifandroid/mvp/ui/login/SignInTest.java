package com.fenvotia.zifandroid.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppHarness {

    @Test
    public void signInSavesSessionAndTabPreferencesThenOpensHome() {
        signIn("ops@zif.ai", "ops12345");

        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertTrue(session.isUserLoggedIn());
        assertEquals("7", session.getCustomerId());
        assertEquals(12, session.getUserId());
        SharedPreferences raw = RuntimeEnvironment.getApplication().getSharedPreferences("RAW_ALERTS_PREFS", 0);
        assertEquals("Critical,High", raw.getString("AlertSeverity", null));
        SharedPreferences cases = RuntimeEnvironment.getApplication().getSharedPreferences("CASE_MGMT_PREFS", 0);
        assertEquals("exclude:Closed", cases.getString("GavelCaseStatus", null));
    }
}
