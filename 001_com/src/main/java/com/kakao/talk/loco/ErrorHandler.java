/*
 * Error callback for LocoBuffer's serial executor: any failure makes the shared LocoManager
 * disconnect, passing the error message and true.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.util.ThrowableCallback;

final class ErrorHandler implements ThrowableCallback {
    @Override
    public final void onError(Throwable e) {
        LocoManager.getInstance().disconnect(e.getMessage(), true);
    }
}
