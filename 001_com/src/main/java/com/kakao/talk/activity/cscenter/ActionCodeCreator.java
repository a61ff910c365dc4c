/*
 * Parcelable creator for CsCenterActivity.ActionCode that maps the ordinal written by
 * writeToParcel back through values(). An int outside the constant range throws
 * ArrayIndexOutOfBoundsException.
 */
package com.kakao.talk.activity.cscenter;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionCodeCreator implements Parcelable.Creator<CsCenterActivity.ActionCode> {
    @Override
    public final CsCenterActivity.ActionCode createFromParcel(Parcel parcel) {
        return CsCenterActivity.ActionCode.values()[parcel.readInt()];
    }

    @Override
    public final CsCenterActivity.ActionCode[] newArray(int size) {
        return new CsCenterActivity.ActionCode[size];
    }
}
