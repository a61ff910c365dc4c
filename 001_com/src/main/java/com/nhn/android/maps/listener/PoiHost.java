/*
 * Empty marker type. PoiListBalloon keeps a reference to one but calls nothing on it.
 */
package com.nhn.android.maps.listener;

public interface PoiHost {
}
