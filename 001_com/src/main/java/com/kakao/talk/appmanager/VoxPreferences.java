/*
 * Typed getters and setters for voice-call alert settings, over a CachedPreferences store whose
 * name is given in the constructor. Alert, vibrate and preview default to true, while sound and
 * default sound default to false. shouldNotify combines several of these flags.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.talk.config.Constants;

@Singleton
public final class VoxPreferences extends CachedPreferences {

    VoxPreferences() {
        super("KakaoTalk.vox.perferences");
    }

    public static VoxPreferences getInstance() {
        return SingletonManager.getInstance(VoxPreferences.class);
    }

    /**
     * Static shortcut to the singleton's private alert flag.
     */
    public static boolean isVoxPreferenceEnabled() {
        return getInstance().isAlertEnabled();
    }

    private boolean isAlertEnabled() {
        return getBoolean(Constants.KEY_VOX_ALERT, true);
    }

    public final void setDuration(int duration) {
        put(Constants.KEY_VOX_DURATION, duration);
    }

    public final void setVibrate(boolean vibrate) {
        put(Constants.KEY_VOX_VIBRATE, vibrate);
    }

    public final void setAlert(boolean alert) {
        put(Constants.KEY_VOX_ALERT, alert);
    }

    public final boolean isVibrate() {
        return getBoolean(Constants.KEY_VOX_VIBRATE, true);
    }

    public final void setDefaultSoundEnabled() {
        put(Constants.KEY_DEFAULT_SOUND, true);
    }

    public final void setPreview(boolean showPreview) {
        put(Constants.KEY_VOX_PREVIEW, showPreview);
    }

    public final void setSoundEnabled(boolean enable) {
        put(Constants.KEY_SOUND_ENABLED, enable);
    }

    public final boolean isDefaultSoundEnabled() {
        return getBoolean(Constants.KEY_DEFAULT_SOUND, false);
    }

    public final boolean isSoundEnabled() {
        return getBoolean(Constants.KEY_SOUND_ENABLED, false);
    }

    public final int getDuration() {
        // Returns -1 when no duration was ever stored.
        return getInt(Constants.KEY_VOX_DURATION, -1);
    }

    /**
     * True only when the SDK check passes and alert, vibrate and preview are all on. Each defaults
     * to true, so an untouched store returns true whenever the SDK check passes.
     */
    public final boolean shouldNotify() {
        if (!DeviceIdentifier.getInstance().isSdkAboveEclair() || !isAlertEnabled() || !isVibrate() || !getBoolean(Constants.KEY_VOX_PREVIEW, true)) {
            return false;
        }
        return true;
    }
}
