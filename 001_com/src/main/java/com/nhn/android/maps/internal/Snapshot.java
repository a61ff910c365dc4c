/*
 * Holds the state of one zoom transition: the captured bitmap and its zoom level, the pinch scale,
 * the anchor geo point and screen point, and whether the bitmap must survive recycle.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;

import com.nhn.android.maps.geo.LonLatPoint;

final class Snapshot {
   public Bitmap bitmap;
   public int zoom;
   public float scale;
   public LonLatPoint projection;
   public final float[] screenPoint;
   public boolean retained;

   Snapshot() {
      this.scale = 1.0f;
      this.screenPoint = new float[2];
   }

   /**
    * Frees the bitmap only when it is not retained, but drops the reference either way.
    */
   public final void recycle() {
      if (bitmap != null) {
         if (!retained) {
            bitmap.recycle();
         }
         bitmap = null;
      }
   }
}
