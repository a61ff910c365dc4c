/*
 * Static front for the font size kept in AppSettings: setFontSize stores a FontSize, and
 * getFontScale returns its scale, e.g. 20.0 for Large.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.Action;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.application.GlobalApplication;

public class FontSizeManager implements Action {
    private static volatile FontSizeManager instance;

    private FontSizeManager() {
    }

    public static void setFontSize(FontSize fontSize) {
        AppSettings.getInstance().setFontSize(fontSize);
    }

    /**
     * The instance holds no state; creating it registers it as a disposable, and its run sets the
     * field back to null.
     */
    public static FontSizeManager getInstance() {
        if (instance == null) {
            synchronized (FontSizeManager.class) {
                if (instance == null) {
                    instance = new FontSizeManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    public static float getFontScale() {
        return AppSettings.getInstance().getFontSizeSetting().getScale();
    }

    @Override
    public final void run() {
        instance = null;
    }
}
