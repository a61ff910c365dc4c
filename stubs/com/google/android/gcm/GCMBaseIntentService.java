// Stand-in for the push intent service base (com.google.android.gcm.GCMBaseIntentService): sorts push intents into registered, unregistered, error and message calls.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    /** onUnregistered. */
    public abstract void a();

    /** onMessage. */
    protected abstract void a(Context context, Intent intent);

    /** onError, with the error id. */
    public abstract void a(String errorId);

    /** onRegistered, with the registration id. */
    public abstract void b(String registrationId);

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
            if (registrationId != null) {
                b(registrationId);
            } else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
                a();
            } else if (error != null) {
                a(error);
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            a(getApplicationContext(), intent);
        }
    }
}
