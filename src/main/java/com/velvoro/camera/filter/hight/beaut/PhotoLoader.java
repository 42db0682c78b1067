package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoLoader {

    /**
     * Collects every image path from external media storage, in the order the provider returns
     * rows; each starts unselected.
     */
    public static ArrayList<PhotoItem> loadGalleryImages(Activity activity) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null,null);

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String path = cursor.getString(column_index_data);
            PhotoItem photoItem = new PhotoItem(path);
            photos.add(photoItem);
        }
        cursor.close();
        return photos;
    }

    /**
     * Returns null if the asset cannot be opened or its bytes cannot be decoded as an image.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String assetPath) {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        InputStream is;
        try {
            is = am.open(assetPath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }



    // Scales the bitmap to cover the target size, centered and cropped at the edges.
    public static Bitmap fitBitmap(Bitmap src, int dstHeight, int dstWidth) {
        // dstHeight comes before dstWidth in the parameter list, unlike createBitmap below.
        float srcWidth = src.getWidth();
        float srcHeight = src.getHeight();
        float widthScale = dstWidth / srcWidth;
        float heightScale = dstHeight / srcHeight;
        // scale is the larger ratio so the image covers both sides. E.g. 200x100 into
        // 100x100: scales 0.5 and 1.0, so 1.0 is used, giving 200x100 drawn at x = -50.
        float scale = Math.max(widthScale, heightScale);
        float width = srcWidth * scale;
        float height = srcHeight * scale;
        float x = (dstWidth-width )/2.0f;
        float y = (dstHeight-height)/2.0f;
        // dstRect is the destination area on the canvas; negative x or y pushes the overflow
        // outside and crops it.
        RectF dstRect = new RectF( x, y, x+width, y+height);
        // The result keeps the source bitmap's pixel config.
        Bitmap result = Bitmap.createBitmap(dstWidth, dstHeight, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, null, dstRect, null);
        return result;
    }

}
