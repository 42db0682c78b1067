/*
 * Frame layout that sends touches to one child sticker view at a time. On ACTION_DOWN it picks the
 * child with the highest touch score, deselects the others and starts a touch on the chosen one.
 * Later move, pointer-up and up events go to that same child, and the up event clears the
 * selection. Every child must be a DecorateView, since each one is cast without a check.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.photo.editor.sticker.DecorateView;

public class TextStickerFrameLayout extends FrameLayout {
    /**
     * Index and view of the child receiving the current gesture; -1 and null between gestures.
     */
    public int selectedIndex;
    public DecorateView selectedView;

    public TextStickerFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.selectedView = null;
        this.selectedIndex = -1;
    }

    // Index of the child with the highest touch score at the point, or -1
    public final int findChildAt(float x, float y) {
        // The starting best of -1 means a child must score above -1 to win. Ties keep the lower
        // index because the comparison is strict, so scores 0.2, 0.7, 0.7 give index 1.
        int index = -1;
        if (getChildCount() > 0) {
            float bestScore = -1.0f;
            for (int i = 0; i < getChildCount(); i++) {
                float score = ((DecorateView) getChildAt(i)).getTouchScore(x, y);
                if (score > bestScore) {
                    index = i;
                    bestScore = score;
                }
            }
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking drops the pointer index. CANCEL and POINTER_DOWN are not forwarded.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_POINTER_UP) {
                        View view = this.selectedView;
                        if (view != null) {
                            view.dispatchTouchEvent(motionEvent);
                        }
                    }
                } else {
                    View view = this.selectedView;
                    if (view != null) {
                        view.dispatchTouchEvent(motionEvent);
                    }
                }
            } else {
                View view = this.selectedView;
                if (view != null) {
                    view.dispatchTouchEvent(motionEvent);
                }
                // Cleared after forwarding, so the next down event starts a fresh selection.
                this.selectedView = null;
                this.selectedIndex = -1;
            }
        } else {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            this.selectedIndex = findChildAt(x, y);
            int index = this.selectedIndex;
            // No child scored above -1, so selectedIndex stays -1 and nothing is dispatched.
            if (index >= 0) {
                if (getChildCount() > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        if (i != this.selectedIndex) {
                            ((DecorateView) getChildAt(i)).setDecorateViewSelected(false);
                        }
                    }
                }
                this.selectedView = (DecorateView) getChildAt(index);
                this.selectedView.startTouch(x, y);
                this.selectedView.dispatchTouchEvent(motionEvent);
            }
            Log.e("StickerFrameLayout", "p = " + motionEvent.getPointerCount());
        }
        // A down event that hits no child returns false, which passes it to views below, and this
        // layout then receives no further events from that gesture. After an up event the
        // selection is already cleared, so the up also returns false.
        if (this.selectedIndex >= 0) {
            return true;
        }
        return false;
    }

    public TextStickerFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.selectedView = null;
        this.selectedIndex = -1;
    }
}
