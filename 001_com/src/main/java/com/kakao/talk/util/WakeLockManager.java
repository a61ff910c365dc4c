/*
 * Process-wide singleton that owns the app's wake locks: a partial CPU lock, a bright screen lock
 * that also wakes the device, and a proximity lock created on first use. Timed requests for the
 * partial and screen locks go through acquireLock. It skips a request when the screen is on, the
 * timeout is not positive or the lock is already held. acquire and release hold and drop the
 * partial lock with no timeout, and acquireProximity takes its lock directly.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.os.PowerManager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.loco.ConnectionManager;
import com.kakao.talk.receiver.ScreenReceiver;

public class WakeLockManager {
    /**
     * volatile makes the double-checked locking in getInstance see a fully constructed instance.
     */
    private static volatile WakeLockManager instance = null;

    private PowerManager.WakeLock wakeLock;
    private PowerManager.WakeLock screenWakeLock;
    private PowerManager.WakeLock proximityWakeLock;

    public static WakeLockManager getInstance() {
        if (instance == null) {
            synchronized (WakeLockManager.class) {
                if (instance == null) {
                    instance = new WakeLockManager();
                }
            }
        }
        return instance;
    }

    private WakeLockManager() {
        // The locks come from the GlobalApplication instance, so that instance must exist before
        // the first getInstance call.
        initWakeLocks();
    }

    private void acquireWakeLock(long timeout) {
        acquireLock(wakeLock, timeout);
    }

    private void acquireLock(PowerManager.WakeLock wakeLock, long timeout) {
        if (wakeLock == null) {
            Logger.warn("wakelock is null, %s", Logger.describe(this));
            return;
        }

        // Timed locks are not taken while ScreenReceiver reports the screen as on.
        if (ScreenReceiver.isScreenOn()) {
            if (ServerHosts.nonReleaseBuild) {
                Logger.info("skip acquire a wakelock cause of screen On, %s", Logger.describe(this));
            }
            return;
        }

        if (timeout <= 0) {
            if (ServerHosts.nonReleaseBuild) {
                Logger.info("skip acquire a wakelock cause of timeout <= 0 (%s), %s", timeout, Logger.describe(this));
            }
            return;
        }

        // A held lock is not acquired again, so its timeout is not extended; acquireFor2Seconds
        // during a running 10-second lock leaves the 10-second timeout in place.
        if (wakeLock.isHeld()) {
            if (ServerHosts.nonReleaseBuild) {
                Logger.info("skip acquire a wakelock cause of isHeld is true %s", Logger.describe(this));
            }
            return;
        }

        wakeLock.acquire(timeout);

        if (ServerHosts.nonReleaseBuild) {
            Logger.debug("acquire a wakelock with timeout %s %s", timeout, Logger.describe(this));
        }
    }

    private void initWakeLocks() {
        PowerManager pm = (PowerManager) GlobalApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockManager.class.getSimpleName());
        // Not reference-counted, so one release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
        // Bright screen lock that also turns the screen on when acquired
        screenWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WakeLockManager.class.getSimpleName());
        screenWakeLock.setReferenceCounted(false);
    }

    public final void acquire() {
        if (ServerHosts.nonReleaseBuild) {
            Logger.debug("acquire wakelock %s", Logger.describe(this));
        }
        // Unlike the timed paths, this ignores screen state and holds the lock with no timeout
        // until release is called.
        wakeLock.acquire();
    }

    public final void release() {
        try {
            if (ServerHosts.nonReleaseBuild) {
                Logger.debug("release wakelock %s", Logger.describe(this));
            }
            wakeLock.release();
        } catch (Exception e) {
            Logger.error(e);
            initWakeLocks();
        }
    }

    public final void acquireFor10Seconds() {
        acquireWakeLock(10 * 1000);
    }

    public final void acquireFor2Seconds() {
        acquireWakeLock(2 * 1000);
    }


    public final void acquireScreenWakeLock() {
        acquireLock(screenWakeLock, 10 * 1000);
    }

    /**
     * For 10 s the screen goes off while something covers the proximity sensor, as when the phone
     * is put away over a popup. Devices without the sensor lock do nothing.
     */
    public final void acquireProximity() {
        // The lock is created once and kept. When the level is unsupported nothing is stored, so
        // each call repeats the support check.
        if (proximityWakeLock == null) {
            PowerManager pm = (PowerManager) GlobalApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            if (!pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                return;
            }
            proximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, WakeLockManager.class.getSimpleName());
            proximityWakeLock.setReferenceCounted(false);
        }
        // Calls acquire directly, so the screen-on and already-held checks in acquireLock do not
        // apply.
        proximityWakeLock.acquire(10 * 1000);
    }

    public final void acquireFromConfig() {
        // The timeout comes from ConnectionManager; a value of zero or less means no lock is
        // taken.
        acquireWakeLock(ConnectionManager.getRequestTimeout());
    }
}
