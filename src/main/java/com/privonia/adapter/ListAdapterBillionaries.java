/*
 * Fills ranking rows through RowAdapter's bind step; a row's place in the list, not any field of
 * the item, gives its rank.
 */
package com.privonia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.privonia.R;
import com.privonia.custom.RandomColor;
import com.privonia.service.billionaries.ModelBillionaries;

import java.util.ArrayList;

/**
 * One row per player in ranking order: rank on a random colour, user name and balance.
 */
public class ListAdapterBillionaries extends RowAdapter<ModelBillionaries> {

    public ListAdapterBillionaries(Context context, int layout, ArrayList<ModelBillionaries> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View row, int position, ModelBillionaries item) {
        TextView rank = row.findViewById(R.id.txt_item_rank);
        // Rank is position + 1, so the first item shows 1.
        rank.setText(String.valueOf(position + 1));
        // A new random colour is drawn on every bind, so a redrawn row can change colour.
        rank.setBackgroundColor(Color.parseColor(new RandomColor().randomColor()));
        setText(row, R.id.txt_item_title, item.getUserName());
        setText(row, R.id.txt_item_detail, item.getBankAccount() + " $");
    }
}
