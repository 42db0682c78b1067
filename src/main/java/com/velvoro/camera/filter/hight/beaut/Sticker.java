/*
 * Parcelable record of a title, a tag list and a timestamp. writeToParcel writes the fields in the
 * same order the Parcel constructor reads them (title, tags, timestamp), so any new field must go
 * in the same position in both.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker implements Parcelable {

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel parcel) {
            return new Sticker(parcel);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
    public List<String> tags;
    public long timestamp;
    public String title;

    public Sticker(Parcel parcel) {
        this.title = parcel.readString();
        this.tags = parcel.createStringArrayList();
        this.timestamp = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeStringList(this.tags);
        parcel.writeLong(this.timestamp);
    }
}
