package com.nhn.android.maps.internal;

public final class TileInfo {
   // Properties
   public int zoom;
   public int x;
   public int y;
   public int width;
   public int height;
   public int offsetX;
   public int offsetY;
   public String key = null;

   public TileInfo() {
      super();
   }
   public TileInfo(int zoom, int x, int y) {
      set(zoom, x, y);
   }
   /**
    * Builds a size-only tile at 0,0; the byte argument is never read.
    */
   public TileInfo(int zoom, int width, int height, byte dummy) {
      super();
      this.zoom = zoom;
      this.width = width;
      this.height = height;
      this.offsetX = 0;
      this.offsetY = 0;
      this.x = 0;
      this.y = 0;
      this.key = null;
   }
   /**
    * Clears size, offsets and key, so a reused instance carries nothing from its last tile.
    */
   public final void set(int zoom, int x, int y) {
      this.zoom = zoom;
      this.x = x;
      this.y = y;
      this.width = 0;
      this.height = 0;
      this.offsetX = 0;
      this.offsetY = 0;
      this.key = null;
   }
}
