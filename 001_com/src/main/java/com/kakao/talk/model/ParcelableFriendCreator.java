/*
 * Parcelable.Creator behind ParcelableFriend.CREATOR: it rebuilds a friend through the Parcel
 * constructor and makes arrays of the requested size, all null.
 */
package com.kakao.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableFriendCreator implements Parcelable.Creator<ParcelableFriend> {
    ParcelableFriendCreator() {
    }

    @Override
    public final ParcelableFriend createFromParcel(Parcel source) {
        return new ParcelableFriend(source);
    }

    @Override
    public final ParcelableFriend[] newArray(int size) {
        return new ParcelableFriend[size];
    }
}
