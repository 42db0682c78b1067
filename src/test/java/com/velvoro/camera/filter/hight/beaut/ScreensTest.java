/*
 * Tests the save-and-share screen, the album, the photo grid and the cut screen, plus GridViewItem
 * parceling and LoadingDialog, by chaining screens as a user would. The nested Media provider is
 * registered under the MediaStore authority and serves fixed rows, so the album and grid see known
 * folders and paths. photo writes small solid PNGs into the test's files directory. open builds
 * the next screen from the exact intent the previous one started, so data flows across screens
 * unchanged. tearDown resets the static OverlayHolder bitmap and FileProvider cache so no test
 * leaks into the next.
 */
package com.velvoro.camera.filter.hight.beaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.filter.provider.TouchImageView;
import com.velvoro.camera.filter.inter.event.GalleryActivity;
import com.velvoro.camera.filter.model.stream.FrameEditorActivity;
import com.velvoro.camera.filter.process.gesture.utils.GridViewItem;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;
import com.velvoro.camera.filter.ui.fragment.pack.CutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import overlay.OverlayHolder;
import selfie.camera.filter.R;

/** The share, album, photo-grid and cut screens, tried as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Robolectric's application for the current test; every photo is written under its files
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** MediaStore's images as the test inserts them: id, bucket, bucket id, orientation, path. */
    public static class Media extends ContentProvider {
        /**
         * Two rows share bucket "Camera" (id 10) and one is in "Shots" (id 20) with orientation
         * 90; values must follow the column order of the cursor built in query.
         */
        static final Object[][] ROWS = {{1L, "Camera", 10, 0, "/sdcard/DCIM/Camera/a.jpg"},
                {2L, "Camera", 10, 0, "/sdcard/DCIM/Camera/b.jpg"}, {3L, "Shots", 20, 90, "/sdcard/Shots/c.jpg"}};

        /**
         * Per instance so a test can swap in an empty array or a prefix of ROWS to vary what the
         * app lists.
         */
        Object[][] rows = ROWS;
        /**
         * Keeps the last cursor handed out so tests can assert the app closed it.
         */
        Cursor last;

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection, arguments and sort order are ignored: every query returns all
         * rows with the same five columns, so the app's own filtering is not exercised here.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA});
            for (Object[] row : rows) cursor.addRow(row);
            return last = cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // Set by the cut screen's save; being static it would otherwise reach later tests.
        OverlayHolder.current = null;
        // A fresh HomeFlowsTest is needed only to call the instance method; the clear touches
        // static state alone.
        new HomeFlowsTest().clearFileProviderRoots();
    }

    private File photo(String name, int color) throws Exception {
        // 40 by 20 pixels, so the centre pixel is (20, 10) and later width checks expect 40.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every decoded pixel keeps the exact color; the quality argument
            // has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private SaveAndShareActivity share(Uri image, int fromAct) {
        // The image travels as a string; fromAct 1 and 0 select the two edit-more behaviours
        // tested below.
        Intent intent = new Intent(app, SaveAndShareActivity.class).putExtra("KEY_CHOOSE", image.toString()).putExtra("fromAct", fromAct);
        return Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that activity started next, created with the intent it sent. */
    private <T extends Activity> T open(Activity activity, Class<T> screen) {
        // Idling after setup lets image loading or list filling posted during creation finish
        // before the test inspects the screen.
        T next = Robolectric.buildActivity(screen, next(activity, screen)).setup().get();
        idle();
        return next;
    }

    @Test
    public void theEditorsSaveShowsTheImageWhoseShareStartsAChooserAndEditMoreReopensTheEditorOnIt() throws Exception {
        // This test builds its own home activity, so the provider cache is cleared before the
        // camera URI is resolved.
        new HomeFlowsTest().clearFileProviderRoots();
        // Saved under the name the camera route writes to, so the 509 result finds a real image in
        // the files directory.
        photo("tmppic141218.jpg", Color.RED); // the camera's shot
        ActivityController<StartHomeActivity> home = Robolectric.buildActivity(StartHomeActivity.class).setup();
        // 509 is the main camera button's request code, and null data matches a camera reply.
        home.get().onActivityResult(509, Activity.RESULT_OK, null);
        FrameEditorActivity editor = open(home.get(), FrameEditorActivity.class);
        editor.findViewById(R.id.editor_save).performClick();
        SaveAndShareActivity screen = open(editor, SaveAndShareActivity.class);
        Uri image = Uri.parse(screen.getIntent().getStringExtra("KEY_CHOOSE"));
        // The saved image must come back as a URI under the app's own provider authority, not as a
        // file URI.
        assertEquals("selfie.camera.filter.provider", image.getAuthority());
        // The share screen must show pixels identical to the editor's edited bitmap.
        assertTrue(((BitmapDrawable) screen.imageView.getDrawable()).getBitmap().sameAs(editor.editedBitmap));

        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a send intent in a chooser; its stream must be the same URI the screen
        // received.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.btn_edit_more).performClick();
        Intent back = next(screen, StartHomeActivity.class);
        // CLEAR_TOP together with a singleTop home means the existing home receives the intent
        // instead of a new one being created.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
        home.newIntent(back); // singleTop: the home below takes it
        // The reopened editor loads the saved image, whose pixels must equal the originally edited
        // ones.
        assertTrue(open(home.get(), FrameEditorActivity.class).editedBitmap.sameAs(editor.editedBitmap));
    }

    @Test
    public void aShareButtonForAnAppNotInstalledToastsAndForAnInstalledOneSendsToIt() throws Exception {
        SaveAndShareActivity screen = share(Uri.fromFile(photo("saved.png", Color.RED)), 1);
        screen.findViewById(R.id.btn_facebook).performClick();
        // With the package missing, the button only toasts and starts nothing.
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the shadow package manager knows the package, the same button sends directly to it
        // by package name.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        screen.findViewById(R.id.btn_facebook).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());

        // Twitter's composer gets the image with a read grant, as a new task.
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        // The composer is made resolvable for a JPEG send through a default-category filter, and
        // the app must address that component explicitly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/jpeg");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(composer, filter);
        screen.findViewById(R.id.btn_twitter).performClick();
        send = shadowOf(screen).getNextStartedActivity();
        assertEquals(composer, send.getComponent());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        // Masking checks that both flags are set without caring about any others the app adds.
        assertEquals(flags, send.getFlags() & flags);
    }

    @Test
    public void aPhotoAlreadyCopiedForSharingKeepsItsPixelsWhenSharedAgain() throws Exception {
        File copy = ImageUtils.copyToTempFile(photo("saved.png", Color.RED), app);
        // The assertion after this call is that resolving a URI for the copy leaves the copy's
        // pixels intact.
        ImageUtils.getFileUri(app, copy, false);
        assertEquals(Color.RED, BitmapFactory.decodeFile(copy.getPath()).getPixel(0, 0));
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow cannot load at SDK 35 (it names an SDK 36
     * class), so this one keeps the bitmap the app sets.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static so the test can read the bitmap after the app has set it, without a shadow
         * instance in hand.
         */
        static Bitmap wallpaper;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Creates a WallpaperManager without running its constructor, so any calls on it are
            // routed to this shadow.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setWallpaperAsksAndThenSetsTheImage() throws Exception {
        SaveAndShareActivity screen = share(Uri.fromFile(photo("saved.png", Color.RED)), 1);
        screen.findViewById(R.id.btn_set_wallpaper).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Set before the click so the task the click starts runs its background step synchronously
        // on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the wallpaper task's background step runs here
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the task's completion and the toast it posts, delayed ones included.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(app.getString(R.string.photo_has_been_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // 40 is the photo's width, showing that the shared image itself became the wallpaper.
        assertEquals(40, WallpaperShadow.wallpaper.getWidth());
    }

    @Test
    public void theImageOpensTheZoomablePreviewAndItsCloseButtonClosesIt() throws Exception {
        SaveAndShareActivity screen = share(Uri.fromFile(photo("saved.png", Color.RED)), 1);
        screen.imageView.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        TouchImageView zoomable = preview.findViewById(R.id.imvPreviewer);
        // The preview dialog's zoomable view must hold the same 40-pixel-wide image.
        assertEquals(40, ((BitmapDrawable) zoomable.getDrawable()).getBitmap().getWidth());
        preview.findViewById(R.id.imvClose).performClick();
        assertFalse(preview.isShowing());
    }

    @Test
    public void editMoreFromAnotherScreenOnlyClosesAndTheHomeItemReturnsHome() throws Exception {
        Uri image = Uri.fromFile(photo("saved.png", Color.RED));
        SaveAndShareActivity other = share(image, 0);
        // With fromAct 0, edit more starts nothing and only finishes the screen.
        other.findViewById(R.id.btn_edit_more).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());

        SaveAndShareActivity third = share(image, 1);
        shadowOf(third).clickMenuItem(R.id.save_home);
        // The menu's home item starts home with startManual set.
        assertTrue(next(third, StartHomeActivity.class).getBooleanExtra("startManual", false));
    }

    @Test
    public void aCancelledStickerPackResultClearsTheCacheAndBringsBackTheSaveButton() throws Exception {
        SaveAndShareActivity screen = share(Uri.fromFile(photo("saved.png", Color.RED)), 1);
        // A pack directory and its data file under "s" form the cache the cancelled result must
        // remove.
        File pack = new File(app.getFilesDir(), "s/pack");
        assertTrue(pack.mkdirs());
        assertTrue(new File(app.getFilesDir(), "s/pack.dat").createNewFile());
        // For fromAct 1 the save button starts hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_save).getVisibility());

        // Request code 104 with RESULT_CANCELED deletes the whole "s" directory, shows save and
        // hides the edit row.
        screen.onActivityResult(104, Activity.RESULT_CANCELED, new Intent());
        assertFalse(new File(app.getFilesDir(), "s").exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_edit).getVisibility());

        // RESULT_OK with null data must not throw; it hides save again and shows the result row.
        screen.onActivityResult(104, Activity.RESULT_OK, null);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_result).getVisibility());
    }

    @Test
    public void theAlbumListsTheFoldersOfTheMediaStoreImagesAndAPickOpensTheEditor() {
        // Registering under MediaStore's authority routes the app's image queries to the rows
        // above.
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GalleryActivity album = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        assertTrue(media.last.isClosed());
        RecyclerView grid = album.findViewById(R.id.rcv_gallery);
        // Three rows collapse into two folders, counted per bucket: Camera holds 2 and Shots holds
        // 1, listed in that order.
        assertEquals(2, grid.getChildCount());
        assertEquals("Camera (2)\nShots (1)\n", HomeFlowsTest.texts(grid));

        // Tapping the Camera folder replaces the list with its two photos, so the child count
        // stays 2.
        grid.getChildAt(0).performClick();
        idle();
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent editor = next(album, FrameEditorActivity.class);
        // The second photo is row id 2, and the editor gets a content URI built from that id, not
        // the file path.
        assertEquals("content://media/external/images/media/2", editor.getStringExtra("selectedImagePath"));
    }

    @Test
    public void theHomesGalleryOpensThePhotoGridWhoseTapGoesToTheShareScreenAndAFrameGridOpensTheEditor() {
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // With no rows at all the grid must open with zero cells and not fail.
        media.rows = new Object[0][];
        StartHomeActivity home = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_home_gallery).performClick();
        assertEquals(0, ((RecyclerView) open(home, ListPhotoActivity.class).findViewById(R.id.rcv_data)).getChildCount());

        // The first two rows, both in the Camera folder.
        media.rows = Arrays.copyOf(Media.ROWS, 2);
        home.findViewById(R.id.btn_home_gallery).performClick();
        ListPhotoActivity grid = open(home, ListPhotoActivity.class);
        assertEquals(app.getString(R.string.gallery), grid.titleText.getText().toString());
        RecyclerView cells = grid.findViewById(R.id.rcv_data);
        assertEquals(2, cells.getChildCount());
        assertTrue(media.last.isClosed());
        cells.getChildAt(1).performClick();
        // The grid passes the raw file path from the row, not a content URI, and finishes itself.
        assertEquals("/sdcard/DCIM/Camera/b.jpg", next(grid, SaveAndShareActivity.class).getStringExtra("KEY_CHOOSE"));
        assertTrue(grid.isFinishing());

        // KEY_CHOOSE given as an int with IMAGE_PATH puts the grid into choosing a frame for an
        // existing photo, as its title shows.
        Intent pickFrame = new Intent(app, ListPhotoActivity.class).putExtra("KEY_CHOOSE", 0).putExtra("IMAGE_PATH", "/sdcard/p.jpg");
        grid = Robolectric.buildActivity(ListPhotoActivity.class, pickFrame).setup().get();
        assertEquals(app.getString(R.string.choose_photo), grid.titleText.getText().toString());
        grid.onItemClick(2);
        Intent editor = next(grid, FrameEditorActivity.class);
        assertEquals("/sdcard/p.jpg", editor.getStringExtra("selectedImagePath"));
        // The tapped position, 2, is forwarded as selectedFrameRes unchanged, alongside the
        // original photo path.
        assertEquals(2, editor.getIntExtra("selectedFrameRes", -1));
    }

    @Test
    public void theCutScreenErasesAndItsSaveOpensTheEditorWithTheCutOutAsOverlay() throws Exception {
        File picture = photo("cut.png", Color.BLUE);
        // The same extras the home's first cut route sends, with "from" -3.
        Intent intent = new Intent(app, CutActivity.class).putExtra("from", -3).putExtra("path", picture.getAbsolutePath())
                .putExtra("orientationImage", 1).putExtra("shop", false);
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
        idle();
        View eraser = cut.eraserView;
        // The touch lands at the view's centre, which here maps onto the photo's centre pixel (20,
        // 10).
        float x = eraser.getWidth() / 2f, y = eraser.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            eraser.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // The erased centre becomes fully transparent while the corner (0, 0), far from the touch,
        // stays opaque.
        assertEquals(0, Color.alpha(cut.eraserView.getBitmap().getPixel(20, 10)));
        assertEquals(255, Color.alpha(cut.eraserView.getBitmap().getPixel(0, 0)));

        cut.findViewById(R.id.btn_cut_save).performClick();
        // Saving publishes the erased bitmap through the static OverlayHolder, with the hole still
        // transparent.
        assertEquals(0, Color.alpha(OverlayHolder.current.getPixel(20, 10)));
        Intent editor = next(cut, FrameEditorActivity.class);
        // The editor receives the overlay under the fixed sticker name together with the original
        // photo path.
        assertEquals("_default_overlay", editor.getStringExtra("selectedSticker"));
        assertEquals(picture.getAbsolutePath(), editor.getStringExtra("selectedImagePath"));
    }

    @Test
    public void aGridViewItemComesBackWholeFromAParcel() {
        GridViewItem item = new GridViewItem(null, "/a.jpg", 2, true, 42L, 90);
        // Set after construction so the round trip proves rotation is written too, not only
        // constructor arguments.
        item.rotation = 180;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading, since writing left the position at the end.
        parcel.setDataPosition(0);
        GridViewItem back = GridViewItem.CREATOR.createFromParcel(parcel);
        assertEquals("/a.jpg", back.path);
        assertEquals(2, back.type);
        assertTrue(back.checked);
        assertEquals(42L, back.imageId);
        assertEquals(90, back.orientation);
        assertEquals(180, back.rotation);
    }

    @Test
    public void aLoadingDialogMadeCancelableIsClosedByBack() {
        LoadingDialog loading = new LoadingDialog(Robolectric.buildActivity(GalleryActivity.class).setup().get());
        loading.show();
        // Not cancelable by default: back leaves the dialog showing until setCancelable(true) is
        // called.
        loading.dialog.onBackPressed();
        assertTrue(loading.dialog.isShowing());
        loading.setCancelable(true);
        loading.dialog.onBackPressed();
        assertFalse(loading.dialog.isShowing());
        assertNotNull(loading.animationView);
    }
}
