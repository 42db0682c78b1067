/*
 * Tests two colour widgets inside a bare FragmentActivity, with every listener call collected in
 * reports. ColorPickerView is sized by hand and touched on its hue and alpha bars.
 * ColorPaletteAdapter is shown in a horizontal RecyclerView, and its selection stroke, custom
 * picker dialog and listener calls are checked in order.
 */
package com.velvoro.camera.filter.process.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvoro.camera.filter.hight.beaut.ColorPaletteAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorWidgetsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh activity and an
     * empty reports list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Holds every listener call in arrival order, so tests can assert both the values and that
     * nothing else was reported.
     */
    private final List<Object> reports = new ArrayList<>();

    private static void touch(View v, float y) {
        // Sends a down event at the horizontal middle of the view and the given height; the bars
        // take their value from y.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void hueAndAlphaDragsReportTheColourAndSetSelectedColorDoesNotEcho() {
        ColorPickerView picker = new ColorPickerView(activity, null);
        // The picker is never attached to a window, so it is measured and laid out at 300x200 to
        // give its bars a size.
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 200);
        picker.setListener(reports::add);

        picker.setSelectedColor(0x80FF0000);
        // Setting a colour from code reports nothing to the listener.
        assertTrue(reports.isEmpty());
        assertEquals(Color.RED, picker.selectView.getColorSelection());
        assertEquals(255, picker.alphaView.getAlphaSelection());
        // the hue gradient runs down the track, from its top-left corner
        Object gradient = picker.hueView.gradientShader;
        // The shader's start point is read by reflection, from fields the gradient object keeps
        // internally.
        assertEquals(picker.hueView.trackRect.left, (float) ReflectionHelpers.getField(gradient, "mX0"), 0f);
        assertEquals(0f, (float) ReflectionHelpers.getField(gradient, "mY0"), 0f);

        touch(picker.hueView, 50); // a quarter down: hue 270
        int violet = Color.HSVToColor(new float[]{270f, 1f, 1f});
        assertEquals(List.of(violet), reports);
        touch(picker.alphaView, 100); // half way down: alpha 128
        // Moving the alpha bar keeps the hue: violet's RGB stays the same and only the top byte
        // becomes 0x80.
        assertEquals((violet & 0xFFFFFF) | 0x80000000, reports.get(1));
    }

    private ColorPaletteAdapter.ColorViewHolder holder(RecyclerView rv, int position) {
        return (ColorPaletteAdapter.ColorViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void paletteMovesTheStrokeAndHandsOnAPickedColour() {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Colour 0 in slot 0 makes it the custom picker slot; slots 1 to 3 are plain colours.
        ColorPaletteAdapter adapter = new ColorPaletteAdapter(activity, rv, new int[]{0, Color.RED, Color.GREEN, Color.BLUE});
        adapter.setListener(new ColorPaletteAdapter.OnColorSelectListener() {
            public void onColorSelected(int position, int selectedPosition) { reports.add(position + "<-" + selectedPosition); }
            public void onCustomColorPicked(int color) { reports.add(color); }
        });
        rv.setAdapter(adapter);
        // A content view 1000x200 in size lets all four items lay out, and the idle lets that
        // finish so their holders exist.
        activity.setContentView(rv, new ViewGroup.LayoutParams(1000, 200));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, holder(rv, 0).pickerButton.getVisibility());
        assertEquals(View.GONE, holder(rv, 0).containerLayout.getVisibility());
        // Slot 1 starts selected.
        assertEquals(View.VISIBLE, holder(rv, 1).selectedStroke.getVisibility());

        // Clicking slot 3 moves the stroke from slot 1 to slot 3 and calls onColorSelected(3, 1),
        // which is recorded as 3<-1.
        holder(rv, 3).containerLayout.performClick();
        assertEquals(View.GONE, holder(rv, 1).selectedStroke.getVisibility());
        assertEquals(View.VISIBLE, holder(rv, 3).selectedStroke.getVisibility());

        holder(rv, 0).pickerButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(4).performClick(); // 4 of 12 hues: green
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked green arrives through onCustomColorPicked: 12 hues are 30 degrees apart, so
        // hue 4 is 4 x 30 = 120.
        assertEquals(List.of("3<-1", Color.HSVToColor(new float[]{120f, 1f, 1f})), reports);
        assertEquals(View.GONE, holder(rv, 3).selectedStroke.getVisibility());
        // A custom pick makes picker slot 0 the selection and hides slot 3's stroke, without
        // another onColorSelected call.
        assertEquals(0, adapter.selectedPosition);
    }
}
