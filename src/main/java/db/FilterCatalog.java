/*
 * Builds the named colour filters in NAMES order, pairing each name with the matrix type one above
 * its index.
 */
package db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import effect.FilterEffect;
import filter.FilterItem;

/** The colour filters the filter lists offer ("None" not included). */
public class FilterCatalog {
    private static final String[] NAMES = {"Mono", "Sepia", "Warm"};

    /** A new list on every call: callers insert "None" at its head. */
    public static List<FilterItem> getFilters(Context context) {
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            FilterItem item = new FilterItem();
            item.setName(NAMES[i]);
            // The type is i + 1 because type 0 is the identity: Mono gets 1, Sepia 2 and Warm 3,
            // so NAMES must follow the matrix order in FilterEffect.
            item.setEffect(new FilterEffect(i + 1));
            items.add(item);
        }
        return items;
    }
}
