/*
 * Starts the home activity under Robolectric and checks that selecting each bottom-navigation item
 * sets the shared message view to that item's label. setup() takes the activity through creation
 * and resume, so its views exist before findViewById runs, and each check reads the text from the
 * window's decor view.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import static org.junit.Assert.assertEquals;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZifHomeActivityTest {

    @Test
    public void bottomNavigationSetsTheMessage() {
        ZifHomeActivity home = Robolectric.buildActivity(ZifHomeActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.nav_view);

        nav.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals("Dashboard", AppHarness.text(home.getWindow().getDecorView(), R.id.message));
        nav.setSelectedItemId(R.id.navigation_notifications);
        assertEquals("Notifications", AppHarness.text(home.getWindow().getDecorView(), R.id.message));
        // Home comes last, so its check sees the text change back after the other two items.
        nav.setSelectedItemId(R.id.navigation_home);
        assertEquals("Home", AppHarness.text(home.getWindow().getDecorView(), R.id.message));
    }
}
