/*
 * Application subclass that does the app-wide startup work once per process. It first publishes
 * itself in a static field, then runs these steps in order: storage path setup, an empty
 * StrictMode VM policy, the store app name, the font manager with the application context, and the
 * app initializer's initialize then start.
 */
package com.velvoro.camera.filter.reflect.adapter;

import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.velvoro.camera.filter.hight.beaut.FontManager;

import selfie.camera.filter.R;

import startup.AppInitializer;
import storage.StoragePaths;

public class AppController extends MultiDexApplication {

    public static AppController instance = null;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null; it is assigned first so that code running
        // after this line gets this object.
        instance = this;
        StoragePaths.setup();

        // Replace the VM policy with an empty default one
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StoragePaths.appName = getString(R.string.store_app_name);
        FontManager.getInstance(getApplicationContext());
        AppInitializer.initialize(this);
        AppInitializer.start();
    }
}
