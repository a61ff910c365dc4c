/*
 * Accept-or-reject predicate that TileManager.initialize passes to its loader thread.
 */
package com.nhn.android.tilecache;

public abstract interface TileFilter
{
  public abstract boolean accept(Object object);
}
