/*
 * Carries the filter tool's texture and overlay choices through a Parcel. A new Parameter takes
 * its id from the static counter; the copy constructor and set copy the id, and the Parcel
 * constructor restores it. reset clears the choices but keeps the id.
 */
package com.photo.frame.collageFunction.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter tool's choices: the texture and overlay picked (0 = none). A new Parameter gets a new
 * id; copies and set() carry the id over, so a copy names the same effect.
 */
public class Parameter implements Parcelable {
    /**
     * Shared by all instances and never written out, so ids start again from 1 in a new process.
     */
    private static int lastId;

    public int id;
    public int selectedTextureIndex;
    public int selectedOverlayIndex;

    public Parameter() {
        id = ++lastId;
    }

    public Parameter(Parameter other) {
        set(other);
    }

    protected Parameter(Parcel in) {
        id = in.readInt();
        selectedTextureIndex = in.readInt();
        selectedOverlayIndex = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void set(Parameter other) {
        id = other.id;
        selectedTextureIndex = other.selectedTextureIndex;
        selectedOverlayIndex = other.selectedOverlayIndex;
    }

    public void reset() {
        selectedTextureIndex = 0;
        selectedOverlayIndex = 0;
    }

    /**
     * Compares only the two indices, ignoring the id.
     */
    public boolean isParameterReallyChanged(Parameter other) {
        return selectedTextureIndex != other.selectedTextureIndex
                || selectedOverlayIndex != other.selectedOverlayIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reading order in the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(selectedTextureIndex);
        dest.writeInt(selectedOverlayIndex);
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
