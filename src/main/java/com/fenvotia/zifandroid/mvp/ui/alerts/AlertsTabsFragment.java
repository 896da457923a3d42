package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import b.j.a.h_2;
import b.j.a.n;
import b.j.a.y;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.model.data.SessionManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AlertsTabsFragment extends h_2 {
    private ViewPager viewPager;
    private final int tabCount = 3;
    private TabLayout tabLayout;
    SessionManager presenter;
    TabsPagerAdapter pagerAdapter;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_analyse_predict, container, false);
        return v;
    }

    @Override
    public void a(View v, Bundle savedInstances) {
        super.a(v, savedInstances);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        presenter = new SessionManager(k());
        setupTabs(viewPager, 3);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    class TabsPagerAdapter extends y {
        private final List<h_2> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(n manager) {
            super(manager);
        }

        @Override
        public int a() {
            return this.fragments.size();
        }

        @Override
        public int a(Object object) {
            return super.a(object);
        }

        @Override
        public h_2 c(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence a(int position) {
            return this.titles.get(position);
        }

        public void addFragment(h_2 fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }

    private void setupTabs(ViewPager viewPager, int pageCount) {
        pagerAdapter = new TabsPagerAdapter(j());

        for (int i = 0; i < pageCount; i++) {
            switch (i) {
                case 0:
                    pagerAdapter.addFragment(new CaseMgmtFragment(), "Case Management");
                    break;
                case 1:
                    pagerAdapter.addFragment(new RawAlertsFragment(), "Raw Alerts");
                    break;
                case 2:
                    pagerAdapter.addFragment(new OpportunitiesFragment(), "Opportunities");
                    break;
            }
        }
        viewPager.setAdapter(pagerAdapter);
    }
}
