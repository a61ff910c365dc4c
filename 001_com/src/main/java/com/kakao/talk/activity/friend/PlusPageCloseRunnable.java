package com.kakao.talk.activity.friend;

/**
 * The plus page asked to be closed (its close URI was loaded).
 */
final class PlusPageCloseRunnable implements Runnable {
    final PlusPageWebActivity activity;

    PlusPageCloseRunnable(PlusPageWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
