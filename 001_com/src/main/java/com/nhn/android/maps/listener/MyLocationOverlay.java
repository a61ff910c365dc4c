/*
 * Draws the device position on the map with a blinking location icon, an accuracy circle and an
 * optional heading arrow. The location tracker and the optional compass call onLocationUpdate and
 * onHeadingChanged, which store the latest fix, mark it as new and request redraws. drawAnimated
 * projects the fix to the screen, restarts the blink after each new fix and schedules its own
 * further frames. locationUpdated and onScreen are volatile and shared between those callbacks and
 * drawing.
 */
package com.nhn.android.maps.listener;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.nhn.android.maps.HeadingListener;
import com.nhn.android.maps.LocationCallback;
import com.nhn.android.maps.LocationTracker;
import com.nhn.android.maps.MapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OrientationSensorListener;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.internal.Preconditions;

public final class MyLocationOverlay extends OverlayBase implements HeadingListener, LocationCallback {

    /**
     * Paints are created on first use and kept.
     */
    private Paint fillPaint = null;
    private Paint strokePaint = null;
    private Paint strokePaintAlt = null;
    private final Point locationPoint = new Point();
    private final Rect screenRect = new Rect();
    private Drawable[] locationDrawables;
    /**
     * Half the larger side of the first frame; the accuracy circle is only drawn when its radius
     * exceeds this.
     */
    private int halfIconSize;
    private final Point drawPoint = new Point();
    private final NMapView mapView;
    private final LocationTracker locationSource;
    private final OrientationSensorListener compass;
    private final MyLocationResourceProvider resourceProvider;
    /**
     * Set by each new fix and cleared at the end of each draw that has a location, so drawAnimated
     * restarts the blink timer once per fix.
     */
    private volatile boolean locationUpdated;
    private Drawable directionDrawable;
    /**
     * Whether the last drawn position fell inside the view; onHeadingChanged ignores headings
     * while it is false.
     */
    private volatile boolean onScreen;
    private boolean directionVisible;
    private LonLatPoint location;
    private Location currentLocation;
    /**
     * Current blink frame, 0 or 1.
     */
    private int frameIndex;
    private long animationStart;

    public MyLocationOverlay(NMapView mapView, LocationTracker locationSource, OrientationSensorListener compass,
            MyLocationResourceProvider resourceProvider) {
        this.animating = true;
        this.mapView = mapView;
        this.locationUpdated = false;
        this.onScreen = true;
        this.location = null;
        this.currentLocation = null;
        this.locationSource = locationSource;
        this.locationSource.addListener(this);
        if (compass != null) {
            compass.addListener(this);
        }

        this.compass = compass;
        this.resourceProvider = resourceProvider;
        if (this.resourceProvider == null) {
            throw new IllegalArgumentException("NMapMyLocationOverlay.ResourceProvider should be provided on "
                    + "creation of NMapMyLocationOverlay.");
        } else {
            this.locationDrawables = null;
            this.directionDrawable = null;
            this.directionVisible = false;
            this.interactive = true;
        }
    }

    @Override
    public final void onSearchStart() {
    }

    @Override
    public final void onSearchStop() {
    }

    public final void setDirectionVisible(boolean visible) {
        this.directionVisible = visible;
        this.mapView.postInvalidate();
    }

    @Override
    public final boolean drawAnimated(Canvas canvas, NMapView mapView, long lastDrawTimeHighResMilis) {
        // The heading is used only when the compass exists, is registered and has a value.
        boolean hasHeading = this.compass != null && this.compass.isRegistered() && this.compass.hasHeading();
        // Nothing is drawn until both a fix and the tracker's last Location exist; both are copied
        // to locals so a callback cannot change them mid-draw.
        if (this.location != null && this.currentLocation != null) {
            Location currentLocation = this.currentLocation;
            LonLatPoint location = this.location;
            if (currentLocation != null && location != null) {
                MapProjection MapProjection = mapView.getFloatingViewManager();
                MapProjection.geoToScreen(location, this.locationPoint);
                this.drawPoint.set(this.locationPoint.x, this.locationPoint.y);
                if (this.locationUpdated) {
                    this.animationStart = lastDrawTimeHighResMilis;
                }

                // Blinks for 4000 ms after the last fix, switching every 400: 500 after the fix
                // gives 500 / 400 % 2 = 1, 900 gives 0; afterwards frame 0 stays.
                boolean isAnimating = lastDrawTimeHighResMilis < 4000L + this.animationStart;
                if (!isAnimating) {
                    this.frameIndex = 0;
                } else {
                    this.frameIndex = (int) ((lastDrawTimeHighResMilis - this.animationStart) / 400L % 2L);
                }

                // Frames are fetched once; at least two are needed while blinking since index 1 is
                // used.
                if (this.locationDrawables == null) {
                    this.locationDrawables = this.resourceProvider.getLocationDrawables();
                    Preconditions.checkNotNull(this.locationDrawables);
                    this.halfIconSize = Math.max(this.locationDrawables[0].getIntrinsicWidth(),
                            this.locationDrawables[0].getIntrinsicHeight()) / 2;
                }

                Drawable drawable = this.locationDrawables[this.frameIndex];
                float radius = this.halfIconSize;
                Paint paint;
                // Without an accuracy value only the icon is drawn; with one the radius becomes
                // the accuracy in pixels at the fix.
                if (currentLocation.hasAccuracy()) {
                    radius = MapProjection.getRadiusInPixels(location, currentLocation.getAccuracy());
                    if (radius > (float) this.halfIconSize) {
                        // Map mode 0 uses the first ring paint and other modes the second; both
                        // are half transparent and 2 dp wide.
                        if (mapView.getViewController().getMapMode() == 0) {
                            if (this.strokePaint == null) {
                                this.strokePaint = new Paint();
                                this.strokePaint.setColor(-15502111);
                                this.strokePaint.setAlpha(127);
                                float strokeWidth = 2.0F * AbstractResourceProvider.getDensity();
                                this.strokePaint.setStrokeWidth(strokeWidth);
                                this.strokePaint.setStyle(Style.STROKE);
                                this.strokePaint.setAntiAlias(true);
                            }

                            paint = this.strokePaint;
                        } else {
                            if (this.strokePaintAlt == null) {
                                this.strokePaintAlt = new Paint();
                                this.strokePaintAlt.setColor(-1);
                                this.strokePaintAlt.setAlpha(127);
                                float strokeWidth = 2.0F * AbstractResourceProvider.getDensity();
                                this.strokePaintAlt.setStrokeWidth(strokeWidth);
                                this.strokePaintAlt.setStyle(Style.STROKE);
                                this.strokePaintAlt.setAntiAlias(true);
                            }

                            paint = this.strokePaintAlt;
                        }

                        float x = this.locationPoint.x;
                        float y = this.locationPoint.y;
                        if (this.fillPaint == null) {
                            this.fillPaint = new Paint();
                            this.fillPaint.setColor(-12146952);
                            this.fillPaint.setAlpha(30);
                            this.fillPaint.setStyle(Style.FILL);
                        }

                        // Translucent fill first, then the ring on top.
                        canvas.drawCircle(x, y, radius, this.fillPaint);
                        canvas.drawCircle(this.locationPoint.x, this.locationPoint.y, radius, paint);
                    }
                }

                float heading;
                // The arrow is drawn at the fix before the icon, so the icon stays on top; it
                // turns by the negative map angle in map mode and by the compass heading
                // otherwise.
                if (this.directionVisible && hasHeading) {
                    heading = this.compass.getHeading();
                    if (this.directionDrawable == null) {
                        this.directionDrawable = this.resourceProvider.getDirectionDrawable();
                    }

                    Drawable directionDrawable = this.directionDrawable;
                    if (directionDrawable != null) {
                        canvas.save();
                        canvas.translate(this.drawPoint.x, this.drawPoint.y);
                        if (this.mapView.isMapModeEnabled()) {
                            canvas.rotate(-this.mapView.getAngle());
                        } else {
                            canvas.rotate(heading);
                        }

                        OverlayBase.drawDrawable(canvas, directionDrawable, 0, 0, false);
                        canvas.restore();
                    }
                }

                if (drawable != null) {
                    OverlayBase.drawDrawable(canvas, drawable, this.locationPoint.x, this.locationPoint.y, false);
                }

                // heading and radius are reused to hold the view width and height.
                heading = mapView.getWidth();
                radius = mapView.getHeight();
                this.screenRect.set(0, 0, (int) heading, (int) radius);
                this.onScreen = this.screenRect.contains(this.locationPoint.x, this.locationPoint.y);
                // While blinking on screen, redraws every 200 ms; off screen an immediate redraw
                // happens only while frame 1 shows, as the frame is 0 once blinking ends.
                if (this.onScreen && isAnimating) {
                    this.mapView.postInvalidateDelayed(200L);
                } else if (this.frameIndex != 0) {
                    this.mapView.postInvalidate();
                }

                this.locationUpdated = false;
            }
        }

        // Always false; further frames are requested directly on the map view above.
        return false;
    }

    /**
     * Only reacts while the fix is on screen: in map mode the map turns to the negative bearing,
     * otherwise a redraw updates the arrow.
     */
    @Override
    public final boolean onHeadingChanged(float bearing) {
        if (this.onScreen) {
            if (this.mapView.isMapModeEnabled()) {
                this.mapView.setAngle(-bearing);
            } else {
                this.mapView.postInvalidate();
            }
        }

        return true;
    }

    /**
     * Stores the fix, marks it new so the next draw restarts the blink, and in map mode passes its
     * screen point through panMap; a redraw is requested only if the point is inside the view
     * rectangle.
     */
    @Override
    public final boolean onLocationUpdate(LonLatPoint gpsData) {
        this.locationUpdated = true;
        this.location = gpsData;
        this.currentLocation = this.locationSource.getLastLocation();
        NMapView mapView = this.mapView;
        mapView.getFloatingViewManager().geoToScreen(gpsData, this.locationPoint);
        Rect viewport = mapView.getViewController().getViewRect();
        if (mapView.isMapModeEnabled()) {
            mapView.panMap(this.locationPoint);
        }

        if (viewport.contains(this.locationPoint.x, this.locationPoint.y)) {
            this.mapView.postInvalidate();
        }

        return true;
    }
}
