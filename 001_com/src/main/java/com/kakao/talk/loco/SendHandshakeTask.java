/*
 * Wraps the request in a LocoFeedLoader and hands it to PushMessageManager.onPush; a
 * ReadableException or JSONException raised while building or pushing the loader is logged under
 * LOCO instead of propagating.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.plusfriend.push.LocoFeedLoader;

import org.json.JSONException;

final class SendHandshakeTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    SendHandshakeTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        try {
            PushMessageManager.getInstance().onPush(new LocoFeedLoader(this.request));
        } catch (ReadableException e) {
            Logger.error(LogCategory.LOCO, e);
        } catch (JSONException e2) {
            Logger.error(LogCategory.LOCO, e2);
        }
    }
}
