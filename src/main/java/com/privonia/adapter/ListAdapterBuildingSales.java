package com.privonia.adapter;

import android.content.Context;
import android.view.View;

import com.privonia.R;
import com.privonia.data.CityList;
import com.privonia.service.building.sales.ModelBuildingForSale;

import java.util.ArrayList;

/**
 * One row per building on sale: its city by name and price, and its rent. Apartment and office
 * screens share it, so the row names no type.
 */
public class ListAdapterBuildingSales extends RowAdapter<ModelBuildingForSale> {

    public ListAdapterBuildingSales(Context context, int layout, ArrayList<ModelBuildingForSale> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, ModelBuildingForSale item) {
        setText(row, R.id.txt_item_title, new CityList().getCityByid(item.getCity()) + ": " + item.getPrice() + " $");
        setText(row, R.id.txt_item_detail, "Rent: " + item.getRent() + " $ /hr");
    }
}
