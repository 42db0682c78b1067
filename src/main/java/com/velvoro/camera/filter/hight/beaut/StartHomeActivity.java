/*
 * Home screen that hands its creation, new intents, menu selections, resumes and activity results
 * to a delegate built in onCreate, then routes picked or captured images on to editors. Results
 * with codes 500–599 read a fixed temporary capture file and its EXIF orientation. Codes 100–199
 * that carry data read the orientation and path from the returned URI. The request code then
 * chooses between startFrameEditor with different flags and startCutActivity with different mode
 * values. The handle methods declared here have empty bodies and return false where a value is
 * needed.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;

import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import java.io.File;
import java.io.IOException;

import ads.AdManager;
import screen.ScreenUtils;

public class StartHomeActivity extends FilterBaseActivity {
    // Receives the lifecycle callbacks forwarded by this activity
    public StartHomeActivity delegate;
    /**
     * Orientation of the last picked image, stored together with requestCode in the 100–199
     * branch.
     */
    public  int rotation = 0;
    public int requestCode = -1;
    static {
        // Allows vector drawables from resources in compat views; this runs once, when the class
        // loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The delegate sees every result first, whatever its code or outcome. The routing below
        // runs only for RESULT_OK.
        delegate.handleActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode >= 500 && requestCode < 600) {
                File file;
                // From N onward the capture file comes from ImageUtils.getFileIn; earlier versions
                // look in the root of external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    file = ImageUtils.getFileIn("tmppic141218.jpg", this, "", "");
                } else {
                    file = new File(Environment.getExternalStorageDirectory(), "tmppic141218.jpg");
                }
                // Stays 0 if reading the EXIF data throws, so the editor treats the image as
                // unrotated.
                int orientation = 0;
                try {
                    orientation = ImageUtils.getExifOrientation(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only 509, 510 and 511 open an editor. Other codes in the 500 range read the file
                // and then stop.
                if (requestCode == 509) {
                    startFrameEditor(this, file.getAbsolutePath(), orientation, false, false, true);
                } else if (requestCode == 510) {
                    startCutActivity(this, file.getAbsolutePath(), orientation, -3);
                } else if (requestCode == 511) {
                    startCutActivity(this, file.getAbsolutePath(), orientation, -6);
                }
            } else if (requestCode >= 100 && requestCode < 200 && intent != null && intent.getData() != null) {
                rotation = ImageUtils.getImageOrientation(this, intent.getData());
                this.requestCode = requestCode;
                String pathFromIntent = ImageUtils.getPathFromIntent(intent);
                if (this.requestCode == 103) {
                    startCutActivity(this, pathFromIntent, rotation, -3);
                } else if (this.requestCode == 106) {
                    startCutActivity(this, pathFromIntent, rotation, -6);
                } else if (this.requestCode == 101) {
                    startFrameEditor(this, pathFromIntent, rotation, true, false,false);
                } else if (this.requestCode == 105) {
                    startFrameEditor(this, pathFromIntent, rotation, false, true,false);
                } else {
                    startFrameEditor(this, pathFromIntent, rotation, false, false,false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back press is dropped unless AdManager reports the ad as dismissed.
        if (AdManager.isAdDismissed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScreenUtils.applyFullscreen(this);
        // The order matters: state is restored before the views are set up, and the launch intent
        // is handled last.
        delegate = new HomeDelegate(this);
        delegate.restoreState(bundle);
        delegate.setupViews();
        delegate.handleIncomingIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.handleNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return delegate.handleOptionsItem(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.handleResume();
    }

    public void setupViews() {
    }

    public void handleIncomingIntent(Intent intent, StartHomeActivity host) {
    }

    public void handleNewIntent(Intent intent) {
    }

    public boolean handleOptionsItem(MenuItem menuItem) {
        return false;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void handleResume() {
    }

    public void restoreState(Bundle bundle) {
    }
}
