package com.nhn.android.maps.internal;

/**
 * The URL parts of one map tile type: its type or image format, its base layer and its overlays
 * (several joined with "/" or ",").
 */
final class TileStyle {
    final String type;
    final String baseLayer;
    final String overlays;

    TileStyle(String type, String baseLayer, String overlays) {
        this.type = type;
        this.baseLayer = baseLayer;
        this.overlays = overlays;
    }
}
