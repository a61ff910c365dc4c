package com.nhn.android.maps.provider;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.MapMarker;

/**
 * Supplies the icon of a marker for a state (the stateSets index of MapMarker) and its flags.
 */
public interface MarkerDrawableProvider {
    Drawable getMarkerDrawable(int state, int flags, MapMarker marker);
}
