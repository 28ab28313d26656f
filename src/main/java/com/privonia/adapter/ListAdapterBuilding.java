package com.privonia.adapter;

import android.content.Context;
import android.view.View;

import com.privonia.R;
import com.privonia.data.CityList;
import com.privonia.data.OfficeTypes;
import com.privonia.service.building.ModelBuilding;

import java.util.ArrayList;

/**
 * One row per building: its type, city by name and rent.
 */
public class ListAdapterBuilding extends RowAdapter<ModelBuilding> {

    public ListAdapterBuilding(Context context, int layout, ArrayList<ModelBuilding> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, ModelBuilding item) {
        setText(row, R.id.txt_item_title, new OfficeTypes(getContext(), item.getType()).get());
        setText(row, R.id.txt_item_detail, "City: " + new CityList().getCityByid(item.getCity())
                + "\nRent: " + item.getRent() + " $ /hr");
    }
}
