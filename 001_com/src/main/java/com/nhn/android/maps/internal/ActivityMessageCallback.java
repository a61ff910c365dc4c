/*
 * Adapts an NMapActivity to Handler.Callback. Each message goes to the shared MapDataManager
 * instance along with the activity's handler, map view and data provider listener, and its boolean
 * result is returned unchanged.
 */
package com.nhn.android.maps.internal;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.NMapActivity;

public final class ActivityMessageCallback implements Handler.Callback {
   final NMapActivity activity;

   public ActivityMessageCallback(NMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(Message msg) {
      return MapDataManager.getInstance().handleMessage(msg, NMapActivity.getHandler(activity), NMapActivity.getMapView(activity), NMapActivity.getDataProviderListener(activity));
   }
}
