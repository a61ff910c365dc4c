/*
 * Creates the DatabaseHolder for a tile index when TileManager's slot is empty.
 */
package com.nhn.android.tilecache;

import android.content.Context;

import com.nhn.android.maps.internal.DatabaseHolder;

public abstract interface TileFactory
{
  public abstract DatabaseHolder createTile(Context context, int index);
}
