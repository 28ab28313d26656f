package com.privonia.adapter;

import android.content.Context;
import android.view.View;

import com.privonia.R;
import com.privonia.model.FarmTypeModel;

import java.util.ArrayList;

/**
 * One row per grown product: its name, how many farms grow it and their summed grow size.
 */
public class ListAdapterFarmTypes extends RowAdapter<FarmTypeModel> {

    public ListAdapterFarmTypes(Context context, int layout, ArrayList<FarmTypeModel> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, FarmTypeModel item) {
        setText(row, R.id.txt_item_title, item.getFarmTypeName());
        setText(row, R.id.txt_item_detail, "Farms: " + item.getFarmTypeCount() + "\nTotal grow: " + item.getFarmTypeGrow());
    }
}
