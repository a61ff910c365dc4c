/*
 * Hook called with the clicked picker row; where it serves as the check interceptor, returning
 * true keeps the row from toggling.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.activity.chat.ChatRoomFriendItem;

public interface ItemCheckInterceptor
{
    boolean interceptCheck(final ChatRoomFriendItem item);
}
