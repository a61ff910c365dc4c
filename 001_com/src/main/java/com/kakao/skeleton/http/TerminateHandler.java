/*
 * Main-looper Handler that stops a resumable HttpTask download: any message it receives clears the
 * task's downloading flag, which ends the copy loop after one final progress message.
 */
package com.kakao.skeleton.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.log.Logger;

final class TerminateHandler extends Handler {
    final HttpTask outer;

    TerminateHandler(HttpTask outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug("termincateHandler get message %s", msg);
        this.outer.downloading = false;
    }
}
