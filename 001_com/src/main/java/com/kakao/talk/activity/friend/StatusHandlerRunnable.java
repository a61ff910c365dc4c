package com.kakao.talk.activity.friend;

/**
 * Same forwarding as PlusEventRunnable, but created by the status handler script interface.
 */
final class StatusHandlerRunnable implements Runnable {
    final long id;
    final int type;
    final PlusPageWebActivity$StatusHandlerScriptInterface owner;

    StatusHandlerRunnable(PlusPageWebActivity$StatusHandlerScriptInterface statushandlerscriptinterface, long id, int type) {
        owner = statushandlerscriptinterface;
        this.id = id;
        this.type = type;
    }

    @Override
    public final void run() {
        PlusPageWebActivity.runPlusFriendAction(owner.owner, id, type);
    }
}
