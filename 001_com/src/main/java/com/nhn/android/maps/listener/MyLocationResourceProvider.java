package com.nhn.android.maps.listener;

import android.graphics.drawable.Drawable;

/**
 * Built-in support for drawing My Location marker with direction. Visual
 * resources may be animated by providing a frame sequence for the location
 * resource.
 */
public interface MyLocationResourceProvider {
    /**
     * May return null, in which case no direction indicator is drawn.
     */
    Drawable getDirectionDrawable();

    /**
     * Frame 0 sets the icon size; frames 0 and 1 alternate during blinking.
     */
    Drawable[] getLocationDrawables();
}
