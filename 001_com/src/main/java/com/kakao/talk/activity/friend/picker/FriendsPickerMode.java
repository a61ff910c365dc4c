/*
 * Lists the three modes of the friends picker.
 */
package com.kakao.talk.activity.friend.picker;

public enum FriendsPickerMode {
    CreateNewChatRoom,
    InviteFriends,
    InviteFriendsInPreChatRoom
}
