/*
 * Task that passes an id and an action type from the status handler script interface to
 * PlusPageWebActivity.runPlusFriendAction on the interface's owner.
 */
package com.kakao.talk.activity.friend;

final class StatusHandlerRunnable implements Runnable {
    final long id;
    final int type;
    final StatusHandlerScriptInterface owner;

    StatusHandlerRunnable(StatusHandlerScriptInterface owner, long id, int type) {
        this.owner = owner;
        this.id = id;
        this.type = type;
    }

    @Override
    public final void run() {
        PlusPageWebActivity.runPlusFriendAction(owner.owner, id, type);
    }
}
