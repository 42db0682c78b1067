/*
 * Static storage names: appName is a public field never set here, and the folder name is assigned
 * by setup.
 */
package storage;

import android.content.Context;

/**
 * Names of the app's storage: the store name of the app and the folder under the files directory
 * where downloaded sticker packs are kept (the folder the cache cleaner deletes).
 */
public class StoragePaths {

    public static String appName;

    private static String folderName;

    public static void setup() {
        // Until setup runs, getFolderName returns null.
        folderName = "s";
    }

    public static String getFolderName(Context context) {
        return folderName;
    }
}
