/*
 * Gives the app's screens shared helpers for storage and camera permissions, image picking, camera
 * capture and launching the frame editor or cut screen. The permission requests pick one of three
 * StoragePermissions calls by SDK level, and the grant results come back through
 * onRequestPermissionsResult, which hands them to StoragePermissions. The rationale dialogs only
 * re-send the pending request through the Refreshable callback, while the settings prompts show a
 * dialog with fixed strings. Camera capture writes to one fixed temporary file. The editor
 * launchers carry all of their settings as Intent extras.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvoro.camera.filter.inter.event.GalleryActivity;
import com.velvoro.camera.filter.model.stream.FrameEditorActivity;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;
import com.velvoro.camera.filter.ui.fragment.pack.CutActivity;

import java.io.File;

import navigation.NavigationHelper;
import overlay.OverlayHolder;
import codec.api.Refreshable;

import selfie.camera.filter.R;

public abstract class FilterBaseActivity extends AppCompatActivity {
    public void onEmptyHook() {
    }

    /**
     * Re-sends the pending permission request whichever button was pressed. onSettingsPositive
     * and onLaterPositive behave the same way.
     */
    public static void onRationalePositive(Refreshable callback, DialogInterface dialog, int which) {
        callback.request();
    }

    /**
     * Requests the storage or media permission set that requestPhotoPickPermission chooses by
     * SDK level.
     */
    public void requestPhotoPick(int requestCode, FilterBaseActivity activity) {
        this.requestPhotoPickPermission(requestCode, activity);
    }

    /**
     * Shows the settings dialog with a title, message and two button labels;
     * showSettingsPromptAgain and showSettingsPromptOnce use the same strings and behave
     * identically.
     */
    public void showSettingsPrompt() {
        com.telriro.permissions.SettingsDialog.show(this, R.string.permissions_required, R.string.permission_settings_message, R.string.go_to_settings, R.string.later);
    }

    /**
     * Shows a dialog with only an OK button, which calls onSettingsPositive. The three rationale
     * dialogs differ only in which static handler they route to, and all three handlers call
     * callback.request().
     */
    public void showRationaleDialog(Refreshable callback) {
        (new androidx.appcompat.app.AlertDialog.Builder(this)).setTitle(R.string.permissions_required).setMessage(R.string.rationale_permission).setPositiveButton(R.string.ok, (dialog, which) -> FilterBaseActivity.onSettingsPositive(callback, dialog, which)).show();
    }

    public void startPickerWithProvider(int requestCode, Activity activity) {
        // The authority is the fixed prefix followed by the file_provider_name string. The two
        // other startPicker variants build it the same way, so they have to stay in step.
        String authority = "selfie.camera.filter" + activity.getString(R.string.file_provider_name);
        ImageUtils.startImagePicker(activity, requestCode, authority);
    }

    public void startPickerWithProviderAlt(int requestCode, Activity activity) {
        String authority = "selfie.camera.filter" + activity.getString(R.string.file_provider_name);
        ImageUtils.startImagePicker(activity, requestCode, authority);
    }

    public void showSettingsPromptAgain() {
        com.telriro.permissions.SettingsDialog.show(this, R.string.permissions_required, R.string.permission_settings_message, R.string.go_to_settings, R.string.later);
    }

    public static void onSettingsPositive(Refreshable callback, DialogInterface dialog, int which) {
        callback.request();
    }

    public void showRationaleDialogLater(Refreshable callback) {
        (new androidx.appcompat.app.AlertDialog.Builder(this)).setTitle(R.string.permissions_required).setMessage(R.string.rationale_permission).setPositiveButton(R.string.ok, (dialog, which) -> FilterBaseActivity.onLaterPositive(callback, dialog, which)).show();
    }

    public static void onLaterPositive(Refreshable callback, DialogInterface dialog, int which) {
        callback.request();
    }

    public void startPickerWithProviderAgain(int requestCode, Activity activity) {
        String authority = "selfie.camera.filter" + activity.getString(R.string.file_provider_name);
        ImageUtils.startImagePicker(activity, requestCode, authority);
    }

    /**
     * Opens the gallery screen and then calls NavigationHelper.onNavigation with the same
     * activity.
     */
    public void openGallery(Activity activity) {
        activity.startActivity(new Intent(activity, GalleryActivity.class));
        NavigationHelper.onNavigation(activity);
    }

    /**
     * Chooses the request by SDK level: 33 and up asks for media images, 29 to 32 for read
     * storage, and anything lower for read and write storage. For example, SDK 30 calls
     * requestReadStoragePermissionsAlt. The activity argument is passed both as the host and as
     * the third parameter.
     */
    public void requestStorageAccess(int requestCode, FilterBaseActivity activity) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            StoragePermissions.requestMediaImagesPermissionsAlt(activity, requestCode, activity);
        } else if (sdk >= Build.VERSION_CODES.Q) {
            StoragePermissions.requestReadStoragePermissionsAlt(activity, requestCode, activity);
        } else {
            StoragePermissions.requestReadWriteStoragePermissionsC(activity, requestCode, activity);
        }
    }

    /**
     * Uses the same SDK split as requestStorageAccess but calls the non-Alt StoragePermissions
     * variants, so the two paths reach different handlers for the same SDK level.
     */
    public void requestPhotoPickPermission(int requestCode, FilterBaseActivity activity) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            StoragePermissions.requestMediaImagesPermissions(activity, requestCode, activity);
        } else if (sdk >= Build.VERSION_CODES.Q) {
            StoragePermissions.requestReadStoragePermissions(activity, requestCode, activity);
        } else {
            StoragePermissions.requestReadWriteStoragePermissions(activity, requestCode, activity);
        }
    }

    public void requestPhotoPickAndFinish(FilterBaseActivity activity, int requestCode) {
        // Always sends request code 100 and never reads the requestCode argument.
        // requestPhotoPickFromHome sends the same code.
        this.requestPhotoPick(100, activity);
        NavigationHelper.onNavigation(activity);
    }

    /**
     * The three launchCameraFrom variants each forward to launchCamera unchanged. The request code
     * they pass is the one the caller's onActivityResult will receive.
     */
    public void launchCameraFromGallery(int cameraPhoto, Activity activity) {
        this.launchCamera(cameraPhoto, activity);
    }

    public void launchCameraFromEditor(int cameraPhoto, Activity activity) {
        this.launchCamera(cameraPhoto, activity);
    }

    public void launchCameraFromCrop(int cameraPhoto, Activity activity) {
        this.launchCamera(cameraPhoto, activity);
    }

    /**
     * Builds the frame editor Intent. MAX_SIZE comes from ImageUtils.calculateInSampleSize on this
     * activity, not on the activity argument. When isStickersDefault is set, only openOverlay is
     * added and no selectedSticker extra. With all flags false and no OverlayHolder.current, the
     * extras are selectedSticker "sticker", shop false and fromFile false. isBackgroundShop is
     * carried in the "fromFile" extra, and selectedFrameType is always -2.
     */
    public void startFrameEditor(Activity activity, String imagePath, int orientation, boolean isStickers, boolean isStickersDefault, boolean isBackgroundShop) {
        int maxDim = ImageUtils.calculateInSampleSize(this, 1, 1500.0F);
        Intent intent = new Intent(activity, FrameEditorActivity.class);
        intent.putExtra("selectedImagePath", imagePath);
        intent.putExtra("MAX_SIZE", maxDim);
        intent.putExtra("orientationImage", orientation);
        intent.putExtra("fromFile", isBackgroundShop);
        if (isStickersDefault) {
            intent.putExtra("openOverlay", true);
        } else if (OverlayHolder.current != null) {
            intent.putExtra("selectedSticker", "_default_overlay");
        } else {
            intent.putExtra("selectedSticker", "sticker");
        }

        if (isStickers) {
            intent.putExtra("shop", true);
            intent.putExtra("typeItem", "sticker");
        } else {
            intent.putExtra("shop", false);
        }

        intent.putExtra("selectedFrameType", -2);
        activity.startActivity(intent);
    }

    /**
     * Passes option in the "from" extra; shop is always false for this screen.
     */
    public void startCutActivity(Activity activity, String path, int orientation, int option) {
        Intent intent = new Intent(activity, CutActivity.class);
        intent.putExtra("from", option);
        intent.putExtra("path", path);
        intent.putExtra("orientationImage", orientation);
        intent.putExtra("shop", false);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes only the request code and the grant results on, so StoragePermissions never sees
        // the permission names.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void requestStorageAccessAlt(int requestCode, FilterBaseActivity activity) {
        this.requestStorageAccess(requestCode, activity);
    }

    /**
     * Sends the standard image-capture Intent, with the target file's Uri in the "output" extra.
     * The photo lands in that file, and the result arrives in the caller's onActivityResult under
     * cameraPhoto. Only ActivityNotFoundException is caught and shown as a toast; any other
     * exception from the file or Uri helpers propagates.
     */
    public final void launchCamera(int cameraPhoto, Activity activity) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File f = null;
            // On SDK 24 and up, the file comes from ImageUtils and FLAG_GRANT_READ_URI_PERMISSION
            // replaces any other flags. Older versions write to
            // the external storage root. Both cases reuse one file name, so each capture
            // overwrites the last.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                f = ImageUtils.getFileIn("tmppic141218.jpg", activity, "", "");
            } else {
                f = new File(Environment.getExternalStorageDirectory(), "tmppic141218.jpg");
            }

            intent.putExtra("output", ImageUtils.getFileUri(activity, f, false));
            activity.startActivityForResult(intent, cameraPhoto);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.no_camera), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Goes through requestStorageAccessAlt into requestStorageAccess, so the Alt
     * StoragePermissions variants are used. No camera Intent is started here.
     */
    public void requestCameraCapture(FilterBaseActivity activity) {
        // The camera goes through the storage request with code 509.
        this.requestStorageAccessAlt(509, activity);
    }

    /**
     * Does nothing when the intent is null or editMore is missing or false. When editMore is true,
     * an imagePath extra is expected. The orientation is read from that path parsed as a Uri, and
     * the frame editor opens with every flag false.
     */
    public void handleEditMoreResult(Intent intent, Activity activity) {
        boolean isEditMore = intent != null && intent.getBooleanExtra("editMore", false);
        if (isEditMore) {
            String imagePath = intent.getStringExtra("imagePath");
            int orientation = ImageUtils.getImageOrientation(activity, Uri.parse(imagePath));
            this.startFrameEditor(activity, imagePath, orientation, false, false, false);
        }

    }

    public void requestPhotoPickFromHome(StartHomeActivity activity) {
        this.requestPhotoPick(100, activity);
    }

    public void showSettingsPromptOnce() {
        com.telriro.permissions.SettingsDialog.show(this, R.string.permissions_required, R.string.permission_settings_message, R.string.go_to_settings, R.string.later);
    }

    /**
     * Same dialog as showRationaleDialog, but OK routes to onRationalePositive.
     */
    public void showMediaRationaleDialog(Refreshable callback) {
        (new androidx.appcompat.app.AlertDialog.Builder(this)).setTitle(R.string.permissions_required).setMessage(R.string.rationale_permission).setPositiveButton(R.string.ok, (dialog, which) -> FilterBaseActivity.onRationalePositive(callback, dialog, which)).show();
    }
}
