/*
 * Provides one process-wide renderer, chosen by platform API level on first use, that creates a
 * touch-handling view, draws an overlay and handles touch events.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;

import com.nhn.android.maps.MapTouchHandler;

public abstract class OverlayRenderer {
    private static OverlayRenderer instance = null;

    /**
     * Created lazily: API 4 and below get EmptyOverlay, 5 to 10 get SoftwareRenderSupport, and 11
     * and above get HardwareRenderSupport; later calls return the same object.
     */
    public static OverlayRenderer getInstance() {
        if (instance == null) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion <= 4) {
                instance = new EmptyOverlay();
            } else if (sdkVersion <= 10) {
                instance = new SoftwareRenderSupport();
            } else {
                instance = new HardwareRenderSupport();
            }
        }
        return instance;
    }

    public abstract MapTouchHandler createView(Context context, Rect rect);

    public abstract boolean drawOverlay(Canvas canvas);

    public abstract int handleTouch(MotionEvent motionEvent);
}
