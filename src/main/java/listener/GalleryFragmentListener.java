/*
 * The album fragment calls this listener with the picked grid item. The listener builds an intent
 * for FrameEditorActivity from the item's URI and starts it from the gallery activity.
 */
package listener;

import android.content.Intent;
import android.net.Uri;

import com.velvoro.camera.filter.inter.event.GalleryActivity;
import com.velvoro.camera.filter.model.stream.FrameEditorActivity;
import com.velvoro.camera.filter.process.gesture.utils.GridViewItem;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import fragment.GalleryFragment;

/**
 * Opens the editor on the image picked in the album, with the extras of
 * FilterBaseActivity.startFrameEditor for a plain edit.
 */
public class GalleryFragmentListener implements GalleryFragment.Listener {

    public final GalleryActivity activity;

    public GalleryFragmentListener(GalleryActivity activity, GalleryFragment fragment) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(GridViewItem item) {
        // The URI is parsed once and feeds both the path extra and the orientation lookup.
        Uri uri = Uri.parse(item.getUriString());
        Intent intent = new Intent(activity, FrameEditorActivity.class);
        intent.putExtra("selectedImagePath", uri.toString());
        intent.putExtra("MAX_SIZE", ImageUtils.calculateInSampleSize(activity, 1, 1500.0F));
        intent.putExtra("orientationImage", ImageUtils.getImageOrientation(activity, uri));
        intent.putExtra("fromFile", false);
        intent.putExtra("selectedSticker", "sticker");
        activity.startActivity(intent);
    }
}
