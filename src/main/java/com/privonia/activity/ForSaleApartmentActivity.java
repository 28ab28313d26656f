/*
 * Builds a two-tab market screen: the toolbar's back icon closes it, and a ViewPager shows the
 * fragments from tabs() under the titles "For Sale" and "My Sales" in that order, with a TabLayout
 * bound to the pager. Each fragment gets its own copy of the launching intent's extras as
 * arguments before the pager can attach it. A subclass only overrides tabs() to reuse the whole
 * screen.
 */
package com.privonia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.privonia.R;
import com.privonia.fragment.FragmentSaleApartment;
import com.privonia.fragment.FragmentMySaleApartment;

/**
 * The apartment market: other players' apartments on sale and the player's own sales, as two
 * tabs. Both fragments get this screen's "playerid" and "officeids" extras as their arguments.
 */
public class ForSaleApartmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_sale);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.imageViewtoolbarbackicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // tabs() is called once and kept, so the adapter returns the same instances whose
        // arguments are set below; titles must match it index by index.
        final Fragment[] tabs = tabs();
        final String[] titles = {"For Sale", "My Sales"};
        for (Fragment tab : tabs) {
            // Arguments are set here, before the adapter exists, because a fragment's arguments
            // must be in place before it is attached.
            tab.setArguments(new Bundle(getIntent().getExtras()));
        }

        ViewPager pager = findViewById(R.id.container);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when its fragment manager holds no
                // fragment for that position yet.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /** The two tabs: buildings on sale, then the player's own sales. */
    protected Fragment[] tabs() {
        return new Fragment[]{new FragmentSaleApartment(), new FragmentMySaleApartment()};
    }
}
