/*
 * A static list shared app-wide that any code may change.
 */
package cache;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory list of the downloaded sticker packs; the cache cleaner empties it.
 */
public final class CacheHolder {
    public static List<Object> items = new ArrayList<>();
}
