/*
 * Response handler for one batch of IDs requested by syncMessagesByIds. It keeps the room and the
 * batch sublist that were registered with the pending tracker.
 */
package com.kakao.talk.plusfriend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;

import java.util.List;

/**
 * 특정 메시지 ID들 요청의 응답 처리가 끝나면 pendingSyncTracker 에서 해당 ID들을 해제한다.
 * MessageSyncManager.syncMessagesByIds() 참고.
 */
final class MessageIdsSyncHandler extends MainApiHandler<ReadableObject> {
    private final MessageSyncManager manager;
    private final long roomId;
    private final List messageIds;

    MessageIdsSyncHandler(MessageSyncManager manager, long roomId, List messageIds) {
        this.manager = manager;
        this.roomId = roomId;
        this.messageIds = messageIds;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
        // Releasing the IDs after super's dismissProgress lets a later syncMessagesByIds call
        // request them again instead of treating them as pending.
        MessageSyncManager.pendingSyncTracker.removeIds(roomId, messageIds);
    }
}
