package com.nhn.android.maps.listener;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.MapMarker;

/**
 * Built-in support for drawing callout overlays with icons, main and sub text.
 * Callout overlay visual resources should be supplied during creation.
 */
public interface CalloutResourceProvider {

    int[] getTextColors();

    /**
     * Used only when getIconDrawables gives null or an empty array.
     */
    Drawable[] getFallbackIcons(MapMarker marker);

    Drawable getBackgroundDrawable(MapMarker marker);

    /**
     * The first entry sizes all icons; drawing needs at least three entries.
     */
    Drawable[] getIconDrawables(MapMarker marker);

    String getSubText(MapMarker marker);
}
