// Stand-in for the maps service's MyLocationOverlay (com.google.android.maps): follows the device location from the Android LocationManager; own code.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private final MapView mapView;
    private final LocationManager locationManager;
    private Location lastFix;
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts listening to the enabled providers; false when none could be used. */
    public synchronized boolean enableMyLocation() {
        if (locationManager == null) {
            return false;
        }
        boolean any = false;
        for (String provider : locationManager.getProviders(true)) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, this);
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (lastFix == null || known.getTime() > lastFix.getTime())) {
                    lastFix = known;
                }
                any = true;
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        enabled = any;
        return any;
    }

    public synchronized void disableMyLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        enabled = false;
    }

    public boolean isMyLocationEnabled() {
        return enabled;
    }

    /** There is no compass in this stand-in; nothing to turn off. */
    public void disableCompass() {
    }

    /** The latest fix, or null before the first one. */
    public synchronized GeoPoint getMyLocation() {
        if (lastFix == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(lastFix.getLatitude() * 1E6), (int) Math.round(lastFix.getLongitude() * 1E6));
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        lastFix = location;
        mapView.postInvalidate();
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (enabled && locationManager != null) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, this);
            } catch (SecurityException | IllegalArgumentException e) {
                // provider not usable
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
