/*
 * Handles the response of a start-up API call: on success it queues StartupTask and, while
 * onboarding is unfinished and the favorite friends feature is on, announces a profile update. A
 * progress indicator is shown through the helper only while auto-update is enabled, and both
 * dismissProgress and onFinished hide it. StartupTask then turns auto-update off, so later starts
 * show no progress.
 */
package com.kakao.talk.application;

import android.os.Message;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class AppStartHandler extends MainApiHandler {
    final GlobalApplication application;
    final AppSettings settings;
    final NotificationHelper view;


    AppStartHandler(GlobalApplication application, AppSettings settings, NotificationHelper view) {
        this.application = application;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        TaskQueue.getInstance();
        TaskQueue.postRemoteTask(new StartupTask(this));
        if(!this.settings.isOnboardingComplete() && AppSettings.getInstance().hasFavoriteFriendsFeature()) {
            FriendManager.getInstance().notifyProfileUpdated();
        }

        return true;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        // The helper may be null, in which case progress is neither shown nor hidden.
        if(this.view != null) {
            this.view.dismissProgress();
        }

    }

    @Override
    protected final void onFinished(Message msg) {
        if(this.view != null) {
            this.view.dismissProgress();
        }

    }

    @Override
    protected final void showProgress(Message msg) {
        if(this.settings.isAutoUpdateEnabled() && this.view != null) {
            this.view.showProgress(2131558682, false);
        }

    }
}
