/*
 * Hands the request to PushMessageManager.onPush wrapped in a LocoReadLoader; a ReadableException
 * is logged under LOCO, while unchecked exceptions are not caught and leave execute.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.plusfriend.push.LocoReadLoader;

final class SendAckTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    SendAckTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        try {
            PushMessageManager.getInstance().onPush(new LocoReadLoader(this.request));
        } catch (ReadableException e) {
            Logger.error(LogCategory.LOCO, e);
        }
    }
}
