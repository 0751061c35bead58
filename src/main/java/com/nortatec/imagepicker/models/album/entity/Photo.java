/*
 * Carries one media item's path, byte size, pixel width and height and the original flag between
 * screens as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel is read back by position.
 */
package com.nortatec.imagepicker.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked image or video. */
public class Photo implements Parcelable {

    public String path;
    public long size;
    public int width, height;
    /**
     * Set by AlbumActivity from the original checkbox just before results leave.
     */
    public boolean selectedOriginal;

    public Photo(String path, long size, int width, int height) {
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    protected Photo(Parcel in) {
        // Reads path, size, width and height in the order writeToParcel wrote them; the flag
        // follows as one byte.
        this(in.readString(), in.readLong(), in.readInt(), in.readInt());
        selectedOriginal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        // Written as 1 or 0; any nonzero byte reads back as true.
        dest.writeByte((byte) (selectedOriginal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by getParcelableArrayListExtra to rebuild the list from a result Intent.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
