/*
 * Passes the request to PushMessageManager.onPush inside a LocoHintLoader; only a
 * ReadableException is caught and logged under LOCO, so unchecked exceptions leave execute.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.plusfriend.push.LocoHintLoader;

final class SendChatOffTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    SendChatOffTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        try {
            PushMessageManager.getInstance().onPush(new LocoHintLoader(this.request));
        } catch (ReadableException e) {
            Logger.error(LogCategory.LOCO, e);
        }
    }
}
