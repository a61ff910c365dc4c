/*
 * Turns sensor readings into a smoothed heading for HeadingListeners. register attaches to the
 * system SensorManager at game rate. unregister detaches and resets the heading to NaN, and
 * readings count only while registered. Each reading is shifted for the screen's orientation and
 * rotation, wrapped once by 360, averaged by MovingAverage, stored for getHeading and passed to
 * each listener. Registration, listener changes and reading processing all run under the instance
 * lock.
 */
package com.nhn.android.maps;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class OrientationSensorListener implements SensorEventListener {
	private final Activity activity;
	private final MovingAverage filter = new MovingAverage();

	private final List<HeadingListener> listeners = new LinkedList<>();
	private volatile boolean registered;
	/**
	 * NaN means no reading since construction or the last unregister, which hasHeading tests. It
	 * is volatile, so getHeading reads it without the lock.
	 */
	private volatile float heading;
	/**
	 * Unsmoothed heading of the previous reading, used to spot a jump across ±180; resetState does
	 * not clear it.
	 */
	private float lastHeading;
	/**
	 * Orientation pair from the previous reading; when a reading's pair differs, that reading is
	 * dropped.
	 */
	private int lastOrientation;
	private int lastDisplayOrientation;

	public OrientationSensorListener(Activity activity) {
		this.activity = activity;
		resetState();
	}

	private void resetState() {
		registered = false;
		heading = Float.NaN;
		filter.clear();
	}

	public final void addListener(HeadingListener headingListener) {
		synchronized (this) {
			// Duplicates are ignored, so each listener is called once per reading.
			if(!listeners.contains(headingListener)) {
				listeners.add(headingListener);
			}

		}
	}

	public final boolean isRegistered() {
		return registered;
	}

	/**
	 * Returns whether the listener is registered after the call. A null SensorManager, an
	 * exception or a failed registration leaves it unregistered, and a call while already
	 * registered changes nothing and returns true.
	 */
	public final boolean register() {
		boolean bool = false;
		synchronized (this) {
			if (!registered) {
				SensorManager _sensorManager = (SensorManager) activity
						.getSystemService("sensor");
				if (_sensorManager != null) {
					try {
						registered = _sensorManager.registerListener(this,
								_sensorManager.getDefaultSensor(3),
								SensorManager.SENSOR_DELAY_GAME);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The flag is set only when registerListener reports success.
				}
			}
			bool = registered;
		}
		return bool;
	}

	public final void unregister() {
		synchronized (this) {
			if (registered) {
				SensorManager _sensorManager = (SensorManager) activity
						.getSystemService("sensor");
				if (_sensorManager != null) {
					try {
						_sensorManager.unregisterListener(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs only when register succeeded: the heading goes back to NaN and the average
				// restarts.
				resetState();
			}
		}
	}

	public final float getHeading() {
		return heading;
	}

	public final boolean hasHeading() {
		return !Float.isNaN(heading);
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent sensorEvent) {
		synchronized (this) {
			if (registered) {
				// values[0] is used as the heading and values[2] as a tilt that can override the
				// reported orientation.
				float _head = sensorEvent.values[0];
				float _tilt = sensorEvent.values[2];

				int orientation = activity.getResources().getConfiguration().orientation;
				int displayOrientation = activity.getWindowManager()
						.getDefaultDisplay().getOrientation();

				// Only at ROTATION_0, a tilt below -30 is treated as the other orientation at
				// ROTATION_270, and one above 30 as the other orientation at ROTATION_90.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (displayOrientation == Surface.ROTATION_0) {
						if (_tilt < -30) {
							orientation = Configuration.ORIENTATION_LANDSCAPE;
							displayOrientation = Surface.ROTATION_270;
						} else if (_tilt > 30) {
							orientation = Configuration.ORIENTATION_LANDSCAPE;
							displayOrientation = Surface.ROTATION_90;
						}
					}
				} else if (orientation == Configuration.ORIENTATION_LANDSCAPE
						&& displayOrientation == Surface.ROTATION_0) {
					if (_tilt < -30) {
						orientation = Configuration.ORIENTATION_PORTRAIT;
						displayOrientation = Surface.ROTATION_270;
					} else if (_tilt > 30) {
						orientation = Configuration.ORIENTATION_PORTRAIT;
						displayOrientation = Surface.ROTATION_90;
					}
				}

				// The reading that shows a new orientation or rotation only records the pair and
				// is dropped; the next reading with the same pair goes through.
				if (orientation != lastOrientation
						|| displayOrientation != lastDisplayOrientation) {
					lastOrientation = orientation;
					lastDisplayOrientation = displayOrientation;
					return;
				}
				lastOrientation = orientation;
				lastDisplayOrientation = displayOrientation;

				// Both orientations shift alike: ROTATION_270 subtracts 90, ROTATION_180 adds 180
				// and ROTATION_90 adds 90. For example, 300 at ROTATION_90 becomes 390, then 30
				// after the wrap below.
				switch (orientation) {
					default :
						break;
					case Configuration.ORIENTATION_LANDSCAPE :
						if (displayOrientation == Surface.ROTATION_270) {
							_head -= 90;
						} else if (displayOrientation == Surface.ROTATION_180) {
							_head += 180;
						} else if (displayOrientation == Surface.ROTATION_90) {
							_head += 90;
						}
						break;
					case Configuration.ORIENTATION_PORTRAIT :
						if (displayOrientation == Surface.ROTATION_270) {
							_head -= 90;
						} else if (displayOrientation == Surface.ROTATION_180) {
							_head += 180;
						} else if (displayOrientation == Surface.ROTATION_90) {
							_head += 90;
						}
				}
				// For example, 350 becomes -10.
				if (_head > 180) {
					_head -= 360;
				}
				// Example: a last value of -170 and a new one of 175 differ by 345, so the average
				// restarts at 175 instead of mixing to near 0.
				float diff = _head - lastHeading;
				// a jump across the +/-180 boundary would corrupt the average
				if (diff > 180 || diff < -180) {
					filter.clear();
				}
				lastHeading = _head;
				heading = filter.addSample(_head);

				// Listeners are called while the lock is held, so addListener waits until they
				// return.
				Iterator<HeadingListener> _i = listeners.iterator();
				while (_i.hasNext()) {
					_i.next().onHeadingChanged(heading);
				}
			}
		}
	}
}
