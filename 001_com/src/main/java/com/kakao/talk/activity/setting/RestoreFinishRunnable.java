/*
 * Callback that finishes the restore friends activity; the restore success message runs it.
 */
package com.kakao.talk.activity.setting;

final class RestoreFinishRunnable implements Runnable {
    final RestoreRequestHandler handler;

    RestoreFinishRunnable(RestoreRequestHandler restoreRequestHandler) {
        this.handler = restoreRequestHandler;
    }

    @Override
    public final void run() {
        this.handler.activity.finish();
    }
}
