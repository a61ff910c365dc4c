/*
 * HandlerThread whose quit() stops its looper and returns false instead of throwing, for example
 * when no looper exists yet.
 */
package com.kakao.talk.util;

import android.os.HandlerThread;

public final class SafeHandlerThread extends HandlerThread {
    public SafeHandlerThread(String name) {
        super(name);
    }

    public final boolean quit() {
        try {
            getLooper().quit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
