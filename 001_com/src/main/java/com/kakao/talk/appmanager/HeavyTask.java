/*
 * Base for tasks run on the database executor, carrying a label and a duration threshold. On
 * non-release builds, the constructor labels the task with the class, method and line of stack
 * frame 4 of the constructing thread. Release builds leave the label empty. HeavyTaskCallable logs
 * any run that takes at least the threshold.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;

import java.util.concurrent.Callable;

public abstract class HeavyTask<V> implements Callable<V> {
    private final String name;
    /**
     * 100 ms; nothing in the shown code changes it.
     */
    private long thresholdMillis = 100L;

    public HeavyTask() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (ServerHosts.nonReleaseBuild) {
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
                stringBuilder.append(stackTraceElement.getClassName() + ".");
                stringBuilder.append(stackTraceElement.getMethodName());
                stringBuilder.append(" (line:" + stackTraceElement.getLineNumber() + ")");
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        this.name = stringBuilder.toString();
    }

    public final String getName() {
        return this.name;
    }

    public final long getThresholdMillis() {
        return this.thresholdMillis;
    }
}
