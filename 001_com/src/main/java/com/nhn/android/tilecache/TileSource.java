package com.nhn.android.tilecache;

/**
 * Supplies the entry to dispatch: the next one, the current one, or one by index.
 */
public abstract interface TileSource
{
  public abstract TileEntry getNextEntry();

  public abstract TileEntry getCurrentEntry();

  public abstract TileEntry getEntryAt(int index);
}
