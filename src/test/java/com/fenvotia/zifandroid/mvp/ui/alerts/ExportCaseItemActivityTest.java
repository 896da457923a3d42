/*
 * Robolectric tests of the export screen, set up on its own with no sign-in. They check the
 * pager's three tabs, the layout the type spinner shows and hides, and that the up button closes
 * the screen.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.fenvotia.zifandroid.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExportCaseItemActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final ExportCaseItemActivity export = Robolectric.buildActivity(ExportCaseItemActivity.class).setup().get();

    @Test
    public void pagerShowsIncidentMessagingAndCallTabs() {
        TabLayout tabs = export.findViewById(R.id.tabs);

        assertEquals(3, tabs.getTabCount());
        assertEquals("Incident", tabs.getTabAt(0).getText());
        assertEquals("Messaging", tabs.getTabAt(1).getText());
        assertEquals("Call", tabs.getTabAt(2).getText());
    }

    @Test
    public void typeSpinnerShowsDynamicLayoutOnlyAtSecondType() {
        Spinner type = export.findViewById(R.id.type_spinner);
        View dynamic = export.findViewById(R.id.dynamic_layout);

        // Position 1 is picked first, so the later GONE at position 0 proves that the selection
        // switched the layout back.
        select(type, 1);
        assertEquals(View.VISIBLE, dynamic.getVisibility());
        select(type, 0);
        assertEquals(View.GONE, dynamic.getVisibility());
    }

    @Test
    public void upNavigationClosesTheScreen() {
        shadowOf(export).clickMenuItem(android.R.id.home);

        assertTrue(export.isFinishing());
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The spinner's selection callback is posted to the main looper, so the looper is run
        // before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
