/*
 * Display helpers backed by DeviceInfo. The size getters query the display on each call and store
 * the answer; when a query throws they log it and return the last stored value, which is 0 until
 * one succeeds.
 */
package com.kakao.talk.background;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.skeleton.log.Logger;

public final class ScreenUtils {
    public static int defaultSize;
    private static int cachedHeight;
    private static int cachedWidth;

    static {
        cachedWidth = 0;
        cachedHeight = 0;
        defaultSize = 240;
    }

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        try {
            cachedWidth = DeviceInfo.getInstance().getDisplay().getWidth();
        } catch (Exception ex) {
            Logger.debugStackString(ex);
        }
        return cachedWidth;
    }

    public static int dpToPx(float dp) {
        // Truncates toward zero: 43.333332 dp at density 1.5 gives 64.999998, returned as 64.
        return (int) (dp * DeviceInfo.getInstance().getDensity());
    }

    public static int getScreenHeight() {
        try {
            cachedHeight = DeviceInfo.getInstance().getDisplay().getHeight();
        } catch (Exception ex) {
            Logger.debugStackString(ex);
        }
        return cachedHeight;
    }

    public static int getOrientation() {
        return GlobalApplication.getInstance().getResources().getConfiguration().orientation;
    }
}
