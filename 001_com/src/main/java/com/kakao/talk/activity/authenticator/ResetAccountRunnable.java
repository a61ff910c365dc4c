/*
 * Background task queued by PhoneNumberFragment that, unless the account is locked, flushes
 * in-memory models, clears the app cache and recreates the cache directory. A failure while
 * clearing or recreating the cache is logged and ignored. flushModels runs before the try, so its
 * failures are not caught here.
 */
package com.kakao.talk.activity.authenticator;

import android.content.Context;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.AppManager;

final class ResetAccountRunnable implements Runnable {
    final PhoneNumberFragment owner;

    ResetAccountRunnable(PhoneNumberFragment phoneNumberFragment) {
        this.owner = phoneNumberFragment;
    }

    public final void run() {
        if (!this.owner.settings.isAccountLocked()) {
            AppManager.getInstance();
            AbstractAuthenticatorActivity abstractAuthenticatorActivity = this.owner.authenticatorActivity;
            AppManager.flushModels();
            try {
                AppManager.getInstance();
                AppManager.clearCache((Context) this.owner.activity);
                ApplicationHelper.getInstance();
                ApplicationHelper.initCacheDir();
            } catch (Exception e) {
                Logger.d(e);
            }
        }
    }
}
