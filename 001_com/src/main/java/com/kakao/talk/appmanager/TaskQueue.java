/*
 * Gives the app several named background threads, each a SafeHandlerThread with its own Handler,
 * plus a serial DbTaskExecutor for database work and a Handler on the main looper. Static post
 * methods route a Runnable to the heavy, remote or bitmap queue. The ForResult forms wrap it in a
 * TaskWithCallback so the callback runs afterwards on the main thread. The static queues start
 * their threads when the class loads, and run stops every thread and shuts down the db executor.
 */
package com.kakao.talk.appmanager;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.SafeHandlerThread;

import java.util.concurrent.Future;

@Keep
@TargetApi(5)
public final class TaskQueue implements Action {
    private static TaskQueue heavyTaskQueue = new TaskQueue("HeavyTaskQueue");
    private static TaskQueue remoteQueue = new TaskQueue("remoteTaskQueue");
    private static TaskQueue bitmapQueue = new TaskQueue("bitmapTaskQueue");
    private static TaskQueue locoQueue = new TaskQueue("locoHandlerThread");
    private static TaskQueue chatRoomQueue = new TaskQueue("chatRoomTaskQueue");
    private static DbTaskExecutor dbQueue = new DbTaskExecutor("dbTaskQueue");
    /**
     * Shared with TaskWithCallback, which posts its callbacks here.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    private SafeHandlerThread handlerThread;
    private Handler handler;
    private String name = TaskQueue.class.getSimpleName();

    @SingletonConstructor(dependencies = {})
    TaskQueue() {
        this.handlerThread = new SafeHandlerThread(this.name);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    /**
     * this() runs first, so the thread is created and started under the default simple class name.
     * The given name only replaces the field used in log lines.
     */
    private TaskQueue(String name) {
        this();
        this.name = name;
    }

    public static <V> Future<V> submitDbTask(HeavyTask<V> heavyTask) {
        return submitDbTask(heavyTask, null);
    }

    /**
     * The optional runnable goes into the hang-monitor entry; this code does not post it to any
     * thread.
     */
    public static <V> Future<V> submitDbTask(HeavyTask<V> heavyTask, Runnable runnable) {
        return dbQueue.submit(heavyTask, runnable);
    }

    public static TaskQueue getInstance() {
        return ServiceLocator.getInstance(TaskQueue.class);
    }

    public static TaskWithCallback postHeavyTaskForResult(Runnable task, Runnable callback) {
        return heavyTaskQueue.postTaskForResult(task, callback);
    }

    public static void postHeavyTask(Runnable runnable) {
        heavyTaskQueue.postTask(runnable);
    }

    public static TaskQueue getRemoteQueue() {
        return remoteQueue;
    }

    public static TaskWithCallback postRemoteTaskForResult(Runnable task, Runnable callback) {
        return remoteQueue.postTaskForResult(task, callback);
    }

    public static void postRemoteTask(Runnable runnable) {
        remoteQueue.postTask(runnable);
    }

    public static TaskQueue getLocoQueue() {
        return locoQueue;
    }

    public static TaskWithCallback postBitmapTaskForResult(Runnable task, Runnable callback) {
        return bitmapQueue.postTaskForResult(task, callback);
    }

    public static void postBitmapTask(Runnable runnable) {
        bitmapQueue.postTask(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void quitThread() {
        this.handlerThread.quit();
    }

    /**
     * The task runs on this queue's thread and the callback afterwards on the main thread. The
     * returned wrapper is the same object that was posted.
     */
    public final TaskWithCallback postTaskForResult(Runnable task, Runnable callback) {
        if (ServerHosts.nonReleaseBuild) {
            Object[] args = new Object[2];
            args[0] = this.name;
            args[1] = Logger.describe(this);
            Logger.debug(LogCategory.IOTASK, "[%s.addTaskForResult] %s", args);
        }
        TaskWithCallback taskWithCallback = new TaskWithCallback(task, callback);
        this.handler.post(taskWithCallback);
        return taskWithCallback;
    }

    /**
     * Quits this instance's own thread first, then each static queue, and shuts down the db
     * executor. Once a thread's looper has quit, runnables posted to its Handler are not run.
     */
    @Override
    public final void run() {
        quitThread();
        heavyTaskQueue.quitThread();
        remoteQueue.quitThread();
        dbQueue.shutdown();
        bitmapQueue.quitThread();
        locoQueue.quitThread();
        chatRoomQueue.quitThread();
    }

    public final void postTask(Runnable runnable) {
        if (ServerHosts.nonReleaseBuild) {
            Object[] args = new Object[2];
            args[0] = this.name;
            args[1] = Logger.describe(this);
            Logger.debug(LogCategory.IOTASK, "[%s.addTaskForResult] %s", args);
        }
        this.handler.post(runnable);
    }

    public final SafeHandlerThread getThread() {
        return this.handlerThread;
    }
}
