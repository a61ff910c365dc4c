/*
 * Builds place-search JSON with name, formatted_address and geometry.location lat and lng, and
 * feeds it to LocationItem.fromJson. The checks cover the title and address read back and the
 * coordinates turned into a GeoPoint in millionths of a degree. They also cover a null result when
 * the object is null or lacks the address or the geometry.
 */
package com.kakao.talk.location;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

import com.google.android.maps.GeoPoint;

/** A place from the place search becomes the location that is sent and pinned on the map. */
public class LocationItemTest extends AppTestCase {

	/**
	 * The JSON takes the nesting the place search uses, so removing one key from a copy tests one
	 * missing part at a time.
	 */
	private static JSONObject place(double lat, double lng) throws Exception {
		return new JSONObject().put("name", "City Hall").put("formatted_address", "110 Sejong-daero")
				.put("geometry", new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", lng)));
	}

	@Test
	public void placeIsReadAndRoundedToMicrodegrees() throws Exception {
		LocationItem item = LocationItem.fromJson(place(37.5665351, -122.4194155));
		assertEquals("City Hall", item.getTitle());
		assertEquals("110 Sejong-daero", item.getAddress());
		GeoPoint point = item.toGeoPoint();
		// 37.5665351 becomes 37566535. For -122.4194155 the expected -122419416 shows the value is
		// rounded, since cutting toward zero would give -122419415.
		assertEquals(37566535, point.getLatitudeE6());
		assertEquals(-122419416, point.getLongitudeE6());
	}

	@Test
	public void placeMissingAPartIsDropped() throws Exception {
		assertNull(LocationItem.fromJson(null));
		JSONObject noAddress = place(37.5, 127.0);
		noAddress.remove("formatted_address");
		assertNull(LocationItem.fromJson(noAddress));
		JSONObject noGeometry = place(37.5, 127.0);
		noGeometry.remove("geometry");
		assertNull(LocationItem.fromJson(noGeometry));
	}
}
