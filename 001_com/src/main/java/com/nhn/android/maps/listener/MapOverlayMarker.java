/*
 * Empty marker interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.nhn.android.maps.listener;

public interface MapOverlayMarker {
}
