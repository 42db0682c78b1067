/*
 * Fills the ArrayAdapter with ten Integer colours in its constructor and draws each cell as a
 * plain coloured View, so position 0 is the first colour and positions 1 to 9 follow PALETTE.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import selfie.camera.filter.R;

/** A grid of colour swatches: the given first colour, then a fixed palette. */
public class ColorAdapter extends ArrayAdapter<Integer> {
    public static final int[] PALETTE = {Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public ColorAdapter(Activity activity, int firstColor) {
        // Resource 0 is never inflated, because getView builds its own views.
        super(activity, 0);
        add(firstColor);
        for (int color : PALETTE) {
            add(color);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = new View(getContext());
            // The width fills the column; the height comes from the text_color_cell dimension.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelSize(R.dimen.text_color_cell)));
        }
        // A reused cell only needs its colour reset.
        view.setBackgroundColor(getItem(position));
        return view;
    }
}
