/*
 * Pairs a display name with a FilterEffect and forwards apply to it. With no effect set, apply
 * still runs the full identity pass and rewrites every pixel unchanged; the name is null until
 * set.
 */
package filter;

import android.graphics.Bitmap;

import effect.FilterEffect;

/** A named filter of the filter list; a new item is "None" until given an effect. */
public class FilterItem {
    private String name;
    private FilterEffect effect = new FilterEffect(0);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEffect(FilterEffect effect) {
        this.effect = effect;
    }

    /** Filters the mutable bitmap it is given in place and returns it. */
    public Bitmap apply(Bitmap source) {
        return effect.apply(source);
    }
}
