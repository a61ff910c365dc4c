/*
 * Rebuilds Friend objects, and arrays of them, from a Parcel.
 */
package com.kakao.talk.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel stream) {
		return new Friend(stream);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Friend[size];
	}
}
