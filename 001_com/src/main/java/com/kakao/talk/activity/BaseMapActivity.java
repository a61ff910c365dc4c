/*
 * Map screen base that, unlike the other bases, extends MapActivity directly and acts as its own
 * ActivityHost. Because of that it builds its ActivityDecorator in the constructor and forwards
 * its lifecycle, key, menu and result callbacks to it by hand. onCreate copies the decorator's
 * settings, dialog helper and page tracker and takes the application's shared handler. It then
 * builds a MapViewEx with a key chosen by release stage, set up with fixed display flags and zoom.
 * The activity is its own gesture listener, and every gesture callback does nothing except consume
 * confirmed single taps.
 */
package com.kakao.talk.activity;

import com.kakao.talk.R;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.MapViewEx;

/**
 * 설정이 초기화된 KT 기본 MapActivity
 *
 */
public class BaseMapActivity extends MapActivity
implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ActivityHost, ActivityCallback {
	protected ActivityDecorator delegate;
	protected AppSettings database;
	protected Activity activity;
	public NotificationHelper dialogHelper;
	protected PageTracker pageTracker;
	protected Handler handler;
	protected MapViewEx mapView;
	/**
	 * setZoom in onCreate uses the literal 16 rather than this field, so changing the field alone
	 * does not change the starting zoom.
	 */
	protected final int zoomLevel = 16;
	public MapController mapController;

	/**
	 * onConstructed runs before useTabMode is set to false, so false holds no matter what
	 * onConstructed leaves there.
	 */
	public BaseMapActivity() {
		this.activity = this;
		ActivityDecorator activityDecorator = new ActivityDecorator(this);
		this.delegate = activityDecorator;
		this.delegate.onConstructed();
		this.delegate.useTabMode = false;
	}

	public final void showContent(int titleBarResId) {
		this.delegate.initCustomTitleBar( titleBarResId);
	}

	@Override
	public void handleKeyEvent(KeyEvent event) {
		this.delegate.cleanupWindow();
		return;
	}

	public final void setTitleText(CharSequence title) {
		this.delegate.setTitleText( title);
	}

	/**
	 * Returns the decorator's onBackPressed result unchanged.
	 */
	protected final boolean isRouteActive() {
		boolean returnValue = this.delegate.onBackPressed();
		return returnValue;
	}

	public final void showPreferenceContent(int contentLayoutResId) {
		super.setContentView( contentLayoutResId);
	}

	public final Visibility getVisibility() {
		Visibility visibility = this.delegate.getVisibility();
		return visibility;
	}

	public final void showTabContent(int contentLayoutResId) {
		super.setContentView( contentLayoutResId);
	}

	/**
	 * Each step has its own try/catch, so a failing super.finish still lets the decorator's
	 * onFinish run. Errors in either step are only logged.
	 */
	public void finish() {
		try {
			super.finish();
		} catch (Exception ex) {
			Logger.logError(ex);
		}
		try {
			this.delegate.onFinish();
		} catch (Exception ex) {
			Logger.logError(ex);
		}
		return;
	}

	public final boolean isCancelled() {
		boolean isFinished = this.delegate.isFinished();
		return isFinished;
	}

	public void hideSoftInput(View view) {
		this.delegate.resetViewSettings(view);
	}

	public final int getTitleFeatureId() {
		ActivityDecorator activityDecorator = this.delegate;
		int titleFeatureId = R.layout.custom_title_bar;
		return titleFeatureId;
	}

	/**
	 * MapActivity requires this answer; false reports that no route is shown.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	public final String getUrl() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The decorator receives only the two codes, not the result Intent.
		this.delegate.onActivityResult(requestCode, resultCode);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.delegate.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.delegate.onCreate(savedInstanceState);
		GlobalApplication application = GlobalApplication.getInstance();
		// The handler is the application's shared one, not one made for this screen.
		Handler handler = application.getHandler();
		this.handler = handler;
		this.database = this.delegate.settings;
		this.dialogHelper = this.delegate.dialogHelper;
		this.pageTracker = this.delegate.pageTracker;
		// Any stage other than Release takes the debug key.
		if (ServerHosts.environment != ReleaseStage.Release) {
			String developKey = "YOUR_MAPS_API_KEY_DEBUG";
			MapViewEx mapViewEx = new MapViewEx(this, developKey);
			mapView = mapViewEx;
		} else {
			String releaseKey = "YOUR_MAPS_API_KEY_RELEASE";
			MapViewEx mapViewEx = new MapViewEx(this, releaseKey);
			mapView = mapViewEx;
		}
		if (mapView != null) {
			mapView.setClickable(true);
			mapView.setEnabled(true);
			mapView.setSatellite(false);
			mapView.setTraffic(false);
			mapView.setStreetView(false);

			// This activity serves as both gesture listeners, so the gesture callbacks below are
			// the ones the map view reports to.
			mapView.setGestureListener(this, this);
			mapController = mapView.getController();
			mapController.setZoom(16);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu optionsMenu) {
		// Returns true whatever the superclass answers, so the menu is always allowed to show.
		super.onCreateOptionsMenu(optionsMenu);
		this.delegate.onCreateOptionsMenu();
		return true;
	}

	protected void onDestroy() {
		// Overlays are cleared before teardown. The two teardown calls are then wrapped
		// separately, so a failure in super.onDestroy does not skip the decorator's onDestroy.
		if (mapView != null && mapView.getOverlays().size() > 0) {
			mapView.getOverlays().clear();
		}

		System.gc();

		try {
			super.onDestroy();
		} catch (Exception ex) {
			Logger.logError(ex);
		}
		try {
			this.delegate.onDestroy();
		} catch (Exception ex) {
			Logger.logError(ex);
		}
		return;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The decorator sees the key first, and super.onKeyDown runs only if the decorator returns
		// false.
		return (this.delegate.dispatchKeyDown(keyCode, event)) || (super.onKeyDown(keyCode, event));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return (this.delegate.dispatchKeyUp(keyCode, event)) || (super.onKeyUp(keyCode, event));
	}

	@Override
	public void onLongPress(MotionEvent event) {
		return;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.delegate.onNewIntent();
		return;
	}

	protected void onPause() {
		super.onPause();
		this.delegate.onPause();
		return;
	}

	protected void onRestart() {
		super.onRestart();
		this.delegate.onRestart();
		return;
	}

	protected void onResume() {
		super.onResume();
		this.delegate.onResume();
		return;
	}

	protected void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		this.delegate.onSaveInstanceState();
		return;
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		return;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// This is the only gesture callback that reports an event as handled.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	protected void onStart() {
		super.onStart();
		this.delegate.onStart();
		return;
	}

	protected void onStop() {
		super.onStop();
		this.delegate.onStop();
		return;
	}

	/**
	 * Goes through the decorator's applyActivityMode. showPreferenceContent and showTabContent are
	 * the paths that reach MapActivity's setContentView directly.
	 */
	public void setContentView(int layoutResId) {
		this.delegate.applyActivityMode( layoutResId);
		return;
	}

	public void showSoftInput(View view) {
		this.delegate.applyViewSettings(view);
		return;
	}
}
