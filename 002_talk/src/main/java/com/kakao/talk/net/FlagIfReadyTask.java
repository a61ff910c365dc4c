/*
 * Supplies through build the UPDATECHAT request that the base task works with, for one room and
 * one alert value.
 */
package com.kakao.talk.net;

import android.os.Handler;

import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.RequestBuilder;

/**
 * Turns a room's push alert on or off (UPDATECHAT).
 */
final class FlagIfReadyTask extends LocoRequestTask {
    /**
     * Both values are fixed at construction, so every call of build produces the same request.
     */
    private final long chatId;
    private final boolean pushAlert;

    FlagIfReadyTask(RequestSender sender, long chatId, boolean pushAlert, Handler handler) {
        super(sender, handler);
        this.chatId = chatId;
        this.pushAlert = pushAlert;
    }

    @Override
    final RequestBuilder build() {
        return new RequestBuilder(PacketType.UPDATE_CHAT).setChatId(chatId).setPushAlert(pushAlert);
    }
}
