/*
 * Reports whether a named package is installed and enabled, and holds the two package-name
 * constants that callers check.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class WhatsAppPackages {

    public static String WHATSAPP_PACKAGE = "com.whatsapp";
    public static String WHATSAPP_BUSINESS_PACKAGE = "com.whatsapp.w4b";

    public static boolean isPackageEnabled(String packageName, PackageManager pm) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // A missing package throws NameNotFoundException and yields false. A package that is
            // installed but disabled also yields false.
            return info != null ? info.enabled : false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
