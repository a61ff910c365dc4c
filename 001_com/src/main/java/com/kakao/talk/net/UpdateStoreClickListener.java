package com.kakao.talk.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

/**
 * The type Update store click listener.
 */
final class UpdateStoreClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    @SuppressWarnings("unused")
    final ApiResponseHandler owner;

    /**
     * Instantiates a new Update store click listener.
     *
     * @param param      the handler that opened the dialog
     * @param activity   the activity
     */
    UpdateStoreClickListener(ApiResponseHandler param, Activity activity) {
        this.owner = param;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        try {
            activity.startActivity(IntentFactory.createMarketIntentForApp());
        } catch (ActivityNotFoundException e) {
            Logger.warnException(e);
        }
    }
}
