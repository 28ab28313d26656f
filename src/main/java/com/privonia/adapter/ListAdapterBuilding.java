package com.privonia.adapter;

import android.content.Context;
import android.view.View;

import com.privonia.R;
import com.privonia.data.CityList;
import com.privonia.service.building.ModelBuilding;

import java.util.ArrayList;

/**
 * One row per building: its city by name and its rent. Apartment and office screens share it, so
 * the row names no type; the screen's toolbar does.
 */
public class ListAdapterBuilding extends RowAdapter<ModelBuilding> {

    public ListAdapterBuilding(Context context, int layout, ArrayList<ModelBuilding> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, ModelBuilding item) {
        setText(row, R.id.txt_item_title, new CityList().getCityByid(item.getCity()));
        setText(row, R.id.txt_item_detail, "Rent: " + item.getRent() + " $ /hr");
    }
}
