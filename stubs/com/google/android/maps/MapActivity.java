// Stand-in for the maps service's MapActivity (com.google.android.maps): a plain Activity that hosts a MapView; own code, the maps service is not rebuilt.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    /** Whether the map shows a route; asked by the maps service for its terms. */
    protected abstract boolean isRouteDisplayed();
}
