package com.velvoro.camera.filter.hight.beaut;

import filter.FilterItem;

/**
 * Reports a chosen entry with its FilterItem and an int supplied by the caller.
 */
public interface ItemCallback {
    void onItemChosen(BitmapEntry item, FilterItem filterItem, int i);
}
