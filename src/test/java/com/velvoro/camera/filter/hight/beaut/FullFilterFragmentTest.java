/*
 * Runs FullFilterFragment with its EffectFilterFragment inside a real activity and works it as a
 * user would, through strip taps, tab switches, released seek bars and button clicks, then reads
 * the bitmap shown in imageView1. The callback's events record what the editor is told on apply,
 * cancel and position changes. Background tasks run inline and every helper idles the main looper
 * afterwards, so each step's rendering is done before the next assertion.
 */
package com.velvoro.camera.filter.hight.beaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.photo.frame.collageFunction.helper.Parameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selfie.camera.filter.R;

@RunWith(RobolectricTestRunner.class)
public class FullFilterFragmentTest {
    static final int SOURCE = Color.rgb(128, 64, 32);
    final List<String> events = new ArrayList<>();
    Bitmap applied;
    Parameter appliedParameter;
    FullFilterFragment fragment;
    EffectFilterFragment filters;

    @Before
    public void startTool() {
        // AsyncTask work now runs at once on the calling thread; what it posts back still waits
        // for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[16];
        Arrays.fill(pixels, SOURCE);
        source.setPixels(pixels, 0, 4, 0, 0, 4, 4);
        fragment = new FullFilterFragment();
        fragment.setPreviewBitmap(source);
        fragment.setFilterCallback(new FullFilterFragment.FilterCallback() {
            public void onCancelled() {
                events.add("cancelled");
            }

            public void onApplied(Bitmap bitmap, Parameter parameter) {
                applied = bitmap;
                appliedParameter = parameter;
                events.add("applied");
            }

            public void onPositionChanged(int position) {
                events.add("position " + position);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        // What the editor does once the tool is up: hand it the photo, which builds the filter list.
        fragment.applyFilterResult(source, null);
        idle();
        // Read after applyFilterResult and the idle, once the filter list has been built.
        filters = fragment.filterFragment;
    }

    @Test
    public void aPickedFilterIsShownAppliedAndCancelReportsTheAppliedPosition() {
        assertEquals(SOURCE, shown().getPixel(0, 0));
        tap(R.id.beauty_RecyclerView, 2); // "None", Mono, Sepia, ...
        // The same colour FilterPipelineTest expects from its third list entry, since SOURCE has
        // the same red, green and blue, only opaque.
        assertEquals(Color.rgb(106, 94, 73), shown().getPixel(3, 3));
        assertEquals(View.VISIBLE, filters.beautyPanel.getVisibility());
        // The beauty opacity bar shows the picked filter at that opacity.
        bar(R.id.beauty_filter_transparent, 128);
        // OR-ing in full alpha compares colour alone: at opacity 128 the picked filter's red,
        // green and blue stay as they were.
        assertEquals(Color.rgb(106, 94, 73), shown().getPixel(3, 3) | 0xFF000000);

        click(R.id.button_apply_filter);
        // Applying reports once and then position 1, handing over the very bitmap on screen
        // together with the current parameter's id.
        assertEquals(List.of("applied", "position 1"), events);
        assertSame(shown(), applied);
        assertEquals(filters.effectParameter.getId(), appliedParameter.getId());

        tab(2);
        tap(R.id.overlay_RecyclerView, 3);
        assertEquals(3, filters.effectParameter.selectedOverlayIndex);
        // Cancelling, after one more position report, puts the overlay selection in both the
        // parameter and the adapter back to 0.
        click(R.id.button_lib_cancel);
        assertEquals(List.of("applied", "position 1", "position 1", "cancelled"), events);
        assertEquals(0, filters.effectParameter.selectedOverlayIndex);
        assertEquals(0, filters.overlayAdapter.getSelectedIndex());

        // The photo handed over again, not yet rendered: a tab tap puts the faded beauty bar back.
        bar(R.id.beauty_filter_transparent, 128);
        fragment.applyFilterResult(fragment.previewBitmap, null);
        filters.lastTouchTime = 0; // past the bar's throttle
        tab(1);
        assertEquals(255, ((SeekBar) filters.getView().findViewById(R.id.beauty_filter_transparent)).getProgress());

        // Pages 4 and 6–12 share the flipper's fifth child and have no tab of their own.
        filters.showPage(7);
        // Page 7 has no tab, so it shows the flipper's fifth child, at index 4, under the Effect
        // title.
        assertEquals(4, filters.controlFlipper.getDisplayedChild());
        assertEquals("Effect", fragment.titleView.getText().toString());
    }

    @Test
    public void overlaysAndTexturesAreRenderedIntoThePreviewAndLockedOnesAreNot() {
        tab(2);
        bar(R.id.skb_filter_transparent, 200);
        tap(R.id.overlay_RecyclerView, 1);
        int overlay = drawable(FilterAssets.overlayIds[1]);
        // Same formula as the renderer test: the overlay goes on in normal mode at the bar's 200,
        // scaled by the overlay pixel's own alpha.
        assertEquals(FilterPipelineTest.blend(SOURCE, overlay, Color.alpha(overlay) * 200 / 255, 0), shown().getPixel(1, 2));
        assertEquals(View.VISIBLE, filters.overlayPanel.getVisibility());

        // With the overlay cleared, a texture is blended onto the photo alone.
        tap(R.id.overlay_RecyclerView, 0);
        tab(1);
        bar(R.id.texture_filter_transparent, 180);
        tap(R.id.texture_RecyclerView, 1); // FilterAssets.textureTypes[1] is TYPE_OVERLAY: overlay blend
        assertEquals(FilterPipelineTest.blend(SOURCE, drawable(FilterAssets.textureIds[1]), 180, 2), shown().getPixel(0, 0));

        // Overlays past the 20 free ones are locked while ads are not removed: tapping one changes nothing.
        Bitmap before = shown();
        int pixel = before.getPixel(0, 0);
        tab(2);
        RecyclerView strip = recycler(R.id.overlay_RecyclerView);
        // Position 0 clears the overlay, so positions 1 to 20 are the free ones and 21 is the
        // first with its lock shown.
        assertEquals(View.GONE, strip.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.lock).getVisibility());
        tap(R.id.overlay_RecyclerView, 21);
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(21).itemView.findViewById(R.id.lock).getVisibility());
        assertEquals(0, filters.overlayAdapter.getSelectedIndex());
        assertEquals(0, filters.effectParameter.selectedOverlayIndex);
        // A locked tap leaves the very same bitmap on screen, not a re-rendered copy, and selects
        // nothing.
        assertSame(before, shown());
        assertEquals(pixel, shown().getPixel(0, 0));
        assertFalse(FilterAssets.adsRemoved);
    }

    Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) fragment.getView().findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    /**
     * Unscaled decoding, as in FilterPipelineTest.pixel, so the first pixel is the resource's own.
     */
    int drawable(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(fragment.getResources(), resId, options).getPixel(0, 0);
    }

    void click(int id) {
        // The layout's android:onClick goes to the host activity, which hands it to the fragment.
        fragment.myClickHandler(fragment.getView().findViewById(id));
        idle();
    }

    void tab(int position) {
        ((TabLayout) filters.getView().findViewById(R.id.tabLayoutFilter)).getTabAt(position).select();
        idle();
    }

    void bar(int id, int progress) {
        // The user lets go of the bar: its last position is applied whatever the drag throttle did.
        SeekBar seekBar = filters.getView().findViewById(id);
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
    }

    /**
     * Measuring and laying the list out in a 2400×100 frame binds enough rows for
     * findViewHolderForAdapterPosition to find position 21; a list that was never laid out has no
     * holders and returns null.
     */
    RecyclerView recycler(int id) {
        RecyclerView list = filters.getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2400, 100);
        return list;
    }

    void tap(int id, int position) {
        // performClick runs the item's click listener just as a tap would.
        recycler(id).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, including results posted by the inline
        // AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
