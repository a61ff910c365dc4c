/*
 * Hosts the map screen where a user picks a location to send, inside a SendLocationActivity
 * parent. onCreate wires the map, the zoom and recenter buttons, a my-location overlay, a tap
 * overlay and a floating centre bubble. It then shows the address at the map centre and, if the
 * intent carries coordinates, selects that place. Place searches go to TaskQueue with success and
 * failure listeners, and showSearchResults replaces the marker overlay and selects the first
 * result. Tapping the address bubble hands selectedLocation to the parent, so every path that
 * changes the selection assigns that field.
 */
package com.kakao.talk.activity.media.location;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseMapActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.location.LocationItem;
import com.kakao.talk.util.LocationUtils;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.MapViewEx;

import java.util.ArrayList;
import java.util.List;

@TargetApi(5)
public class GoogleMapActivity extends BaseMapActivity implements View.OnClickListener, MapEventListener {
    /**
     * Starts at 50, but the static block overwrites it with the marker's intrinsic height before
     * any instance exists.
     */
    private static int markerHeight = 50;
    /**
     * One marker drawable is shared by every place overlay, with its bounds fixed at its intrinsic
     * size from (0, 0).
     */
    private static final Drawable markerDrawable;
    static final String mapTag = (Constants.MAP_TAG_PREFIX + "-" + Constants.MAP_TAG_SUFFIX);
    private LocationBubbleLayout centerBubble;
    LinearLayout infoContainer;
    LocationBubbleLayout locationBubble;
    private MyLocationOverlay myLocationOverlay;
    private PlaceOverlay placeOverlay;
    private SendLocationActivity parentActivity;
    private StringBuilder addressBuilder = new StringBuilder();
    private GeoPoint mapCenter;
    /**
     * Holds the place returned to the parent when the address bubble is tapped. It is set by
     * showCenterAddress and by selectLocation.
     */
    private LocationItem selectedLocation;
    private List<LocationItem> searchResults;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    /**
     * Registered with the map view in onCreate and unregistered in onDestroy.
     */
    private Handler zoomHandler = new ZoomHandler(this);
    Handler refreshHandler = new UpdateHandler(this);

    static {
        // Loaded through the application instance, because a static initializer has no activity
        // context to use.
        Drawable drawable = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.location_marker);
        markerDrawable = drawable;
        drawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
        markerHeight = markerDrawable.getIntrinsicHeight();
    }

    final void showCenterAddress() {
        // The map stores latitude and longitude as integer millionths of a degree, so each value
        // is divided by 1e6. For example, 37566535 becomes 37.566535.
        this.mapCenter = this.mapView.getMapCenter();
        // The address lookup returns its String directly, so it runs inside this call on whatever
        // thread invokes it.
        String addressFromLocation = LocationUtils.getAddressFromLocation(this.activity, ((double) this.mapCenter.getLatitudeE6()) / 1000000.0d, ((double) this.mapCenter.getLongitudeE6()) / 1000000.0d);
        LocationItem locationItem = new LocationItem();
        locationItem.setAddress(addressFromLocation);
        locationItem.setLatitude(((double) this.mapCenter.getLatitudeE6()) / 1000000.0d);
        locationItem.setLongitude(((double) this.mapCenter.getLongitudeE6()) / 1000000.0d);
        this.selectedLocation = locationItem;
        // The info panel shows this address while the place bubble is hidden. selectLocation does
        // the reverse.
        this.infoContainer.setVisibility(View.VISIBLE);
        this.locationBubble.showAddress(addressFromLocation);
        this.centerBubble.setVisibility(View.GONE);
    }

    /** A tap on the map drops the selected place's bubble; the new center's address follows. */
    final void handleMapTap() {
        this.centerBubble.setVisibility(View.GONE);
    }

    final void updateZoomButtons() {
        // Without a map or controller, both zoom buttons are disabled. Otherwise each button is
        // enabled only while the zoom level has not reached its limit, so at MAX_ZOOM_LEVEL the
        // zoom-in button is off.
        if (this.mapView == null || this.mapController == null) {
            this.zoomInButton.setEnabled(false);
            this.zoomOutButton.setEnabled(false);
            return;
        }
        if (this.mapView.getZoomLevel() >= MapViewEx.MAX_ZOOM_LEVEL) {
            this.zoomInButton.setEnabled(false);
        } else {
            this.zoomInButton.setEnabled(true);
        }
        if (this.mapView.getZoomLevel() <= MapViewEx.MIN_ZOOM_LEVEL) {
            this.zoomOutButton.setEnabled(false);
        } else {
            this.zoomOutButton.setEnabled(true);
        }
    }

    // Replaces any pending refresh with an immediate one
    static void sendRefreshMessage(GoogleMapActivity activity) {
        // The message is obtained before removeMessages runs. Because it is not yet queued, it
        // survives the removal that clears earlier refreshes.
        Message message = activity.refreshHandler.obtainMessage(0);
        activity.refreshHandler.removeMessages(0);
        activity.refreshHandler.sendMessageDelayed(message, 0L);
    }

    @Override
    public final void handleKeyEvent(KeyEvent keyEvent) {
        // Any key event pops the parent's fragment back stack, whatever the key.
        this.parentActivity.getSupportFragmentManager().popBackStack();
    }

    public final void selectLocation(LocationItem locationItem) {
        this.selectedLocation = locationItem;
        LocationItem selected = this.selectedLocation;
        // The bubble is anchored to the place's GeoPoint and shifted up by the marker's height.
        MapView.LayoutParams layoutParams = new MapView.LayoutParams(-2, -2, selected.toGeoPoint(), 0, markerHeight * -1, 81);
        layoutParams.mode = 0;
        this.centerBubble.setVisibility(View.VISIBLE);
        this.centerBubble.setLayoutParams(layoutParams);
        this.centerBubble.showAddress(String.format("%s\n%s", new Object[]{selected.getTitle(), selected.getAddress()}));
        // The info panel is hidden while the bubble is visible, and the map then animates to the
        // place.
        this.infoContainer.setVisibility(View.GONE);
        this.mapController.animateTo(this.selectedLocation.toGeoPoint());
    }

    @Override
    public final void searchPlaces(String query) {
        // The centre is captured before the wait dialog appears, so the search uses the view the
        // user had when the search was requested.
        GeoPoint mapCenter = this.mapView.getMapCenter();
        this.dialogHelper.showWaitingDialog(R.string.progress_loading_data, false);
        List arrayList = new ArrayList();
        TaskQueue.getInstance();
        // Both listeners receive the same list instance, so anything one stores there is visible
        // to the other.
        TaskQueue.postRemoteTaskForResult(new PlaceSearchSuccessListener(this, query, mapCenter, arrayList), new PlaceSearchFailListener(this, arrayList));
    }

    public final void showSearchResults(List<LocationItem> list) {
        // Any previous overlay is detached and emptied first, so markers from an earlier search do
        // not stay on the map.
        if (this.placeOverlay != null) {
            this.mapView.getOverlays().remove(this.placeOverlay);
            this.placeOverlay.clearItems();
        }
        // Null and empty results are handled alike: the info panel is hidden, a not-found toast is
        // shown, and no overlay is left on the map.
        if (list == null || list.size() <= 0) {
            this.infoContainer.setVisibility(View.GONE);
            NotificationHelper.makeToastFromResource(R.string.places_not_found_result, 0);
        } else {
            this.placeOverlay = new PlaceOverlay(this, markerDrawable);
            this.placeOverlay.refresh();
            for (LocationItem placeMarkerItem : list) {
                this.placeOverlay.addItem(new PlaceMarkerItem(this, placeMarkerItem));
            }
            this.infoContainer.setVisibility(View.GONE);
            this.mapView.getOverlays().add(this.placeOverlay);
            // The list is kept by reference, so the clear in onDestroy empties the caller's list
            // too.
            this.searchResults = list;
            // Item 0 of the new overlay is selected, which shows its bubble and centres the map on
            // it.
            selectLocation(((PlaceMarkerItem) this.placeOverlay.getItem(0)).location);
        }
        // postInvalidate queues a redraw so that the overlay changes appear.
        this.mapView.postInvalidate();
    }

    @Override
    public final List<LocationItem> getSearchResults() {
        return this.searchResults;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attribute_logo:
                // The logo button switches the parent to the NAVER map provider.
                this.parentActivity.switchMap(MapProvider.NAVER);
                return;
            case R.id.location_bubble:
                // Hands back whatever selectedLocation holds: either the last centre address or
                // the last chosen place.
                this.parentActivity.returnLocation(this.selectedLocation);
                return;
            case R.id.recenter_btn:
                // Recentering needs the map, the controller, the overlay and a known fix; without
                // a fix the tap does nothing. The bubble switches to progress, and
                // RecenterCallback is passed to the animation.
                if (!(this.mapView == null || this.mapController == null || this.myLocationOverlay == null)) {
                    GeoPoint myLocation = this.myLocationOverlay.getMyLocation();
                    if (myLocation != null) {
                        this.locationBubble.showProgress();
                        this.infoContainer.setVisibility(View.VISIBLE);
                        this.mapController.animateTo(myLocation, new RecenterCallback(this));
                        return;
                    }
                    return;
                }
                return;
            case R.id.zoom_out_btn:
                // Zooming is bounded by MIN_ZOOM_LEVEL and MAX_ZOOM_LEVEL, and the buttons are
                // refreshed even when no zoom took place.
                if (!(this.mapView == null || this.mapController == null || this.mapView.getZoomLevel() <= MapViewEx.MIN_ZOOM_LEVEL)) {
                    this.mapController.zoomOut();
                }
                updateZoomButtons();
                return;
            case R.id.zoom_in_btn:
                if (!(this.mapView == null || this.mapController == null || this.mapView.getZoomLevel() >= MapViewEx.MAX_ZOOM_LEVEL)) {
                    this.mapController.zoomIn();
                }
                updateZoomButtons();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.naver_map);
        // This activity must be hosted by a SendLocationActivity; any other parent makes this cast
        // throw ClassCastException.
        this.parentActivity = (SendLocationActivity) getParent();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.map_pane);
        frameLayout.addView(this.mapView, new FrameLayout.LayoutParams(-1, -1));
        this.zoomInButton = (ImageButton) findViewById(R.id.zoom_in_btn);
        this.zoomInButton.setOnClickListener(this);
        this.zoomOutButton = (ImageButton) findViewById(R.id.zoom_out_btn);
        this.zoomOutButton.setOnClickListener(this);
        ((ImageButton) findViewById(R.id.recenter_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.attribute_logo)).setOnClickListener(this);
        this.infoContainer = (LinearLayout) findViewById(R.id.info_container);
        this.locationBubble = (LocationBubbleLayout) findViewById(R.id.location_bubble);
        this.locationBubble.setOnClickListener(this);
        // The overlay is told that both the GPS and network providers are enabled before
        // enableMyLocation later starts location updates.
        this.myLocationOverlay = new MyLocationOverlay(this, this.mapView);
        this.myLocationOverlay.disableCompass();
        this.myLocationOverlay.onProviderEnabled("gps");
        this.myLocationOverlay.onProviderEnabled("network");
        // The centre bubble is inflated without a parent and added directly to the map view, where
        // selectLocation later positions it with MapView.LayoutParams.
        this.centerBubble = (LocationBubbleLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.location_bubble, null);
        this.centerBubble.setOnClickListener(this);
        this.mapView.addView(this.centerBubble);
        this.mapView.getOverlays().add(this.myLocationOverlay);
        this.mapView.getOverlays().add(new MapTapOverlay(this));
        GeoPoint currentGeoPoint = LocationUtils.getCurrentGeoPoint(this);
        // Without a current fix the map keeps its default centre, and showCenterAddress then
        // reports that point.
        if (currentGeoPoint != null) {
            this.mapController.setCenter(currentGeoPoint);
        }
        // This call must follow setCenter because it reads the map centre. An intent-supplied
        // place then replaces the selection.
        showCenterAddress();
        // A location bubble opens the picker on its place (LocationClickListener).
        if (getIntent().hasExtra(Constants.LOCATION_LATITUDE)) {
            LocationItem place = new LocationItem();
            place.setTitle(getIntent().getStringExtra(Constants.LOCATION_NAME));
            place.setAddress(getIntent().getStringExtra(Constants.LOCATION_ADDRESS));
            // Missing coordinate extras default to 0, but only the presence of the latitude extra
            // is checked.
            place.setLatitude(getIntent().getDoubleExtra(Constants.LOCATION_LATITUDE, 0));
            place.setLongitude(getIntent().getDoubleExtra(Constants.LOCATION_LONGITUDE, 0));
            selectLocation(place);
        }
        // The result starts as cancelled, so leaving without making a choice reports cancellation.
        setResult(RESULT_CANCELED, null);
        if (this.mapView != null) {
            this.mapView.setupdateZoomLavel(this.zoomHandler);
        }
        if (this.myLocationOverlay != null) {
            this.myLocationOverlay.enableMyLocation();
        }
        // Starts as an empty list, so getSearchResults returns a list rather than null before the
        // first search.
        this.searchResults = new ArrayList();
    }

    @Override
    protected void onDestroy() {
        if (this.mapView != null) {
            this.mapView.setupdateZoomLavel(null);
        }
        // Pending zoom and refresh messages are dropped so that neither handler acts on this
        // activity after it is destroyed.
        this.zoomHandler.removeCallbacksAndMessages(null);
        if (this.myLocationOverlay != null) {
            this.myLocationOverlay.disableMyLocation();
        }
        this.refreshHandler.removeCallbacksAndMessages(null);
        if (this.searchResults != null) {
            this.searchResults.clear();
            // searchResults is nulled here, so getSearchResults returns null after destruction.
            this.searchResults = null;
        }
        if (this.placeOverlay != null) {
            this.placeOverlay.clearItems();
        }
        super.onDestroy();
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (this.mapView == null || this.mapController == null) {
            // Returning true consumes the double tap even when the map is not ready.
            return true;
        }
        // The tapped pixel is converted to a map point before zooming, because the projection
        // changes once the zoom level does.
        GeoPoint fromPixels = this.mapView.getProjection().fromPixels((int) motionEvent.getX(), (int) motionEvent.getY());
        if (!(this.mapView == null || this.mapController == null || this.mapView.getZoomLevel() >= MapViewEx.MAX_ZOOM_LEVEL)) {
            // zoomInFixing zooms in while keeping the tapped pixel in place, and the map then
            // animates to centre the tapped point. At MAX_ZOOM_LEVEL only the animation happens.
            this.mapController.zoomInFixing((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        this.mapController.animateTo(fromPixels);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return super.onDown(motionEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRouteActive();
    }
}
