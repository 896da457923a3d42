/*
 * Shows three export tabs in a ViewPager, under a toolbar that offers up navigation. The pager
 * adapter builds the incident, messaging and call fragments for positions 0, 1 and 2. Two
 * listeners keep the TabLayout and the pager in step: swiping a page selects the matching tab, and
 * tapping a tab moves the pager to it.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvotia.zifandroid.R;
import com.google.android.material.tabs.TabLayout;

public class ExportCaseItemActivity extends AppCompatActivity {

    private ExportPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_case_item);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar's action bar because setSupportActionBar was
        // just called with it.
        actionBar.setDisplayHomeAsUpEnabled(true);

        pagerAdapter = new ExportPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }



    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager. getItem is
     * therefore called only when a page's fragment does not exist yet.
     */
    public class ExportPagerAdapter extends FragmentPagerAdapter{
        public ExportPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch(position){
                case 0:
                    return new ExportIncidentFragment();
                case 1:
                    return new ExportMessagingFragment();
                case 2:
                    return new ExportCallFragment();
                // The pager never reaches this case, because getCount limits positions to 0
                // through 2.
                default:
                    return null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export_case_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and nothing else happens.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity instead of going to a declared parent.
        this.finish();
        return true;
    }
}
