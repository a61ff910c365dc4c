// Stand-in for the push broadcast receiver (com.google.android.gcm.GCMBroadcastReceiver): hands each push intent on to the app's push intent service.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, a(context));
        context.startService(service);
    }

    /** The class name of the intent service that handles push intents. */
    protected String a(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
