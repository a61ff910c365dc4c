/*
 * Handles the common-object API response: the JSON goes to ChatReplyParser, which loads the rooms
 * in it and runs its processing. The setting is then marked so that
 * ChatRoomManager.requestCommonObject does not request again.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ChatReplyParser;

final class CommonObjectHandler extends MainApiHandler {
    final ChatRoomManager manager;

    CommonObjectHandler(ChatRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        // Assumes the parser passed in is also the ReadableObject holding the JSON body.
        ReadableObject jsonObject = (ReadableObject) parser;

        Logger.debug("Common Object : %s", jsonObject);

        ChatReplyParser loader = new ChatReplyParser(jsonObject);
        loader.loadChatRooms();
        loader.execute(null);

        // Set only after the rooms are processed, so a failure above leaves the flag unset and the
        // request can be made again.
        AppSettings.getInstance().setBlockedFriendsShown(true);

        return true;
    }
}
