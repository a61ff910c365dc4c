package com.kakao.talk.activity.friend;

/**
 * Same forwarding as PlusEventRunnable, but created by the status handler script interface.
 */
final class StatusHandlerRunnable implements Runnable {
    final long id;
    final int type;
    final PlusPageWebActivity$StatusHandlerScriptInterface owner;

    StatusHandlerRunnable(PlusPageWebActivity$StatusHandlerScriptInterface statushandlerscriptinterface, long l, int i) {
        owner = statushandlerscriptinterface;
        id = l;
        type = i;
    }

    @Override
    public final void run() {
        PlusPageWebActivity.access$1700(owner.owner, id, type);
    }
}
