/*
 * Plain holder of a public listener and a picked path. Nothing here calls the listener, and both
 * fields stay null until set.
 */
package t7;

import android.content.Context;

/**
 * Holds the file of a picked image and tells its listener when loading starts, when the image is
 * picked (its file in path) and when loading is done.
 */
public class ImagePicker {

    public Listener listener;
    public String path;

    public interface Listener {
        void onImagePicked();
        void onLoadingDone();
        void onLoadingStart();
    }

    public ImagePicker(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
