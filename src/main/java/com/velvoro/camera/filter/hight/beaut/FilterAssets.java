/*
 * Holds static drawable tables for overlays and textures, an ads flag, and listener interfaces for
 * overlay, texture and filter changes. overlayIds has 28 entries and textureIds has 24, and both
 * start with the same transparency500 drawable. The selection arrays start empty. All tables are
 * public static arrays, so every reader shares one copy.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.content.Context;

import selfie.camera.filter.R;

public class FilterAssets {

    /**
     * Starts false, so ads show until other code sets it to true.
     */
    public static boolean adsRemoved = false;

    public static int TYPE_MULTIPLY = 1;
    public static int TYPE_OVERLAY = 2;

    /**
     * The context argument is not read, so the result depends only on adsRemoved.
     */
    public static boolean shouldShowAds(Context context) {
        return !adsRemoved;
    }

    public static int[] overlayIds = {
            R.drawable.transparency500,
            R.drawable.overlay_03,
            R.drawable.overlay_02,
            R.drawable.overlay_05,
            R.drawable.overlay_15,
            R.drawable.overlay_16,
            R.drawable.overlay_06,
            R.drawable.overlay_17,
            R.drawable.overlay_08,
            R.drawable.overlay_23,
            R.drawable.overlay_09,
            R.drawable.overlay_10,
            R.drawable.overlay_11,
            R.drawable.overlay_28,
            R.drawable.overlay_12,
            R.drawable.overlay_14,
            R.drawable.overlay_26,
            R.drawable.overlay_18,
            R.drawable.overlay_19,
            R.drawable.overlay_07,
            R.drawable.overlay_20,
            R.drawable.overlay_21,
            R.drawable.overlay_01,
            R.drawable.overlay_13,
            R.drawable.overlay_24,
            R.drawable.overlay_04,
            R.drawable.overlay_22,
            R.drawable.overlay_27
    };
    /**
     * One type value per texture position (textureIds, which the renderers index it by): position
     * 0 uses -1, the rest use 1, 2 or 3, where TYPE_MULTIPLY and TYPE_OVERLAY are 1 and 2.
     */
    public static int[] textureTypes = {
            -1, 2, 2, 2, 2,
            2, 2, 2, 2, 2,
            2, 2, 3, 3, 3,
            3, 3, 3, 3, 3,
            3, 3, 1, 1
    };
    /**
     * Position i pairs with textureTypes[i], so both arrays hold 24 entries and must change
     * together when a texture is added or moved. For example, position 1 (texture_23) has type 2
     * and position 22 (texture_19) has type 1.
     */
    public static int[] textureIds = {
            R.drawable.transparency500,
            R.drawable.texture_23,
            R.drawable.texture_18,
            R.drawable.texture_24,
            R.drawable.texture_01,
            R.drawable.texture_04,
            R.drawable.texture_22,
            R.drawable.texture_07,
            R.drawable.texture_08,
            R.drawable.texture_09,
            R.drawable.texture_10,
            R.drawable.texture_26,
            R.drawable.texture_11,
            R.drawable.texture_12,
            R.drawable.texture_13,
            R.drawable.texture_14,
            R.drawable.texture_15,
            R.drawable.texture_16,
            R.drawable.texture_02,
            R.drawable.texture_03,
            R.drawable.texture_05,
            R.drawable.texture_06,
            R.drawable.texture_19,
            R.drawable.texture_21
    };
    /**
     * Both start as empty arrays rather than null, so code can check length or loop over them
     * before anything is chosen.
     */
    public static int[] selectedOverlays = new int[0];
    public static int[] selectedTextures = new int[0];

    public static void initFilters(Context context) {
    }

    public interface OnOverlayChangeListener {
        void onChanged();
    }

    public interface OnTextureChangeListener {
        void onChanged();
    }

    public interface OnFilterChangeListener {
        void onChanged();
    }
}
