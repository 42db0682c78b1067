/*
 * Starts storage and media permission flows for a FilterBaseActivity and routes their results
 * back. When a flow's permissions are already held, its request method runs the action at once.
 * Otherwise it stores a Refreshable in the flow's static pending field and either hands it to a
 * rationale dialog, whose request() re-asks with the same code, or asks the system directly.
 * onRequestPermissionsResult then calls the stored refresh() on a grant to resume the action. On a
 * denial the system will not ask about again, it shows a settings prompt, and in either case it
 * clears the field.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.Manifest;
import android.app.Activity;

import java.lang.ref.WeakReference;

import compat.PermissionRequester;
import permission.PermissionHelper;
import codec.api.Refreshable;

/**
 * Permission request codes, permission arrays and pending callbacks for storage and media access.
 * Each flow ties one request code to one permission array and one static pending field. The
 * request method, its callback's request() and the matching case in onRequestPermissionsResult
 * must all use the same three. Their names share one suffix: code 5 pairs
 * STORAGE_READ_WRITE_REQUEST_CODE_B with readWriteStoragePermissionsB and pendingReadWriteCallbackB.
 */
public final class StoragePermissions {

    /**
     * Ten distinct codes, 0 to 9; onRequestPermissionsResult tells the flows apart by code alone,
     * so a new flow needs an unused value or its result would run another flow's case and
     * callback.
     */
    private static final int STORAGE_READ_REQUEST_CODE = 3;
    private static final int MEDIA_IMAGES_REQUEST_CODE = 4;
    private static final int STORAGE_READ_REQUEST_CODE_ALT = 9;
    private static final int STORAGE_READ_WRITE_REQUEST_CODE_C = 7;
    private static final int REQUEST_CODE_STORAGE = 1;
    private static final int STORAGE_READ_WRITE_REQUEST_CODE_B = 5;
    private static final int STORAGE_READ_WRITE_REQUEST_CODE_ALT = 2;
    private static final int MEDIA_IMAGES_REQUEST_CODE_ALT = 8;
    private static final int STORAGE_READ_WRITE_REQUEST_CODE = 0;
    private static final int REQUEST_PERMISSION_CODE = 6;
    /**
     * These arrays are the exact permission sets that are checked, requested and tested for
     * rationale; final fixes only the reference, so writing into an element through these public
     * fields would change every later check that uses the array.
     */
    public static final String[] readWriteStoragePermissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] writeReadStoragePermissions =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] readWriteStoragePermissionsAlt =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Read-only access, used by code 3 here and by code 9 through readStoragePermissionsAlt.
     */
    public static final String[] readStoragePermissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE};
    
    /**
     * READ_MEDIA_IMAGES alone, used by code 4 here and by code 8 through
     * mediaImagesPermissionsAlt.
     */
    public static final String[] mediaImagesPermissions =
            {Manifest.permission.READ_MEDIA_IMAGES};
    
    public static final String[] readWriteStoragePermissionsB =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] writeReadStoragePermissionsAlt =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] readWriteStoragePermissionsC =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    
    public static final String[] mediaImagesPermissionsAlt =
            {Manifest.permission.READ_MEDIA_IMAGES};
    
    public static final String[] readStoragePermissionsAlt =
            {Manifest.permission.READ_EXTERNAL_STORAGE};
    
    /**
     * Static, so there is one pending callback per flow across all activity instances. A second
     * request in the same flow before the first result arrives replaces the first callback, and
     * only the newer one is resumed. Each case of onRequestPermissionsResult that has a field
     * nulls it after either outcome. pendingStorageCallback, pendingReadWriteCallbackB and
     * pendingGrantCallback are read and cleared by cases 1, 5 and 6, but no method in this class
     * assigns them.
     */
    public static Refreshable pendingStorageCallback;
    public static Refreshable pendingReadWriteCallbackB;
    public static Refreshable pendingReadCallbackAlt;
    public static Refreshable pendingGrantCallback;
    public static Refreshable pendingMediaCallback;
    public static Refreshable pendingReadWriteCallbackAlt;
    public static Refreshable pendingReadCallback;
    
    public static Refreshable pendingMediaCallbackAlt;
    public static Refreshable pendingReadWriteCallbackC;
    
    /**
     * The getters hand back the shared arrays themselves, the same ones the result handler uses
     * for its rationale checks.
     */
    public static String[] getReadStoragePermissionsAlt() { return readStoragePermissionsAlt; }
    
    public static String[] getMediaImagesPermissionsAlt() { return mediaImagesPermissionsAlt; }
    
    public static String[] getReadWriteStoragePermissionsC() { return readWriteStoragePermissionsC; }
    
    public static String[] getReadWriteStoragePermissionsAlt() {
        return readWriteStoragePermissionsAlt;
    }
    
    public static String[] getReadStoragePermissions() {
        return readStoragePermissions;
    }
    
    
    public static String[] getMediaImagesPermissions() { return mediaImagesPermissions; }
    
    
    /**
     * Only grantResults is examined: verifyPermissions decides grant or denial, and each case
     * tests rationale on its own permission array rather than on the names the system returned. A
     * code outside 0 to 9 reaches default and does nothing, leaving every pending field as it was.
     */
    public static void onRequestPermissionsResult(
            FilterBaseActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Code 0 keeps no callback; a grant calls onEmptyHook, and a denial for which a
            // rationale may still be shown does nothing at all.
            case STORAGE_READ_WRITE_REQUEST_CODE:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    activity.onEmptyHook();
                    
                } else {
                    
                    // When a rationale is still allowed, the denial is ignored so the user can be
                    // asked again later; only a denial the system will not re-prompt leads to the
                    // settings prompt.
                    if (!PermissionHelper
                            .shouldShowRequestPermissionRationale(activity, readWriteStoragePermissions)) {
                        // Never ask again selected, or device policy prohibits the app from
                        // having that permission.
                        activity.showSettingsPrompt();
                    }
                }
                break;
            
            
            // Codes 1 and 6 act on a grant only; a denial clears the callback without showing any
            // prompt.
            case REQUEST_CODE_STORAGE:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingStorageCallback;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                }
                // Cleared after both outcomes, so a later result with code 1 cannot resume a stale
                // request.
                pendingStorageCallback = null;
                break;
            
            // Code 2 result for requestReadWriteStoragePermissions; a grant resumes
            // startPickerWithProvider through ReadWriteStorageCallback.
            case STORAGE_READ_WRITE_REQUEST_CODE_ALT:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingReadWriteCallbackAlt;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                    
                } else if (!PermissionHelper
                        .shouldShowRequestPermissionRationale(activity, readWriteStoragePermissionsAlt)) {
                    // Never ask again selected, or device policy prohibits the app from
                    // having that permission.
                    activity.showSettingsPrompt();
                    
                }
                pendingReadWriteCallbackAlt = null;
                break;
            
            // Code 3 result for requestReadStoragePermissions. On a permanent denial, the
            // read-only flows (3 and 9) call showSettingsPromptAgain, the media flows (4 and 8)
            // call showSettingsPromptOnce, and the read-write flows (0, 2, 5 and 7) call
            // showSettingsPrompt.
            case STORAGE_READ_REQUEST_CODE:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingReadCallback;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                } else if (!PermissionHelper
                        .shouldShowRequestPermissionRationale(activity, readStoragePermissions)) {
                    // Never ask again selected, or device policy prohibits the app from
                    // having that permission.
                    activity.showSettingsPromptAgain();
                }
                pendingReadCallback = null;
                break;
            
            // Code 4 result for requestMediaImagesPermissions; a grant resumes
            // startPickerWithProviderAgain.
            case MEDIA_IMAGES_REQUEST_CODE:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingMediaCallback;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                } else if (!PermissionHelper
                        .shouldShowRequestPermissionRationale(activity, mediaImagesPermissions)) {
                    // Never ask again selected, or device policy prohibits the app from
                    // having that permission.
                    activity.showSettingsPromptOnce();
                }
                pendingMediaCallback = null;
                break;
            
            // Code 5 behaves like code 2, but on readWriteStoragePermissionsB and
            // pendingReadWriteCallbackB.
            case STORAGE_READ_WRITE_REQUEST_CODE_B:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingReadWriteCallbackB;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                } else if (!PermissionHelper
                        .shouldShowRequestPermissionRationale(activity, readWriteStoragePermissionsB)) {
                    // Never ask again selected, or device policy prohibits the app from
                    // having that permission.
                    activity.showSettingsPrompt();
                }
                pendingReadWriteCallbackB = null;
                break;
            
            // Code 6 behaves like code 1, but on pendingGrantCallback.
            case REQUEST_PERMISSION_CODE:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingGrantCallback;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                }
                pendingGrantCallback = null;
                break;
            
            // Code 7 result for requestReadWriteStoragePermissionsC; a grant resumes
            // launchCameraFromGallery.
            case STORAGE_READ_WRITE_REQUEST_CODE_C:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingReadWriteCallbackC;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                    
                } else if (!PermissionHelper
                        .shouldShowRequestPermissionRationale(activity, readWriteStoragePermissionsC)) {
                    // Never ask again selected, or device policy prohibits the app from
                    // having that permission.
                    activity.showSettingsPrompt();
                    
                }
                pendingReadWriteCallbackC = null;
                break;
            
            // Code 8 result for requestMediaImagesPermissionsAlt; a grant resumes
            // launchCameraFromEditor.
            case MEDIA_IMAGES_REQUEST_CODE_ALT:
                
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingMediaCallbackAlt;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                } else if (!PermissionHelper
                        .shouldShowRequestPermissionRationale(activity, mediaImagesPermissionsAlt)) {
                    activity.showSettingsPromptOnce();
                }
                pendingMediaCallbackAlt = null;
                break;
            
            // Code 9 result for requestReadStoragePermissionsAlt; a grant resumes
            // launchCameraFromCrop.
            case STORAGE_READ_REQUEST_CODE_ALT:
                if (PermissionHelper.verifyPermissions(grantResults)) {
                    Refreshable pendingCallback = pendingReadCallbackAlt;
                    if (pendingCallback != null) {
                        pendingCallback.refresh();
                    }
                } else if (!PermissionHelper
                        .shouldShowRequestPermissionRationale(activity, readStoragePermissionsAlt)) {
                    activity.showSettingsPromptAgain();
                }
                pendingReadCallbackAlt = null;
                break;
            
            default:
                break;
        }
    }
    
    
    /**
     * Code 3 flow. If read permission is already held, the picker starts at once. Otherwise a
     * callback is stored, so a later grant can resume with the same requestCode and
     * targetActivity. Then either the rationale dialog is shown or the system is asked directly.
     */
    public static void requestReadStoragePermissions(FilterBaseActivity activity,
                                                     int requestCode, Activity targetActivity) {
        if (PermissionHelper
                .hasSelfPermissions(activity, StoragePermissions.getReadStoragePermissions())) {
            activity.startPickerWithProviderAlt(requestCode, targetActivity);
        } else {
            // Stored before branching, so whichever path is taken, case 3 finds a callback that
            // holds this call's requestCode and targetActivity.
            pendingReadCallback = new ReadStorageCallback(activity, requestCode, targetActivity);
            if (PermissionHelper
                    .shouldShowRequestPermissionRationale(activity, StoragePermissions.getReadStoragePermissions())) {
                // The dialog receives the callback itself; its request() re-issues the code 3
                // request, and whether the dialog calls it is up to the activity.
                activity.showRationaleDialogLater(pendingReadCallback);
            } else {
                // The answer arrives later in onRequestPermissionsResult with code 3; the caller's
                // requestCode is not the permission request code and lives only in the callback.
                PermissionRequester.requestPermissions(activity,
                        StoragePermissions.getReadStoragePermissions(),
                        StoragePermissions.STORAGE_READ_REQUEST_CODE);
            }
        }
    }
    
    /**
     * Code 2 flow with the same shape as the read flow. It checks readWriteStoragePermissionsAlt,
     * keeps its callback in pendingReadWriteCallbackAlt and resumes with startPickerWithProvider.
     */
    public static void requestReadWriteStoragePermissions(FilterBaseActivity activity, int requestCode,
                                                          Activity targetActivity) {
        if (PermissionHelper
                .hasSelfPermissions(activity, StoragePermissions.getReadWriteStoragePermissionsAlt())) {
            // An already-held permission skips the pending field entirely, so any code 2 callback
            // stored earlier stays in place.
            activity.startPickerWithProvider(requestCode, targetActivity);
        } else {
            pendingReadWriteCallbackAlt = new ReadWriteStorageCallback(activity, requestCode, targetActivity);
            if (PermissionHelper
                    .shouldShowRequestPermissionRationale(activity, StoragePermissions.getReadWriteStoragePermissionsAlt())) {
                // The read-write flows explain through showRationaleDialog, while the read-only
                // flows use showRationaleDialogLater and the media flows use
                // showMediaRationaleDialog.
                activity.showRationaleDialog(pendingReadWriteCallbackAlt);
            } else {
                PermissionRequester.requestPermissions(activity,
                        StoragePermissions.getReadWriteStoragePermissionsAlt(),
                        StoragePermissions.STORAGE_READ_WRITE_REQUEST_CODE_ALT);
            }
        }
    }
    
    /**
     * Code 3 callback. The launching activity is held through a WeakReference so the static
     * pending field does not keep it reachable, while targetActivity is a plain strong reference.
     * refresh() resumes startPickerWithProviderAlt and request() re-asks with code 3.
     */
    public static final class ReadStorageCallback implements Refreshable {
        
        public final WeakReference<FilterBaseActivity> mainActivityRef;
        public final int requestCode;
        public final Activity targetActivity;
        
        public ReadStorageCallback(FilterBaseActivity mainActivity,
                                   int requestCode, Activity targetActivity) {
            mainActivityRef = new WeakReference<>(mainActivity);
            this.requestCode = requestCode;
            this.targetActivity = targetActivity;
        }
        
        @Override
        public void refresh() {
            FilterBaseActivity activity = mainActivityRef.get();
            // If the activity has been collected, the resume is dropped without any notice.
            if (activity == null) {
                return;
            }
            activity.startPickerWithProviderAlt(requestCode, targetActivity);
        }
        
        @Override
        public void request() {
            FilterBaseActivity activity = mainActivityRef.get();
            // No system request is made for a collected activity, so no code 3 result arrives and
            // pendingReadCallback keeps this callback until a later flow replaces it or another
            // code 3 result clears it.
            if (activity == null) {
                return;
            }
            
            // Same array and code as requestReadStoragePermissions, so the answer comes back to
            // case 3.
            PermissionRequester.requestPermissions(activity,
                    StoragePermissions.getReadStoragePermissions(),
                    StoragePermissions.STORAGE_READ_REQUEST_CODE);
        }
    }
    
    
    /**
     * Callback for the code 2 flow. It resumes startPickerWithProvider and re-requests with code
     * 2. The main activity is held weakly, and nothing happens once it has been collected.
     */
    public static final class ReadWriteStorageCallback implements Refreshable {
        
        public final WeakReference<FilterBaseActivity> mainActivityRef;
        public final int requestCode;
        public final Activity activity;
        
        public ReadWriteStorageCallback(FilterBaseActivity mainActivity,
                                        int requestCode, Activity targetActivity) {
            mainActivityRef = new WeakReference<>(mainActivity);
            this.requestCode = requestCode;
            activity = targetActivity;
        }
        
        @Override
        public void refresh() {
            FilterBaseActivity mainActivity = mainActivityRef.get();
            if (mainActivity == null) {
                return;
            }
            // The field named activity holds the target activity passed in, while the main
            // activity comes from the weak reference.
            mainActivity.startPickerWithProvider(requestCode, activity);
        }
        
        @Override
        public void request() {
            FilterBaseActivity mainActivity = mainActivityRef.get();
            if (mainActivity == null) {
                return;
            }
            
            // Re-asks with code 2 on readWriteStoragePermissionsAlt, matching
            // requestReadWriteStoragePermissions, so the answer comes back to case 2.
            PermissionRequester.requestPermissions(mainActivity,
                    StoragePermissions.getReadWriteStoragePermissionsAlt(),
                    StoragePermissions.STORAGE_READ_WRITE_REQUEST_CODE_ALT);
        }
    }
    
    
    /**
     * Code 7 flow. It checks readWriteStoragePermissionsC, keeps its callback in
     * pendingReadWriteCallbackC and resumes with launchCameraFromGallery.
     */
    public static void requestReadWriteStoragePermissionsC(FilterBaseActivity activity,
                                                           int requestCode, Activity targetActivity) {
        if (PermissionHelper
                .hasSelfPermissions(activity, StoragePermissions.getReadWriteStoragePermissionsC())) {
            activity.launchCameraFromGallery(requestCode, targetActivity);
        } else {
            // Stored in pendingReadWriteCallbackC so that case 7 resumes launchCameraFromGallery
            // with this call's requestCode and targetActivity.
            pendingReadWriteCallbackC = new ReadWriteStorageSecondCallback(activity, requestCode, targetActivity);
            if (PermissionHelper
                    .shouldShowRequestPermissionRationale(activity, StoragePermissions.getReadWriteStoragePermissionsC())) {
                activity.showRationaleDialog(pendingReadWriteCallbackC);
            } else {
                PermissionRequester.requestPermissions(activity,
                        StoragePermissions.getReadWriteStoragePermissionsC(),
                        StoragePermissions.STORAGE_READ_WRITE_REQUEST_CODE_C);
            }
        }
    }
    
    /**
     * Code 7 callback: refresh() resumes launchCameraFromGallery and request() re-asks with code 7
     * on readWriteStoragePermissionsC; the main activity is held weakly, and nothing happens once
     * it is gone.
     */
    public static final class ReadWriteStorageSecondCallback implements Refreshable {
        
        public final WeakReference<FilterBaseActivity> mainActivityRef;
        public final int requestCode;
        public final Activity activity;
        
        public ReadWriteStorageSecondCallback(FilterBaseActivity mainActivity,
                                              int requestCode, Activity targetActivity) {
            mainActivityRef = new WeakReference<>(mainActivity);
            this.requestCode = requestCode;
            activity = targetActivity;
        }
        
        @Override
        public void refresh() {
            FilterBaseActivity mainActivity = mainActivityRef.get();
            if (mainActivity == null) {
                return;
            }
            mainActivity.launchCameraFromGallery(requestCode, activity);
        }
        
        @Override
        public void request() {
            FilterBaseActivity mainActivity = mainActivityRef.get();
            if (mainActivity == null) {
                return;
            }
            
            PermissionRequester.requestPermissions(mainActivity,
                    StoragePermissions.getReadWriteStoragePermissionsC(),
                    StoragePermissions.STORAGE_READ_WRITE_REQUEST_CODE_C);
        }
    }
    
    
    /**
     * Code 9 flow: it checks readStoragePermissionsAlt, keeps its callback in
     * pendingReadCallbackAlt, resumes with launchCameraFromCrop and explains through
     * showRationaleDialogLater.
     */
    public static void requestReadStoragePermissionsAlt(FilterBaseActivity activity,
                                                        int requestCode, Activity targetActivity) {
        if (PermissionHelper
                .hasSelfPermissions(activity, StoragePermissions.getReadStoragePermissionsAlt())) {
            activity.launchCameraFromCrop(requestCode, targetActivity);
        } else {
            pendingReadCallbackAlt = new ReadStorageSecondCallback(activity, requestCode, targetActivity);
            if (PermissionHelper
                    .shouldShowRequestPermissionRationale(activity, StoragePermissions.getReadStoragePermissionsAlt())) {
                activity.showRationaleDialogLater(pendingReadCallbackAlt);
            } else {
                PermissionRequester.requestPermissions(activity,
                        StoragePermissions.getReadStoragePermissionsAlt(),
                        StoragePermissions.STORAGE_READ_REQUEST_CODE_ALT);
            }
        }
    }
    
    /**
     * Code 9 callback: refresh() resumes launchCameraFromCrop and request() re-asks with code 9; a
     * collected main activity turns both into no-ops.
     */
    public static final class ReadStorageSecondCallback implements Refreshable {
        
        public final WeakReference<FilterBaseActivity> mainActivityRef;
        public final int requestCode;
        public final Activity activity;
        
        public ReadStorageSecondCallback(FilterBaseActivity mainActivity,
                                         int requestCode, Activity targetActivity) {
            mainActivityRef = new WeakReference<>(mainActivity);
            this.requestCode = requestCode;
            activity = targetActivity;
        }
        
        @Override
        public void refresh() {
            FilterBaseActivity mainActivity = mainActivityRef.get();
            if (mainActivity == null) {
                return;
            }
            mainActivity.launchCameraFromCrop(requestCode, activity);
        }
        
        @Override
        public void request() {
            FilterBaseActivity mainActivity = mainActivityRef.get();
            if (mainActivity == null) {
                return;
            }
            
            PermissionRequester.requestPermissions(mainActivity,
                    StoragePermissions.getReadStoragePermissionsAlt(),
                    StoragePermissions.STORAGE_READ_REQUEST_CODE_ALT);
        }
    }
    
    /**
     * Code 4 flow on READ_MEDIA_IMAGES. It keeps its callback in pendingMediaCallback, resumes
     * with startPickerWithProviderAgain and shows its rationale through showMediaRationaleDialog.
     */
    public static void requestMediaImagesPermissions(FilterBaseActivity activity, int requestCode, Activity targetActivity) {
        if (PermissionHelper
                .hasSelfPermissions(activity, StoragePermissions.getMediaImagesPermissions())) {
            activity.startPickerWithProviderAgain(requestCode, targetActivity);
        } else {
            // As in the other flows, this replaces any code 4 callback still pending from an
            // earlier call.
            pendingMediaCallback = new MediaImagesCallback(activity, requestCode, targetActivity);
            if (PermissionHelper
                    .shouldShowRequestPermissionRationale(activity, StoragePermissions.getMediaImagesPermissions())) {
                activity.showMediaRationaleDialog(pendingMediaCallback);
            } else {
                PermissionRequester.requestPermissions(activity,
                        StoragePermissions.getMediaImagesPermissions(),
                        StoragePermissions.MEDIA_IMAGES_REQUEST_CODE);
            }
        }
    }
    
    
    /**
     * Code 4 callback: refresh() resumes startPickerWithProviderAgain and request() re-asks with
     * code 4 on READ_MEDIA_IMAGES, with the main activity held weakly.
     */
    public static final class MediaImagesCallback implements Refreshable {
        
        public final WeakReference<FilterBaseActivity> mainActivityRef;
        public final int requestCode;
        public final Activity targetActivity;
        
        public MediaImagesCallback(FilterBaseActivity mainActivity,
                                   int requestCode, Activity targetActivity) {
            mainActivityRef = new WeakReference<>(mainActivity);
            this.requestCode = requestCode;
            this.targetActivity = targetActivity;
        }
        
        @Override
        public void refresh() {
            FilterBaseActivity activity = mainActivityRef.get();
            if (activity == null) {
                return;
            }
            activity.startPickerWithProviderAgain(requestCode, targetActivity);
        }
        
        @Override
        public void request() {
            FilterBaseActivity activity = mainActivityRef.get();
            if (activity == null) {
                return;
            }
            
            PermissionRequester.requestPermissions(activity,
                    StoragePermissions.getMediaImagesPermissions(),
                    StoragePermissions.MEDIA_IMAGES_REQUEST_CODE);
        }
    }
    
    /**
     * Code 8 flow: it checks mediaImagesPermissionsAlt, keeps its callback in
     * pendingMediaCallbackAlt, resumes with launchCameraFromEditor and explains through
     * showMediaRationaleDialog, the same dialog that code 4 uses.
     */
    public static void requestMediaImagesPermissionsAlt(FilterBaseActivity activity, int requestCode, Activity targetActivity) {
        if (PermissionHelper
                .hasSelfPermissions(activity, StoragePermissions.getMediaImagesPermissionsAlt())) {
            activity.launchCameraFromEditor(requestCode, targetActivity);
        } else {
            pendingMediaCallbackAlt = new MediaImagesSecondCallback(activity, requestCode, targetActivity);
            if (PermissionHelper
                    .shouldShowRequestPermissionRationale(activity, StoragePermissions.getMediaImagesPermissionsAlt())) {
                activity.showMediaRationaleDialog(pendingMediaCallbackAlt);
            } else {
                PermissionRequester.requestPermissions(activity,
                        StoragePermissions.getMediaImagesPermissionsAlt(),
                        StoragePermissions.MEDIA_IMAGES_REQUEST_CODE_ALT);
            }
        }
    }
    
    
    /**
     * Code 8 callback: refresh() resumes launchCameraFromEditor and request() re-asks for the
     * permission; a collected main activity turns both into no-ops.
     */
    public static final class MediaImagesSecondCallback implements Refreshable {
        
        public final WeakReference<FilterBaseActivity> mainActivityRef;
        public final int requestCode;
        public final Activity targetActivity;
        
        public MediaImagesSecondCallback(FilterBaseActivity mainActivity,
                                         int requestCode, Activity targetActivity) {
            mainActivityRef = new WeakReference<>(mainActivity);
            this.requestCode = requestCode;
            this.targetActivity = targetActivity;
        }
        
        @Override
        public void refresh() {
            FilterBaseActivity activity = mainActivityRef.get();
            if (activity == null) {
                return;
            }
            activity.launchCameraFromEditor(requestCode, targetActivity);
        }
        
        @Override
        public void request() {
            FilterBaseActivity activity = mainActivityRef.get();
            if (activity == null) {
                return;
            }
            
            // Only the code tells this flow's result apart from code 4's, since both arrays hold
            // just READ_MEDIA_IMAGES; using code 8 sends the answer to case 8 and
            // pendingMediaCallbackAlt.
            PermissionRequester.requestPermissions(activity,
                    StoragePermissions.getMediaImagesPermissionsAlt(),
                    StoragePermissions.MEDIA_IMAGES_REQUEST_CODE_ALT);
        }
    }
    
    
}
