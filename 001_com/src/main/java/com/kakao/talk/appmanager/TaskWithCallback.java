/*
 * Runs an optional task, then posts an optional callback to the main thread through
 * TaskQueue.mainHandler. If the task throws, no callback is posted.
 */
package com.kakao.talk.appmanager;

public final class TaskWithCallback implements Runnable {
    private Runnable callback = null;
    private Runnable task;

    public TaskWithCallback() {}

    public TaskWithCallback(Runnable task, Runnable callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.task != null) {
            this.task.run();
        }
        if (this.callback != null) {
            TaskQueue.mainHandler.post(this.callback);
        }
    }
}
