/*
 * Listens on the platform LocationManager's enabled GPS and network providers, filters the
 * incoming fixes and passes each accepted position to the registered LocationCallback listeners.
 * start registers for updates and posts delayed tasks on a Handler: one fires 15 s after start
 * unless a first fix arrives, and another is moved to the end of the initial accuracy window.
 * onLocationChanged holds the same lock as start, stop and addListener while it decides whether a
 * fix is accepted, updates currentLocation and the current and previous points, and notifies the
 * listeners. stop unregisters the tracker and cancels those tasks, and the static accessors let
 * outside code read and change the private state. When logging is switched on, each decision is
 * appended to a CSV log with a result code.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.internal.CleanupTask;
import com.nhn.android.maps.internal.FetchTask;
import com.nhn.android.maps.internal.LogUtil;
import com.nhn.android.maps.internal.RefreshTask;
import com.nhn.android.maps.internal.TileProjection;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class LocationTracker implements LocationListener {

	/**
	 * Starts false, so logLocation writes nothing unless this is set.
	 */
	private static boolean logEnabled = false;
	
	/**
	 * Chooses the acceptance rule in onLocationChanged: true takes the provider-and-staleness
	 * filter, false the timestamp-and-accuracy comparison.
	 */
	private static boolean useAccuracyFilter = true;
	
	private final LocationManager locationManager;
	
	/**
	 * Accuracy radius in metres, 50 from the constructor, at or under which a fix ends the pending
	 * fix request at once.
	 */
	private float desiredAccuracy;
	
	/**
	 * Volatile because isActive and the static isRunning read it without taking the lock.
	 */
	private volatile boolean running;
	
	private final List<LocationCallback> listeners;
	
	/**
	 * Last accepted Location, or null until the first acceptance after start; stop keeps it, so
	 * getLastLocation still returns it after stopping.
	 */
	private volatile Location currentLocation;
	
	private volatile LonLatPoint previousPoint;
	
	/**
	 * Also set to the raw coordinates of an out-of-bounds fix, even though such a fix never
	 * becomes currentLocation.
	 */
	private volatile LonLatPoint currentPoint;
	
	private volatile boolean firstFixReceived;
	
	/**
	 * True from a successful start until a fix satisfies the accuracy rule; while true, less
	 * accurate accepted fixes are held back from listeners.
	 */
	private volatile boolean fixRequested;
	
	private Location previousLocation;
		
	/**
	 * Wall-clock milliseconds when start last registered providers; used for the fix window and
	 * the elapsed column of the log.
	 */
	private long searchStartTime;

	/**
	 * minTime (ms) and minDistance (metres) are passed unchanged to requestLocationUpdates.
	 */
	private long minTime;
	
	private float minDistance;

	/**
	 * Length in ms of the window after start during which fixes of moderate accuracy are held
	 * back.
	 */
	private long fixWindow;

	/**
	 * Wall-clock ms of the last acceptance, 0 meaning none since start; the 60 s and 20 s tests
	 * apply only when it is positive.
	 */
	private long lastFixTime;
	
	/**
	 * Created with the Looper of the constructing thread, so all three tasks run on that thread; a
	 * thread without a Looper cannot construct the tracker.
	 */
	private final Handler handler = new Handler();

	/**
	 * Posted 15000 ms after start, and again when start is repeated before a first fix; removed by
	 * the first delivered fix or by stop.
	 */
	private final Runnable noFixTask = new FetchTask(this);
	
	/**
	 * First posted fixWindow + 3000 = 5000 ms after start; onLocationChanged moves it to the end
	 * of the window and removes it once a fix is delivered under the request.
	 */
	private final Runnable fixWindowTask = new RefreshTask(this);

	/**
	 * Posted each time a fix outside the map bounds arrives.
	 */
	private final Runnable invalidLocationTask = new CleanupTask(this);
	
	/**
	 * Only looks up the location service; nothing is requested until start, and a null service
	 * makes start return false.
	 */
	public LocationTracker(Context context) {
		this.listeners = new LinkedList<LocationCallback>();
	
		this.minTime = 1000;
        this.minDistance = 1.5f;
		this.fixWindow = 2000;
		this.desiredAccuracy = 50.0f;
        this.running = false;

        this.currentLocation = null;
        this.lastFixTime = 0;

		this.currentPoint = null;
		this.previousPoint = null;
		this.firstFixReceived = false;
		this.fixRequested = false;
		this.searchStartTime = 0;		
		
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Static, so the header is written once per process, not once per tracker.
	 */
	private static boolean logHeaderWritten = false;
	
	/**
	 * Result codes: -9 last known fix seen at start, -3 fix arrived while stopped, -2 outside map
	 * bounds, -1 rejected, 0 accepted but held back for accuracy, 1 delivered.
	 */
	private void logLocation(Location location, int result) {
		if (!logEnabled) {
			return;
		}
		
		if (!logHeaderWritten) {
			logHeaderWritten = true;
			LogUtil.appendLog("===========================");
			LogUtil.appendLog("latitude,longitude,accuracy,provider,location time,current time,"
					+ "elapsed time,result");
		}

		StringBuilder sb = new StringBuilder();
		sb.append(location.getLatitude());
		sb.append(",");
		sb.append(location.getLongitude());
		sb.append(",");
		sb.append(location.getAccuracy());
		sb.append(",");
		sb.append(location.getProvider());
		sb.append(",");
		sb.append(LogUtil.formatDate(location.getTime(), "MM-dd HH:mm:ss"));
		sb.append(",");
		Calendar c = Calendar.getInstance();
		sb.append(LogUtil.formatDate(c.getTime().getTime(), "MM-dd HH:mm:ss"));
		sb.append(",");
		// Seconds since start, e.g. a fix stamped 3500 ms after start logs 3.5; last known fixes
		// older than start give negative values.
		sb.append((location.getTime() - searchStartTime) / 1000.0);
		sb.append(",");
		sb.append(String.valueOf(result));
		
		LogUtil.appendLog(sb.toString());
	}

	public static boolean hasFirstFix(LocationTracker tracker) {
		return tracker.firstFixReceived;
	}
	
	public static boolean isRunning(LocationTracker tracker) {
		return tracker.running;
	}

	public static void notifySearchStart(LocationTracker tracker) {
		for (LocationCallback listener : tracker.listeners) {
			listener.onSearchStart();
		}
	}

	public static boolean isFixRequested(LocationTracker tracker) {
		return tracker.fixRequested;
	}

	public static void clearFixRequested(LocationTracker tracker) {
		tracker.fixRequested = false;
	}

	/**
	 * Feeds the same Location object back in, which the identity test in onLocationChanged always
	 * accepts, so listeners receive the current point again unless a fix request holds it back.
	 */
	public static void replayLastLocation(LocationTracker tracker) {
		if (tracker.currentLocation != null) {
			tracker.onLocationChanged(tracker.currentLocation);
		}
	}
	
	public static LonLatPoint getCurrentPoint(LocationTracker tracker) {
		return tracker.currentPoint;
	}

	public static void notifySearchStop(LocationTracker tracker) {
		for (LocationCallback listener : tracker.listeners) {
			listener.onSearchStop();
		}
	}

	/**
	 * Duplicates are skipped by equals; the lock keeps adds from running during a notification
	 * loop in onLocationChanged.
	 */
	public final void addListener(LocationCallback listener) {
		synchronized (this) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public final boolean isActive() {
		return this.running;
	}
	
	public final boolean start() {		
		synchronized (this) {
			// A repeated start re-sends the current fix, or re-arms the 15 s no-fix timer if none
			// has arrived yet, and returns true.
			if (this.running) {
				if (hasCurrentPoint() && this.currentLocation != null) {
					onLocationChanged(this.currentLocation);
				} else if (!this.firstFixReceived) {
                    handler.removeCallbacks(noFixTask);
                    handler.postDelayed(noFixTask, 15000);
				}
				
				return this.running;
			}
			
			// Without the service or any provider, start returns false and changes no state.
			if (this.locationManager == null) {
				return false;
			}
			
			List<String> allProviders = locationManager.getAllProviders();

			if (allProviders == null || allProviders.size() <= 0) {
				return false;
			}

			Calendar.getInstance().getTime().getTime();
			allProviders.size();

			Iterator<String> providerIter = allProviders.iterator();
			
			while (providerIter.hasNext()) {
				String provider = providerIter.next();
				
				// Every enabled provider that is GPS or network is registered, so both may feed
				// fixes; running turns true on the first one.
				if (locationManager.isProviderEnabled(provider)
						&& (provider.equals(LocationManager.GPS_PROVIDER) || provider.equals(LocationManager.NETWORK_PROVIDER))) {
					this.running = true;
											
					this.locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
					
					// The last known fix is only logged with -9 and never fed to
					// onLocationChanged.
					Location lastLocation = locationManager.getLastKnownLocation(provider);
					if (lastLocation != null) {
						logLocation(lastLocation, -9);
					}
				}
			}
			
			if (this.running) {
				this.searchStartTime = Calendar.getInstance().getTime().getTime();
				this.fixRequested = true;

				if (this.fixRequested) {
					handler.postDelayed(fixWindowTask, fixWindow + 3000);				
				}
				
				// Clearing the history makes the next in-bounds fix accepted unconditionally.
				this.currentLocation = null;
				this.lastFixTime = 0;
				this.previousLocation = null;
								
                handler.postDelayed(noFixTask, 15000);
			}
			
			return this.running;
		}
	}

	public final void stop() {
		synchronized (this) {
	        // Does nothing when not running; currentLocation survives until the next start clears
	        // it.
	        if (this.running && this.locationManager != null) {
	            this.locationManager.removeUpdates(this);
	            this.running = false;
	            this.currentPoint = null;
	            this.previousPoint = null;
	            this.firstFixReceived = false;
	            
	            handler.removeCallbacks(noFixTask);	            
	            
				this.fixRequested = false;
				handler.removeCallbacks(fixWindowTask);
	        }
		}
	}

    public final Location getLastLocation() {
        return this.currentLocation;
    }
    
    public final boolean hasCurrentPoint() {
		if (currentPoint == null) {
			return false;
		}

		return true;
	}
	
	/**
     * Called when the location has changed.
     *
     * @param location The updated location.
	 */
	public final void onLocationChanged(Location location) {
		synchronized (this) {
			// Late fixes after stop are only logged.
			if (!this.running) {
				logLocation(location, -3);
				return;
			}

			// An out-of-bounds fix updates currentPoint but not currentLocation and reaches no
			// listener.
			if (!TileProjection.isInsideBounds(location.getLongitude(), location.getLatitude())) {
				new StringBuilder("onLocationChanged: Invalid location=").append(location.getLongitude()).append(", ")
						.append(location.getLatitude()).append(", accuracy=").append(location.getAccuracy()).toString();

				this.currentPoint = new LonLatPoint(location.getLongitude(), location.getLatitude());

				this.handler.post(invalidLocationTask);

				logLocation(location, -2);
				return;
			}

			Location oldLocation = currentLocation;
			boolean accepted = false;

			if (location != null) {
				if (previousLocation != null && oldLocation != null) {
					if (previousLocation == oldLocation) {
						oldLocation = null;
					} else {
						previousLocation = null;
					}
				}
				
				// Accepts the first fix after start, or the same object replayed by
				// replayLastLocation or start.
				if ((oldLocation == null) || (location == oldLocation)) {
					accepted = true;
				} else {
					// Example: old network fix with accuracy 30 m, new network fix with 250 m,
					// last acceptance 10 s ago: not GPS, not stale, old not GPS, 250 - 30 = 220 >
					// 200, so rejected.
					if (useAccuracyFilter) {						
						// accept gps fixes
						if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
							accepted = true;
						}
						
						// accept if no fix was accepted for over a minute
						else if (this.lastFixTime > 0 && Calendar.getInstance().getTime().getTime() - this.lastFixTime > 60000) {
							accepted = true;
						}
						
						// reject if the previous fix came from gps recently
						else if (oldLocation.getProvider().equals(LocationManager.GPS_PROVIDER) && this.lastFixTime > 0 && Calendar.getInstance().getTime().getTime() - this.lastFixTime < 20000) {
							accepted = false;
						}
						
						// reject if accuracy is much worse
						else if (location.getAccuracy() - oldLocation.getAccuracy() > 200f) {
							accepted = false;
						}
						
						// accept otherwise
						else {
							accepted = true;							
						}
					} else {					
						// Example: new fix 5 s newer with accuracy 80 m against 40 m: delta 5000
						// is neither significant, accuracyDelta 40 means less accurate but not by
						// over 200, so it is accepted only if isFromSameProvider holds.
						long delta = location.getTime() - oldLocation.getTime();
						boolean isSignificantlyNewer = delta > 60000;
						boolean isSignificantlyOlder = delta < -60000;
						boolean isNewer = delta > 0;

						if (this.lastFixTime > 0 && Calendar.getInstance().getTime().getTime() - this.lastFixTime > 60000) {
							isSignificantlyNewer = true;
						}

						// If the new location is more than a minute newer, or no fix was accepted
						// for over a minute, use the new location.
						if (isSignificantlyNewer) {
							accepted = true;
						}
						// If the new location is more than a minute older, it must be worse
						else if (isSignificantlyOlder) {
							accepted = false;
						} else {
							// Check whether the new location fix is more or less accurate
							int accuracyDelta = (int)(location.getAccuracy() - oldLocation.getAccuracy());
							boolean isLessAccurate = accuracyDelta > 0;
							boolean isMoreAccurate = accuracyDelta < 0;
							boolean isSignificantlyLessAccurate = accuracyDelta > 200;

							// Check if the old and new location are from the same provider, or the new one is from gps
							String newProvider = location.getProvider();
							String oldProvider = oldLocation.getProvider();
							// Also true whenever the new fix is GPS, whatever the old provider
							// was.
							boolean isFromSameProvider = (newProvider == null) ? (oldProvider == null)
									: (newProvider.equals(oldProvider) || newProvider.equals(LocationManager.GPS_PROVIDER));

							// Determine location quality using a combination of timeliness and accuracy
							if (isMoreAccurate) {
								accepted = true;
							} else if (isNewer && !isLessAccurate) {
								accepted = true;
							} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
								accepted = true;
							}
						}
					}
				}
			}
			
			if (accepted) {
				// Updated before the hold-back check, so a held-back fix still becomes the
				// comparison base and resets the staleness timer.
				currentLocation = location;
				this.lastFixTime = Calendar.getInstance().getTime().getTime();
				
				if (this.fixRequested) {
					boolean fixAcquired = true;
					// Example: fix at 800 ms after start with accuracy 120 m: t = 800 < 2000, so
					// the window task is moved to 1200 ms later and the fix is held back; the same
					// fix at 2500 ms is delivered and ends the request; one worse than 200 m is
					// always held back.
					if (location.getAccuracy() > this.desiredAccuracy) {
						if (searchStartTime > 0 && location.getAccuracy() <= 200) {
							long t = Calendar.getInstance().getTime().getTime() - searchStartTime;
							if (t > 0 && t < fixWindow) {
								handler.removeCallbacks(fixWindowTask);
								handler.postDelayed(fixWindowTask, fixWindow - t);
								fixAcquired = false;
							}
						} else {
							fixAcquired = false;
						}
					}
					
					if (!fixAcquired) {
						logLocation(location, 0);
						return;
					}					
					fixRequested = false;
					handler.removeCallbacks(fixWindowTask);
				}
					
				// The first delivered fix cancels the 15 s no-fix task.
				if (!this.firstFixReceived) {
					this.firstFixReceived = true;
					handler.removeCallbacks(this.noFixTask);
				}

				this.previousPoint = this.currentPoint;
                this.currentPoint = new LonLatPoint(location.getLongitude(), location.getLatitude());

                // Listeners run under the tracker lock and their return values are ignored.
                for (Iterator<LocationCallback> it = this.listeners.iterator(); it.hasNext();) {
                    it.next().onLocationUpdate(this.currentPoint);
                }
                
				logLocation(location, 1);
				
				return;
			}
			
			logLocation(location, -1);
		}
	}
	
	public final void onProviderDisabled(String provider) {

	}
	
	public final void onProviderEnabled(String provider) {

	}
	
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
