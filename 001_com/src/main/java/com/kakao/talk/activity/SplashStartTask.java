/*
 * Ends the splash flow. It dismisses the splash's progress dialog, checks the app signature and
 * integrity, then starts either the main tab or the redirect intent wrapped by TaskRootActivity,
 * and finishes the splash. On an invalid signature or an integrity exception, it returns without
 * starting anything and leaves the splash open; non-release builds log the cause.
 */
package com.kakao.talk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.SignatureVerifier;

final class SplashStartTask implements Runnable {
    final SplashActivity activity;

    SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dialogHelper.dismissProgress();
        if (SignatureVerifier.isSignatureValid()) {
            try {
                AppManager.getInstance().verifyIntegrity(activity.activity);
            } catch (Exception e) {
                // After an integrity failure, the splash is neither redirected nor finished.
                if (ServerHosts.nonReleaseBuild) {
                    Logger.log(e);
                }
                return;
            }

            if (activity.redirectIntent == null) {
                // show main activity
                if (!activity.isFinishing()) {
                    Intent intent = MainTabActivity.createIntent(activity.getApplicationContext());
                    activity.startActivity(intent);
                }

                activity.finish();
            } else {
                try {
                    Intent taskRootIntent = TaskRootActivity.createIntent(activity.getApplicationContext(),
                            activity.redirectIntent);
                    activity.startActivity(taskRootIntent);
                } catch (ActivityNotFoundException tr) {
                    Logger.log(tr);
                }
                activity.finish();
            }
        } else if (ServerHosts.nonReleaseBuild) {
            Logger.log(new IllegalStateException());
        }
    }
}
