/*
 * ConstraintLayout for a menu entry that records its image and text children as they are added and
 * swaps their drawable and text color when selection changes. Every addView and addViewInLayout
 * override passes the child to bindChildView, so both fields are filled however the children
 * arrive. If more than one child of a type is added, the last one is kept. The drawable ids and
 * colors come from the setters and default to 0, so they should be set before setSelected is
 * called.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MenuConstrainLayout extends ConstraintLayout {

    public TextView textView;
    public ImageView imageView;

    /**
     * Drawable resource ids applied by setSelected; 0 until a setter runs.
     */
    public int normalImageRes;
    public int selectedImageRes;

    public int normalTextColor;
    public int selectedTextColor;

    public MenuConstrainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MenuConstrainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Remembers the child image and text views so they can follow the selection state.
    public final void bindChildView(View view) {
        // ImageView is tested first; a child that is neither an ImageView nor a TextView is
        // ignored.
        if (view instanceof ImageView) {
            this.imageView = (ImageView) view;
        } else if (view instanceof TextView) {
            this.textView = (TextView) view;
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        bindChildView(child);
    }

    @Override
    public void addView(View child, int index) {
        // Some overloads bind before calling super and others after; either way the field is set
        // by the time the call returns.
        bindChildView(child);
        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        bindChildView(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        bindChildView(child);
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        bindChildView(child);
        super.addView(child, index, params);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // Covers children added through the layout pass without a layout request.
        bindChildView(child);
        return super.addViewInLayout(child, index, params);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        bindChildView(child);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setColorText(int color) {
        // Only stores the color; it shows on the next setSelected call.
        this.normalTextColor = color;
    }

    public void setColorTextSelect(int color) {
        this.selectedTextColor = color;
    }

    public void setResDrawableImv(int resDrawable) {
        this.normalImageRes = resDrawable;
    }

    public void setResDrawableSelect(int resDrawable) {
        this.selectedImageRes = resDrawable;
    }

    @Override
    public void setSelected(boolean selected) {
        // The null checks let an entry with only an image or only text still switch the part it
        // has.
        if (selected) {
            if (imageView != null) imageView.setImageResource(selectedImageRes);
            if (textView != null) textView.setTextColor(selectedTextColor);

        } else {
            if (imageView != null) imageView.setImageResource(normalImageRes);
            if (textView != null) textView.setTextColor(normalTextColor);
        }
    }
}
