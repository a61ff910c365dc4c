/*
 * Process-wide set of five worker threads, each a SafeHandlerThread with its own Handler: general,
 * heavy, remote, db and bitmap. getInstance builds all five at once and registers the root as a
 * Finishable; the root's post methods route to its own thread or a child's, and the WithCompletion
 * variants wrap work in a CompositeTask so the completion runs on the main thread afterwards.
 * Tasks on one queue run one at a time in posting order, while different queues run concurrently.
 * onFinished drops the singleton and quits every thread, so the next getInstance builds a new set.
 */
package com.kakao.talk.background;

import android.os.Handler;
import android.os.Looper;

import com.kakao.talk.application.GlobalApplication;

public class TaskQueue implements Finishable {
    private static volatile TaskQueue instance;
    static Handler mainHandler;
    /**
     * Set only on the root built by getInstance; child queues leave these null.
     */
    private TaskQueue bitmapTaskQueue;
    private TaskQueue dbTaskQueue;
    private TaskQueue heavyTaskQueue;
    private TaskQueue remoteTaskQueue;
    private SafeHandlerThread workerThread;
    private Handler workerHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private TaskQueue(String name) {
        // The thread is started before its looper is taken for the Handler below.
        this.workerThread = new SafeHandlerThread(name);
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper());
    }

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    // All children are assigned before instance is written, so a thread that reads
                    // the volatile field as non-null also sees them.
                    TaskQueue queue = new TaskQueue("TaskQueue");
                    queue.heavyTaskQueue = new TaskQueue("HeavyTaskQueue");
                    queue.remoteTaskQueue = new TaskQueue("remoteTaskQueue");
                    queue.dbTaskQueue = new TaskQueue("dbTaskQueue");
                    queue.bitmapTaskQueue = new TaskQueue("bitmapTaskQueue");
                    instance = queue;
                    GlobalApplication.getInstance().addFinishable(instance);
                }
            }
        }
        return instance;
    }

    private void quitAll() {
        for (TaskQueue queue : new TaskQueue[]{this, this.heavyTaskQueue, this.remoteTaskQueue, this.dbTaskQueue, this.bitmapTaskQueue}) {
            queue.workerThread.quit();
        }
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Returns the wrapper; its completion reaches the main thread only after task returns on this
     * queue's thread.
     */
    public final CompositeTask postWithCompletion(Runnable task, Runnable completion) {
        CompositeTask compositeTask = new CompositeTask(task, completion);
        this.workerHandler.post(compositeTask);
        return compositeTask;
    }

    public final void post(Runnable runnable) {
        this.workerHandler.post(runnable);
    }

    public final CompositeTask postHeavyWithCompletion(Runnable task, Runnable completion) {
        return this.heavyTaskQueue.postWithCompletion(task, completion);
    }

    public final void postHeavy(Runnable runnable) {
        this.heavyTaskQueue.post(runnable);
    }

    public final CompositeTask postDbWithCompletion(Runnable task, Runnable completion) {
        return this.dbTaskQueue.postWithCompletion(task, completion);
    }

    public final CompositeTask postRemoteWithCompletion(Runnable task, Runnable completion) {
        return this.remoteTaskQueue.postWithCompletion(task, completion);
    }

    public final void postRemote(Runnable runnable) {
        this.remoteTaskQueue.post(runnable);
    }

    public final CompositeTask postBitmapWithCompletion(Runnable task, Runnable completion) {
        return this.bitmapTaskQueue.postWithCompletion(task, completion);
    }

    public final void postDb(Runnable runnable) {
        this.dbTaskQueue.post(runnable);
    }

    @Override
    public final void onFinished() {
        // Cleared before quitting so the next getInstance starts a fresh set.
        instance = null;
        quitAll();
    }
}
