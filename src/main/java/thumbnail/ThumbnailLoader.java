/*
 * Builds a content URI for a MediaStore image id and leaves decoding, downscaling and rotation to
 * ImageUtils.
 */
package thumbnail;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

/**
 * Small bitmaps of MediaStore images for the album grid.
 */
public final class ThumbnailLoader {

    /**
     * The image with this id, at most 256 px on its longer side and turned by rotation degrees;
     * null when it cannot be read.
     */
    public static Bitmap load(Activity activity, long imageId, int rotation) {
        // The id is appended to the external images collection URI, and 256 is the size limit.
        return ImageUtils.decodeSampledBitmap(activity,
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId), rotation, 256);
    }
}
