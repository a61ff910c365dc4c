/*
 * Runs an optional task on the calling thread, then posts an optional completion to TaskQueue's
 * main-thread handler; if the task throws, the completion is not posted.
 */
package com.kakao.talk.background;

public final class CompositeTask implements Runnable {
    private Runnable completion = null;
    private Runnable task;

    public CompositeTask() {
    }

    public CompositeTask(Runnable task, Runnable completion) {
        this.task = task;
        this.completion = completion;
    }

    @Override
    public final void run() {
        if (this.task != null) {
            this.task.run();
        }
        if (this.completion != null) {
            TaskQueue.mainHandler.post(this.completion);
        }
    }
}
