/*
 * Holds named Runnables for a host activity and runs each one only while the host reports itself
 * visible. A request made while the host is hidden marks the key pending. A later runPending call
 * runs every pending key whose Runnable is registered.
 */
package com.kakao.talk.util;

import java.util.HashMap;
import java.util.Map;

import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.log.Logger;

public final class DeferredRunnables {
    private ActivityHost activity;
    private Map<String, Runnable> runnables = new HashMap<String, Runnable>();
    /**
     * Pending flags by key; a key with no entry counts as not pending.
     */
    private Map<String, Boolean> pending = new HashMap<String, Boolean>();

    public DeferredRunnables(ActivityHost activity) {
        this.activity = activity;
    }

    public final void runPending() {
        for (Map.Entry<String, Runnable> entry : runnables.entrySet()) {
            final String key = entry.getKey();
            Boolean isPending = pending.get(key);
            if (isPending == null) {
                isPending = false;
            }

            if (isPending) {
                // runOrDefer checks visibility again, so a key stays pending while the host is
                // still hidden.
                runOrDefer(key);
            }
        }
    }

    public final void runOrDefer(final String key) {
        if (activity.getVisibility() == Visibility.Visible) {
            // The flag is cleared before running, so one deferral leads to one run.
            pending.put(key, false);
            final Runnable r = runnables.get(key);
            // A key with no registered Runnable has its flag cleared, but nothing runs.
            if (r != null) {
                Logger.debug("run %s", key);
                r.run();
            }
        } else {
            Logger.debug("put %s", key);
            pending.put(key, true);
        }
    }

    public final void registerRunnable(String key, Runnable runnable) {
        runnables.put(key, runnable);
    }
}
