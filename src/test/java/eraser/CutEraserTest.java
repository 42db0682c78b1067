/*
 * Runs the cut tool's eraser the way the cut screen wires it. An EraserImageView shows a solid
 * blue 100x100 photo, an EraserController drives it, and a CutEraserFragment passes its undo,
 * redo, erase, redraw, zoom and brush controls to that controller. Tests send touches straight to
 * the view and read the bitmap's alpha, where 0 means erased and 255 untouched. The buttons'
 * enabled state serves as the undo history.
 */
package eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvoro.camera.filter.hight.beaut.CutEraserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selfie.camera.filter.R;

/** The cut tool panel, the eraser view and the controller, joined as the cut screen joins them. */
@RunWith(RobolectricTestRunner.class)
public class CutEraserTest {

    private FragmentActivity activity;
    private EraserImageView eraser;
    private CutEraserFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        eraser = new EraserImageView(activity);
        eraser.setImageBitmap(photo);
        activity.setContentView(eraser, new ViewGroup.LayoutParams(100, 100));
        EraserController controller = new EraserController(eraser);
        // The controller and the fragment both start at size 20 and hardness 100, so the bars and
        // the brush agree before any change.
        controller.onSizeChanged(20);
        controller.onHardnessChanged(100);
        fragment = CutEraserFragment.newInstance(20, 100);
        fragment.setController(controller);
        // The controller serves as both the fragment's controller and its callback.
        fragment.setCallback(controller);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float... xy) {
        // The first pair is the press, each later pair is a move, and the release repeats the last
        // point; a single pair makes a tap.
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void touch(int action, float x, float y) {
        eraser.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private int alpha(int x, int y) {
        return Color.alpha(eraser.getBitmap().getPixel(x, y));
    }

    private void assertHistory(boolean undo, boolean redo) {
        assertEquals(undo, fragment.undoButton.isEnabled());
        assertEquals(redo, fragment.redoButton.isEnabled());
    }

    private void toggle(boolean isToggle) {
        // Sends the local broadcast that switches tools, then idles so the receiver runs.
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("toggle-broadcastintent").putExtra("isToggle", isToggle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void strokeErasesUndoRestoresRedoErasesAgainAndRedrawBringsPixelsBack() {
        assertHistory(false, false);
        // A size-20 brush from (20, 50) to (60, 50): (12, 55), about 9.4 px from the start, is
        // erased, while (40, 35), 15 px from the stroke, is kept.
        drag(20, 50, 60, 50);
        assertEquals(0, alpha(40, 50));
        assertEquals(0, alpha(12, 55));
        assertEquals(255, alpha(40, 35));
        assertHistory(true, false);

        // Undo puts the blue pixel back and moves the stroke onto the redo side.
        fragment.undoButton.performClick();
        assertEquals(Color.BLUE, eraser.getBitmap().getPixel(40, 50));
        assertHistory(false, true);

        fragment.redoButton.performClick();
        assertEquals(0, alpha(40, 50));
        assertHistory(true, false);

        // In redraw mode a tap at (40, 50) brings the photo back there, while (20, 50), 20 px
        // away, stays erased.
        fragment.redrawLayout.performClick();
        drag(40, 50);
        assertEquals(Color.BLUE, eraser.getBitmap().getPixel(40, 50));
        assertEquals(0, alpha(20, 50));
        assertHistory(true, false);
    }

    @Test
    public void zoomPansInsteadOfErasingAndDisablesUndoUntilAToolIsChosen() {
        drag(10, 10);
        // Zoom disables undo and redo even though a stroke exists.
        fragment.zoomLayout.performClick();
        assertHistory(false, false);

        // In zoom mode a drag pans the image instead of erasing.
        drag(50, 50, 60, 50);
        assertEquals(255, alpha(50, 50));

        fragment.eraserLayout.performClick();
        // Picking the eraser again re-enables undo, so the earlier history was kept.
        assertHistory(true, false);
        drag(50, 50);
        // After the 10 px pan to the right, a tap at view (50, 50) erases bitmap pixel (40, 50),
        // while (55, 50) is left alone.
        assertEquals(0, alpha(40, 50));
        assertEquals(255, alpha(55, 50));
    }

    @Test
    public void sizeAndHardnessBarsShapeTheBrush() {
        fragment.sizeSeekBar.setProgress(10);
        // Hardness 0 gives a soft brush, and its label shows 0.
        fragment.hardnessSeekBar.setProgress(0);
        assertEquals("0", fragment.hardnessCount.getText().toString());

        drag(50, 50);
        int centre = alpha(50, 50);
        int edge = alpha(53, 50);
        // A soft tap erases only partly and less towards the rim: the centre alpha stays above 0
        // but below the edge alpha, which in turn stays below 255.
        assertTrue(centre + " " + edge, 0 < centre && centre < edge && edge < 255);
        // At size 10, a point 6 px from the centre is untouched.
        assertEquals(255, alpha(56, 50));
    }

    @Test
    public void toggleBroadcastSwapsEraserAndRedraw() {
        drag(50, 50);
        toggle(true); // the highlighted eraser tool stays highlighted
        assertEquals(activity.getColor(R.color.red_main), fragment.eraserText.getCurrentTextColor());
        // With the toggle on, the eraser button redraws, so the pixel erased by the first tap
        // comes back blue.
        fragment.eraserButton.performClick();
        drag(50, 50);
        assertEquals(Color.BLUE, eraser.getBitmap().getPixel(50, 50));

        toggle(false);
        // With the toggle off, the same button erases again.
        fragment.eraserButton.performClick();
        drag(50, 50);
        assertEquals(0, alpha(50, 50));
    }
}
