/*
 * Animates zoom changes by drawing a bitmap snapshot of the map under a scale transform. A start
 * call captures the snapshot if none exists, records the geo point and screen point under the
 * touch, and installs a 250 ms linear ScaleAnimation. draw runs every frame and applies the
 * current transform. When the scale ends it adds a 100 ms fade-out, and when that ends it frees
 * the snapshot, resets the projection matrix and refreshes the tile layer; cancel does the same
 * teardown at once. A non-null snapshot is what marks a transition as in progress.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.nhn.android.maps.MapProjection;
import com.nhn.android.maps.MapViewController;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.OverlayBase;

public final class MapTransitionOverlay {
   private final NMapView mapView;
   private final CachedTileRenderer tileLayer;
   private final TileController tileSource;
   private final MapViewController controller;
   private final MapProjection projection;

   /**
    * Holds the combined matrix and alpha that animationSet produced at the last sampled frame.
    * Start calls clear it, and applyFrame refills it.
    */
   private final Transformation transform;
   private final AnimationSet animationSet;
   private final Paint paint;
   /**
    * Non-null exactly while a transition runs; draw, isAnimationDone, cancel and both start
    * methods branch on it.
    */
   private Snapshot snapshot;

   /**
    * Set once the scale phase has ended and the alpha fade has been appended. The next end of
    * animationSet then tears the snapshot down instead of adding another fade.
    */
   private boolean fadingOut;
   /**
    * Set 300 ms ahead by startZoomTo; draw puts it back to Long.MAX_VALUE once a frame time passes
    * it.
    */
   private long deadline;
   /**
    * Fills the canvas behind the scaling snapshot so edges it no longer covers show this color;
    * the default is opaque 0xfff0ede8.
    */
   private int backgroundColor;

   private static final Bitmap.Config defaultConfig = TileBitmapHolder.defaultConfig;

   public MapTransitionOverlay(NMapView mapView, TileController tileSource,
         MapViewController controller, MapProjection projection) {
      this.transform = new Transformation();
      this.animationSet = new AnimationSet(false);
      this.paint = new Paint();
      this.mapView = mapView;
      this.tileLayer = mapView.getOverlayManager();
      this.controller = controller;
      this.tileSource = tileSource;
      this.projection = projection;
      snapshot = null;
      fadingOut = false;
      deadline = Long.MAX_VALUE;
      paint.setFilterBitmap(true);
      backgroundColor = 0xfff0ede8;
   }

   /**
    * Equal levels return the pinch ratio stored in the snapshot; otherwise 2 to the power of
    * (newZoom - curZoom).
    * With snapshot zoom 10 and current 11, applyFrame passes (11, 10) and gets 0.5, while
    * startZoomTo passes (10, 11) and gets 2.
    */
   private final float zoomScale(int curZoom, int newZoom) {
      if (curZoom == newZoom) {
         return snapshot.scale;
      }
      return (float) Math.pow(2.0, newZoom - curZoom);
   }

   /**
    * Samples animationSet at the given time into transform. It then passes that matrix to the
    * projection, with the scale from the current tile zoom to the snapshot zoom and the anchor's
    * geo and screen point.
    */
   private final void applyFrame(long now) {
      animationSet.getTransformation(now, transform);
      projection.setZoomMatrix(transform.getMatrix(), zoomScale(tileSource.getZoom(), snapshot.zoom), snapshot.projection, snapshot.screenPoint[0], snapshot.screenPoint[1]);
   }

   /**
    * Renders the tile layer, plus every overlay that is scrollable but not clickable, into a
    * bitmap the size of the view. It records the tile zoom and clears transform, so the new
    * snapshot starts untransformed.
    */
   private final void captureSnapshot() {
      Snapshot pSnapshot = new Snapshot();
      int width = mapView.getWidth();
      int height = mapView.getHeight();
      Bitmap.Config config = defaultConfig;

      // Map mode uses RGB_565 instead of the default config.
      if (mapView.isMapModeEnabled()) {
         config = Bitmap.Config.RGB_565;
      }

      pSnapshot.bitmap = Bitmap.createBitmap(width, height, config);
      Canvas canvas = new Canvas(pSnapshot.bitmap);
      tileLayer.draw(canvas);
      long lTime = mapView.getDrawingTime();
      for (OverlayBase overlay : mapView.getOverlays()) {
         if (!overlay.isClickable() && overlay.isScrollable()) {
            overlay.drawAnimated(canvas, mapView, lTime);
         }
      }
      pSnapshot.zoom = tileSource.getZoom();
      transform.clear();
      snapshot = pSnapshot;
      // retained stores what prepareTile returns for this bitmap; while it is true,
      // Snapshot.recycle drops the bitmap without calling Bitmap.recycle.
      pSnapshot.retained = tileLayer.prepareTile(mapView.getWidth(), mapView.getHeight(), pSnapshot.bitmap);
   }

   public final void setBackgroundColor(int color) {
      backgroundColor = color;
   }

   public final boolean hasSnapshot() {
      return snapshot != null;
   }

   /**
    * Scales the snapshot from fromScale to toScale about the anchor over 250 ms. Only the first
    * call of a transition captures the snapshot and sets the anchor; later calls keep that anchor
    * and restart the scale. snapshot.scale becomes fromScale/toScale, so 1.5 to 2 gives 0.75,
    * which zoomScale returns while the tile zoom still equals the snapshot zoom.
    */
   protected final boolean startZoom(float fromScale, float toScale, int x, int y) {
      if (snapshot == null) {
         captureSnapshot();

         mapView.getEventDispatcher().notifyPan(1, 1);
         controller.stopAnimation();
         snapshot.projection = projection.unprojectToGeo(x, y);
         snapshot.screenPoint[0] = x;
         snapshot.screenPoint[1] = y;
         Matrix inverse = new Matrix();

         if (!transform.getMatrix().invert(inverse)) {
            String title = "Singular matrix " + transform.getMatrix();
         }
         // Maps the touch point through the inverse of the current transform, so the anchor is
         // held in unscaled snapshot coordinates.
         inverse.mapPoints(snapshot.screenPoint);

         // Off center, the map pans by the pixel gap between where the anchored geo point now
         // projects and the touch point.
         if (!this.mapView.isCenterPoint(x, y)) {
            Point point = projection.geoToScreen(snapshot.projection);
            controller.panToPixel(point.x - x, point.y - y);
         }
      }

      snapshot.scale = fromScale / toScale;
      transform.clear();
      ScaleAnimation anim = new ScaleAnimation(fromScale, toScale, fromScale, toScale, snapshot.screenPoint[0],
            snapshot.screenPoint[1]);
      anim.setFillAfter(true);
      anim.setDuration(250);
      anim.initialize(0, 0, 0, 0);
      // startNow stamps the current animation time, so the applyFrame call below samples the
      // animation's first frame.
      anim.startNow();
      anim.setInterpolator(new LinearInterpolator());
      fadingOut = false;
      // Any earlier scale or fade is discarded, so a new call replaces the running animation
      // rather than chaining onto it.
      animationSet.getAnimations().clear();
      animationSet.addAnimation(anim);
      applyFrame(AnimationUtils.currentAnimationTimeMillis());
      mapView.invalidate();
      return true;
   }

   /**
    * Returns false and clears retained when the updated bitmap is the snapshot's own, so a later
    * recycle frees it. Any other bitmap returns true.
    */
   protected final boolean onBitmapUpdated(Bitmap bitmap) {
      if (snapshot != null && bitmap == snapshot.bitmap) {
         snapshot.retained = false;
         return false;
      }
      return true;
   }

   /**
    * Returns false when no transition is running or when this frame completed the teardown; true
    * means further frames are needed.
    */
   public final boolean draw(Canvas canvas, long now) {
      if (snapshot == null) {
         return false;
      }

      // The background fills the canvas only during the scale phase; during the fade nothing is
      // painted beneath the snapshot.
      if (!isAnimationDone()) {
         canvas.drawColor(backgroundColor);
      }

      if (now > deadline) {
         deadline = Long.MAX_VALUE;
      }

      applyFrame(now);
      // The transform alpha, 0 to 1, becomes paint alpha 0 to 255; it stays 255 until the fade is
      // appended.
      paint.setAlpha((int)(transform.getAlpha() * 255.0f));

      canvas.save();
      canvas.concat(transform.getMatrix());
      canvas.drawBitmap(snapshot.bitmap, 0.0f, 0.0f, paint);
      canvas.restore();

      // When the scale ends, the first pass updates the controller's zoom state and appends a fade
      // from 1 to 0. When that fade also ends, the snapshot is torn down.
      if (animationSet.hasEnded()) {
         if (fadingOut) {
            // Zoom limits are refreshed only if the tile zoom is still the level at which the
            // snapshot was captured.
            if (tileSource.getZoom() == snapshot.zoom) {
               mapView.getProjection().updateZoomLimits();
            }
            animationSet.getAnimations().clear();
            snapshot.recycle();
            snapshot = null;
            fadingOut = false;
            projection.resetMatrix();
            mapView.getEventDispatcher().notifyPan(1, 2);
            tileLayer.refresh(true);
            return false;
         }
         controller.updateZoomState(true);
         fadingOut = true;
         AlphaAnimation anim = new AlphaAnimation(1, 0);
         anim.setFillAfter(true);
         anim.setDuration(100);
         anim.initialize(0, 0, 0, 0);
         anim.startNow();
         animationSet.addAnimation(anim);
         return true;
      }
      return true;
   }

   /**
    * Steps the zoom one level in or out about (x, y). The tile zoom switches at once, and the
    * snapshot scales from its current scale to 2 raised to the level difference. It returns false
    * and does nothing when the target equals the current level or is invalid. Example: with the
    * snapshot at 10, zooming in to 11 scales from 1 to 2; a second step to 12 before teardown
    * reuses the snapshot and scales from about 2 to 4.
    */
   protected final boolean startZoomTo(boolean isZoomToward, int x, int y) {
      int curZoom = tileSource.getZoom();
      int newZoom;
      if (isZoomToward) {
         newZoom = tileSource.getZoomPlusOne();
      } else {
         newZoom = tileSource.getMinusZoom();
      }

      if (curZoom != newZoom && tileSource.isValidZoom(newZoom)) {
         if (snapshot == null) {
            captureSnapshot();
         }

         mapView.getEventDispatcher().notifyPan(1, 1);
         controller.stopAnimation();
         snapshot.projection = projection.unprojectToGeo(x, y);
         snapshot.screenPoint[0] = x;
         snapshot.screenPoint[1] = y;
         Matrix matrix = new Matrix();
         if (!transform.getMatrix().invert(matrix)) {
            String title = "Singular matrix " + transform.getMatrix();
         }

         matrix.mapPoints(snapshot.screenPoint);
         controller.setZoomLevelAndRedraw(newZoom);
         if (!mapView.isCenterPoint(x, y)) {
            Point point = projection.geoToScreen(snapshot.projection);
            controller.panToPixel(point.x - x, point.y - y);
         }

         // mapRadius(1) reads the transform's current scale factor, so a new step continues from
         // where the running one stands.
         float lastScale = transform.getMatrix().mapRadius(1.0f);
         float toScale = zoomScale(snapshot.zoom, tileSource.getZoom());
         ScaleAnimation anim = new ScaleAnimation(lastScale, toScale, lastScale, toScale, snapshot.screenPoint[0], 
               snapshot.screenPoint[1]);
         anim.setFillAfter(true);
         anim.setDuration(250);
         anim.initialize(0, 0, 0, 0);
         anim.startNow();
         anim.setInterpolator(new LinearInterpolator());
         fadingOut = false;
         animationSet.getAnimations().clear();
         animationSet.addAnimation(anim);
         applyFrame(AnimationUtils.currentAnimationTimeMillis());
         deadline = 300 + AnimationUtils.currentAnimationTimeMillis();
         return true;
      }
      return false;
   }

   /**
    * True with no snapshot or once the scale phase is over; a fade still in progress counts as
    * done.
    */
   public final boolean isAnimationDone() {
      return snapshot == null ? true : (fadingOut || animationSet.hasEnded());
   }

   /**
    * Tears the transition down at once. updateZoomState is called only if draw has not already
    * called it when it appended the fade.
    */
   protected final void cancel() {
      if (snapshot != null) {
         if (!fadingOut) {
            controller.updateZoomState(true);
         }
         animationSet.getAnimations().clear();
         snapshot.recycle();
         snapshot = null;
         fadingOut = false;
         projection.resetMatrix();
         mapView.getEventDispatcher().notifyPan(1, 2);
         tileLayer.refresh(true);
      }
   }
}
