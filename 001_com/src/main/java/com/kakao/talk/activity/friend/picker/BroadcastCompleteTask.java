package com.kakao.talk.activity.friend.picker;

final class BroadcastCompleteTask implements Runnable {
    final BroadcastDelayedDialogTask task;

    BroadcastCompleteTask(final BroadcastDelayedDialogTask task2) {
        task = task2;
    }

    @Override
    public final void run() {
        // The progress dialog is dismissed first so that it is not left showing when the activity
        // finishes.
        task.handler.progressDialog2.dismiss();
        task.handler.activity.finishToHome();
    }
}
