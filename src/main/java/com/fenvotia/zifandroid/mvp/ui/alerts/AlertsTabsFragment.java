/*
 * Shows three swipeable tabbed pages: Case Management, Raw Alerts and Opportunities, in that
 * order. onViewCreated fills a pager adapter with one new child fragment per page, sets it on the
 * ViewPager, and then links the TabLayout, which takes its labels from the adapter's page titles.
 * The pages are kept by the child fragment manager, so they belong to this fragment rather than to
 * the activity.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AlertsTabsFragment extends Fragment {
    private ViewPager viewPager;
    /**
     * Loop bound for setupTabs, which has cases only for 0 to 2. Any larger index adds no page, so
     * getCount can never exceed three.
     */
    private final int tabCount = 3;
    private TabLayout tabLayout;
    SessionManager sessionManager;
    TabsPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_analyse_predict, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstances) {
        super.onViewCreated(v, savedInstances);
        viewPager = v.findViewById(R.id.viewpager);
        sessionManager = new SessionManager(getContext());
        // The adapter is set before the TabLayout is linked, so the tabs are built from its titles
        // as soon as setupWithViewPager runs.
        setupTabs(viewPager, tabCount);
        tabLayout = v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    class TabsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: the fragment and the title at the same index form one page, and
         * addFragment keeps both lists the same length.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupTabs instead of creating a new one. An index past
            // the list throws IndexOutOfBoundsException.
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }

    /**
     * Builds a fresh adapter on each call and adds pages in loop order, which fixes the tab order.
     */
    private void setupTabs(ViewPager viewPager, int pageCount) {
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());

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
