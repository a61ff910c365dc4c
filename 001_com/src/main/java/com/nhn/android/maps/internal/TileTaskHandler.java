/*
 * Maps an Integer tag held in the inherited result field to a TileManager tile slot and calls
 * reset on that TileDatabase; nothing happens while result is null.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.tilecache.TileManager;

/**
 * Resets one tile database chosen by tag. data, mapType and tileType are not used.
 */
final class TileTaskHandler extends ApiRequest {
    
    @Override
    public final void loadData(final Object data, int mapType, int tileType) {
        if (super.result != null) {
            try {
                TileDatabase db = null;
                // Tags 0, 1 and 2 select the slot of the same index and tag 5 selects slot 4;
                // other tags leave db null, so nothing is reset. A non-Integer result throws
                // ClassCastException, which the catch below prints.
                switch ((Integer)super.result) {
                    case 0: 
                        db = (TileDatabase)TileManager.getInstance().getTile(0);
                        break;
                    case 1:
                        db = (TileDatabase)TileManager.getInstance().getTile(1);
                        break;
                    case 2:
                        db = (TileDatabase)TileManager.getInstance().getTile(2);
                        break;
                    case 5:
                        db = (TileDatabase)TileManager.getInstance().getTile(4);
                        break;
                    default:
                        break;
                }
                
                if (db != null) {
                    db.reset();
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
}
