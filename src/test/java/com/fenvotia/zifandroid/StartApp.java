package com.fenvotia.zifandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zifserver.ZifServer;

/**
 * The README's start command (not run by a plain `mvn test`): starts the ZIF server stand-in, then starts the
 * launcher activity from the manifest's intent in its host, Robolectric, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl() reports the real one. The data file
        // path is relative to the working directory.
        ZifServer server = ZifServer.start("127.0.0.1", 0, Paths.get("stubs/zif-data.json"));
        System.out.println("ZIF server stand-in: type this address in the app: " + server.baseUrl());
        System.out.println("Sign in as demo@zif.ai / demo123");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenvotia.zifandroid");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs every task already posted to the main thread, so work queued during startup is done
        // before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
        print(activity.getWindow().getDecorView());
        // Each call removes one started intent, so the loop reports each start once, in order. An
        // intent without a component prints its action instead.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("It started " + (next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction()));
        }
        server.stop();
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE is skipped together with all its
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint, so an empty email box with hint "Email" prints
            // [Email]. An empty view without a hint prints [].
            System.out.println("  [" + (text.length() > 0 || text.getHint() == null ? text.getText() : text.getHint()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
