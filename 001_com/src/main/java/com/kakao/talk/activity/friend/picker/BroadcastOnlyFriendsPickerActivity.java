/*
 * Reuses the connect broadcast picker unchanged under a separate activity class.
 */
package com.kakao.talk.activity.friend.picker;

public class BroadcastOnlyFriendsPickerActivity extends ConnectBroadcastFriendsPickerActivity {
}
