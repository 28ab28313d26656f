package com.privonia.activity;

import android.support.v4.app.Fragment;

import com.privonia.fragment.FragmentMySaleOffices;
import com.privonia.fragment.FragmentSaleOffices;

/**
 * The office market: the apartment market's screen with the office fragments in its two tabs.
 */
public class ForSaleOfficeActivity extends ForSaleApartmentActivity {

    @Override
    protected Fragment[] tabs() {
        return new Fragment[]{new FragmentSaleOffices(), new FragmentMySaleOffices()};
    }
}
