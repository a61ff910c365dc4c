package com.nhn.android.maps.internal;

public final class TileInfo {
   // Properties
   public int zoom;
   public int x;
   public int y;
   public int column;
   public int row;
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
    * Builds a tile by column and row at 0,0; the byte argument is never read.
    */
   public TileInfo(int zoom, int column, int row, byte dummy) {
      super();
      this.zoom = zoom;
      this.column = column;
      this.row = row;
      this.offsetX = 0;
      this.offsetY = 0;
      this.x = 0;
      this.y = 0;
      this.key = null;
   }
   /**
    * Clears column, row, offsets and key, so a reused instance carries nothing from its last tile.
    */
   public final void set(int zoom, int x, int y) {
      this.zoom = zoom;
      this.x = x;
      this.y = y;
      this.column = 0;
      this.row = 0;
      this.offsetX = 0;
      this.offsetY = 0;
      this.key = null;
   }
}
