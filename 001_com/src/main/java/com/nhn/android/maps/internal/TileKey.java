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
   * Copies code and label from the holder's layer. The int constructor leaves label null.
   */
  public TileKey(LayerHolder holder)
  {
    this.code = holder.layer.code;
    this.label = holder.layer.label;
  }
}
