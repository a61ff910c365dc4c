/*
 * Receives the GET_CONFIG response on the looper of the LOCO task queue's thread. On success it
 * drops the stored server address, applies the new server config and empties the Wi-Fi endpoint
 * cache. Once the request is finished, it disconnects the one-off client that sent it.
 */
package com.kakao.talk.loco;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ConfigResponseHandler extends MainApiHandler {
    private final LocoClient client;

    public ConfigResponseHandler(LocoClient client) {
        super(TaskQueue.getInstance().getLocoQueue().getThread().getLooper());
        this.client = client;
    }

    @Override
    protected final void onFinished(Message message) {
        this.client.disconnect();
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableObject json = (ReadableObject) parser;
        // The old address is cleared before the new config is applied.
        LocoManager.getInstance().clearServerAddress();
        ConnectionManager.applyServerConfig(json);
        WifiSessionCache.getInstance().clearAll();
        return true;
    }
}
