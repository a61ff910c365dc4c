package com.nhn.android.maps.internal;

public final class TileKey
{
  public int code;
  public String label = null;

  public TileKey(int code)
  {
    this.code = code;
  }

  /**
   * Copies code and message (as label) from the holder's error. The int constructor leaves label null.
   */
  public TileKey(LayerHolder holder)
  {
    this.code = holder.error.code;
    this.label = holder.error.message;
  }
}
