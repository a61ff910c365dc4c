/*
 * Lock screen that the stored four-digit code must open. Other screens call launchIfLocked to
 * bring it up when a code is registered and the app is marked locked. The base class collects the
 * digits and calls onPassCodeEntered. On a match the app is unlocked and the screen finishes;
 * otherwise an error shows, the code is cleared and the device vibrates. Key events are sent to
 * the home screen instead of back into the app.
 */
package com.kakao.talk.activity.passlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.kakao.skeleton.activity.ActivityHost;
import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.IntentFactory;

/**
 * 비밀번호로 잠금된 상태를 푸는 Activity
 */
public class PassLockActivity extends PassLockBaseActivity {
    /**
     * Returns true only when it starts the lock screen. An activity that implements ActivityHost
     * must report Visible; any other Activity passes the visibility check automatically.
     */
    public static boolean launchIfLocked(Activity activity) {

        ActivityHost activityHost = null;
        if (activity instanceof ActivityHost) {
            activityHost = (ActivityHost) activity;
        }

        boolean shouldLaunch = (activityHost != null && activityHost.getVisibility() == Visibility.Visible) || !(activity instanceof ActivityHost);

        if (shouldLaunch) {
            if (AppSettings.getInstance().hasRegisteredPhone() && GlobalApplication.getInstance().isLocked()) {
                Intent startIntent = new Intent(activity, PassLockActivity.class);
                // CLEAR_TOP brings an existing lock screen in the task to the front instead of
                // stacking a new one, and NO_ANIMATION shows it without a transition.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(startIntent);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handleKeyEvent(KeyEvent event) {
        // Every key event routed to this method launches the home intent instead of returning to
        // the locked app.
        startActivity(IntentFactory.createHomeIntent());
    }

    @Override
    protected final void onPassCodeEntered(String typedCode) {
        if (AppSettings.getInstance().matchesHashedPhone(typedCode.toString())) {
            // Clearing the locked flag keeps later launchIfLocked calls from reopening this
            // screen.
            GlobalApplication.getInstance().setLocked(false);
            finish();
        } else {
            getDescriptionView().setText(R.string.message_for_wrong_pass);
            // clearPassCode keeps input disabled for 500 ms before the next attempt.
            clearPassCode();
            vibrateError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTitleView().setText(R.string.title_for_pass_lock);
        getTitleView().setTextColor(ThemeManager.getInstance().getThemeColor(ThemeResource.PASSLOCK_TITLE_FONT_COLOR.getResourceName()));
        getDescriptionView().setText(R.string.description_for_pass_lock);
        getDescriptionView().setTextColor(ThemeManager.getInstance().getThemeColor(ThemeResource.PASSLOCK_DESCRIPTION_FONT_COLOR.getResourceName()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityStatusManager.getInstance().clearActivity(activity);
    }

}
