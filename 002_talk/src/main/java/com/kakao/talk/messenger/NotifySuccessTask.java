package com.kakao.talk.messenger;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.loco.ResultCallback;

import java.util.HashMap;

/**
 * Reports completion to the callback: a success always hands over a one-entry map whose
 * RESULT_FLAG is false.
 */
final class NotifySuccessTask implements Runnable {

    private ChatNotificationManager manager;

    private ResultCallback callback;

    NotifySuccessTask(ChatNotificationManager chatNotificationManager, ResultCallback resultCallback) {
        this.manager = chatNotificationManager;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HashMap hashMap = new HashMap();
        hashMap.put(PrefKeys.RESULT_FLAG, false);
        this.callback.accept(hashMap);
    }
}
