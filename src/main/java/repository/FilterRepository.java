/*
 * One static list shared by all callers: clear it, add entries in order, then take a snapshot with
 * getEntries.
 */
package repository;

import android.content.Context;

import com.velvoro.camera.filter.hight.beaut.BitmapEntry;

import java.util.ArrayList;
import java.util.List;

/** The thumbnails of the filter list being built: cleared, filled, then read by the adapter. */
public class FilterRepository {
    private static final List<BitmapEntry> entries = new ArrayList<>();

    public static void clear() {
        entries.clear();
    }

    public static void add(BitmapEntry entry) {
        entries.add(entry);
    }

    /** A copy, so a later clear() leaves lists already handed to adapters alone. */
    public static List<BitmapEntry> getEntries(Context context) {
        // Entries added later are not seen by a list already returned either.
        return new ArrayList<>(entries);
    }
}
