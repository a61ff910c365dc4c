/*
 * Kinds of share a ShareIntentInfo can hold; getName gives the constant's name.
 */
package com.kakao.talk.messenger;

public enum ShareType {
    None,
    Audio,
    Image,
    Video,
    Text,
    Contact,
    Link,
    GoChatRoom,
    Friend;

    public final String getName() {
        return toString();
    }
}
