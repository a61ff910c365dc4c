// Stand-in for the push registrar (com.google.android.gcm.GCMRegistrar): push is not rebuilt, so registering answers SERVICE_NOT_AVAILABLE and unregistering confirms at once, both through the app's own receiver.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private GCMRegistrar() {
    }

    /** register: there is no push service here, so the app's receiver gets SERVICE_NOT_AVAILABLE. */
    public static void a(Context context, String senderId) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ERROR, ERROR_SERVICE_NOT_AVAILABLE);
        context.sendBroadcast(intent);
    }

    /** unregister: the app's receiver is told at once that it is unregistered. */
    public static void a(Context context) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** isRegistered: no push service issues ids here, so the device never holds one. */
    public static boolean d(Context context) {
        return false;
    }
}
