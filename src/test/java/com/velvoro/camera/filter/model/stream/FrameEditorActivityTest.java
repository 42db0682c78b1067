/*
 * Drives the whole photo editor end to end under Robolectric. A checkerboard photo in two colours
 * is written to a file, and FrameEditorActivity is started with the extras a camera photo uses.
 * Each test opens tools in the editor's tool container, clicks their controls, and checks
 * activity.editedBitmap, the decoration layer or the image saved for sharing. The helpers keep
 * every step synchronous: AsyncTasks run in place, each click idles the main looper so fragment
 * transactions finish, and RecyclerViews are laid out by hand so their holders exist. Other tests
 * cover moving and re-editing decorations, the PIP tool's background and photo picks, a cut-out
 * handed over from CutActivity, and which tool the start extras open first.
 */
package com.velvoro.camera.filter.model.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.photo.editor.sticker.DecorateView;
import com.photo.editor.sticker.TextData;
import com.velvoro.camera.filter.hight.beaut.FullFilterFragment;
import com.velvoro.camera.filter.hight.beaut.HomeFlowsTest;
import com.velvoro.camera.filter.hight.beaut.PipFragment;
import com.velvoro.camera.filter.hight.beaut.SaveAndShareActivity;
import com.velvoro.camera.filter.hight.beaut.StartHomeActivity;
import com.velvoro.camera.filter.hight.beaut.TextLibFragment;
import com.velvoro.camera.filter.ui.fragment.pack.CutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import db.FilterCatalog;
import overlay.OverlayHolder;
import selfie.camera.filter.R;
import sticker.ui.StickerFragment;
import testsupport.ShadowAssetFolders;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetFolders.class)
public class FrameEditorActivityTest {
    /**
     * The photo as drawn, kept for comparison with the editor's bitmaps and with the saved image.
     */
    private Bitmap photo;
    /**
     * The PNG of photo that the editor intent points at.
     */
    private File photoFile;
    /**
     * Set by start and read by most helpers, so start must run first in each test.
     */
    private FrameEditorActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work on the calling thread, so loading and saving finish before the next
        // line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new HomeFlowsTest().clearFileProviderRoots();
        // Blocks of two colours, so blurs and shifts change pixels at their edges.
        photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                // The 6x6 blocks alternate. At (0, 0), 0/6 + 0/6 = 0 is even, which gives red
                // (200, 40, 40); at (6, 0) the sum is 1, which is odd and gives blue (30, 160,
                // 220).
                photo.setPixel(x, y, (x / 6 + y / 6) % 2 == 0 ? Color.rgb(200, 40, 40) : Color.rgb(30, 160, 220));
            }
        }
        photoFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            // PNG is lossless, so decoding the file gives back exactly the pixels of photo, which
            // the first pixel comparison relies on.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        // OverlayHolder.current is static, so it is cleared after every test and the next test
        // starts with none set.
        OverlayHolder.current = null;
    }

    /** The intent FilterBaseActivity.startFrameEditor sends for a camera photo. */
    private Intent editorIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), FrameEditorActivity.class)
                .putExtra("selectedImagePath", photoFile.getAbsolutePath())
                .putExtra("MAX_SIZE", 1500)
                .putExtra("orientationImage", 1)
                .putExtra("fromFile", true)
                .putExtra("selectedSticker", "sticker")
                .putExtra("shop", false)
                .putExtra("selectedFrameType", -2);
    }

    private FrameEditorActivity start(Intent intent) {
        // setup runs create, start, resume and visible; the idle after it lets the work the
        // activity posts while starting finish as well.
        activity = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment tool() {
        // Returns null when no tool fragment is shown, which is how the tests see that a tool has
        // closed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void openTool(int id) {
        click(id);
        assertNotNull(tool());
    }

    private static void clickItem(RecyclerView list, int position) {
        // A RecyclerView only creates holders for positions it has laid out, so the list is
        // measured and laid out at 2000 by 200 first. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event takes the normal dispatch path from the
        // given view downwards.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger put down on the decoration's middle and moved by (dx, dy), through the window. */
    private void drag(DecorateView decoration, float dx, float dy) {
        int[] at = new int[2];
        // Decoration bounds are relative to the decoration layer, so the layer's offset in the
        // window is added to turn the bounds' centre into window coordinates.
        activity.decorations.getLocationInWindow(at);
        float x = at[0] + decoration.getBounds().centerX();
        float y = at[1] + decoration.getBounds().centerY();
        View window = activity.getWindow().getDecorView();
        // Dispatching on the decor view sends the gesture through every parent, as a real touch
        // would, so a parent that intercepts touches is exercised too.
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(window, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    /** Places the text "Hi" (child 0) and the first sticker (child 1). */
    private void placeTextAndSticker() {
        openTool(R.id.editor_text);
        ((EditText) activity.findViewById(R.id.text_lib_edittext)).setText("Hi");
        // Confirming a non-empty text adds it as a decoration and closes the tool, hence the null
        // check.
        click(R.id.text_lib_ok);
        assertNull(tool());
        openTool(R.id.editor_sticker);
        // The pager's first child is the grid of the first pack; clicking its item 0 places that
        // sticker and closes the tool.
        GridView stickers = (GridView) ((StickerFragment) tool()).framePager.getChildAt(0);
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        idle();
        assertNull(tool());
    }

    private DecorateView decoration(int index) {
        return (DecorateView) activity.decorations.getChildAt(index);
    }

    private Bitmap saved() {
        click(R.id.editor_save);
        // getNextStartedActivity consumes the intent, so each save is read once, by the code that
        // triggered it.
        Intent share = shadowOf(activity).getNextStartedActivity();
        Uri uri = Uri.parse(share.getStringExtra("KEY_CHOOSE"));
        // The Uri's last path segment names the file in the files dir, so the file is decoded
        // straight from there.
        return BitmapFactory.decodeFile(new File(activity.getFilesDir(), uri.getLastPathSegment()).getPath());
    }

    private static boolean samePixels(Bitmap a, Bitmap b) {
        // Bitmaps of different sizes count as different without any pixel being read.
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void editingAPhotoAppliesEachToolAndSharesTheEditedImage() throws Exception {
        start(editorIntent());
        // Before any tool runs, the loaded bitmap holds exactly the photo's pixels.
        assertTrue(samePixels(photo, activity.editedBitmap));

        // Filter: pick the first filter after "None", then apply.
        openTool(R.id.editor_filter);
        // Position 0 of the filter list is None, so position 1 is the first real filter.
        clickItem(tool().getView().findViewById(R.id.beauty_RecyclerView), 1);
        click(R.id.button_apply_filter);
        assertNull(tool());
        assertFalse(samePixels(photo, activity.editedBitmap));

        // Blur: the focal blur keeps the centre and softens the block edges.
        Bitmap before = activity.editedBitmap;
        openTool(R.id.editor_blur);
        ((SeekBar) activity.findViewById(R.id.seekBarMotionFade)).setProgress(40);
        assertEquals("40", ((TextView) activity.findViewById(R.id.textValueseekBarMotionFade)).getText().toString());
        click(R.id.btnSave);
        assertNull(tool());
        assertFalse(samePixels(before, activity.editedBitmap));

        // Eraser: erasing the middle of a new blur lets the unblurred picture through there.
        before = activity.editedBitmap;
        openTool(R.id.editor_blur);
        click(R.id.btnEraser);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editor_eraser).getVisibility());
        // The eraser view is the first child of the eraser area; a tap in its middle erases a dot
        // there.
        View eraser = ((ViewGroup) activity.findViewById(R.id.editor_eraser_area)).getChildAt(0);
        float cx = eraser.getWidth() / 2f;
        float cy = eraser.getHeight() / 2f;
        touch(eraser, MotionEvent.ACTION_DOWN, cx, cy);
        touch(eraser, MotionEvent.ACTION_UP, cx, cy);
        click(R.id.editor_eraser_done);
        assertNull(tool());
        assertEquals(View.GONE, activity.findViewById(R.id.editor_eraser).getVisibility());
        // (30, 20) is the centre of the 60x40 photo. The erased centre shows the picture as it was
        // before this blur, while the rest of the image still differs.
        assertEquals(before.getPixel(30, 20), activity.editedBitmap.getPixel(30, 20));
        assertFalse(samePixels(before, activity.editedBitmap));

        // Glitch: "Negative" is the fifth effect.
        before = activity.editedBitmap;
        openTool(R.id.editor_glitch);
        clickItem(activity.findViewById(R.id.rcyGlitch), 4);
        click(R.id.btnSave_glitch);
        assertNull(tool());
        int p = before.getPixel(10, 10);
        // Negative maps each channel c to 255 - c, so red (200, 40, 40) becomes (55, 215, 215).
        // The alpha is forced to 0xFF so that only the colour is compared.
        assertEquals(Color.rgb(255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p)),
                activity.editedBitmap.getPixel(10, 10) | 0xFF000000);

        // PIP: the first frame.
        before = activity.editedBitmap;
        openTool(R.id.editor_pip);
        click(R.id.btnSave_pip);
        assertNull(tool());
        assertFalse(samePixels(before, activity.editedBitmap));

        // Text and sticker become decorations on the photo.
        placeTextAndSticker();
        ViewGroup decorations = activity.findViewById(R.id.editor_decorations);
        assertEquals(2, decorations.getChildCount());
        // Child 1 is the sticker, whose decoration holds a loaded bitmap.
        assertNotNull(((DecorateView) decorations.getChildAt(1)).bitmap);

        click(R.id.editor_save);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        // The expected value is compared against a default of 0, so a missing fromAct extra fails
        // the test.
        assertEquals(1, share.getIntExtra("fromAct", 0));
        // A FileProvider Uri (files-path "files" is the files dir) for the share screen.
        Uri uri = Uri.parse(share.getStringExtra("KEY_CHOOSE"));
        assertEquals("selfie.camera.filter.provider", uri.getAuthority());
        assertEquals("files", uri.getPathSegments().get(0));
        // The saved file is decoded by the Uri's last segment from the files dir, as in saved().
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), uri.getLastPathSegment()).getPath());
        Bitmap edited = activity.editedBitmap;
        assertEquals(edited.getWidth(), saved.getWidth());
        // A single bottom-row pixel is compared rather than the whole image, because the saved
        // image also carries the text and sticker drawn over it.
        assertEquals(edited.getPixel(edited.getWidth() / 2, edited.getHeight() - 1),
                saved.getPixel(edited.getWidth() / 2, edited.getHeight() - 1));
        assertFalse(samePixels(photo, saved));
    }

    @Test
    public void closingEachToolKeepsTheEditedBitmap() {
        start(editorIntent());
        Bitmap edited = activity.editedBitmap;
        // Each pair is a tool button and its close button; 0 means the tool has no close button
        // and is closed with the back key.
        int[][] tools = {{R.id.editor_filter, R.id.button_lib_cancel}, {R.id.editor_blur, R.id.btnBack},
                {R.id.editor_glitch, R.id.btnBack_glitch}, {R.id.editor_pip, R.id.btnBack_pip},
                {R.id.editor_text, 0}, {R.id.editor_sticker, 0}};
        for (int[] t : tools) {
            openTool(t[0]);
            if (t[1] != 0) {
                click(t[1]);
            } else {
                activity.onBackPressed();
                idle();
            }
            assertNull(tool());
            // assertSame requires the very same Bitmap object, so closing a tool neither applies
            // an edit nor replaces the bitmap.
            assertSame(edited, activity.editedBitmap);
        }
        // Closing the text and sticker tools without confirming places no decoration.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.editor_decorations)).getChildCount());
    }

    @Test
    public void thePipBackgroundShowsBlurredAndFilteredAroundTheFrameAndAPickedPhotoReachesTheTool() throws Exception {
        start(editorIntent());
        openTool(R.id.editor_pip);
        // The first frame's margin (2, 2) shows the background, a blue block near a block edge.
        PipFragment pip = (PipFragment) tool();
        pip.tabLayout.getTabAt(2).select();
        pip.blurSeekBar.setProgress(0);
        // At blur 0 the margin pixel is exactly the blue block colour.
        assertEquals(Color.rgb(30, 160, 220), pip.pipView.getBitmap().getPixel(2, 2));
        clickItem(pip.moduleRecycler, 1); // another frame keeps the bar's blur
        assertEquals(Color.rgb(30, 160, 220), pip.pipView.getBitmap().getPixel(2, 2));
        // (60, 60) lies in the frame's photo window; its value is kept to show that the background
        // filter leaves that area alone.
        int window = pip.pipView.getBitmap().getPixel(60, 60);
        pip.blurSeekBar.setProgress(100);
        // Full blur mixes neighbouring blocks, so the margin pixel is no longer pure blue.
        assertFalse(Color.rgb(30, 160, 220) == pip.pipView.getBitmap().getPixel(2, 2));
        clickItem(pip.backgroundRecycler, 1); // "None", Mono, ...
        int grey = pip.pipView.getBitmap().getPixel(2, 2);
        // Mono turns the margin grey, with equal red, green and blue.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        assertEquals(window, pip.pipView.getBitmap().getPixel(60, 60));

        // A 2x2 photo that is all green makes every pixel of the picked image predictable.
        Bitmap greenPhoto = Bitmap.createBitmap(new int[]{Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN}, 2, 2,
                Bitmap.Config.ARGB_8888);
        File green = new File(activity.getFilesDir(), "green.png");
        try (FileOutputStream out = new FileOutputStream(green)) {
            greenPhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A photo for both layers: a filter chosen next works on it, not on the old one.
        click(R.id.imvChose_module);
        // The picker intent started by the click is answered with RESULT_OK and the green file's
        // Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(green)));
        idle();
        clickItem(pip.backgroundRecycler, 1);
        // Adapter position 1 comes after None, so it matches catalog filter 0. That filter is
        // applied to a mutable copy of the green photo to get the expected pixel.
        int monoGreen = FilterCatalog.getFilters(activity).get(0).apply(greenPhoto.copy(Bitmap.Config.ARGB_8888, true)).getPixel(0, 0);
        assertEquals(monoGreen, pip.pipView.getBitmap().getPixel(2, 2));

        click(R.id.imvChose_foreground);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        idle();
        assertEquals(Color.GREEN, ((PipFragment) tool()).foregroundSource.getPixel(1, 1));

        // A frame result (999) with its photo replaces the PIP view, not stacking a second one.
        int views = pip.contentLayout.getChildCount();
        // The frame result reads its photo from this private file, so the file is written before
        // the result arrives.
        try (FileOutputStream out = activity.openFileOutput("tmp191119", 0)) {
            greenPhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pip.onActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        // An unchanged child count shows that the old PIP view was swapped out rather than joined
        // by a second one.
        assertEquals(views, pip.contentLayout.getChildCount());
    }

    @Test
    public void aPlacedTextAndStickerFollowAFingerThroughTheWindow() {
        start(editorIntent());
        placeTextAndSticker();
        // The bounds before dragging, which are offset below by each drag to give the expected
        // place.
        RectF text = decoration(0).getBounds();
        RectF sticker = decoration(1).getBounds();
        drag(decoration(0), 30, 20);
        text.offset(30, 20);
        // RectF equality compares all four edges, so the text must move by exactly (30, 20) while
        // the sticker stays where it was.
        assertEquals(text, decoration(0).getBounds());
        assertEquals(sticker, decoration(1).getBounds());
        drag(decoration(1), 10, 40);
        sticker.offset(10, 40);
        assertEquals(sticker, decoration(1).getBounds());
        assertEquals(text, decoration(0).getBounds());
        assertNull(tool());
    }

    @Test
    public void aChosenStickerLiesOnThePhotoAndIsSavedAtItsCentre() {
        start(editorIntent());
        placeTextAndSticker();
        Bitmap sticker = decoration(1).bitmap;
        RectF place = decoration(1).getBounds();
        // The sticker is centred on the decoration layer, to within half a pixel.
        assertEquals(activity.decorations.getWidth() / 2f, place.centerX(), 0.5f);
        assertEquals(activity.decorations.getHeight() / 2f, place.centerY(), 0.5f);
        // (30, 20) is the centre of the 60x40 saved photo, so the sticker's middle pixel must land
        // there in the saved image.
        assertEquals(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), saved().getPixel(30, 20));
    }

    @Test
    public void aTappedTextOpensTheTextToolWhoseConfirmChangesItInPlace() {
        start(editorIntent());
        placeTextAndSticker();
        // A drag of zero length is a tap; tapping the sticker opens no tool.
        drag(decoration(1), 0, 0);
        assertNull(tool());
        float x = decoration(0).data.xPos;
        // The same tap on the text opens the text tool with the text's current message.
        drag(decoration(0), 0, 0);
        assertTrue(tool() instanceof TextLibFragment);
        EditText editText = activity.findViewById(R.id.text_lib_edittext);
        assertEquals("Hi", editText.getText().toString());
        editText.setText("Hello");
        // One align press gives CENTER here, so by the cycle TextLibFragmentTest checks, the
        // placed text started out LEFT.
        click(R.id.text_lib_align);
        click(R.id.text_lib_ok);
        assertNull(tool());
        // There are still two decorations, so the edited text replaced its old data in place
        // instead of being added again.
        assertEquals(2, activity.decorations.getChildCount());
        TextData text = (TextData) decoration(0).data;
        assertEquals("Hello", text.message);
        assertEquals(Paint.Align.CENTER, text.textPaint.getTextAlign());
        // The text keeps its x position through the edit.
        assertEquals(x, text.xPos, 0f);
    }

    @Test
    public void aCutOutFromTheCutScreenCoversThePhotoInTheSavedImageOnce() {
        // The cut screen as the home screen starts it: its middle erased, then saved.
        Intent cutIntent = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class).putExtra("from", -3)
                .putExtra("path", photoFile.getAbsolutePath()).putExtra("orientationImage", 1).putExtra("shop", false);
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, cutIntent).setup().get();
        idle();
        View eraser = cut.eraserView;
        // A tap in the middle of the cut screen's eraser erases a hole in the cut-out there.
        touch(eraser, MotionEvent.ACTION_DOWN, eraser.getWidth() / 2f, eraser.getHeight() / 2f);
        touch(eraser, MotionEvent.ACTION_UP, eraser.getWidth() / 2f, eraser.getHeight() / 2f);
        cut.findViewById(R.id.btn_cut_save).performClick();
        // The intent started by the cut screen's save is used to start the editor here.
        start(shadowOf(cut).getNextStartedActivity());

        // The photo turned negative under the cut-out: the erased middle shows it, the rest not.
        openTool(R.id.editor_glitch);
        clickItem(activity.findViewById(R.id.rcyGlitch), 4);
        click(R.id.btnSave_glitch);
        Bitmap saved = saved();
        // At the centre (30, 20), the hole shows the negated photo, which equals the edited bitmap
        // there.
        assertEquals(activity.editedBitmap.getPixel(30, 20), saved.getPixel(30, 20));
        // The corners keep their original colours, because the un-negated cut-out lies over the
        // photo there.
        assertEquals(photo.getPixel(0, 0), saved.getPixel(0, 0));
        assertEquals(photo.getPixel(59, 39), saved.getPixel(59, 39));

        // A later plain edit from the home screen opens without it.
        StartHomeActivity home = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
        // Request code 100 with a photo Uri starts a plain edit, and the editor it opens has no
        // decorations, so the cut-out does not carry over.
        home.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        start(shadowOf(home).getNextStartedActivity());
        assertEquals(0, activity.decorations.getChildCount());
    }

    @Test
    public void theExtrasChooseTheFirstTool() {
        // With shop true and typeItem sticker, the sticker tool opens at start.
        start(editorIntent().putExtra("shop", true).putExtra("typeItem", "sticker"));
        assertTrue(tool() instanceof StickerFragment);

        Intent overlay = editorIntent().putExtra("openOverlay", true);
        // Without selectedSticker and with openOverlay set, the filter tool opens first with its
        // list adapter already set.
        overlay.removeExtra("selectedSticker");
        start(overlay);
        assertTrue(tool() instanceof FullFilterFragment);
        assertNotNull(((RecyclerView) activity.findViewById(R.id.beauty_RecyclerView)).getAdapter());
    }
}
