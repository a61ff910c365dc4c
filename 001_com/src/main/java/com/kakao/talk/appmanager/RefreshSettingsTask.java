/*
 * Callback of FriendManager.notifyProfileUpdated: after the server accepts the favorite ids, it
 * marks onboarding complete in AppSettings; it is built without a handler.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class RefreshSettingsTask extends MainApiHandler {
    final FriendManager manager;

    RefreshSettingsTask(FriendManager friendManager) {
        super(false);
        this.manager = friendManager;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        AppSettings.getInstance().markOnboardingComplete();
        return true;
    }
}
