/*
 * Handles a successful rename request. It syncs the room's favorite state, broadcasts the room's
 * new display title to observers, and then runs the caller's optional completion callback. It
 * reads the room, context and callback from the click listener that created it.
 */
package com.kakao.talk.util;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.MessageSyncManager;

final class RoomRenameResultHandler extends ApiResponseHandler {
    final ChatRoomRenameClickListener parent;

    RoomRenameResultHandler(ChatRoomRenameClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onSuccess(ResponseParser json) {
        new MessageSyncManager(this.parent.room).syncFavorites(null, !this.parent.room.isFavorite());
        NotificationCenter.getInstance().notifyObservers(ChatRoomActivity.ROOM_TITLE_CHANGED, this.parent.room.getDisplayTitle(this.parent.context));
        if (this.parent.onDone != null) {
            this.parent.onDone.run();
        }
        return true;
    }
}
