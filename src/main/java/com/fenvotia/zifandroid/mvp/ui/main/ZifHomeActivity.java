package com.fenvotia.zifandroid.mvp.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.zifandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ZifHomeActivity extends AppCompatActivity {

    public static final TextView getMessageView(ZifHomeActivity activity) {
        TextView messageView = activity.messageView;
        return messageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_zif_home);
        View view = this.findViewById(R.id.nav_view);
        BottomNavigationView navView = (BottomNavigationView) view;
        view = this.findViewById(R.id.message);
        this.messageView = (TextView) view;
        navView.setOnNavigationItemSelectedListener(this.navListener);
    }


    private final BottomNavigationView.OnNavigationItemSelectedListener navListener = new NavigationListener(this);


    private TextView messageView;
}
