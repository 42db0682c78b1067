/*
 * Exercises the text tool and the sticker frame under Robolectric. The first test passes a styled
 * TextData through a parcelled Bundle into a TextLibFragment. It then drives the font, colour,
 * background and alignment controls, checks that each change reaches both the fragment's TextData
 * and its EditText, and confirms first an empty message and then a non-empty one. The second test
 * stacks two image decorations and a text decoration in a TextStickerFrameLayout and feeds it raw
 * MotionEvents. It checks that a press picks the decoration under it, a move shifts only that one
 * and a release clears the selection.
 */
package com.velvoro.camera.filter.hight.beaut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.photo.editor.sticker.DecorateView;
import com.photo.editor.sticker.TextData;
import com.photo.frame.collageFunction.textsticker.BaseData;
import com.photo.frame.collageFunction.textsticker.MyPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import selfie.camera.filter.R;

@RunWith(RobolectricTestRunner.class)
public class TextLibFragmentTest {

    @Test
    public void theToolRestoresStylesATextAndConfirmsOnlyANonEmptyOne() {
        // TextData(40) sets the text size, which is checked below as 40 on the restored paint.
        TextData old = new TextData(40);
        old.message = "Hi";
        old.setTextColor(Color.YELLOW);
        // The alpha is set after the colour, giving argb(200, 255, 255, 0); the fragment must show
        // this as yellow text with its opacity bar at 200.
        old.textPaint.setAlpha(200);
        old.textPaint.setTextAlign(Paint.Align.CENTER);
        Bundle args = new Bundle();
        // Because of putSerializable, TextData has to survive Java serialization for the parcel
        // round trip below to rebuild it.
        args.putSerializable("text_data", old);
        // The arguments go through a parcel, as when the editor's state is saved and restored.
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // The parcel is rewound to 0 before reading; otherwise createFromParcel would start at the
        // end of the written data.
        parcel.setDataPosition(0);
        args = Bundle.CREATOR.createFromParcel(parcel);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextLibFragment fragment = new TextLibFragment();
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so the fragment's view and fields exist as
        // soon as this line returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        SeekBar textAlpha = view.findViewById(R.id.seekbar_text_color_opacity);

        assertEquals("Hi", fragment.editText.getText().toString());
        assertEquals(Color.argb(200, 255, 255, 0), fragment.editText.getCurrentTextColor());
        assertEquals(200, textAlpha.getProgress());
        // Only the horizontal bits are compared, because the EditText's gravity also holds a
        // vertical part.
        assertEquals(Gravity.CENTER_HORIZONTAL, fragment.editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(40, fragment.textData.textPaint.getTextSize(), 0);

        Typeface before = fragment.editText.getTypeface();
        // A null view still reaches the grid's item listener; position 1 picks the second font,
        // whose path is stored under font_text/.
        fragment.fontGrid.performItemClick(null, 1, 1);
        assertEquals("font_text/" + fragment.fontNames[1], fragment.textData.getFontPath());
        assertNotNull(fragment.textData.textPaint.getTypeface());
        assertNotSame(before, fragment.editText.getTypeface());

        // The opacity bar is set first because the colour picked next takes alpha 100 from it.
        // Grid entry 3 (red) therefore gives argb(100, 255, 0, 0) on both the paint and the
        // EditText.
        textAlpha.setProgress(100);
        fragment.colorGrid.performItemClick(null, 3, 3);
        assertEquals(Color.argb(100, 255, 0, 0), fragment.textData.textPaint.getColor());
        assertEquals(Color.argb(100, 255, 0, 0), fragment.editText.getCurrentTextColor());

        ((SeekBar) view.findViewById(R.id.seekbar_text_background_color_opacity)).setProgress(128);
        // Background entry 8 is blue; with the background bar at 128 the final background is
        // argb(128, 0, 0, 255), which also shows as the EditText's ColorDrawable.
        fragment.bgColorGrid.performItemClick(null, 8, 8);
        assertEquals(Color.argb(128, 0, 0, 255), fragment.textData.getBackgroundColorFinal());
        assertEquals(Color.argb(128, 0, 0, 255), ((ColorDrawable) fragment.editText.getBackground()).getColor());
        // Entry 0 turns the background transparent.
        fragment.bgColorGrid.performItemClick(null, 0, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) fragment.editText.getBackground()).getColor());

        int[] gravities = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        // Starting from the restored CENTER, each tap moves the alignment on. i = 0 gives
        // alignValue 2 and RIGHT, i = 1 gives 0 and LEFT, and i = 2 gives 1 and CENTER_HORIZONTAL
        // again, so three taps close the cycle.
        for (int i = 0; i < 3; i++) {
            view.findViewById(R.id.text_lib_align).performClick();
            assertEquals((i + 2) % 3, MyPaint.alignValue(fragment.textData.textPaint));
            assertEquals(gravities[i], fragment.editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

        List<TextData> confirmed = new ArrayList<>();
        // The listener collects each confirmed TextData, so an empty list proves that no confirm
        // was delivered.
        fragment.setOnConfirmListener(confirmed::add);
        fragment.editText.setText("");
        view.findViewById(R.id.text_lib_ok).performClick();
        assertEquals(activity.getString(R.string.canvas_text_enter_text), ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed.isEmpty());

        fragment.editText.setText("Hello");
        view.findViewById(R.id.text_lib_ok).performClick();
        assertEquals(1, confirmed.size());
        assertEquals("Hello", confirmed.get(0).message);
        // The confirmed data keeps the colour chosen earlier, so edits made in the tool reach the
        // listener along with the message.
        assertEquals(Color.argb(100, 255, 0, 0), confirmed.get(0).textPaint.getColor());
    }

    @Test
    public void theFrameRoutesEachGestureToTheDecorationUnderTheFinger() {
        Context context = RuntimeEnvironment.getApplication();
        // The frame is never attached to a window; onTouchEvent is called on it directly.
        TextStickerFrameLayout frame = new TextStickerFrameLayout(context, null);
        BaseData first = new BaseData("stickers/pack2/a.png");
        BaseData second = new BaseData("stickers/pack10/a.png");
        second.xPos = 100;
        second.yPos = 100;
        DecorateView firstView = new DecorateView(context, first);
        DecorateView secondView = new DecorateView(context, second);
        TextData text = new TextData(20);
        text.message = "Hello";
        text.xPos = 200;
        text.yPos = 200;
        DecorateView textView = new DecorateView(context, text);
        frame.addView(firstView);
        frame.addView(secondView);
        frame.addView(textView);
        firstView.setDecorateViewSelected(true);

        // A score of -1 marks a point outside the decoration: (60, 60) lies above and to the left
        // of the second sticker at (100, 100).
        assertEquals(-1, secondView.getTouchScore(60, 60), 0);
        // A press that hits no decoration is not consumed.
        assertFalse(frame.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 300)));
        // (110, 120) lies only inside the second sticker, which becomes the frame's selectedView
        // and takes the selection from the first.
        assertTrue(frame.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 120)));
        assertSame(secondView, frame.selectedView);
        assertTrue(secondView.isSelected());
        assertFalse(firstView.isSelected());

        // The move from (110, 120) to (130, 125) shifts the held sticker by (20, 5), taking it
        // from (100, 100) to (120, 105); the first sticker stays at 0.
        frame.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 125));
        assertEquals(120, second.xPos, 0);
        assertEquals(105, second.yPos, 0);
        assertEquals(0, first.xPos, 0);
        // Releasing ends the gesture and clears selectedView, so the next press starts a new hit
        // test.
        frame.onTouchEvent(touch(MotionEvent.ACTION_UP, 130, 125));
        assertNull(frame.selectedView);

        // (201, 195) hits the text even though it is 5 px above the text's yPos of 200.
        assertTrue(frame.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 201, 195)));
        assertSame(textView, frame.selectedView);
        assertFalse(secondView.isSelected());
    }

    /**
     * Builds a one-pointer event with downTime 0 and meta state 0; only the action and the
     * position vary.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }
}
