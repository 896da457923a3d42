/*
 * Reacts to bottom navigation taps by writing a matching title into the home activity's message
 * text view. Each of the three known menu ids maps to one title string resource.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.view.MenuItem;

import com.fenvotia.zifandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    final ZifHomeActivity activity;


    NavigationListener(ZifHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Returning true lets the BottomNavigationView show the tapped item as selected. For any
        // other id, false leaves the previous selection in place and the text unchanged.
        switch (item.getItemId()) {
            case R.id.navigation_dashboard:
                ZifHomeActivity.getMessageView(this.activity).setText(R.string.title_dashboard);
                return true;
            case R.id.navigation_home:
                ZifHomeActivity.getMessageView(this.activity).setText(R.string.title_home);
                return true;
            case R.id.navigation_notifications:
                ZifHomeActivity.getMessageView(this.activity).setText(R.string.title_notifications);
                return true;
            default:
                return false;
        }
    }
}
