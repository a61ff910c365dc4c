/*
 * Parcelable creator that rebuilds a VCallInfo from a Parcel and allocates typed VCallInfo arrays.
 */
package com.kakao.vox.jni;

import android.os.Parcel;
import android.os.Parcelable;

final class VCallInfoCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		return new VCallInfo(parcel);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new VCallInfo[size];
	}
}
