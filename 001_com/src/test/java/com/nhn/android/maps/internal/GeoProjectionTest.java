package com.nhn.android.maps.internal;

import com.kakao.talk.service.AppQueues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geo.IntPoint;

/** Job 64: a point given as the callers give it (longitude first) projects onto the map and back. */
public class GeoProjectionTest extends AppQueues {

	@Test
	public void projectionOriginRoundTrips() {
		IntPoint origin = TileProjection.latLonToPixel(new GeoPoint2(127.5, 38.0));
		assertEquals(350000000, origin.x, 1);
		assertEquals(150000000, origin.y, 1);
		IntPoint again = TileProjection.latLonToPixel(TileProjection.pixelToLatLon(new IntPoint(352000000, 151000000)));
		assertEquals(352000000, again.x, 2);
		assertEquals(151000000, again.y, 2);
	}

	@Test
	public void seoulIsInsideTheMapAsLocationTrackerAsks() {
		// LocationTracker: isInsideBounds(location.getLongitude(), location.getLatitude())
		assertTrue(TileProjection.isInsideBounds(127.0, 37.5));
	}
}
