package com.privonia.adapter;

import android.content.Context;
import android.view.View;

import com.privonia.R;
import com.privonia.data.CityList;
import com.privonia.data.OfficeTypes;
import com.privonia.service.building.sales.ModelBuildingForSale;

import java.util.ArrayList;

/**
 * One row per building on sale: its type and price, city by name and rent.
 */
public class ListAdapterBuildingSales extends RowAdapter<ModelBuildingForSale> {

    public ListAdapterBuildingSales(Context context, int layout, ArrayList<ModelBuildingForSale> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, ModelBuildingForSale item) {
        setText(row, R.id.txt_item_title, new OfficeTypes(getContext(), item.getType()).get() + ": " + item.getPrice() + " $");
        setText(row, R.id.txt_item_detail, "City: " + new CityList().getCityByid(item.getCity())
                + "\nRent: " + item.getRent() + " $ /hr");
    }
}
