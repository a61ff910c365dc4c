/*
 * Passes the request to PushMessageManager.onPush inside a LocoSyncLoader; a ReadableException or
 * JSONException raised while building or pushing the loader is logged under LOCO and the task
 * ends.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.plusfriend.push.LocoSyncLoader;

import org.json.JSONException;

final class SendJsonTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    SendJsonTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        try {
            PushMessageManager.getInstance().onPush(new LocoSyncLoader(this.request));
        } catch (ReadableException e) {
            Logger.error(LogCategory.LOCO, e);
        } catch (JSONException e2) {
            Logger.error(LogCategory.LOCO, e2);
        }
    }
}
