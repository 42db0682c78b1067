/*
 * Joins the app's private files directory and a name with a slash, so "abc" becomes the files
 * directory path plus "/abc".
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;

public class FileUtils {

    public static String getFilePath(Context context, String filename){
        return context.getFilesDir() + "/" + filename;
    }

}
