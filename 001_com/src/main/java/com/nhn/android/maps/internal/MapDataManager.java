/*
 * Reference-counted manager for the map's remote data session. start sets up the tile manager or
 * the local downloader on the first call, and stop tears it down on the last. load sends an app
 * info request; the QueryResult comes back through handleMessage and is kept in static lastResult
 * for reuse, and applyResult pushes its place fields to the view controller. A stored result older
 * than 12 hours is discarded in start and requested again in load. start must run before load,
 * since load reads the saved context.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.nhn.android.tilecache.TileManager;
import com.nhn.android.maps.MapDataProviderListener;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.maps.response.AddressInfo;
import com.nhn.android.maps.response.ApiError;

import java.net.URLEncoder;
import java.util.Calendar;

public final class MapDataManager {

	/**
	 * One shared instance, created on the first getInstance call.
	 */
	private static MapDataManager instance = null;
	/**
	 * Last app info result, kept across calls; while it is set, load reuses it instead of sending
	 * a request.
	 */
	private static QueryResult lastResult = null;
	private static boolean useRemote = true;
	private static boolean debugEnabled = false;
	private static String userAgent = null;

	/**
	 * Number of start calls not yet matched by stop.
	 */
	private int refCount;

	/**
	 * True when the tile manager already had a context at start, so stop leaves it running.
	 */
	private boolean loginPending;

	private Context context;

	private String query = null;

	private MapDataManager() {
		this.refCount = 0;
		this.loginPending = false;
		this.context = null;
	}

	public static MapDataManager getInstance() {
		if (instance == null) {
			instance = new MapDataManager();
		}
		return instance;
	}

	private static TileKey applyNetworkError(TileKey key) {
		// Only unlabelled keys with codes 1024 to 1038 get the "Network error" label; other keys
		// pass through unchanged.
		if (key.label == null) {
			// network error codes
			if (key.code >= 1024 && key.code <= 1038) {
				key.label = "Network error"; 
			} 
		}
		return key;
	}
	
	/**
	 * Builds the agent string once and caches it: type "app" at version 1.2 gives android_app_1.2.
	 * An encoding failure falls back to the raw type, and a missing package version falls back to
	 * 0.0.0.
	 */
	private static String buildUserAgent(Context context, String type) {
		ContextUtil.init(context);

		if (userAgent == null) {
			String encodedType = null;
			
			try {
				encodedType = URLEncoder.encode(type, "UTF-8");
			} catch (Exception e) {
				encodedType = type;
				e.printStackTrace();
			}

			String version = null;

			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				version = info.versionName;
				version = URLEncoder.encode(version, "UTF-8");
			} catch (Exception e) {
				version = "0.0.0";
				e.printStackTrace();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("android").append("_");
			builder.append(encodedType).append("_");
			builder.append(version);

			userAgent = builder.toString();
		}
		return userAgent;
	}

	public static void requestCoordinates(double latitude, double longitude,
			Handler handler) {
		// Address requests go out only after load has built the user agent.
		if (useRemote && userAgent != null) {
			if (useRemote) {
				TileManager.getInstance().fetchTile(2);
			}
			MapMessenger.sendAddressRequest(handler, latitude, longitude);
		}
	}

	private static void notifyResult(AddressInfo placemark, ApiError error,
			MapDataProviderListener provider) {
		if (provider != null) {
			provider.onPlacemarkFound(placemark, error);
		}
	}

	private static void applyResult(QueryResult result, Handler handler, NMapView mapView, boolean hasError) {
		if (mapView == null) {
			return;
		}

		QueryInfo info = result.info;

		// map image
		if (TileNameSource.extendedTypesEnabled) {
			mapView.getViewController().showImage(info.imageUrl);
		}

		// map placemark
		if (mapView.getViewController().showPlacemark(info.title, info.category,
				info.address, info.phone, info.description, info.url)) {
			
			// count
			if (debugEnabled) {
				MapMessenger.sendValueRequest(handler, 0);
				MapMessenger.sendValueRequest(handler, 1);
				MapMessenger.sendValueRequest(handler, 2);
			}
			
			// recenter
			mapView.getViewController().refreshCenter();
		}

		if (hasError == false) {
			mapView.notifyError((ApiError) null);
		}
	}

	public static boolean handleMessage(Message msg, Handler handler,
			NMapView mapView, MapDataProviderListener provider) {
		boolean handled = true;

		switch (msg.what) {
		case 0:
			break;

		case 1:
			if (msg.obj instanceof QueryResult) {
				QueryResult result = (QueryResult) msg.obj;

				// hasError is true when a result was already stored, and in that case applyResult
				// skips clearing the view's error.
				boolean hasError = (lastResult != null);
				lastResult = result;

				Calendar currentCal = Calendar.getInstance();
				lastResultTime = currentCal.getTime().getTime();
				
				applyResult(result, handler, mapView, hasError);
			} else if (msg.obj instanceof TileKey) {
				TileKey key = MapDataManager.applyNetworkError((TileKey) msg.obj);
				ApiError error = new ApiError(key.code, key.label);
				// Errors reach the view only while no earlier result is stored.
				if (mapView != null && lastResult == null) {
					mapView.notifyError(error);
				}
			}
			break;

		case 2:
			if (msg.obj instanceof AddressInfo) {
				AddressInfo placemark = (AddressInfo) msg.obj;
				MapDataManager.notifyResult(placemark, null, provider);
			} else if (msg.obj instanceof TileKey) {
				TileKey key = MapDataManager.applyNetworkError((TileKey) msg.obj);
				ApiError error = new ApiError(key.code, key.label);
				MapDataManager.notifyResult(null, error, provider);
			}
			break;

		// Unknown codes return false, so the caller can handle them.
		default:
			// ignore other messages
			handled = false;
			break;
		}

		return handled;
	}

	public static TileCache getProvider() {
		if (useRemote) {
			return MapMessenger.getInstance();
		} else {
			return TileDownloader.getInstance();
		}
	}

	public final void start(Context context) {
		if (MapDataManager.lastResultTime > 0) {
			Calendar currentCal = Calendar.getInstance();
			long currentTime = currentCal.getTime().getTime(); 
			
			// 12 hours
			if (currentTime - MapDataManager.lastResultTime > 1000 * 60 * 60 * 12) {
				// A result older than 12 hours (43,200,000 ms) is dropped, so the next load
				// requests fresh data.
				MapDataManager.lastResult = null;
				MapDataManager.lastResultTime = 0;
			}
		}
		
		// Setup runs only for the first start; later calls just increase the count.
		if (this.refCount == 0) {
			if (useRemote) {
				ApiConfig.setEnabled(debugEnabled);

				TileDbFactory factory = null;
				if (debugEnabled) {
					factory = TileDbFactory.getInstance();
				}

				TileManager.getInstance();
				// The tile manager is initialised only if it has no context yet; otherwise
				// loginPending keeps this manager from destroying it.
				if (TileManager.isContextNull()) {
					TileManager.getInstance().initialize(context,
							TileEventHandler.getInstance(), factory);

					this.loginPending = false;
				} else {
					this.loginPending = true;
				}
			} else {
				TileDownloader.getInstance().startLoader();
			}

			this.context = context;
		}
		++this.refCount;
	}

	private static long lastResultTime = 0;
	/**
	 * Without a stored result, sets the API caller to the user agent and the key to the query,
	 * then asks for app info. With a stored result, reapplies it at once and asks again if it is
	 * older than 12 hours. Does nothing when remote data is off.
	 */
	public final void load(String type, Handler handler, NMapView mapView, boolean hasError) {
		if (useRemote) {
			if (lastResult == null) {
				String userAgent = MapDataManager
						.buildUserAgent(this.context, type);
				if (useRemote) {
					ApiConfig.setCallerWithDefaultHost(userAgent);
					ApiConfig.apiKey = this.query;
				}

				MapMessenger.sendMapAppInfoRequest(handler);
			} else {
				MapDataManager.applyResult(MapDataManager.lastResult, handler, mapView, hasError);
				
				if (MapDataManager.lastResultTime > 0) {

					Calendar currentCal = Calendar.getInstance();
					long currentTime = currentCal.getTime().getTime(); 

					// 12 hours
					if (currentTime - MapDataManager.lastResultTime > 1000 * 60 * 60 * 12) {
						MapMessenger.sendMapAppInfoRequest(handler);
					}
				}
			}
		}
	}

	public final void stop() {
		// Extra stop calls past zero are ignored.
		if (this.refCount <= 0) {
			return;
		}

		--this.refCount;
		if (this.refCount == 0) {
			if (useRemote) {
				if (!this.loginPending) {
					TileManager.getInstance().destroy();
				}
			} else {
				TileDownloader.getInstance().stopLoader();
			}
		}
	}

	public final void loadWithQuery(String clientId, Handler handler, NMapView mapView, boolean hasError) {
		// The client id becomes the API key that load sets; the package name serves both as the
		// URI and as the agent type.
		this.query = clientId;
		ContextUtil.init(this.context);
		ApiConfig.setUri(context.getPackageName());

		this.load(context.getPackageName(), handler, mapView, hasError);
	}
}
