/*
 * Binds farm rows from ModelFarm items, turning product and size into display text through the
 * data classes and showing "-" for absent values.
 */
package com.privonia.adapter;

import android.content.Context;
import android.view.View;

import com.privonia.R;
import com.privonia.data.Farm;
import com.privonia.data.FarmList;
import com.privonia.data.FarmType;
import com.privonia.service.farm.ModelFarm;

import java.util.ArrayList;

/**
 * One row per farm: its name, size, product and last harvest, each "-" when empty.
 */
public class ListAdapterFarms extends RowAdapter<ModelFarm> {

    public ListAdapterFarms(Context context, int layout, ArrayList<ModelFarm> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, ModelFarm item) {
        // FarmList is built from the product on every bind and asked for the farm of this size; a
        // null result shows as "-" below.
        Farm farm = new FarmList(item.getProduct()).getFarm(item.getSize());
        setText(row, R.id.txt_item_title, item.getFarmName());
        setText(row, R.id.txt_item_detail, new FarmType(getContext(), item.getSize()).get() + "\nProduct: "
                + (farm == null ? "-" : farm.getName()) + "\nLast harvest: "
                + (item.getLastHarvest() == null ? "-" : item.getLastHarvest()));
    }
}
