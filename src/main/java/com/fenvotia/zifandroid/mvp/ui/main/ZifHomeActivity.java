/*
 * Inflates activity_zif_home, keeps the message TextView and attaches a NavigationListener to the
 * bottom navigation. The static getMessageView exposes that private view to code outside the
 * class.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.zifandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ZifHomeActivity extends AppCompatActivity {

    /**
     * Returns null until onCreate has assigned the view.
     */
    public static final TextView getMessageView(ZifHomeActivity activity) {
        return activity.messageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_zif_home);
        BottomNavigationView navView = this.findViewById(R.id.nav_view);
        this.messageView = this.findViewById(R.id.message);
        navView.setOnNavigationItemSelectedListener(this.navListener);
    }


    /**
     * The field initializer runs before onCreate, so the listener receives the activity before its
     * views exist.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navListener = new NavigationListener(this);


    private TextView messageView;
}
