/*
 * Lazily created singleton that registers itself with GlobalApplication as a Finishable.
 * onFinished clears the instance, so the next getInstance creates and registers a new one.
 * getFontScale is static and needs no instance.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.plusfriend.FontSize;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;

public final class FontScaleManager implements Finishable {
    private static volatile FontScaleManager instance;

    private FontScaleManager() {
    }

    public static FontScaleManager getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so that two threads passing the first
            // check create only one instance. The lock object is ContactStore.class, not this
            // class.
            synchronized (ContactStore.class) {
                if (instance == null) {
                    instance = new FontScaleManager();
                    GlobalApplication.getInstance().addFinishable(instance);
                }
            }
        }
        return instance;
    }

    public static float getFontScale() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The stored float is snapped through FontSize.fromScale, so only a FontSize scale is
        // returned. Normal's scale is used when nothing is stored.
        return FontSize.fromScale(appPreferences.getFloat(PrefKeys.FONT_SIZE, FontSize.Normal.getScale()).floatValue()).getScale();
    }

    @Override // com.kakao.talk.background.Finishable
    public final void onFinished() {
        instance = null;
    }
}
