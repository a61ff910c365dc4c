/*
 * Checks the map projection with longitude-first points: a fixed point maps to known pixel values
 * and pixels survive a round trip, Seoul lies inside the map bounds, and the map app link keeps
 * dot decimals under a comma-decimal locale.
 */
package com.nhn.android.maps.internal;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Shadows;

import com.kakao.talk.R;
import com.kakao.talk.activity.media.location.naver.NaverMapActivity;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.geo.IntPoint;

/** A point given as the callers give it (longitude first) projects onto the map and back. */
public class GeoProjectionTest extends AppTestCase {

	@Test
	public void projectionOriginRoundTrips() {
		// Longitude 127.5 and latitude 38.0 are expected at pixel (350000000, 150000000), give or
		// take one.
		IntPoint origin = TileProjection.latLonToPixel(new LonLatPoint(127.5, 38.0));
		assertEquals(350000000, origin.x, 1);
		assertEquals(150000000, origin.y, 1);
		// Going from pixel to coordinates and back may drift by rounding, so two pixels of slack
		// are allowed.
		IntPoint again = TileProjection.latLonToPixel(TileProjection.pixelToLatLon(new IntPoint(352000000, 151000000)));
		assertEquals(352000000, again.x, 2);
		assertEquals(151000000, again.y, 2);
	}

	@Test
	public void seoulIsInsideTheMapAsLocationTrackerAsks() {
		// LocationTracker: isInsideBounds(location.getLongitude(), location.getLatitude())
		assertTrue(TileProjection.isInsideBounds(127.0, 37.5));
	}

	@Test
	public void mapAppLinkCarriesTheCentreOnADecimalCommaDevice() {
		Locale saved = Locale.getDefault();
		// The German locale formats 2.5 as 2,5, so a link built with locale formatting would fail
		// the dot-only pattern below; the finally block restores the default for other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			NaverMapActivity screen = open(NaverMapActivity.class, new Intent());
			ComponentName mapApp = new ComponentName("com.example.maps", "com.example.maps.Open");
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addCategory(Intent.CATEGORY_BROWSABLE);
			filter.addDataScheme("navermaps");
			// Registers an app for the navermaps scheme so the launch button has an activity to
			// start.
			Shadows.shadowOf(screen.getPackageManager()).addActivityIfNotPresent(mapApp);
			Shadows.shadowOf(screen.getPackageManager()).addIntentFilterForActivity(mapApp, filter);
			NMapView map = (NMapView) ((ViewGroup) screen.findViewById(R.id.map_pane)).getChildAt(0);
			map.getViewController().setCenterGeo(new LonLatPoint(127.0, 37.5));

			map.getChildAt(0).performClick(); // the map's launch button

			String link = Shadows.shadowOf(screen.getApplication()).getNextStartedActivity().getDataString();
			// The pattern accepts only digits and dots, so a comma in either number makes find
			// fail.
			Matcher m = Pattern.compile("lng=([0-9.]+)&lat=([0-9.]+)&").matcher(link);
			assertTrue(link, m.find());
			assertEquals(127.0, Double.parseDouble(m.group(1)), 1e-4);
			assertEquals(37.5, Double.parseDouble(m.group(2)), 1e-4);
		} finally {
			Locale.setDefault(saved);
		}
	}
}
