/*
 * Drives the home activity under Robolectric through each of its routes: the picker and camera
 * buttons, permission denial with and without a rationale, back, and the edit-more intent. Each
 * test clicks a button on the activity built in setUp and idles the main looper so posted work
 * runs. It then pops the next started activity from the shadow, and feeds results back by calling
 * onActivityResult or onRequestPermissionsResult directly. FileProvider's static root cache is
 * cleared around every test, and ScreensTest reuses both that clear and the texts helper.
 */
package com.velvoro.camera.filter.hight.beaut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.velvoro.camera.filter.inter.event.GalleryActivity;
import com.velvoro.camera.filter.model.stream.FrameEditorActivity;
import com.velvoro.camera.filter.ui.fragment.pack.CutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import selfie.camera.filter.R;

/** The home screen's routes, tried as a new user would (permissions granted or denied). */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowsTest {

    /**
     * The only permission the tests grant or deny; the denial tests assert the activity requests
     * exactly this array, for the camera button too.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES};
    /**
     * Rebuilt before every test; the edit-more test swaps in its own controller's activity so the
     * helpers below read that one.
     */
    private StartHomeActivity home;

    @Before
    public void setUp() {
        // Runs before the build as well as after each test, so nothing done during setup resolves
        // a provider URI against roots left over from an earlier test's files directory.
        clearFileProviderRoots();
        // setup() takes the activity through create, start and resume, so its buttons exist and
        // respond to performClick.
        home = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test a new files directory: dropped before and after, so no test sees another's roots.
     */
    @After
    public void clearFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private void grant() {
        // Granting on the application shadow makes the activity's permission checks pass without
        // any request.
        shadowOf(home.getApplication()).grantPermissions(MEDIA);
    }

    private ShadowActivity.IntentForResult click(int buttonId) {
        // Idling after the click runs whatever the click posted; the result is null when the click
        // only asked for permission or showed a dialog.
        home.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextForResult();
    }

    /** The next activity started for a result, past the system's permission requests. */
    private ShadowActivity.IntentForResult nextForResult() {
        ShadowActivity.IntentForResult next;
        // Under Robolectric a permission request is queued as an activity started for a result
        // with this action, so those entries are drained; null once the queue holds nothing else.
        do {
            next = shadowOf(home).getNextStartedActivityForResult();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()));
        return next;
    }

    private Intent next(Class<? extends Activity> expected) {
        // getNextStartedActivity pops the queue, so repeated calls see later starts; an empty
        // queue gives null and fails here with a NullPointerException, not an assertion message.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachPickerButtonOpensThePickerAndItsResultOpensTheEditorOrTheCutScreen() {
        grant();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Paired with codes by index: edit 100, sticker 101, overlay 105, cut 103, alternate cut
        // 106; the first three lead to the editor and the last two to CutActivity, hence i < 3
        // below.
        int[] buttons = {R.id.btn_home_edit, R.id.btn_home_sticker, R.id.btn_home_overlay, R.id.btn_home_cut, R.id.btn_home_cut_alt};
        int[] codes = {100, 101, 105, 103, 106};
        Intent[] opened = new Intent[5];
        for (int i = 0; i < 5; i++) {
            ShadowActivity.IntentForResult pick = click(buttons[i]);
            assertEquals(codes[i], pick.requestCode);
            // The picker arrives as a chooser whose wrapped intent, under EXTRA_INTENT, is the
            // GET_CONTENT request.
            Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
            // The picker's reply is delivered by hand, with picked as the data, using the same
            // request code the button sent.
            home.onActivityResult(codes[i], Activity.RESULT_OK, new Intent().setData(picked));
            opened[i] = next(i < 3 ? FrameEditorActivity.class : CutActivity.class);
        }
        // Picker routes forward the URI as a string; the cut routes differ only in "from", -3 for
        // the first and -6 for the alternate.
        assertEquals(picked.toString(), opened[0].getStringExtra("selectedImagePath"));
        assertEquals("sticker", opened[0].getStringExtra("selectedSticker"));
        assertFalse(opened[0].getBooleanExtra("shop", true));
        assertEquals(-2, opened[0].getIntExtra("selectedFrameType", 0));
        assertTrue(opened[1].getBooleanExtra("shop", false));
        assertEquals("sticker", opened[1].getStringExtra("typeItem"));
        assertTrue(opened[2].getBooleanExtra("openOverlay", false));
        assertEquals(picked.toString(), opened[3].getStringExtra("path"));
        assertEquals(-3, opened[3].getIntExtra("from", 0));
        assertEquals(-6, opened[4].getIntExtra("from", 0));

        // The album is opened with a plain start, not for a result, so it is read with next rather
        // than through click.
        home.findViewById(R.id.btn_home_album).performClick();
        next(GalleryActivity.class);
    }

    @Test
    public void cameraButtonsShootIntoTheProviderFileWhoseResultOpensTheEditorOrTheCutScreen() throws Exception {
        grant();
        // No camera runs, so the test creates the file the capture would have filled before it
        // delivers each result.
        File shot = new File(home.getFilesDir(), "tmppic141218.jpg");
        int[] buttons = {R.id.btn_home_camera, R.id.btn_home_camera_cut, R.id.btn_home_camera_cut_alt};
        int[] codes = {509, 510, 511};
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            ShadowActivity.IntentForResult capture = click(buttons[i]);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            assertEquals(codes[i], capture.requestCode);
            // The output must be the FileProvider content URI of that file; a stale cached root
            // pointing at another test's files directory would make this URI fail.
            assertEquals(Uri.parse("content://selfie.camera.filter.provider/files/tmppic141218.jpg"),
                    capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // From the second pass on the file already exists and createNewFile returns false,
            // hence the exists() fallback.
            assertTrue(shot.createNewFile() || shot.exists());
            // Null data: the camera reply carries no URI, so the activity has to fall back on the
            // file it chose.
            home.onActivityResult(codes[i], Activity.RESULT_OK, null);
            opened[i] = next(i == 0 ? FrameEditorActivity.class : CutActivity.class);
        }
        // Unlike the picker route, the camera route passes the absolute file path and sets
        // fromFile.
        assertEquals(shot.getAbsolutePath(), opened[0].getStringExtra("selectedImagePath"));
        assertTrue(opened[0].getBooleanExtra("fromFile", false));
        assertEquals(shot.getAbsolutePath(), opened[1].getStringExtra("path"));
        assertEquals(-3, opened[1].getIntExtra("from", 0));
        assertEquals(-6, opened[2].getIntExtra("from", 0));
    }

    @Test
    public void aDenialWithRationaleShowsTheRationaleWhoseOkAsksAgainAndTheGrantStartsThePicker() {
        // With a rationale due and no grant, the edit click must show the rationale dialog instead
        // of requesting.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA[0], true);
        assertNull(click(R.id.btn_home_edit));
        assertNull(shadowOf(home).getLastRequestedPermission());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the rationale's positive button issues the actual permission request.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(MEDIA, request.requestedPermissions);
        assertNull(nextForResult());

        grant();
        // Delivering the grant with the request's own code must resume the pending route, so the
        // edit picker's code 100 follows.
        home.onRequestPermissionsResult(request.requestCode, MEDIA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(100, nextForResult().requestCode);
    }

    @Test
    public void aPermanentDenialShowsTheSettingsDialogAndStartsNothing() {
        // With no grant and no rationale, the click requests straight away and starts nothing.
        assertNull(click(R.id.btn_home_camera));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(MEDIA, request.requestedPermissions);

        // A denial while no rationale is due counts as permanent, so the settings dialog is
        // expected in place of a picker.
        home.onRequestPermissionsResult(request.requestCode, MEDIA, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // The message is found through the decor view's visible texts rather than a view id.
        assertTrue(texts(settings.getWindow().getDecorView()).contains(home.getString(R.string.permission_settings_message)));
        assertNull(nextForResult());
    }

    @Test
    public void backWithNoAdFinishes() {
        // With no ad shown, back finishes the activity immediately.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anEditMoreIntentOpensTheEditorOnItsImageAtStartAndWhenDelivered() {
        String image = "content://selfie.camera.filter.provider/files/saved.jpg";
        Intent editMore = new Intent(home, StartHomeActivity.class).putExtra("editMore", true).putExtra("imagePath", image);
        // Building with the intent makes the activity see editMore during creation, before any
        // onNewIntent.
        ActivityController<StartHomeActivity> controller = Robolectric.buildActivity(StartHomeActivity.class, editMore).setup();
        home = controller.get();
        assertEquals(image, next(FrameEditorActivity.class).getStringExtra("selectedImagePath"));

        // An intent without editMore delivered to the running activity must start nothing; the
        // same editMore intent again reopens the editor.
        controller.newIntent(new Intent(home, StartHomeActivity.class));
        assertNull(shadowOf(home).getNextStartedActivity());
        controller.newIntent(editMore);
        assertEquals(image, next(FrameEditorActivity.class).getStringExtra("selectedImagePath"));
    }

    /** The texts of the shown TextViews under view, one a line. */
    public static String texts(View view) {
        // Depth-first and pre-order: a TextView's text comes before anything under it. Hidden
        // views, including those under a hidden ancestor, and empty texts are skipped. For
        // example, a list showing "Camera (2)" then "Shots (1)" gives "Camera (2)\nShots (1)\n".
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
