/*
 * Process-wide publish/subscribe hub: observers register a Handler per key, and posting a key
 * sends a Message carrying the data to every Handler registered for it. Delivery is asynchronous,
 * with onMessage running later on each Handler's own Looper behind the GuardedHandler cancellation
 * check. scheduleNotify delays a post with one Timer per key, and the newest call replaces any
 * pending one. The singleton adds itself as a disposable, and its run() tears it down so the next
 * getInstance builds a fresh center.
 */
package com.kakao.skeleton.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

/**
 * Notification Center for all scope notification
 */
public class NotificationCenter implements Action {
    private static volatile NotificationCenter instance = null;

    Handler handler;

    // lock purpose for guaranty synchronized message observe - notification
    private Map<String, Map<Object, Handler>> observers;
    private Map<String, Timer> pendingTimers;

    /**
     * constructor
     */
    private NotificationCenter() {
        // Both the outer and inner maps are Hashtables, which reject null keys and values.
        observers = new Hashtable<String, Map<Object, Handler>>();

        handler = BaseGlobalApplication.getInstance().getHandler();
        pendingTimers = new HashMap<String, Timer>();
    }

    /**
     * @param key      NotificationKey String
     * @param observer client object
     * @param obHandler NotificationHandler
     */
    void register(String key, Object observer, NotificationHandler obHandler) {
        // Registering the same observer again for a key replaces its Handler; obHandler must
        // already be bound, because Hashtable.put throws on a null Handler.
        synchronized (this) {
            Map<Object, Handler> notifying = this.observers.get(key);
            if (notifying == null) {
                notifying = new Hashtable<Object, Handler>();
                this.observers.put(key, notifying);
            }
            notifying.put(observer, obHandler.getHandler());
        }
    }

    /**
     * @return synchronized singleton object.
     */
    public static NotificationCenter getInstance() {
        // Double-checked locking; the volatile field lets other threads see only a fully built
        // instance.
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                    BaseGlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * @param key  NotificationKey string
     * @param data data object
     */
    private void propagate(String key, Object data) {
        synchronized (this) {
            Map<Object, Handler> notifying = this.observers.get(key);
            if (notifying != null) {
                // Each send is guarded on its own, so one failing Handler does not stop the rest;
                // messages carry what 0 and the data as obj.
                for (Handler handler : notifying.values()) {
                    try {
                        handler.sendMessage(Message.obtain(handler, 0,data));
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
                // The list of observers is built only in non-release builds.
                if (ServerHosts.nonReleaseBuild) {
                    StringBuilder builder = new StringBuilder();
                    for (Object object : notifying.keySet()) {
                        builder.append(object.getClass().getSimpleName()).append("(").append(object.hashCode()).append(")").append(", ");
                    }
                    Logger.debug("[notify propagateAll] %s %d clients, %s", key, notifying.size(), builder.toString());
                }
            }
        }
    }

    @Override
    public final void run() {
        // Clearing the field first makes later getInstance calls build a new center rather than
        // return this disposed one.
        instance = null;
        for (Map<Object, Handler> notifying : this.observers.values()) {
            for (Object client : notifying.keySet()) {
                // Activity observers are finished with no exit animation, and errors are swallowed
                // so teardown continues.
                if (client instanceof Activity)
                    try {
                        ((Activity) client).finish();
                        BaseCompatibility.getInstance().overridePendingTransition((Activity) client, 0);

                    } catch (Exception e) {
                        // ignored while disposing
                    }
            }
        }
        this.observers.clear();
        this.pendingTimers.clear();
    }

    /** Same as notifyWithoutData. */
    public final void post(String key) {
        notifyWithoutData(key);
    }

    /** Same as notifyObservers. */
    public final void post(String key, Object data) {
        notifyObservers(key, data);
    }

    /** Same as notifyObservers. */
    public final void notifyWithData(String key, Object data) {
        notifyObservers(key, data);
    }

    /**
     * @param key NotificationKey String
     */
    public final void notifyWithoutData(String key) {
        this.notifyObservers(key, null);
    }

    /**
     * @param key      NotificationKey String
     * @param observer client object
     */
    protected final void unregister(String key, Object observer) {
        synchronized (this) {
            // An unknown key or observer is a no-op, and the per-key map is kept even once empty.
            Map<Object, Handler> notifying = this.observers.get(key);
            if (notifying != null) {
                notifying.remove(observer);
            }
        }
    }

    /**
     * @param key  NotificationKey String
     * @param data data object
     * @param time delay in milliseconds
     */
    public final void scheduleNotify(String key, Object data, long time) {
        synchronized (this) {
            // Debounce: ("k", a, 500) at 0 ms, then ("k", b, 500) at 200 ms, cancels the first, so
            // only b is posted, at 700 ms.
            Timer pending = this.pendingTimers.get(key);
            if (pending != null) {
                pending.cancel();
            }

            // Each java.util.Timer runs its own thread, and NotifyTask posts from there.
            pending = new Timer();
            pending.schedule(new NotifyTask(this, this, key, data), time);
            this.pendingTimers.put(key, pending);
        }
    }

    /**
     * @param key NotificationKey string
     */
    public final void notifyDelayed(String key) {
        synchronized (this) {
            // Re-entering the monitor is allowed because scheduleNotify locks the same object;
            // this posts null data after 10 s.
            scheduleNotify(key, null, 10000);
        }
    }

    /**
     * @param key  NotificationKey String
     * @param data Notification Data
     */
    public final void notifyObservers(String key, Object data) {
        // Logs the key, the data and the calling site before propagating.
        Logger.debug("[notify] %s(with %s) caller %s", key, data, Logger.callerOf(this));
        this.propagate(key, data);
    }
}
