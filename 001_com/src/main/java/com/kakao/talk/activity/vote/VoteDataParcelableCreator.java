/*
 * Rebuilds a VoteDataParcelable from a parcel and sizes arrays of it for the Parcelable machinery.
 */
package com.kakao.talk.activity.vote;

import android.os.Parcel;
import android.os.Parcelable;

final class VoteDataParcelableCreator implements Parcelable.Creator<VoteDataParcelable> {
    @Override
    public final VoteDataParcelable createFromParcel(Parcel parcel) {
        // Reads the string first, then the long. This order must match the order in which the
        // object is written, or the fields are misread.
        return new VoteDataParcelable(parcel.readString(), parcel.readLong());
    }

    @Override public final VoteDataParcelable[] newArray(int size) { return new VoteDataParcelable[size]; }
}
