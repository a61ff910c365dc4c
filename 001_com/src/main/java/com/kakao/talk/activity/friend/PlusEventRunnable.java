package com.kakao.talk.activity.friend;

/**
 * Hands an id and a type from the event script interface to access$1700 on the page activity.
 */
final class PlusEventRunnable implements Runnable {
    final long id;
    final int type;
    final PlusPageWebActivity$PlusEventScriptInterface owner;

    PlusEventRunnable(PlusPageWebActivity$PlusEventScriptInterface plusEventScriptInterface, long l, int i) {
        owner = plusEventScriptInterface;
        id = l;
        type = i;
    }

    @Override
    public final void run() {
        PlusPageWebActivity.access$1700(owner.owner, id, type);
    }
}
