/*
 * Maps each FriendsPickerMode ordinal to a fixed switch case number: InviteFriends 1,
 * CreateNewChatRoom 2, InviteFriendsInPreChatRoom 3. A constant missing at run time is skipped and
 * its slot keeps 0.
 */
package com.kakao.talk.activity.friend.picker;

final class FriendsPickerModeSwitchMap {
    static final int[] enumMap = new int[FriendsPickerMode.values().length];

    static {
        try {
            enumMap[FriendsPickerMode.InviteFriends.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            enumMap[FriendsPickerMode.CreateNewChatRoom.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            enumMap[FriendsPickerMode.InviteFriendsInPreChatRoom.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
