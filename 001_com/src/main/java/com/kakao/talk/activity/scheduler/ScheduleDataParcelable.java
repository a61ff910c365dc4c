package com.kakao.talk.activity.scheduler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the register screen: the mode it ran in (100 register, 102 modify), the server's
 * reply as JSON text (the room's schedule list) and the chat room id.
 */
public final class ScheduleDataParcelable implements Parcelable {
    public static final Parcelable.Creator<ScheduleDataParcelable> CREATOR = new Parcelable.Creator<ScheduleDataParcelable>() {
        @Override
        public ScheduleDataParcelable createFromParcel(Parcel in) {
            return new ScheduleDataParcelable(in.readInt(), in.readString(), in.readLong());
        }

        @Override
        public ScheduleDataParcelable[] newArray(int size) {
            return new ScheduleDataParcelable[size];
        }
    };

    private final int mode;
    private final String json;
    private final long chatRoomId;

    public ScheduleDataParcelable(int mode, String json, long chatRoomId) {
        this.mode = mode;
        this.json = json;
        this.chatRoomId = chatRoomId;
    }

    public int getMode() {
        return mode;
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
        dest.writeInt(mode);
        dest.writeString(json);
        dest.writeLong(chatRoomId);
    }
}
