/*
 * Supplies marker drawables per state, loading an Android resource when getResourceId gives a
 * positive id and otherwise building one with createDrawable, with a cache for each source so each
 * key is created once. It also holds the display density behind dpToPx, which the callout and
 * location overlays use.
 */
package com.nhn.android.maps.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.provider.MarkerDrawableProvider;

import java.util.HashMap;

/**
 * Resource provider for the built-in callout and my-location overlays.
 */
public abstract class AbstractResourceProvider implements CalloutResourceProvider, MyLocationResourceProvider, MarkerDrawableProvider,
        PoiHost {

    private final HashMap<Integer, Drawable> resourceCache = new HashMap();
    private final HashMap<Integer, Drawable> drawableCache = new HashMap();
    protected final Context context;
    /**
     * Static, so the most recently constructed provider sets it for every caller of dpToPx and
     * getDensity; it is 0 before any construction.
     */
    protected static float density;

    public AbstractResourceProvider(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Rounds positive values to the nearest pixel: density 1.5 and 13.33 dp give (int)(0.5 +
        // 19.995) = 20.
        return (int) (0.5F + density * dp);
    }

    public static float getDensity() {
        return density;
    }

    protected abstract int getResourceId(int state, boolean isAlt);

    protected abstract Drawable createDrawable(int state, boolean isAlt);

    @Override
    public final Drawable getMarkerDrawable(int state, int orientation, MapMarker mapController) {
        boolean isAlt = MapMarker.isFlag4Set(orientation);
        int resourceId = this.getResourceId(state, isAlt);
        Drawable drawable;
        int cacheKey;
        if (resourceId > 0) {
            if (this.resourceCache.containsKey(resourceId)) {
                drawable = this.resourceCache.get(resourceId);
            } else {
                drawable = this.context.getResources().getDrawable(resourceId);
                if (drawable != null) {
                    this.resourceCache.put(resourceId, drawable);
                }
            }
        } else {
            // Steps of 4 per state, with the alternate form at offset 1; state 3 gives 12 or 13.
            cacheKey = isAlt ? state * 4 + 1 : state * 4;
            if (this.drawableCache.containsKey(cacheKey)) {
                drawable = this.drawableCache.get(cacheKey);
            } else {
                drawable = this.createDrawable(state, isAlt);
                if (drawable != null) {
                    this.drawableCache.put(cacheKey, drawable);
                }
            }
        }

        // A null result is not cached, so it is requested again next time.
        if (drawable != null) {
            this.applyDrawableBounds(drawable, state, mapController);
        }

        return drawable;
    }

    /**
     * Cached drawables are shared, so bounds are only filled when none are set yet; the marker's
     * anchor is set to 1.0.
     */
    protected void applyDrawableBounds(Drawable drawable, int state, MapMarker mapController) {
        if (drawable.getBounds().isEmpty()) {
            MapMarker.applyBottomCenterBounds(drawable);
        }

        if (mapController != null) {
            mapController.setAnchor(1.0F);
        }

    }
}
