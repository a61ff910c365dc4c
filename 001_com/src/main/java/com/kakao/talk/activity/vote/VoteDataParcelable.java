package com.kakao.talk.activity.vote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the vote screens (register, add choice): the server's reply as JSON text (the room's
 * vote list) and the chat room id.
 */
public final class VoteDataParcelable implements Parcelable {
    public static final Parcelable.Creator<VoteDataParcelable> CREATOR = new VoteDataParcelableCreator();

    private final String json;
    private final long chatRoomId;

    public VoteDataParcelable(String json, long chatRoomId) {
        this.json = json;
        this.chatRoomId = chatRoomId;
    }

    public String getJson() {
        return json;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeLong(chatRoomId);
    }
}
