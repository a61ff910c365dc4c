package com.kakao.talk.activity.friend;

/**
 * Hands an id and a type from the event script interface to runPlusFriendAction on the page activity.
 */
final class PlusEventRunnable implements Runnable {
    final long id;
    final int type;
    final PlusEventScriptInterface owner;

    PlusEventRunnable(PlusEventScriptInterface plusEventScriptInterface, long id, int type) {
        owner = plusEventScriptInterface;
        this.id = id;
        this.type = type;
    }

    @Override
    public final void run() {
        PlusPageWebActivity.runPlusFriendAction(owner.owner, id, type);
    }
}
