package com.kakao.talk.db.model.cache;

final class ExtraUpdater
implements ChatRoomUpdater {
    final ChatRoomEditor owner;

    ExtraUpdater(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean apply(ChatRoom chatRoom, ChatRoom chatRoom2) {
        // Copies the custom data from source and always reports a change.
        chatRoom.setCustomData(chatRoom2.getCustomData());
        return true;
    }
}
