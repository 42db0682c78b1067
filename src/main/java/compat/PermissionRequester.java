/*
 * Wraps ActivityCompat.requestPermissions; the requestCode comes back unchanged with the result,
 * so the activity can tell its requests apart.
 */
package compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Sends a system permission request; the result comes back in onRequestPermissionsResult.
 */
public final class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
