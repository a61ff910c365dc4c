/*
 * Opens account settings for a result with request code 1; ThemeSelectErrorHandler offers it when
 * the server reports NeedToLogin.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.activity.ActivityNavigator;

final class LoginRetryRunnable implements Runnable {
    final ThemeSelectErrorHandler handler;

    LoginRetryRunnable(ThemeSelectErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        ActivityNavigator.openAccountSettingsForResult(this.handler.activity.activity, 1);
    }
}
