/*
 * Describes one gallery image by path, with an order, a selection state and a lock flag.
 */
package com.velvoro.camera.filter.hight.beaut;

public class PhotoItem {
    public String path;
    public int order;
    public int state;
    public boolean locked;

    public static int STATE_SELECTED = 1;
    public static int STATE_UNSELECTED = 2;

    /**
     * New items start unselected, with order 0 and locked false from field defaults.
     */
    public PhotoItem(String path) {
        this.path = path;
        this.state = STATE_UNSELECTED;
    }
    public String getPath() {
        return path;
    }
    public int getOrder() {
        return order;
    }
    public boolean isSelected() {
        return state == STATE_SELECTED;
    }
    public boolean isLocked() {
        return locked;
    }


}
