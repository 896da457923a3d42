/*
 * Checks the forgot-password screen against the harness's server. The tests cover reaching it from
 * the login link, a mail sent for a known account, and the progress dialog being dismissed when
 * the screen is torn down mid-request. They also cover the on-screen e-mail checks, and an unknown
 * account being refused by the server. Each test first saves the server address through the
 * harness so that requests have somewhere to go.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppHarness {

    private static String emailError(Activity screen) {
        // String.valueOf turns a missing error into the text null instead of throwing.
        return String.valueOf(((TextView) screen.findViewById(R.id.email)).getError());
    }

    @Test
    public void linkOnLoginOpensResetAndKnownEmailGetsMail() {
        saveServerAddress();
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();

        click(login, R.id.forgot_password);
        // nextStarted returns the intent the link started, and that intent builds the reset screen
        // as the system would.
        Intent reset = nextStarted(login, ForgotPasswordActivity.class);
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, reset).setup().get();
        type(screen, R.id.email, EMAIL);
        click(screen, R.id.forgot_password_button);

        waitForToast("Mail sent successfully");
    }

    @Test
    public void closingTheScreenWhileTheRequestRunsClosesItsDialog() {
        saveServerAddress();
        ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        type(screen.get(), R.id.email, EMAIL);
        click(screen.get(), R.id.forgot_password_button);
        // Right after the tap, the latest dialog is the request's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();

        // Tearing the screen down before the reply must dismiss that dialog. The reply's toast
        // still appears afterwards.
        screen.pause().stop().destroy();

        assertFalse(progress.isShowing());
        waitForToast("Mail sent successfully");
    }

    @Test
    public void badAndUnknownEmailsAreRefused() {
        saveServerAddress();
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        type(screen, R.id.email, "");
        click(screen, R.id.forgot_password_button);
        assertEquals("Email is required", emailError(screen));

        type(screen, R.id.email, "demo@zif");
        click(screen, R.id.forgot_password_button);
        assertEquals("This email address is invalid", emailError(screen));

        // A well-formed address passes the on-screen checks, but the server doesn't know it, so
        // the request fails.
        type(screen, R.id.email, "nobody@zif.ai");
        click(screen, R.id.forgot_password_button);
        waitForToast("Request Failed");
    }
}
