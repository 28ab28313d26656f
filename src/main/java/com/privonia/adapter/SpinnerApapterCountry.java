package com.privonia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privonia.data.Country;

import java.util.ArrayList;

/**
 * Spinner rows showing each country's name; the selected item is the Country itself.
 */
public class SpinnerApapterCountry extends RowAdapter<Country> {

    public SpinnerApapterCountry(Context context, int layout, ArrayList<Country> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, Country item) {
        ((TextView) row).setText(item.getName());
    }
}
