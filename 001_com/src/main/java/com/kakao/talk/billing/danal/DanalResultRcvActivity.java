/*
 * Receives the launch intent from an external app. When the data Uri's scheme equals
 * Constants.DANAL_SCHEME, it stores the Uri in PayResultHolder for DanalPayActivity.onRestart to
 * read; otherwise it clears the holder. The activity finishes at once without setting a layout.
 */
package com.kakao.talk.billing.danal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;

public class DanalResultRcvActivity extends Activity {
    public void onCreate(final Bundle bundle) {
        Logger.log("[ResultRcvActivity] called__onCreate");
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        Logger.log("[ResultRcvActivity] launch_scheme=[" + intent.getData().getScheme() + "]");
        if (intent.getData().getScheme().equals(Constants.DANAL_SCHEME)) {
            PayResultHolder.resultUri = intent.getData();
        } else {
            PayResultHolder.resultUri = null;
        }
        this.finish();
    }
}
