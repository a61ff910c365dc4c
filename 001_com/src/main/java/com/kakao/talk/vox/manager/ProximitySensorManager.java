/*
 * Process-wide singleton that holds Wi-Fi and screen wake locks and listens to a sensor, turning
 * each reading into a near or far decision. That decision, filtered by headset state and call
 * status, is applied to the current chat room screen on its UI thread through
 * ProximityUpdateRunnable. Headset plug and unplug notifications feed the same path through their
 * handlers. The package-private flags wiredHeadsetOn, nearby and proximityOn tie these pieces
 * together, and stopListening releases what startListening acquired.
 */
package com.kakao.talk.vox.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.application.GlobalApplication;

public final class ProximitySensorManager implements SensorEventListener, Action, Cancelable
{
    /**
     * Set by the headset handlers and refreshed from AudioManager on every sensor event; while it
     * is true, proximityOn is forced off.
     */
    boolean wiredHeadsetOn = false;

    /**
     * Last near or far decision from the sensor, kept so that a headset unplug can re-apply it.
     */
    boolean nearby = false;

    /**
     * Effective proximity state, written on the UI thread by ProximityUpdateRunnable and read by
     * shouldSuppress.
     */
    boolean proximityOn = false;
    private static volatile ProximitySensorManager instance;

    private NotificationRegistry notifier;

    private Context context;

    private SensorManager sensorManager;

    private Sensor proximitySensor;

    /**
     * Prevents this listener from being registered with the sensor manager twice.
     */
    private boolean registered = false;

    private PowerManager.WakeLock wakeLock;

    private WifiManager.WifiLock wifiLock;

    private AudioManager audioManager;

    /**
     * Takes the application context and its sensor and audio services, and picks the default
     * sensor of type 8. That sensor is null when absent, which skips registration later. The
     * constructor also subscribes to headset plug and unplug notifications.
     */
    private ProximitySensorManager()
    {
        context = GlobalApplication.getInstance2();
        sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        proximitySensor = sensorManager.getDefaultSensor(8);
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

        notifier = new NotificationRegistry(this);
        notifier.register("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_PLUGGED", new HeadsetPluggedHandler(this));
        notifier.register("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_UNPLUGGED", new HeadsetUnpluggedHandler(this));
    }

    void updateChatRoomProximity(boolean near)
    {
        // 채팅방에 있는경우에만 선별하여 화면 처리하기 위한 루틴(near 컨디션은 proximityOn 속성에만 반영되도록 함)
        final ChatRoomActivity activity = ChatRoomActivity.class.cast(ActivityNavigator.getInstance().getCurrentActivity());
        // With no current activity nothing is scheduled. The update runs on the activity's UI
        // thread because it changes the activity's fullscreen mode.
        if (activity != null) {
            activity.runOnUiThread(new ProximityUpdateRunnable(this, near, activity));
        }
    }

    /**
     * Double-checked lazy creation over the volatile field, locking on VoxManager.class. The new
     * instance is registered with the application as a disposable.
     */
    public static ProximitySensorManager getInstance()
    {
        if (instance == null) {
            synchronized (VoxManager.class) {
                if (instance == null) {
                    instance = new ProximitySensorManager();
                    GlobalApplication.getInstance2().addDisposable(instance);
                }
            }
        }

        return instance;
    }

    @Override
    public void run()
    {
        // Clearing the field makes the next getInstance build a fresh manager.
        instance = null;
    }

    public boolean shouldSuppress(int keyCode)
    {
        switch (keyCode)
        {
            // Volume keys always pass through; any other key is suppressed only while proximityOn
            // is true.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;
            default:
                return proximityOn;
        }
    }

    @Override
    public boolean isCancelled()
    {
        // Never reports itself as cancelled.
        return false;
    }

    public boolean isRegistered()
    {
        return registered;
    }

    public boolean isProximityOn()
    {
        return proximityOn;
    }

    public void startListening()
    {
        synchronized (this) {
            // The lock is created only while the field is null, so repeated starts reuse it until
            // stopListening clears it.
            if (wifiLock == null) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int wifiMode = WifiManager.WIFI_MODE_FULL;
                try {
                    // Uses the high-performance Wi-Fi mode when the platform defines it. Otherwise
                    // the lookup fails silently and WIFI_MODE_FULL remains.
                    wifiMode = WifiManager.class.getField("WIFI_MODE_FULL_HIGH_PERF").getInt(null);
                }
                catch (Exception ignored) {
                }

                wifiLock = wm.createWifiLock(wifiMode, context.getClass().getName());
                // The lock is not reference counted, so one release in stopListening frees it
                // however many times acquire ran.
                wifiLock.setReferenceCounted(false);
                if (!wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (wakeLock == null) {
                // Bright screen lock that also wakes the screen on acquire and keeps it on briefly
                // after release.
                wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ON_AFTER_RELEASE,
                        context.getClass().getName());
                wakeLock.setReferenceCounted(false);
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }

                Logger.debug(LogCategory.VOX, "VoxManager-acquire wake lock");
            }

            // Registration happens at most once. Without a sensor this step is skipped, but the
            // locks above are still held.
            if (sensorManager != null && proximitySensor != null && !registered) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                registered = true;
            }
        }
    }

    public void stopListening()
    {
        synchronized (this) {
            if (wakeLock != null) {
                Logger.debug(LogCategory.VOX, "VoxManager-release wakeLock");
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }

            if (wifiLock != null) {
                Logger.debug(LogCategory.VOX, "VoxManager-release wifiLock");
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
                wifiLock = null;
            }

            // The flag is cleared before unregistering, so a second stop skips this step.
            if (sensorManager != null && registered) {
                registered = false;
                sensorManager.unregisterListener(this);
            }

            // Takes the chat room out of proximity mode once listening ends.
            updateChatRoomProximity(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // The headset flag follows AudioManager on every reading, even when no plug notification
        // arrived.
        if (audioManager.isWiredHeadsetOn()) {
            wiredHeadsetOn = true;
        } else {
            wiredHeadsetOn = false;
        }

        // values[0] is the reported distance, and the near or far rule depends on the device
        // model.
        float distance = event.values[0];
        boolean dekeyNear;
        // model-specific thresholds for the proximity reading
        if ("p-01d".equalsIgnoreCase(Build.MODEL))
        {
            // On this model a reading of 50 or more counts as near.
            if (distance >= 50.0) {
                dekeyNear = true;
            } else {
                dekeyNear = false;
            }

        }
        else if ("101dl".equalsIgnoreCase(Build.MODEL))
        {
            // On this model only a reading of exactly 0 counts as near.
            if (distance == 0.0) {
                dekeyNear = true;
            } else {
                dekeyNear = false;
            }

        }
        else if ((distance >= 0.0) && (distance < 5.0F) && (distance < event.sensor.getMaximumRange()))
            dekeyNear = true;
        else {
            // The default rule counts a reading as near only when 0 <= distance < 5 and the
            // distance is below the sensor's maximum range. For example, 3.0 with a range of 5.0
            // is near, 5.0 is far, and 3.0 with a range of 1.0 is far.
            dekeyNear = false;
        }

        // The decision is stored before the update, so a later headset unplug re-applies this
        // reading.
        nearby = dekeyNear;

        updateChatRoomProximity(dekeyNear);
    }
}
