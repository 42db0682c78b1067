/*
 * Static helpers the screens share: short toasts from a string or a resource id, a package check
 * passed to WhatsAppPackages, starting an activity with extras, and hooks that do nothing.
 */
package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.velvoro.camera.filter.hight.beaut.WhatsAppPackages;

/** Small helpers the screens share. */
public class ActivityLauncher {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Hook run when the text tool's font panel opens; it shows nothing. */
    public static void onFontToolOpened(Activity activity) {
    }

    public static boolean isAppInstalled(String packageName, PackageManager pm) {
        // Returns whatever WhatsAppPackages.isPackageEnabled answers for this package name.
        return WhatsAppPackages.isPackageEnabled(packageName, pm);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void launchActivity(Context context, Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        // Copies every entry of extras into the intent before starting, so the target reads them
        // from its own intent.
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Ad hooks of a screen (before its layout, and once its views are bound): no ad is shown, so
     * they do nothing.
     */
    public static void prepare(Activity activity) {
    }

    public static void bindActivity(Activity activity) {
    }
}
