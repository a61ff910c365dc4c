package com.kakao.talk.aom;

import android.content.Context;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;

/**
 * Sends requests to the AOM service.
 */
public final class AOMServiceStatusSender {

	/**
     * Request to check status of service. 
     */
    public static void requestServiceStatus(Context context) {
        Intent intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_SERVICE");
        // The package extra identifies which app is asking for the service status.
        intent.putExtra("package", context.getPackageName());
        Logger.verbose(intent.toString());
        context.startService(intent);
    }
}
