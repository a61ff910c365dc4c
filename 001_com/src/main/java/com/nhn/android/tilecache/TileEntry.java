package com.nhn.android.tilecache;

/**
 * A map tile's priority, x, y and URL, plus hooks for its data and last access time.
 */
public abstract interface TileEntry
{
  public abstract String getUrl();

  public abstract int getPriority();

  public abstract int getX();

  public abstract int getY();

  public abstract void loadData(Object data, int width, int height);

  public abstract void setLastAccess(long time);
}
