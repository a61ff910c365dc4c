/*
 * Reads the device's last known position and turns coordinates into a short address string using
 * Android's LocationManager and Geocoder. Either method returns null or an empty string when no
 * provider, location or address is available.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.apache.commons.lang3.StringUtils;

import com.google.android.maps.GeoPoint;

import java.util.List;
import java.util.Locale;

public final class LocationUtils {
	public static GeoPoint getCurrentGeoPoint(Context context) {

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);

		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are considered. The cached last fix is used and no new fix is
		// requested, so the point can be stale.
		String provider = locationManager.getBestProvider(criteria, true);
		if (StringUtils.isBlank(provider)){
			return null;
		}

		Location location = locationManager.getLastKnownLocation(provider);
		if (location == null){
			return null;
		}

		// GeoPoint takes integer microdegrees: 37.5665 becomes 37566500, and intValue() truncates
		// toward zero.
		Double geoLat = location.getLatitude()*1E6;
		Double geoLng = location.getLongitude()*1E6;

		return new GeoPoint(geoLat.intValue(), geoLng.intValue());
	}

	public static String getAddressFromLocation(Context context, double lat, double lon) {
		StringBuilder sb = new StringBuilder();

		try {
			// A null or empty list, or a Geocoder failure, throws into the catch below before
			// anything is appended, which gives an empty string. Otherwise locality, thoroughfare
			// and feature name are joined with spaces and blank parts are skipped, so the text can
			// end with a space.
			List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
			Address address = list.get(0);
			if(address == null) {
				return sb.toString();
			}
			if (!StringUtils.isBlank(address.getLocality())) {
				sb.append(address.getLocality()).append(" ");
			}
			if (!StringUtils.isBlank(address.getThoroughfare())) {
				sb.append(address.getThoroughfare()).append(" ");
			}
			if (!StringUtils.isBlank(address.getFeatureName())) {
				sb.append(address.getFeatureName());
			}
		} catch(Exception e) {}

		return sb.toString();
	}
}
