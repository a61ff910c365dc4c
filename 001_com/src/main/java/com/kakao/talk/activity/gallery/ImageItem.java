/*
 * Parcelable record of one gallery image: its file path, its MediaStore id, whether it is checked
 * and whether it has been cropped. Only the path and id are written to a parcel, so an item
 * rebuilt from a parcel is always unchecked and not cropped.
 */
package com.kakao.talk.activity.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable
{
    public static final Parcelable.Creator<ImageItem> CREATOR;
    private String path;
    private long imageId;
    private boolean checked;
    private boolean cropped;

    /**
     * Reads the fields in the same order writeToParcel writes them: the path, then the id.
     */
    public ImageItem(final Parcel parcel) {
        this.imageId = 0L;
        this.checked = false;
        this.cropped = false;
        this.path = parcel.readString();
        this.imageId = parcel.readLong();
    }

    public ImageItem(final String path, final long imageId) {
        this.imageId = 0L;
        this.checked = false;
        this.cropped = false;
        this.path = path;
        this.imageId = imageId;
    }

    public final void setPath(final String path) {
        this.path = path;
    }

    public final void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getImageId() {
        return this.imageId;
    }

    public final boolean isCropped() {
        return this.cropped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One-way flag; nothing in this class clears it.
     */
    public final void markCropped() {
        this.cropped = true;
    }

    @Override
    public String toString() {
        return "ImageItem [imagePath=" + this.path + ", imageId=" + this.imageId + ", checkedState=" + this.checked + ", croppedState=" + this.cropped + "]";
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.path);
        parcel.writeLong(this.imageId);
    }

    static {
        CREATOR = new ImageItemCreator();
    }
}
