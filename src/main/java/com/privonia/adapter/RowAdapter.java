/*
 * Base for the list and spinner adapters: getView reuses the recycled row or inflates the layout,
 * then hands row, position and item to the subclass's bind; getDropDownView does the same, so a
 * spinner's open list looks like its closed row.
 */
package com.privonia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Inflates the given row layout for each item (spinner drop-downs included) and lets the
 * subclass fill it.
 */
abstract class RowAdapter<T> extends ArrayAdapter<T> {

    private int layout;

    RowAdapter(Context context, int layout, List<T> list) {
        super(context, layout, list);
        this.layout = layout;
    }

    abstract void bind(View row, int position, T item);

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row still holds the previous item's texts, so each bind must set every view
        // it uses.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        bind(row, position, getItem(position));
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
