/*
 * Parcelable record of one gallery entry: path, type, selection flag, media id, orientation and
 * rotation, plus an Activity and a URI string used to load images. loadThumbnail loads by id and
 * orientation, and loadScaledBitmap decodes from the URI string bounded by maxSize. Both use the
 * activity, and the second needs uriString, which only the seven-argument constructor sets.
 */
package com.velvoro.camera.filter.process.gesture.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import thumbnail.ThumbnailLoader;

public class GridViewItem implements Parcelable {
    public int type;
    public String path;
    /**
     * Starts at 0 and changes only from a parcel or by direct assignment.
     */
    public int rotation = 0;
    public boolean checked;
    public int orientation;
    public long imageId;
    public Activity activity;
    public String uriString;

    /**
     * Rebuilds items through the Parcel constructor, which must read fields in the same order
     * writeToParcel writes them.
     */
    public static final Creator<GridViewItem> CREATOR = new Creator<GridViewItem>() {
        @Override
        public GridViewItem createFromParcel(Parcel p) {
            return new GridViewItem(p);
        }

        @Override
        public GridViewItem[] newArray(int size) {
            return new GridViewItem[size];
        }
    };

    public GridViewItem(Activity activity, String path, int type, boolean checked, long imageId, int orientation) {
        this.path = path;
        this.checked = checked;
        this.type = type;
        this.activity = activity;
        this.imageId = imageId;
        this.orientation = orientation;
    }

    public GridViewItem(Activity activity, String path, int type, boolean checked, long imageId, int orientation,String uriString) {
        this(activity, path, type, checked, imageId, orientation);
        this.uriString = uriString;
    }

    /**
     * The fields are read in this order: type, path, imageId, checked, orientation, rotation.
     * activity and uriString are not read, so they stay null.
     */
    public GridViewItem(Parcel p) {
        type = p.readInt();
        path = p.readString();
        imageId = p.readLong();
        checked = p.readByte() != 0;
        orientation = p.readInt();
        rotation = p.readInt();
    }

    public Bitmap loadThumbnail() {
        return ThumbnailLoader.load(activity,imageId,orientation);
    }

    public String getUriString(){
        return uriString;
    }

    public Bitmap loadScaledBitmap(int maxSize) {
        return ImageUtils.decodeSampledBitmap(activity, Uri.parse(uriString), orientation, maxSize);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeString(path);
        parcel.writeLong(imageId);
        // checked is stored as byte 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte((byte) (checked ? 1 : 0));
        parcel.writeInt(orientation);
        parcel.writeInt(rotation);
    }
}
