/*
 * Lazily creates one shared factory that opens a TileDatabase for cache type codes 0 to 4, each
 * backed by its own database file name; any other code yields null.
 */
package com.nhn.android.maps.internal;

import android.content.Context;

import com.nhn.android.tilecache.TileFactory;

public final class TileDbFactory implements TileFactory {
	private static TileDbFactory instance = null;

	public static TileDbFactory getInstance() {
		if (TileDbFactory.instance == null) {
			TileDbFactory.instance = new TileDbFactory();
		}
		return TileDbFactory.instance;
	}

	@Override
	public final DatabaseHolder createTile(Context context, int type) {
		switch (type) {
		case 0: {
			return new TileDatabase(context, "mapTile.db");
		}
		case 1: {
			return new TileDatabase(context, "SatelliteTile.db");
		}
		case 2: {
			return new TileDatabase(context, "OverlayTile.db");
		}
		case 3: {
			return new TileDatabase(context, "TrafficTile.db");
		}
		case 4: {
			return new TileDatabase(context, "BicycleTile.db");
		}
		}
		return null;
	}
}
