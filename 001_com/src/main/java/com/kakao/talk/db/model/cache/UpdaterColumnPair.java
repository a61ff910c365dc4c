/*
 * Holds one ChatRoomUpdater and one ChatRoomColumnWriter together with an enabled flag that starts
 * as true.
 */
package com.kakao.talk.db.model.cache;

final class UpdaterColumnPair {
    ChatRoomUpdater updater;
    ChatRoomColumnWriter writer;
    boolean enabled = true;

    UpdaterColumnPair(ChatRoomUpdater chatRoomUpdater, ChatRoomColumnWriter chatRoomColumnWriter) {
        this.updater = chatRoomUpdater;
        this.writer = chatRoomColumnWriter;
    }
}
