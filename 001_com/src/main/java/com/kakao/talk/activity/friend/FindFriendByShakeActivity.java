/*
 * Turns a phone shake into a location-based friend match. On resume, if a GPS or network provider
 * is enabled, accelerometer readings flow into onSensorChanged. It filters out gravity and, on a
 * strong enough shake, vibrates and calls startLocationSearch. That method requests coarse,
 * low-power location updates, shows a progress dialog and arms a 30-second timeout on the shared
 * ShakeProgressHandler. The first fix in onLocationChanged stops the updates, removes the timeout
 * and sends the coordinates to ApiClient.requestShakeMatch. cancelMatching and onPause tear a
 * search down by removing the posted tasks and sending message 2 to the handler.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.mediaselect.MessageDialogFragment;
import com.kakao.talk.widget.CustomDownloadProgressBar;

import java.util.List;

public class FindFriendByShakeActivity extends BaseFragmentActivity implements SensorEventListener, LocationListener
{
	private View     radarView;
	private View     shakeView;
	private SensorManager sensorManager;
	private Vibrator      vibrator;
	private LocationManager locationManager;
	ShakeProgressHandler handler = new ShakeProgressHandler(this);

	/**
	 * @category timeout process
	 */
	private Runnable timeoutTask = new TimeoutTask(this);

	/**
	 * Running low-pass estimate of gravity per axis. It starts at zero, so early readings count
	 * nearly all of gravity as shake: a resting 9.8 on z first gives 0.98 gravity and 8.82 linear,
	 * well below the threshold.
	 */
	private float[] gravity           = new float[]{0, 0, 0};
	private float[] linearAcceleration = new float[]{0, 0, 0};

	CustomDownloadProgressBar progressBar;
	/**
	 * True while a shake may start a search. onSensorChanged ignores events while it is false, and
	 * it is set back to true on resume, on cancel and when no location provider is found.
	 */
	boolean    listening = true;
	String     loadingMessage;
	/**
	 * Set once a provider was found and updates were requested; onPause checks it to decide
	 * whether a search must be torn down.
	 */
	private boolean gpsRequested;
	boolean     matching;
	/**
	 * Cleared at the start of each location search and set by markCancelled.
	 */
	boolean     cancelled;

	Runnable    matchTask = new ShakeMatchRunnable(this);

	/**
	 * Restarts the radar and shake image animations on resume and after a cancel; clearAnimations
	 * stops them when a search begins or the activity pauses.
	 */
	final void startAnimations()
	{
		Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.radar_alpha);
		Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.radar_scale);
		radarView.startAnimation(alphaAnimation);
		shakeView.startAnimation(scaleAnimation);
	}

	/**
	 * Flags the pending location request as cancelled.
	 */
	static boolean markCancelled(FindFriendByShakeActivity activity)
	{
		activity.cancelled = true;
		// The result is always true, whatever the flag held before.
		return true;
	}

	private void clearAnimations()
	{
		shakeView.setAnimation(null);
		radarView.setAnimation(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK closes this screen; any other result leaves shaking
		// available.
		if (requestCode == 100 && resultCode == RESULT_OK)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friend_search_result);

		radarView = findViewById(R.id.shake_radar);
		shakeView = findViewById(R.id.shake_img);
		progressBar = (CustomDownloadProgressBar)findViewById(R.id.friend_find_result_progress_bar);
		progressBar.setUploadStopListener(new UploadStopListener(this));

		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

		View v = findViewById(R.id.shake_main);
		v.setBackgroundColor(getResources().getColor(R.color.white));
		v.setOnClickListener(new ShakeViewClickListener(this));
	}

	final void startLocationSearch()
	{
		Logger.log("startGpsLocation");

		cancelled = false;

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// With enabledOnly set to true, only a currently enabled provider is returned. Null means
		// none is enabled, and the error branch runs instead.
		final String bestProvider = locationManager.getBestProvider(criteria, true);
		if (bestProvider != null)
		{
			locationManager.getLastKnownLocation(bestProvider);
			// Updates arrive at most every 15000 ms or after 1 m of movement. onLocationChanged
			// removes them after the first fix, so each shake uses one fix.
			locationManager.requestLocationUpdates(bestProvider, 15000L, 1.0f, this);
			gpsRequested = true;
			matching = false;

			// The dialog is looked up by its "progress_dialog" tag and dismissed first, so
			// repeated shakes keep only one progress dialog on screen.
			FindFriendProgressDialogFragment progressDialog = (FindFriendProgressDialogFragment)getSupportFragmentManager().findFragmentByTag("progress_dialog");
			// remove previous dialog.
			if (progressDialog != null && progressDialog.isAdded())
				dismissProgressDialog();
			(new FindFriendProgressDialogFragment()).show(getSupportFragmentManager(), "progress_dialog");

			clearAnimations();
		} else
		{
			MessageDialogFragment.newInstance(R.string.error_message_for_failed_to_get_location).show(getSupportFragmentManager(), "dialog_failed_to_get_location");
			listening = true;
		}

		// The 30-second timeout is posted in both branches, so TimeoutTask is queued even when no
		// provider was found.
		handler.postDelayed(timeoutTask, 30000L);
	}

	private void stopLocationUpdates()
	{
		Logger.log("stopGpsLocation");

		// An IllegalArgumentException from removeUpdates is swallowed so that onPause and
		// cancelMatching still carry out their remaining steps.
		try
		{
			locationManager.removeUpdates(this);
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While the progress bar is visible, Back cancels the match and is consumed instead of
			// leaving the screen.
			if (progressBar.getVisibility() != View.GONE)
			{
				cancelMatching();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onLocationChanged(Location location)
	{
		// The timeout is removed first so TimeoutTask cannot fire after a fix has already arrived.
		handler.removeCallbacks(timeoutTask);

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();

		// Updates stop before the request is sent, so later fixes cannot send a second match
		// request for the same shake.
		stopLocationUpdates();
		Logger.log("startMatching " + latitude + ", " + longitude);

		ApiClient.requestShakeMatch(new ShakeMatchRequestHandler(this), latitude, longitude);
		dismissProgressDialog();
		// Message 0 goes to ShakeProgressHandler after the match request is sent and the location
		// dialog is dismissed.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// The screen is kept on only while the activity is resumed; onResume adds the flag back.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		clearAnimations();
		stopLocationUpdates();

		if (sensorManager != null)
		{
			Logger.log("unregisterSensor");
			sensorManager.unregisterListener(this);
		}

		// If a search was started, pausing repeats the teardown from cancelMatching, but listening
		// and the animations are not restored here.
		if (gpsRequested)
		{
			matching = true;
			handler.removeCallbacks(timeoutTask);
			handler.removeCallbacks(matchTask);
			handler.sendEmptyMessage(2);
		}
	}

	public void onProviderDisabled(String provider)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		startAnimations();
		listening = true;
		dismissProgressDialog();

		LocationSettingsDialogFragment dialogFragment = (LocationSettingsDialogFragment)getSupportFragmentManager().findFragmentByTag("gps_dialog");
		// Either the GPS or the network provider being enabled is enough to arm the accelerometer.
		boolean isGPSAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isGPSAvailable)
		{
			if (sensorManager != null)
			{
				Logger.log("registerSensor");
				// Only the first accelerometer listed is registered; if there is none, no shake
				// can start a search.
				List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				if (sensors.size() > 0)
				{
					Sensor sensor = sensors.get(0);
					sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
				}
			}

			if (dialogFragment != null)
			{
				dialogFragment.dismiss();
			}
		} else
		{
			// Because of the tag lookup, the settings dialog is shown only once, even if the
			// activity resumes again while providers stay off.
			if (dialogFragment == null)
			{
				dialogFragment = new LocationSettingsDialogFragment();
				dialogFragment.show(getSupportFragmentManager(), "gps_dialog");
			}
		}

		isReady();
	}

	public void onSensorChanged(SensorEvent event)
	{
		// Readings are processed only while listening and while this window holds focus.
		if (listening && hasWindowFocus())
		{
			// Each step keeps 90% of the old gravity estimate and adds 10% of the new reading;
			// what remains of the reading is the shake.
			final float alpha = 0.9f;

			// low-pass filter isolates gravity, the remainder is the shake
			gravity[0] = alpha * gravity[0] + 0.1f * event.values[0];
			gravity[1] = alpha * gravity[1] + 0.1f * event.values[1];
			gravity[2] = alpha * gravity[2] + 0.1f * event.values[2];

			linearAcceleration[0] = event.values[0] - gravity[0];
			linearAcceleration[1] = event.values[1] - gravity[1];
			linearAcceleration[2] = event.values[2] - gravity[2];

			// The sum of absolute axis values must exceed 38. For example, from gravity (0, 0,
			// 9.8), a reading of (30, 10, 9.8) moves gravity to (3, 1, 9.8). That leaves linear
			// values (27, 9, 0), a total of 36, so no search starts.
			float totalAcceleration = Math.abs(linearAcceleration[0]) + Math.abs(linearAcceleration[1]) + Math.abs(linearAcceleration[2]);
			if (totalAcceleration > 38)
			{
				if (vibrator != null)
					vibrator.vibrate(200L);

				// Cleared before startLocationSearch, whose error branch sets it again when no
				// provider was found.
				listening = false;
				startLocationSearch();
			}
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}



	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	final void dismissProgressDialog()
	{
		FindFriendProgressDialogFragment progressDialog = (FindFriendProgressDialogFragment)getSupportFragmentManager().findFragmentByTag("progress_dialog");

		if (progressDialog != null)
		{
			progressDialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * @category stop searching and reset
	 */
	final void cancelMatching()
	{
		// Same teardown as onPause, then listening and the animations are restored so the next
		// shake can start a new search.
		matching = true;
		handler.removeCallbacks(timeoutTask);
		handler.removeCallbacks(matchTask);
		handler.sendEmptyMessage(2);
		stopLocationUpdates();
		listening = true;
		startAnimations();
	}
}
