package com.velvoro.camera.filter.hight.beaut;

import filter.FilterItem;

/**
 * Reports a chosen entry with its FilterItem and its position in the list.
 */
public interface ItemCallback {
    void onItemChosen(BitmapEntry item, FilterItem filterItem, int position);
}
