/*
 * Pairs one bitmap with the FilterItem edit state applied to it.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.graphics.Bitmap;

import filter.FilterItem;

public class BitmapEntry {
    public Bitmap bitmap = null;
    public FilterItem editState = new FilterItem();
}
