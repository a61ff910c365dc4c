/*
 * Maps each attachment kind to the MIME type sent with it, and toString returns that MIME type.
 * Several constants share one, such as Avatar and Sticker with image/png, so the string does not
 * identify the constant.
 */
package com.kakao.talk.plusfriend;

public enum FileType {
    Undefined("undefined"),
    Image("image/jpeg"),
    Video("video/mp4"),
    Contact("text/x-vcard"),
    Audio("audio/mp4"),
    AnimatedEmoticon("animated-emoticon/digital-item"),
    LongMessage("text/plain"),
    Location("text/location"),
    App2App("application/json"),
    Avatar("image/png"),
    Sticker("image/png"),
    Schedule("text/plain"),
    Vote("text/plain");

    final String mimeType;

    private FileType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return mimeType;
    }

    @Override
    public final String toString() {
        return mimeType;
    }
}
