/*
 * Parcelable carrier for a friend's user id, name and phonetic name, of which only the user id has
 * a getter.
 */
package com.kakao.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableFriend implements Parcelable {
    public static final Creator<ParcelableFriend> CREATOR = new ParcelableFriendCreator();
    private long userId;
    private String name;
    private String phoneticName;

    public ParcelableFriend(long userId, String name, String phoneticName) {
        this.userId = userId;
        this.name = name;
        this.phoneticName = phoneticName;
    }

    /**
     * Reads in the same order writeToParcel writes: user id, then phonetic name, then name.
     * Changing either order without the other swaps the two strings.
     */
    ParcelableFriend(Parcel source) {
        this.userId = source.readLong();
        this.phoneticName = source.readString();
        this.name = source.readString();
    }

    public final long getUserId() {
        return this.userId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.phoneticName);
        dest.writeString(this.name);
    }
}
