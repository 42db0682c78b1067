/*
 * Extends ArrayAdapter, so the superclass inflates the item layout and sets the font file name as
 * its text; getView then sets each cell's typeface from a cache that runs parallel to the items.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import typeface.TypefaceLoader;

/** The text tool's font grid: each font file of assets font_text/ shown in its own typeface. */
public class FontAdapter extends ArrayAdapter<String> {
    /** One typeface per font, loaded the first time its cell shows. */
    public List<Typeface> typefaces;

    /** fontNames may be null (the font folder could not be listed): the grid is then empty. */
    public FontAdapter(Activity activity, int itemLayout, String[] fontNames) {
        super(activity, itemLayout, fontNames == null ? new String[0] : fontNames);
        // One null slot per name, so typefaces and items share indices.
        typefaces = new ArrayList<>(Collections.nCopies(getCount(), (Typeface) null));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates itemLayout, whose root must be a TextView, and sets the file
        // name as its text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // If the loader returns null, the slot stays empty and the load is tried again the next
        // time the cell shows.
        if (typefaces.get(position) == null) {
            typefaces.set(position, TypefaceLoader.loadFromAssets(getContext(), "font_text/" + getItem(position)));
        }
        view.setTypeface(typefaces.get(position));
        return view;
    }
}
