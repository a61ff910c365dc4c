package com.kakao.talk.background;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.Logger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * lifecycle of EventHub is equal to the application's one. to trigger to notifyWith specific EventHub.register
 * should be called before which trigger will be fired.
 * if there is nobody to listen registered trigger, any single EventHub.notifyWith has not effect.
 */
public class EventHub implements Finishable {
    private static volatile EventHub instance = null;
    Map listeners;
    private Handler handler;
    Map timers;

    private EventHub() {
        listeners = new Hashtable();
        handler = GlobalApplication.getInstance().getHandler();
        timers = new HashMap();
    }

    public static EventHub getInstance() {
        if (instance == null) {
            synchronized (EventHub.class) {
                if (instance == null) {
                    instance = new EventHub();
                    GlobalApplication.getInstance().registerFinishable(instance);
                }
            }
        }

        return instance;
    }

    /**
     * @see EventHub notifyWith(String, Object)
     */
    public final void notifyKey(String what) {
        notifyWith(what, null);
    }

    /**
     * sends the object to every handler currently registered for the key.
     * message will process at handleMessage
     */
    public final void notifyWith(String what, Object payload) {
        Logger.infoArgsDefault("[notify] %s", new Object[]{what});
        notifyAll(what, payload);
    }

    /**
     * before trigger listener register, executed trigger can't be delivered to listener
     */
    public final void register(String what, Object observer, Handler handler) {
        synchronized(this) {
            Map children = (Map)listeners.get(what);
            if (children == null) {
                children = new Hashtable();
                listeners.put(what, children);
            }

            children.put(observer, handler);
        }
    }

    /**
     * removes the observer from the listeners of the key.
     */
    public final void unregister(final String what, final Object observer) {
        synchronized(this) {
            Map children = (Map)listeners.get(what);
            if (children != null) {
                children.remove(observer);
            }
        }
    }

    public final void cleanupSoon(final String what) {
        synchronized(this) {
            scheduleCleanup(what, 1000);
        }
    }

    public final void cleanupLater(final String what) {
        synchronized(this) {
            scheduleCleanup(what, 5000);
        }
    }

    /***
     * Schedules a CleanupTask for the key after the delay, cancelling any pending one
     */
    private void scheduleCleanup(final String what, final long delay) {
        synchronized(this) {
            Timer timer = (Timer)timers.get(what);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new CleanupTask(this, this, what), delay);
            timers.put(what, timer);
        }
    }

    private void notifyAll(final String what, final Object payload) {
        synchronized(this) {
            Map children = (Map)listeners.get(what);
            if (children != null) {
                Iterator iterator = children.values().iterator();

                while (iterator.hasNext()) {
                    Handler handler = (Handler)iterator.next();
                    try {
                        Message msg = Message.obtain(handler, 0, payload);
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        Logger.errorStack(e);
                    }
                }

                StringBuilder s = new StringBuilder();
                for (Iterator keyIterator = children.keySet().iterator(); keyIterator.hasNext();) {
                    final Object l = keyIterator.next();

                    s.append(l.getClass().getSimpleName())
                            .append("(")
                            .append(l.hashCode())
                            .append(")")
                            .append(", ");
                }
                Logger.infoArgsDefault("[notify propagateAll] %s %d clients, %s", new Object[]{what, children.size(), s.toString()});
            }
        }
    }

    @Override
    public final void onFinished() {
        instance = null;
        listeners.clear();
        timers.clear();
    }
}
