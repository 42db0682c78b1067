/*
 * Deletes every file ending in ".dat" directly inside the app's files/s folder and leaves folders
 * and other files there alone.
 */
package com.velvoro.camera.filter.ui.fragment.source;

import android.content.Context;

import java.io.File;

/**
 * The "<pack>.dat" archives kept beside the downloaded sticker pack folders under "/s/".
 */
public final class DataArchiver {

    public static void clear(Context context) {
        File[] files = new File(context.getFilesDir(), "s").listFiles();
        // listFiles gives null when the folder is missing, so there is nothing to clear.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".dat")) {
                file.delete();
            }
        }
    }
}
