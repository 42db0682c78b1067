/*
 * Checks a picture-in-picture compositing view and its frame picker under Robolectric. The first
 * test gives PipView a foreground, a background, a frame bitmap and a mark whose white square is
 * the window. It reads the composed bitmap at zero and full blur, then sends a touch. The second
 * test walks the frame and mark images in assets, checks that they line up, and drives PipAdapter
 * in a laid-out RecyclerView to check the selected look and the tap callback.
 */
package o8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.hight.beaut.PhotoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import d8.PipAdapter;
import model.PipItem;
import selfie.camera.filter.R;

@RunWith(RobolectricTestRunner.class)
public class PipViewTest {

    @Test
    public void windowShowsTheForegroundOverTheBlurredBackgroundUnderTheFrame() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Bitmap foreground = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // All red, so any pixel taken from the foreground reads as Color.RED.
        foreground.eraseColor(Color.RED);
        // Background: one-pixel vertical stripes. Frame: a green top row, clear elsewhere.
        Bitmap background = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts fully transparent, so the frame is clear everywhere but
        // the green row set below.
        Bitmap container = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        Bitmap mark = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        mark.eraseColor(Color.BLACK);
        for (int x = 0; x < 30; x++) {
            container.setPixel(x, 0, Color.GREEN);
            for (int y = 0; y < 30; y++) {
                // Alternate columns, so a blur mixes black and white. The sharp background keeps x
                // = 3 white, since 3 is odd.
                background.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
                if (x >= 10 && x < 20 && y >= 10 && y < 20) {
                    // The mark stays black outside a white square from 10 to 19 on both axes: the
                    // window.
                    mark.setPixel(x, y, Color.WHITE);
                }
            }
        }
        PipView view = new PipView(activity, foreground, background, container, mark);
        List<Integer> hidden = new ArrayList<>();
        // A lambda with no arguments, so this is the view's own listener type, not
        // View.OnTouchListener, which takes the view and the event.
        view.setOnTouchListener(() -> hidden.add(1));
        // The rectangle 10, 10, 19, 19 matches the mark's white square.
        view.setCoorOfRecthCover(new float[]{10, 10, 19, 19});
        view.setBlur(0);

        Bitmap sharp = view.getBitmap();
        // Inside the window the foreground shows. At (15, 0), above the window, the frame's green
        // row covers the background.
        assertEquals(Color.RED, sharp.getPixel(15, 15));
        assertEquals(Color.GREEN, sharp.getPixel(15, 0));
        // Outside the window with blur 0, the background is kept as is: x = 3 is a white column.
        assertEquals(Color.WHITE, sharp.getPixel(3, 5));

        view.setBlur(100);
        int blurred = view.getBitmap().getPixel(3, 5);
        // A red channel between 60 and 195 shows black and white columns mixed; a sharp pixel
        // would be 0 or 255.
        assertEquals(true, Color.red(blurred) > 60 && Color.red(blurred) < 195);
        // The window's corner at (19, 19) is still pure foreground at full blur.
        assertEquals(Color.RED, view.getBitmap().getPixel(19, 19));

        // A down event at (5, 5), outside the window, must call the listener exactly once.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, hidden.size());
    }

    @Test
    public void frameStripComesFromTheAssetsWithMatchingMarksAndReportsTaps() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Every file in pip/container becomes one item whose path is the folder plus the name.
        String[] containers = activity.getAssets().list("pip/container");
        List<PipItem> items = new ArrayList<>();
        for (String name : containers) {
            items.add(new PipItem(-1, "pip/container/" + name));
            // Each frame's mark has the same name and a pure-white window where the frame is clear.
            Bitmap frame = PhotoLoader.loadBitmapFromAssets(activity, "pip/container/" + name);
            Bitmap mark = PhotoLoader.loadBitmapFromAssets(activity, "pip/mark/" + name);
            assertEquals(Color.WHITE, mark.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
            // The mark is read at the frame's centre, so it must reach that point or getPixel
            // throws. There the frame must be fully transparent and the mark pure white.
            assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
            assertEquals(Color.BLACK, mark.getPixel(0, 0));
        }
        // At least two frames, so position 1 exists for the selection and the tap on 0 hits
        // another item.
        assertEquals(true, containers.length > 1);

        PipAdapter adapter = new PipAdapter(items, activity, R.layout.item_pip);
        List<Integer> taps = new ArrayList<>();
        adapter.setOnItemClickListener((item, position) -> taps.add(position));
        // Set before the adapter is attached, so item 1 binds as selected.
        adapter.setSelected(1);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);

        ImageView selected = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imvPip);
        assertNotNull(selected.getDrawable());
        // The selected item's background must be a ColorDrawable of pip_item_selected; any other
        // drawable type fails the cast.
        assertEquals(activity.getColor(R.color.pip_item_selected), ((ColorDrawable) selected.getBackground()).getColor());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of(0), taps);
        // The tap reports position 0 but getSelected stays 1, so the click alone does not move the
        // selection.
        assertEquals(1, adapter.getSelected());
    }
}
