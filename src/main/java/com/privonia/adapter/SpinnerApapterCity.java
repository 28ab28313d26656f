package com.privonia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privonia.data.City;

import java.util.ArrayList;

/**
 * Spinner rows showing each city's name; the selected item is the City itself.
 */
public class SpinnerApapterCity extends RowAdapter<City> {

    public SpinnerApapterCity(Context context, int layout, ArrayList<City> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, City item) {
        ((TextView) row).setText(item.getName());
    }
}
