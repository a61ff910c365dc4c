/*
 * Shows a popup, also over the lock screen, with a sender name, profile image and message, and
 * lets the user confirm or cancel. The content lives in static fields shared by every instance, so
 * redraw shows whatever was last stored, and finish clears it back to empty. onCreate binds the
 * layout, applies theme colours and sets the two button listeners. It then registers handlers that
 * redraw on PUSH_SOUND_URI and finish on user-present and on the finish notification; screen-off
 * is added after a 700 ms delay. onResume sends the user to the main tab when both name and
 * message are blank, and onDestroy drops every registration.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.R;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.PushMessageManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ProfileImageLoader;

public class TransparentMessageActivity extends Activity implements Cancelable {
    private static String senderName;
    private static String messageBody;
    static long roomId;
    private static String profileImageUrl;
    /**
     * When true, finish does not move the task to the back; finish resets it to false.
     */
    private static boolean keepInTask;
    private static Visibility lifecycleState;
    /**
     * Chooses the cancel button label in onCreate: the alt label when true, the confirm label
     * otherwise.
     */
    private static boolean showAltButton;
    /**
     * Makes super.finish run only once, and tells ScreenOffRegistrationTask not to register on a
     * popup that has already closed.
     */
    boolean alreadyFinished = false;
    /**
     * Set to this in onCreate; the confirm listener uses it as the context for the control intent
     * and the notification helper.
     */
    Activity activity;
    /**
     * Set by the confirm listener, so finish skips moving the task to the back.
     */
    boolean actionTaken = false;
    /**
     * Stays null when onCreate returns early for a history launch, which is why onDestroy checks
     * it.
     */
    NotificationRegistry broadcastManager;
    private AlertDialog dialog;
    private ImageView profileImageView;
    private TextView bodyView;
    private TextView titleView;
    /**
     * Set only for launches from history; onDestroy then starts the splash launcher intent.
     */
    private boolean restartSplashOnDestroy;

    static {
        lifecycleState = Visibility.Invisible;
        senderName = null;
        roomId = 0;
        profileImageUrl = null;
        messageBody = null;
        showAltButton = false;
    }

    public TransparentMessageActivity() {
        restartSplashOnDestroy = false;
    }

    final void redraw() {
        Logger.debug("redraw");
        // Returns early when the views are not bound, either before setup or after onCreate
        // stopped early for a history launch.
        if (bodyView == null || titleView == null || profileImageView == null) {
            return;
        }

        // Room 0 means there are no sender details: the generic call-to title, the generic content
        // and the friends placeholder image are shown instead.
        if (roomId == 0) {
            BaseCompatibility.getInstance().setBackground(profileImageView, null);
            profileImageView.setPadding(0, 0, 0, 0);
            profileImageView.setImageResource(R.drawable.profile_friends);
            titleView.setText(getString(R.string.transparent_callto_title));
            bodyView.setText(getString(R.string.transparent_callto_content));
        } else {
            titleView.setText(senderName);
            ProfileImageLoader.loadDefaultProfileImage(profileImageView, profileImageUrl);

            // A null body keeps the view's current text.
            if (messageBody != null) {
                bodyView.setText(EmoticonManager.getInstance().getTextDefault(messageBody));
            }
        }
        // Text colours are reapplied on every redraw, in either branch.
        titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_PUSH_POPUP_FONT_COLOR));
        bodyView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_PUSH_POPUP_FONT_COLOR));
    }

    @Override
    public void finish() {
        // Only a popup closed without confirming, and not flagged to stay, sends its whole task to
        // the back. Passing true lets this work even when the popup is not the task's root.
        if (!actionTaken && !keepInTask) {
            moveTaskToBack(true);
        }

        //리셋
        senderName = null;
        messageBody = null;
        // With roomId back at 0, a later redraw shows the placeholder content.
        roomId = 0;
        profileImageUrl = null;
        keepInTask = false;

        if (dialog != null) {
            dialog.dismiss();
        }

        // Repeat calls, such as several finish handlers firing, only log, so super.finish runs
        // once per instance. The static reset above still runs on every call.
        if (alreadyFinished) {
            Logger.log("-- already finished %s %s", getClass().getSimpleName(), hashCode());
        } else {
            super.finish();
            alreadyFinished = true;
            Logger.log("-- onFinish %s %s", getClass().getSimpleName(), hashCode());
        }
    }

    @Override
    public final boolean isCancelled() {
        // Cancelable is answered by the finishing state, so work that checks it stops once finish
        // has been called.
        return isFinishing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lifecycleState = Visibility.Invisible;
        Logger.log("++ onCreate %s %s", getClass().getSimpleName(), hashCode());
        super.onCreate(savedInstanceState);

        // 히스토리에서 실행된 경우 종료 후 스플래시 액티비티를 띄우기 위해 기억한다.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            restartSplashOnDestroy = true;
            // Finishing here skips all the setup below, leaving broadcastManager and the views
            // null; redraw and onDestroy check for that.
            finish();
            return;
        }

        broadcastManager = new NotificationRegistry(this);

        //켜주는 플래그 작업.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // The proximity wake lock and the screen-off registration wait 700 ms on a handler created
        // here. A popup that finishes within that time skips the registration.
        new Handler().postDelayed(new ScreenOffRegistrationTask(this), 700L);
        setContentView(R.layout.transparent_callto_popup);


        KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (kgm.inKeyguardRestrictedInputMode()) {
            // 잠금 화면에서 띄울 때는 루트 배경을 시스템 색상으로 바꾼다.
            final View root = findViewById(R.id.root);
            root.setBackgroundResource(17170444);
        }

        activity = this;

        ThemeManager themeManager = ThemeManager.getInstance();
        BaseCompatibility.getInstance().setBackground(findViewById(R.id.dialog_root),
                themeManager.getDrawable2(ThemeResource.GENERAL_PUSH_POPUP_BG));

        bodyView = (TextView)findViewById(R.id.message_body);
        titleView = (TextView)findViewById(R.id.title);
        profileImageView = (ImageView)findViewById(R.id.profile_image);

        Button confirmButton = (Button)findViewById(R.id.confirm_button);
        confirmButton.setTextColor(themeManager.getDefaultColorStateList(
                ThemeResource.GENERAL_PUSH_POPUP_BUTTON_FONT_COLOR));
        BaseCompatibility.getInstance().setBackground(confirmButton,
                themeManager.getDrawable2(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_BG));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        Button cancelButton = (Button)findViewById(R.id.cancel_button);
        cancelButton.setTextColor(themeManager.getDefaultColorStateList(
                ThemeResource.GENERAL_PUSH_POPUP_BUTTON_FONT_COLOR));
        BaseCompatibility.getInstance().setBackground(cancelButton,
                themeManager.getDrawable2(ThemeResource.GENERAL_PUSH_POPUP_BUTTON_BG));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        if (showAltButton) {
            cancelButton.setText(getResources().getString(R.string.button_label_call_alt));
        } else {
            cancelButton.setText(getResources().getString(R.string.button_label_call_confirm));
        }

        // These registrations are all removed together by unregisterAll in onDestroy.
        broadcastManager.register(PushMessageManager.PUSH_SOUND_URI, new RedrawHandler(this));
        broadcastManager.register("ScreenReceiver.NOTIFICATION_USER_PRESENT", new UserPresentFinishHandler(this));
        broadcastManager.register("NOTIFICATION_FINISH_TRANSPARENTPOPUP", new FinishNotificationHandler(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("-- onDestroy %s %s", getClass().getSimpleName(), hashCode());
        lifecycleState = Visibility.Invisible;
        if (broadcastManager != null) {
            broadcastManager.unregisterAll();
        }

        // Relaunches the splash only in the history-launch case flagged in onCreate.
        if (restartSplashOnDestroy) {
            startActivity(SplashActivity.createLauncherIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState = Visibility.Visible;

        // The fields are copied to locals first. Only when both name and message are blank does
        // the popup leave for the main tab, so a name with no message still draws.
        String tempSenderName = TransparentMessageActivity.senderName;
        String tempMessageBody = TransparentMessageActivity.messageBody;
        if (StringUtils.isBlank(tempSenderName) && StringUtils.isBlank(tempMessageBody)) {
            // 표시할 내용이 없으면 메인 화면으로 보낸다.
            Intent i = MainTabActivity.createIntent(getApplicationContext());

            startActivity(i);
            finish();
            return;
        }

        redraw();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleState = Visibility.Invisible;
    }
}
