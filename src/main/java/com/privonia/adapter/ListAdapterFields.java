/*
 * Binds field rows: the city name looked up from the city id on the title line, and size, purchase
 * date and open date on three detail lines.
 */
package com.privonia.adapter;

import android.content.Context;
import android.view.View;

import com.privonia.R;
import com.privonia.data.CityList;
import com.privonia.service.field.ModelField;

import java.util.ArrayList;

/**
 * One row per field: its city by name, size and dates.
 */
public class ListAdapterFields extends RowAdapter<ModelField> {

    public ListAdapterFields(Context context, int layout, ArrayList<ModelField> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, ModelField item) {
        // A new CityList is built for every bind.
        setText(row, R.id.txt_item_title, new CityList().getCityByid(item.getCity()));
        setText(row, R.id.txt_item_detail, "Size: " + item.getSize() + "\nBought at " + item.getCreatedAt()
                + "\nOpens at " + item.getOpenAt());
    }
}
