/*
 * Base for sticker and text data: both share the position, and loadBitmap picks where to read an
 * image from by the form of the path.
 */
package com.photo.frame.collageFunction.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvoro.camera.filter.hight.beaut.PhotoLoader;

import java.io.Serializable;

/**
 * Data of a decoration on the photo: its place (left and top of a sticker, left and first
 * baseline of a text) and, for a sticker, its image path.
 */
public class BaseData implements Serializable {
    public float xPos;
    public float yPos;
    /** An asset path ("stickers/1/a.png") or, for a downloaded pack, an absolute file path. */
    public String path;

    public BaseData() {
    }

    public BaseData(String path) {
        this.path = path;
    }

    /** Decodes an asset path or an absolute file path; null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, String path) {
        // A leading slash marks an absolute file path and anything else is read from the assets; a
        // null path throws here.
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        return PhotoLoader.loadBitmapFromAssets(context, path);
    }
}
