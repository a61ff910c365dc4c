/*
 * Rebuilds ImageItem objects from a Parcel through ImageItem's Parcel constructor, and creates
 * typed arrays for unparceling.
 */
package com.kakao.talk.activity.gallery;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageItemCreator implements Parcelable.Creator<ImageItem> {
	@Override
	public final ImageItem createFromParcel(final Parcel parcel) {
		return new ImageItem(parcel);
	}

	@Override
	public final ImageItem[] newArray(final int size) {
		return new ImageItem[size];
	}
}
