package com.kakao.talk.activity.media.location.naver;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.media.location.LocationBubbleLayout;
import com.kakao.talk.activity.media.location.MapEventListener;
import com.kakao.talk.activity.media.location.MapProvider;
import com.kakao.talk.activity.media.location.SendLocationActivity;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.location.LocationItem;
import com.kakao.talk.util.LocationUtils;
import com.kakao.talk.util.NotificationHelper;
import com.nhn.android.maps.MapChangeListener;
import com.nhn.android.maps.MapDataProviderListener;
import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.response.AddressInfo;
import com.nhn.android.maps.response.ApiError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The location picker on the Naver map (MapProvider.NAVER), hosted in SendLocationActivity's
 * MapFragment like GoogleMapActivity: the bubble shows the address of the map center, a tap on it
 * sends that place, and a search moves the map to the first place found.
 */
public class NaverMapActivity extends NMapActivity implements MapEventListener, View.OnClickListener,
        MapChangeListener, MapDataProviderListener {
    private NMapView mapView;
    private SendLocationActivity parentActivity;
    private LinearLayout infoContainer;
    private LocationBubbleLayout locationBubble;
    private LocationItem selectedLocation;
    private List<LocationItem> searchResults = new ArrayList<LocationItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naver_map);
        // Hosted by SendLocationActivity only.
        this.parentActivity = (SendLocationActivity) getParent();
        this.mapView = new NMapView(this);
        ((FrameLayout) findViewById(R.id.map_pane)).addView(this.mapView, new FrameLayout.LayoutParams(-1, -1));
        findViewById(R.id.zoom_in_btn).setOnClickListener(this);
        findViewById(R.id.zoom_out_btn).setOnClickListener(this);
        findViewById(R.id.recenter_btn).setOnClickListener(this);
        findViewById(R.id.attribute_logo).setOnClickListener(this);
        this.infoContainer = (LinearLayout) findViewById(R.id.info_container);
        this.locationBubble = (LocationBubbleLayout) findViewById(R.id.location_bubble);
        this.locationBubble.setOnClickListener(this);
        setMapDataProviderListener(this);
        this.mapView.setMapChangeListener(this);
        // Starts on the last known position, when there is one.
        GeoPoint current = LocationUtils.getCurrentGeoPoint(this);
        if (current != null) {
            this.mapView.getViewController().setCenterGeo(new LonLatPoint(current.getLongitudeE6() / 1E6, current.getLatitudeE6() / 1E6));
        }
        showCenterAddress();
        setResult(RESULT_CANCELED, null);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attribute_logo:
                this.parentActivity.switchMap(MapProvider.GOOGLE);
                return;
            case R.id.location_bubble:
                if (this.selectedLocation != null) {
                    this.parentActivity.returnLocation(this.selectedLocation);
                }
                return;
            case R.id.recenter_btn:
                GeoPoint current = LocationUtils.getCurrentGeoPoint(this);
                if (current != null) {
                    this.mapView.getViewController().animateToGeoPoint(new LonLatPoint(current.getLongitudeE6() / 1E6, current.getLatitudeE6() / 1E6), null);
                }
                return;
            case R.id.zoom_in_btn:
                this.mapView.getViewController().zoomInOut(true);
                return;
            case R.id.zoom_out_btn:
                this.mapView.getViewController().zoomInOut(false);
                return;
            default:
                return;
        }
    }

    /** Asks the map server for the address of the map center; onPlacemarkFound shows it. */
    private void showCenterAddress() {
        LonLatPoint center = this.mapView.getViewController().getCenterGeo();
        this.infoContainer.setVisibility(View.VISIBLE);
        this.locationBubble.showProgress();
        try {
            findPlacemarkAtLocation(center.latitude, center.longitude);
        } catch (IllegalStateException e) {
            Logger.warn(e);
        }
    }

    public void onPlacemarkFound(AddressInfo placemark, ApiError error) {
        LonLatPoint center = this.mapView.getViewController().getCenterGeo();
        String address = placemark != null && error == null ? placemark.toString() : "";
        if (address.length() == 0) {
            // The server had no address here: the device's geocoder is asked instead.
            address = LocationUtils.getAddressFromLocation(this, center.latitude, center.longitude);
        }
        // Degrees, as GoogleMapActivity stores the center; the map's point holds east first.
        LocationItem item = new LocationItem();
        item.setAddress(address);
        item.setLatitude(center.latitude);
        item.setLongitude(center.longitude);
        this.selectedLocation = item;
        this.locationBubble.showAddress(address);
    }

    public void onCenterChanged(LonLatPoint center) {
        showCenterAddress();
    }

    public void onZoomChanged(int zoomLevel) {
    }

    public void onViewSizeChanged(int width, int height) {
    }

    public void onPointSelected(ApiError error) {
    }

    /** Finds places by name with the device's geocoder, off the UI thread. */
    public final void searchPlaces(final String query) {
        this.showSearchProgress();
        final List<LocationItem> found = new ArrayList<LocationItem>();
        TaskQueue.postRemoteTaskForResult(new Runnable() {
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(NaverMapActivity.this, Locale.getDefault()).getFromLocationName(query, 10);
                    if (addresses == null) {
                        return;
                    }
                    for (Address address : addresses) {
                        // The same form as a place search result, so LocationItem reads it.
                        JSONObject location = new JSONObject().put("lat", address.getLatitude()).put("lng", address.getLongitude());
                        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : query;
                        JSONObject place = new JSONObject().put("geometry", new JSONObject().put("location", location))
                                .put("name", address.getFeatureName() != null ? address.getFeatureName() : query)
                                .put("formatted_address", line);
                        LocationItem item = LocationItem.fromJson(place);
                        if (item != null) {
                            found.add(item);
                        }
                    }
                } catch (Exception e) {
                    Logger.warn(e);
                }
            }
        }, new Runnable() {
            public void run() {
                showSearchResults(found);
            }
        });
    }

    private void showSearchProgress() {
        this.infoContainer.setVisibility(View.VISIBLE);
        this.locationBubble.showProgress();
    }

    private void showSearchResults(List<LocationItem> found) {
        if (found.isEmpty()) {
            NotificationHelper.makeToastFromResource(R.string.places_not_found_result, 0);
            showCenterAddress();
            return;
        }
        this.searchResults = found;
        LocationItem first = found.get(0);
        this.selectedLocation = first;
        this.locationBubble.showAddress(String.format("%s\n%s", first.getTitle(), first.getAddress()));
        this.mapView.getViewController().animateToGeoPoint(new LonLatPoint(first.getLongitude(), first.getLatitude()), null);
    }

    public final List<LocationItem> getSearchResults() {
        return this.searchResults;
    }
}
