/*
 * Runs after the sent-message dialog: it closes the progress dialog held by the response handler
 * and returns the activity to home.
 */
package com.kakao.talk.activity.friend.picker;

final class BroadcastCompleteTask implements Runnable {
    final BroadcastDelayedDialogTask task;

    BroadcastCompleteTask(final BroadcastDelayedDialogTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.handler.progressDialog.dismiss();
        task.handler.activity.finishToHome();
    }
}
