/*
 * Timer task that, when it fires, finishes the TaskRootActivity unless it is already finishing.
 */
package com.kakao.talk.activity;

import java.util.TimerTask;

final class TaskRootFinishTask extends TimerTask {
    final TaskRootActivity activity;


    TaskRootFinishTask(TaskRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
