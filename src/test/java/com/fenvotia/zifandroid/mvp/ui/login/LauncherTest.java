/*
 * Checks that the app's launcher entry is the login screen, and that with no server address saved,
 * starting it moves on to the server address screen.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.fenvotia.zifandroid.mvp.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherWithNoSavedServerOpensBaseUrlScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenvotia.zifandroid");
        assertEquals(LoginActivityNew.class.getName(), launch.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivityNew.class, launch).setup().get();

        // This class doesn't extend the harness, so nothing saves a server address first. The
        // harness's static nextStarted checks which screen was started.
        AppHarness.nextStarted(login, BaseUrlActivity.class);
    }
}
