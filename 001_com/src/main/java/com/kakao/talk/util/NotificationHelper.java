/*
 * Shows user-facing feedback: toasts, confirm and message dialogs, one progress dialog per
 * instance, and a static alert dialog that is skipped while another is showing. It also posts
 * status-bar notifications for new messages, new friends and an ongoing call notice. Instances are
 * bound to a Context and its NotificationManager; static methods use the current activity or the
 * application context instead. An incoming message or friend flows from notifyNewMessage or
 * notifyNewFriend into three outputs: an in-app banner posted to the main thread, a popup activity
 * started by showIncomingMessage, and a status-bar notification whose lights and sound come from
 * applyNotificationEffects. Each notification kind has a fixed id, so a new post replaces the
 * previous one of that kind.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.compatibility.BigTextStyle;
import com.kakao.skeleton.compatibility.CompatNotificationBuilder;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.util.TextFormatter;
import com.kakao.talk.R;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.activity.message.MessageActivity;
import com.kakao.talk.activity.message.TransparentMessageActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.config.CallState;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.VoxCallMessage;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.BitmapCache;
import com.kakao.talk.launcher.LauncherNotification;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.widget.CustomToast;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.Date;

/**
 * UI 조작과 관련된 함수는 여기서 처리한다. 여기서 UI 조작은 Notification Bar, Dialog, Toast, Popup, ProgressDialog 등을 포함.
 */
public final class NotificationHelper {
    /**
     * Notification ids passed to notify and cancel. With one id per kind, each post of a kind
     * replaces the earlier one, and each cancel method removes exactly that kind.
     */
    private static final int COMMAND_TYPE_NOTIFY_MESSAGE = 2;
    private static final int COMMAND_TYPE_NOTIFY_NOTICE = 3;
    private static final int COMMAND_TYPE_NOTIFY_NEW_FRIEND = 4;

    /**
     * Title and text of the last message notification, written by notifyNewMessage and shared by
     * all instances because the fields are static.
     */
    private static String lastTitle;
    private static String lastContent;
    /**
     * Cached default title color of the platform notification layout, filled once by
     * resolveDefaultTextColor and then reused.
     */
    private static Integer defaultTextColor;
    /**
     * Dialog shown by the static showDialog. While it is showing, further showDialog calls are
     * skipped; dismissDialog clears it.
     */
    private static AlertDialog alertDialog;
    /**
     * Guards the lazy creation and the clearing of progressDialog in getProgressDialog and
     * dismissProgress.
     */
    private Object lock = new Object();
    private Context context;
    private NotificationManager notificationManager;
    /**
     * The single progress dialog of this instance. It is null until first needed and null again
     * after dismissProgress.
     */
    private ProgressDialog progressDialog;

    static CustomToast toast;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Resolves the text through the application, so it works even when no activity is current.
     */
    public static Toast showToast(int resId, int duration) {
        return showToast(GlobalApplication.getInstance2().getString(resId), duration);
    }

    /**
     * Prefers the current activity as the toast's context and falls back to the application
     * context when no activity is tracked. The toast sits at the top with a 150-pixel vertical
     * offset and is returned so callers can cancel it early.
     */
    public static Toast showToast(String text, int duration) {
        Context toastContext = ActivityStatusManager.getInstance().getCurrentActivity();
        if (toastContext == null) {
            toastContext = GlobalApplication.getInstance2();
        }
        Toast shownToast = Toast.makeText(toastContext, text, duration);
        shownToast.setGravity(Gravity.TOP, 0, 150);
        shownToast.show();
        return shownToast;
    }

    /**
     * Every notification starts here with the given small icon, the ticker and auto-cancel, so a
     * tap removes it. Callers pass a null ticker when they only refresh an existing notification,
     * so the refresh shows no ticker.
     */
    private CompatNotificationBuilder newNotificationBuilder(int iconId, CharSequence tickerText) {
        CompatNotificationBuilder notificationBuilder = new CompatNotificationBuilder(context);
        notificationBuilder.setSmallIcon(iconId);
        notificationBuilder.setTicker(tickerText);
        notificationBuilder.setAutoCancel();
        return notificationBuilder;
    }

    /**
     * Titled confirm with OK and Cancel. ok runs only for OK; Cancel and the back key do nothing
     * because onNo is null.
     */
    public final AlertDialog showDefaultConfirm(Runnable ok) {
        return buildConfirmDialog(context.getString(R.string.confirm), context.getString(R.string.text_for_confirm), ok, null, context.getString(R.string.OK), context.getString(R.string.Cancel));
    }

    public final AlertDialog showConfirm(int textId, Runnable onYes, Runnable onNo) {
        return showConfirm(context.getString(textId), onYes, onNo);
    }

    public final AlertDialog showConfirm(int textId, Runnable r) {
        return showConfirm(textId, r, null);
    }

    /**
     * Resolves both button labels from resources. onYes runs for the first button; onNo runs for
     * the second, for the back key and for taps outside the dialog.
     */
    public final AlertDialog showConfirmWithLabels(int textId, Runnable onYes, Runnable onNo, int yesLabelId, int noLabelId) {
        return showConfirmWithButtons(context.getString(textId), onYes, onNo, context.getString(yesLabelId), context.getString(noLabelId));
    }

    /**
     * Each untitled confirm overload ends here and then in buildConfirmDialog, with OK and Cancel
     * as the default labels.
     */
    public final AlertDialog showConfirm(String text, Runnable onYes, Runnable onNo) {
        return showConfirmWithButtons(text, onYes, onNo, context.getString(R.string.OK), context.getString(R.string.Cancel));
    }

    public final AlertDialog showConfirmWithButtons(String message, Runnable onYes, Runnable onNo, String yesLabel, String noLabel) {
        return buildConfirmDialog(null, message, onYes, onNo, yesLabel, noLabel);
    }

    /**
     * 여기가 근본
     * @param title Title text for the confirm
     * @param message body text of the confirm
     * @param onYes Yes selected callback
     * @param onNo  No selected callback
     * @param yesLabel Yes button label
     * @param noLabel No button label
     * @return class AlertDialog
     */
    public final AlertDialog buildConfirmDialog(String title, String message, final Runnable onYes, final Runnable onNo, String yesLabel, String noLabel){
        // Shows the dialog at once rather than returning a builder. If show throws, the exception
        // is logged and null is returned, so callers must check the result before using it.
        Builder builder = new AlertDialog.Builder(context);
        // The title is set only when the title is not blank. Otherwise the dialog shows the message
        // alone.
        if (!StringUtils.isBlank(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        // Either callback may be null; a null one makes its button only close the dialog.
        builder.setPositiveButton(yesLabel, new OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int id) {
                if (onYes != null) {
                    onYes.run();
                }
            }
        });
        builder.setNegativeButton(noLabel, new OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int id) {
                if (onNo != null) {
                    onNo.run();
                }
            }
        });

        // Back key or touching outside runs onNo, the same callback as the negative button. onNo
        // cannot tell the two apart.
        builder.setOnCancelListener(new OnCancelListener() {
            public final void onCancel(DialogInterface dialogInterface) {
                if (onNo != null) {
                    onNo.run();
                }
            }
        });
        try {
            return builder.show();
        } catch (Exception e) {
            Logger.info(e);
        }
        return null;
    }

    /**
     * A second call while the dialog is visible only changes its message and cancel setting, so
     * progress dialogs never stack. A failed show is logged and the dialog is still returned. With
     * backKeyCancelable false the back key cannot close it, so dismissProgress must be called.
     */
    public final ProgressDialog showProgress(int textId, boolean backKeyCancelable) {
        ProgressDialog progressDialog = getProgressDialog();
        progressDialog.setMessage(context.getString(textId));
        progressDialog.setCancelable(backKeyCancelable);
        if (progressDialog.isShowing()) {
            return progressDialog;
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            Logger.warn(e);
        }
        return progressDialog;
    }

    /**
     * backKeyCancelable becomes the cancelable flag of showMessageDialog.
     */
    public final void showMessageWithOptions(int textId, boolean backKeyCancelable, Runnable r) {
        showMessageDialog(context.getString(textId), r, backKeyCancelable);
    }

    public final void showMessage(String text, Runnable r) {
        showMessageDialog(text, r, false);
    }

    /**
     * Untitled dialog with OK and Cancel. r runs only on OK; Cancel or the back key just close it.
     */
    public final AlertDialog showOkDialog(String text, Runnable r) {
        return showConfirmWithButtons(text, r, null, context.getString(R.string.OK), context.getString(R.string.Cancel));
    }

    /**
     * Single-button message dialog, with the text also logged at debug level. No cancel listener
     * is set, so when cancelable lets the back key close the dialog, r does not run; r runs only
     * when OK is pressed.
     */
    public final void showMessageDialog(String text, final Runnable r, boolean cancelable) {
        Logger.debug(text);
        Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.OK, new OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int id) {
                if (r != null) {
                    r.run();
                }
            }
        });
        try {
            builder.show();
        } catch (Exception e) {
            Logger.info(e);
        }
    }

    /**
     * Removes the new-friend notification and stops whatever CallSoundManager is playing.
     */
    public final int cancelNewFriendNotification() {
        notificationManager.cancel(COMMAND_TYPE_NOTIFY_NEW_FRIEND);

        CallSoundManager.getInstance().stopMediaPlayer();
        return COMMAND_TYPE_NOTIFY_MESSAGE;
    }

    /**
     * Creates the dialog lazily under lock, so concurrent callers get the same instance. When none
     * exists, even a dismiss call creates one first, so cancel always has a target.
     */
    private ProgressDialog getProgressDialog() {
        synchronized (lock) {
            if (progressDialog != null) {
                return progressDialog;
            }

            progressDialog = new ProgressDialog(context);
            return progressDialog;
        }
    }

    public final void showMessageResource(int textId) {
        showMessageResourceWithCallback(textId, null);
    }

    /**
     * Not cancelable by the back key, so r runs whenever the dialog is closed with OK.
     */
    public final void showMessageResourceWithCallback(int textId, Runnable r) {
        showMessageDialog(context.getString(textId), r, false);
    }

    public final void showMessageText(String text) {
        showMessageDialog(text, null, false);
    }

    /**
     * Removes the message notification and stops CallSoundManager playback.
     * dismissMessageNotification below takes the same steps.
     */
    public final int cancelMessageNotification() {
        notificationManager.cancel(COMMAND_TYPE_NOTIFY_MESSAGE);
        CallSoundManager.getInstance().stopMediaPlayer();
        return COMMAND_TYPE_NOTIFY_MESSAGE;
    }

    public final int dismissMessageNotification() {
        notificationManager.cancel(COMMAND_TYPE_NOTIFY_MESSAGE);
        CallSoundManager.getInstance().stopMediaPlayer();
        return COMMAND_TYPE_NOTIFY_MESSAGE;
    }

    /**
     * Cancels the dialog, then drops the reference so the next showProgress builds a fresh dialog
     * instead of reusing a cancelled one. If cancel throws, the error is logged and the reference
     * stays set.
     */
    public final void dismissProgress() {
        try {
            getProgressDialog().cancel();
            synchronized (lock) {
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.info(e);
        }
    }

    /**
     * makeToast and makeToastFromResource also show the toast, not just build it.
     */
    public static Toast makeToastFromResource(int resId, int duration) {
        return showToast(resId, duration);
    }

    public static Toast makeToast(String text, int duration) {
        return showToast(text, duration);
    }

    public final ProgressDialog showWaitingDialog(int textId, boolean backKeyCancelable) {
        return showProgress(textId, backKeyCancelable);
    }

    /**
     * dismiss, hideProgress, hideWaitingDialog and dismissDialogs only close this helper's
     * progress dialog. None of them touch alertDialog or other dialogs.
     */
    public final void dismiss() {
        dismissProgress();
    }

    public final void hideProgress() {
        dismissProgress();
    }

    public final void hideWaitingDialog() {
        dismissProgress();
    }

    public final void dismissDialogs() {
        dismissProgress();
    }

    /** Closes what this helper shows, then runs r. */
    public final void showDialogThen(Runnable r) {
        // Progress is closed before r runs, so r can open a new progress dialog without it being
        // cancelled straight afterwards.
        dismissProgress();
        if (r != null) {
            r.run();
        }
    }

    /**
     * showError and showAlertDialog delegate to the single-button message dialog, which the back
     * key cannot close because cancelable is false.
     */
    public final void showError(String text) {
        showMessageText(text);
    }

    public final void showAlertDialog(String text, Runnable r) {
        showMessage(text, r);
    }

    public final AlertDialog showConfirmDialog(String text, Runnable onYes, Runnable onNo) {
        return showConfirm(text, onYes, onNo);
    }

    /**
     * The show and showOkConfirm variants all end in buildConfirmDialog. showOkConfirm passes no
     * onNo, so its Cancel button just closes the dialog.
     */
    public final AlertDialog showConfirmDialog(int textId, Runnable onYes, Runnable onNo) {
        return showConfirm(textId, onYes, onNo);
    }

    public final AlertDialog showConfirmDialog(String title, String text, Runnable onYes, Runnable onNo, String yesLabel, String noLabel) {
        return buildConfirmDialog(title, text, onYes, onNo, yesLabel, noLabel);
    }

    public final AlertDialog show(int textId, Runnable onYes, Runnable onNo) {
        return showConfirm(textId, onYes, onNo);
    }

    public final AlertDialog show(int textId, Runnable onYes, Runnable onNo, int yesLabelId, int noLabelId) {
        return showConfirmWithLabels(textId, onYes, onNo, yesLabelId, noLabelId);
    }

    public final AlertDialog showOkConfirm(int textId, Runnable r) {
        return showConfirm(textId, r);
    }

    /**
     * showErrorAlert, showNotice and showResMessageThen all show the same resource message with r
     * run on OK.
     */
    public final void showErrorAlert(int textId, Runnable r) {
        showMessageResourceWithCallback(textId, r);
    }

    public final void showNotice(int textId, Runnable r) {
        showMessageResourceWithCallback(textId, r);
    }

    public final void showResMessageThen(int textId, Runnable r) {
        showMessageResourceWithCallback(textId, r);
    }

    /** A connected call keeps its notice in the status bar until the call ends. */
    public final void onCallConnected(long chatRoomId) {
        // chatRoomId is not used. notifyPersistentNotice fits the call string into the status
        // template.
        notifyPersistentNotice(context.getString(R.string.free_calling));
    }

    /**
     * Ending a call or a session removes the persistent notice posted by onCallConnected.
     */
    public final void onCallReleased() {
        cancelPersistentNotice();
    }

    public final void onSessionFinished() {
        cancelPersistentNotice();
    }

    public final void cancelNoticeNotification() {
        cancelPersistentNotice();
    }

    /**
     * Removes every notification this app has posted, including the persistent call notice, then
     * closes the progress dialog.
     */
    public final void cancelAllNotifications() {
        notificationManager.cancelAll();
        dismissProgress();
    }

    public final void cancelPersistentNotice() {
        notificationManager.cancel(COMMAND_TYPE_NOTIFY_NOTICE);
    }

    /**
     * With push off nothing is posted. build true makes a full alert: a ticker, an in-app banner
     * when isScreenOnAndNotInMessage allows, the popup via showIncomingMessage with room id 0 and
     * type PushNewFriend, and lights and sound. build false only refreshes the status-bar entry,
     * silently.
     */
    public final int notifyNewFriend(String text, boolean build) {
        if (!AppSettings.getInstance().isPushEnabled()) {
            return COMMAND_TYPE_NOTIFY_NEW_FRIEND;
        }

        Intent intent = IntentFactory.createNotificationIntent(context, "com.kakao.talk.action.ACTION_TYPE_NEW_FRIEND_NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        String title = context.getString(R.string.free_calling);
        CompatNotificationBuilder notificationBuilder = newNotificationBuilder(R.drawable.talk_noti_icon, build ? text : null);
        
        if (build) {
            boolean postNotification = isScreenOnAndNotInMessage();

            if (postNotification) {
                postNotification(context, title, text);
            }

            showIncomingMessage(0, null, null, text, null, null, MessageType.PushNewFriend);
        }

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        applyNotificationEffects(notification, build, null);
        notificationManager.notify(COMMAND_TYPE_NOTIFY_NEW_FRIEND, notification);

        return COMMAND_TYPE_NOTIFY_NEW_FRIEND;
    }

    /**
     * True only when chat alarms are on, the screen is on and MessageActivity is not visible. For
     * example, screen on with the popup showing gives false, so no banner is laid over the popup.
     */
    private static boolean isScreenOnAndNotInMessage() {
        boolean postNotification = false;
        if (AppSettings.getInstance().isChatAlarmEnabled()) {
            boolean screenOn = ScreenReceiver.isScreenOn();
            boolean messageOnForeground = MessageActivity.getVisibility() == Visibility.Visible;
            if (screenOn && !messageOnForeground) {
                postNotification = true;
            }
        }
        return postNotification;
    }

    /**
     * Returns early when push is off or the chat room is already open, so the user is not alerted
     * about the room they are reading. Otherwise it picks the visible texts, hands the message to
     * the launcher, optionally alerts through banner and popup, and posts under the message id,
     * replacing the previous message notification. messageCount becomes the count shown on it.
     */
    public final int notifyNewMessage(final long chatRoomId, long friendId, String sender, String text, int messageCount, boolean build, ChatLog chatLog) {
        if (!AppSettings.getInstance().isPushEnabled()) {
            return COMMAND_TYPE_NOTIFY_MESSAGE;
        }

        boolean isChatOnRoom = ForegroundChecker.isChatRoomOpen(chatRoomId);
        if (isChatOnRoom) {
            return COMMAND_TYPE_NOTIFY_MESSAGE;
        }

        Logger.info("notifyNewMessage chatRoomId:%s sender:%s", chatRoomId, sender);
        String contentText;
        String tickerText;
        String titleText;
        String profileNickname = null;
        ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
        // Call messages always show their sender, even with previews off. On the legacy API the
        // body is the formatted ticker and the title is a fixed string; on newer APIs the title is
        // the sender and the body is the raw text. profileNickname takes the friend's profile
        // image URL and stays null for an unknown friend.
        if (AppSettings.getInstance().isMessagePreviewEnabled() || chatLog != null && chatLog instanceof VoxCallMessage) {
            contentText = context.getString(R.string.message_notification_message);
            tickerText = String.format(contentText, sender, TextFormatter.ellipsize(text.trim(), 80, "...").toString());
            contentText = isLegacyApi() ? tickerText : text;
            titleText = isLegacyApi() ? context.getText(R.string.message_notification_title).toString() : sender;
            Friend friend = FriendManager.getInstance().getFriend(friendId);
            if (friend != null) {
                profileNickname = friend.getProfileImageUrl();
            }
        } else {
            // With previews off, ticker and body share one generic string, and the sender and text
            // are hidden.
            contentText = context.getString(R.string.message_notification_message_without_sender);
            titleText = context.getText(R.string.message_notification_title).toString();
            tickerText = contentText;
        }

        Logger.info("chatMessageType %s", chatLog.getType());
        String profileImage = null;
        // text handed to the launcher and the popup, separate from the notification body
        String messageText;
        // Sticker and Avatar logs carry their image URL and message. A Text log with an attachment
        // holds the image URL in its message; it is swapped for the local cache file path, and the
        // text becomes empty. Every other case uses the given text.
        switch (chatLog.getChatLogType()) {
            case Sticker:
            case Avatar:
                profileImage = chatLog.getImageUrl();
                messageText = chatLog.getMessage();
                break;
            case Text:
                if (!StringUtils.isBlank(chatLog.getAttachment())) {
                    String imageUrl = chatLog.getMessage();
                    String filename = FileCache.getPath(imageUrl, String.valueOf(chatLog.getChatRoomId())).getAbsolutePath();
                    messageText = "";
                    profileImage = filename;
                    break;
                }
                // falls through
            default:
                messageText = text;
                break;
        }

        // The launcher gets the message even when build is false.
        new LauncherNotification(chatLog, chatRoom).setMessage(messageText).setSender(sender).setImage(profileImage).send();

        Intent intent = IntentFactory.createNotificationControlIntent(context, "com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", chatRoomId);
        // The current time, truncated to int, is the request code, so each message gets its own
        // PendingIntent rather than updating the one from an earlier message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Logger.debug(String.format("new message intent chatId %s", chatRoomId));

        // build false gives a null ticker, so a silent refresh does not announce again.
        CompatNotificationBuilder notificationBuilder = newNotificationBuilder(R.drawable.talk_noti_icon, (build ? tickerText : null));

        if (build) {
            boolean postNotification = isScreenOnAndNotInMessage();
            // Call logs get no banner here. With previews on, the banner shows sender, message
            // text and image; otherwise it shows the generic title and body.
            if (postNotification && (chatLog == null || !(chatLog instanceof VoxCallMessage))) {
                if(AppSettings.getInstance().isMessagePreviewEnabled()){
                    postNotificationInternal(context, profileNickname, sender, messageText, false, profileImage);
                }else{
                    postNotification(context, titleText, contentText);
                }
            }

            // messageType stays UNDEFINED when chatLog is null.
            MessageType messageType = MessageType.UNDEFINED;

            if (chatLog != null) {
                messageType = chatLog.getChatLogType();
            }

            showIncomingMessage(chatRoomId, profileNickname, sender, messageText, profileImage, chatLog, messageType);
        }

        String subText = "";
        // Only group rooms give their name, which becomes the BigTextStyle summary below; other
        // rooms leave it empty.
        if (chatRoom != null && chatRoom.isGroupChat()) {
            subText = chatRoom.getName();
        }

        long when = System.currentTimeMillis();
        // Devices below API 14 get a custom RemoteViews layout. Its text colors come from the
        // platform's default layout so they match the system notification style.
        if (isLegacyApi()) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_compat);
            contentView.setImageViewResource(R.id.icon, R.drawable.talk_noti_icon);

            contentView.setTextViewText(R.id.title, titleText);

            int color = resolveDefaultTextColor(context);
            contentView.setTextColor(R.id.title, color);

            contentView.setTextViewText(R.id.text, contentText);
            contentView.setTextColor(R.id.text, color);

            // A message from today shows only the time; older ones show only the date.
            if (when != 0L) {
                Date d = new Date(when);
                String formatedDateTime = DateUtils.isToday(when) ? DateFormat.getTimeFormat(context).format(d) : DateFormat.getDateFormat(context).format(d);
                contentView.setTextViewText(R.id.time, formatedDateTime);
                contentView.setTextColor(R.id.time, color);
            }

            // INVISIBLE rather than GONE keeps the counter's space, so the layout does not shift
            // when the count is zero.
            if (messageCount > 0) {
                contentView.setTextViewText(R.id.msg_count, String.valueOf(messageCount));
                contentView.setViewVisibility(R.id.msg_count, View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.msg_count, View.INVISIBLE);
            }
            notificationBuilder.setContent(contentView);
        } else {
            notificationBuilder.setStyle(new BigTextStyle(notificationBuilder).setBigText(contentText).setSummary(subText));
            notificationBuilder.setNumber(messageCount);
            notificationBuilder.setContentTitle(titleText);
            notificationBuilder.setContentText(contentText);

            Bitmap icon = null;
            // With previews on and a friend id other than -1, the profile image is used, or the
            // theme's default profile picture when the URL is blank. Otherwise, and whenever the
            // cache returns no bitmap, the generic chat thumbnail is used.
            if (friendId != -1L && AppSettings.getInstance().isMessagePreviewEnabled()) {
                if (StringUtils.isBlank(profileNickname)) {
                    icon = ((BitmapDrawable) ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE).mutate()).getBitmap();
                } else {
                    icon = BitmapCache.getInstance().getBitmap(profileNickname);
                }
            } else {
                icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.chat_noti_thumb).mutate()).getBitmap();
            }

            if (icon == null) {
                icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.chat_noti_thumb).mutate()).getBitmap();
            }

            if (icon == null) {
                icon = null;
            } else {
                // The target is the platform large-icon size minus 10 pixels in each direction. If
                // those dimens are 128 px, the target is 118 by 118: a 200 by 150 bitmap is scaled
                // to 118 by 118 regardless of its aspect ratio, while a 100 by 100 one is kept as
                // it is.
                int iconWidth = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width) - 10;
                int iconHeight = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height) - 10;
                if (icon.getWidth() > iconWidth || icon.getHeight() > iconHeight) {
                    icon = Bitmap.createScaledBitmap(icon, iconWidth, iconHeight, true);
                }
            }

            if (icon != null){
                notificationBuilder.setLargeIcon(icon);
            }
        }

        notificationBuilder.setWhen(when);
        notificationBuilder.setContentIntent(pendingIntent);
        // These static fields hold the newest title and body across all instances.
        lastTitle = titleText.toString();
        lastContent = contentText.toString();

        Notification notification = notificationBuilder.build();
        // Lights and sound are applied only when build is true.
        applyNotificationEffects(notification, build, chatLog);
        notificationManager.notify(COMMAND_TYPE_NOTIFY_MESSAGE, notification);

        return COMMAND_TYPE_NOTIFY_MESSAGE;
    }

    /**
     * Opens the message popup for an incoming message or call.
     * @param chatRoomId the chatroomId
     * @param profileNickname profile image URL of the sender
     * @param sender sender name
     * @param contentText a message to be shown
     * @param profileImage image URL to be shown
     * @param chatLog chat log of the message
     * @param messageType type of the message
     */
    private void showIncomingMessage(final long chatRoomId, String profileNickname, String sender, String contentText, String profileImage, ChatLog chatLog, MessageType messageType) {
        // Does nothing unless the isLastReadVisible setting is on. Call logs are sorted into
        // incoming (Invite or Cinvite) and ended (Canceled, Noanswer, Bye, Deny). An ended call
        // opens nothing and instead posts NOTIFICATION_FINISH_TRANSPARENTPOPUP through
        // NotificationCenter.
        if (AppSettings.getInstance().isLastReadVisible()) {
            boolean wasScreenOn = ScreenReceiver.isScreenOn();
            Logger.info("wasScreenOn %s", wasScreenOn);

            boolean isMvoipIncoming = false;
            boolean isMvoipCanceled = false;
            if (chatLog != null && chatLog instanceof VoxCallMessage) {

                CallState voipStatus = ((VoxCallMessage) chatLog).getCallState();
                if (voipStatus == CallState.Invite || voipStatus == CallState.Cinvite) {
                    isMvoipIncoming = true;
                }

                if (voipStatus == CallState.Canceled || voipStatus == CallState.Noanswer || voipStatus == CallState.Bye || voipStatus == CallState.Deny) {
                    isMvoipCanceled = true;
                }
            }
            
            // The screen wake lock is taken before any target is chosen, so it is acquired even
            // when no popup is started.
            WakeLockManager.getInstance().acquireScreenWakeLock();

            Logger.debug("++ isMvoipIncoming : " + isMvoipIncoming);
            Logger.debug("++ isMvoipCanceled : " + isMvoipCanceled);

            if (!isMvoipCanceled) {
                ActivityTarget target = ActivityTarget.None;
                boolean screenOn = ScreenReceiver.isScreenOn();
                boolean voxPush = chatLog instanceof VoxCallMessage;
                
                boolean messageOnForeground = MessageActivity.getVisibility() == Visibility.Visible;
                boolean messageTransparentOnForeground = TransparentMessageActivity.getVisibility() == Visibility.Visible;

                // MessageActivity is chosen when the screen is off, or when it is already visible
                // without the transparent popup. An incoming call with the screen on goes to
                // TransparentMessageActivity. Example: screen on, nothing visible and an ordinary
                // text message give None, and the method returns without a popup.
                if (!screenOn || messageOnForeground && !messageTransparentOnForeground) {
                    target = ActivityTarget.MessageActivity;
                } else if (voxPush && isMvoipIncoming) {
                    target = ActivityTarget.TransparentMessageActivity;
                }

                Intent intent = null;
                if (target == ActivityTarget.MessageActivity) {
                    intent = MessageActivity.createIntent(context, chatRoomId, sender, contentText, profileNickname, messageType, true, profileImage, MessageActivity.class);
                } else if (target == ActivityTarget.TransparentMessageActivity) {
                    intent = MessageActivity.createIntent(context, chatRoomId, sender, contentText, profileNickname, messageType, true, profileImage, TransparentMessageActivity.class);
                } else {
                    Logger.debug("-- return( screen on)");
                    return;
                }

                boolean isTransparent = false;
                if (target == ActivityTarget.TransparentMessageActivity) {
                    isTransparent = true;
                }

                // isMvoipIncoming is only true for a VoxCallMessage, so the cast holds. A call
                // whose user id matches the own user id from AppSettings returns here, after the
                // extras are set but before anything is sent.
                if (isMvoipIncoming) {
                    boolean isGroupCall = ((VoxCallMessage) chatLog).getCallState() == CallState.Cinvite;
                    if (isGroupCall) {
                        intent.putExtra("EXTRA_IS_GROUP_CALL", true);
                    } else {
                        intent.putExtra("EXTRA_IS_GROUP_CALL", false);
                    }
                    intent.putExtra("EXTRA_IS_TRANSPARENT", isTransparent);

                    boolean isMyChatRoom = String.valueOf(chatLog.getUserId()).equals(AppSettings.getInstance().getUserId());
                    if (isMyChatRoom) {
                        return;
                    }
                }

                // FLAG_ONE_SHOT lets this PendingIntent be sent once. Sending it starts the chosen
                // activity; a cancelled intent is only logged.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

                try {
                    pendingIntent.send();
                    Logger.debug("PendingIntent IncomingMessageActivity sent");
                } catch (PendingIntent.CanceledException e) {
                    Logger.warn(e);
                }
            } else {
                NotificationCenter.getInstance().notifyWithoutData("NOTIFICATION_FINISH_TRANSPARENTPOPUP");
            }
        }
    }

    /**
     * Posts the ongoing call notice under the notice id, with the text placed into the status
     * template first. No lights or sound are added because build is passed as false.
     */
    public final int notifyPersistentNotice(String text) {
        text = String.format(context.getText(R.string.message_status_notification_message).toString(), text);
        CompatNotificationBuilder notificationBuilder = newNotificationBuilder(R.drawable.icon_noti_message, (CharSequence)null);
        notificationBuilder.setWhen(System.currentTimeMillis());

        Notification notification = notificationBuilder.build();
        applyNotificationEffects(notification, false, null);

        // Plain assignment replaces all flags of the built notification with FLAG_NO_CLEAR, which
        // keeps the notice through the user's clear-all. In this helper, only
        // cancelPersistentNotice and cancelAllNotifications remove it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        Intent launchIntent = IntentFactory.createLaunchIntent(context, context.getPackageName());
        // SINGLE_TOP makes a tap reuse the launch activity when it is already on top, instead of
        // stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
        notification.setLatestEventInfo(context, context.getText(R.string.free_calling), text, contentIntent);
        notificationManager.notify(COMMAND_TYPE_NOTIFY_NOTICE, notification);

        return COMMAND_TYPE_NOTIFY_NOTICE;
    }

    /**
     * API level 14 divides the RemoteViews layout from the builder styles in notifyNewMessage.
     */
    private static boolean isLegacyApi() {
        return DeviceConfig.getInstance().getSdkVersion() < 14;
    }

    /**
     * Adds lights and sound only for a full alert; when build is false it returns at once. The LED
     * blinks 300 ms on and 5000 ms off.
     */
    private void applyNotificationEffects(Notification notification, boolean build, ChatLog chatLog) {
        if (!build) {
            return;
        }

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = 0xffffff00;
        notification.ledOffMS = 5000;
        notification.ledOnMS = 300;

        try {
            if (chatLog != null && chatLog instanceof VoxCallMessage) {
                CallState voipStatus = ((VoxCallMessage) chatLog).getCallState();
                // Labels are compared rather than enum values, so any state whose label equals the
                // Invite or Cinvite label counts as an invite.
                if (CallState.Invite.getLabel().equals(voipStatus.getLabel()) || CallState.Cinvite.getLabel().equals(voipStatus.getLabel())) {
                    // An incoming call that can still ring either restarts the ring count (if it
                    // is already ringing) or starts ringing. Either way it returns, so the normal
                    // notification sound is skipped. An older call falls through to the normal
                    // sound.
                    if (CallSoundManager.shouldPlayRingtone(chatLog.getCreatedAt())) {
                        if (!CallSoundManager.getInstance().isStopped()) {
                            CallSoundManager.getInstance().resetRepeatCount();
                        } else {
                            CallSoundManager.sendRingtoneMessage(0);
                        }
                        return;
                    }
                } else {
                    // Voip logs that are not invites stop the ringtone before the normal sound
                    // plays.
                    CallSoundManager.sendRingtoneMessage(1);
                }
            }

            // The normal sound is applied by CallSoundManager. Any exception in this block is
            // logged, and the notification is still posted with its lights.
            CallSoundManager.getInstance().applyNotification(context, notification);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Builds a throwaway notification with setLatestEventInfo to get the platform's default
     * layout, inflates that layout and reads the title's default color. The result is cached in
     * the static field, so the inflation runs once per process.
     */
    private int resolveDefaultTextColor(Context context) {
        if (defaultTextColor == null) {
            synchronized (this) {
                if (defaultTextColor == null) {
                    Notification n = new Notification(0, "", 0);
                    n.setLatestEventInfo(context, "", "", PendingIntent.getActivity(context, 0, new Intent(), 0));
                    ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(n.contentView.getLayoutId(), null, false);
                    TextView title = (TextView) root.findViewById(android.R.id.title);
                    defaultTextColor = title.getTextColors().getDefaultColor();
                }
            }
        }
        return defaultTextColor;
    }

    // NotificationHelper와 함께 사용 - Log만 따로 표시
    public static void log(String text) {
        Logger.debug(text);
    }

    /**
     * Shows a global alert on the current activity. Nothing is shown, and r never runs, when no
     * activity is tracked or another alert from here is still showing. The back key cannot close
     * it. With cancelable true, the retry question is appended after a blank line and a Cancel
     * button goes to ConfirmCancelClickListener; with false there is only OK. Non-release builds
     * also log the text as an error with a stack trace.
     */
    public static void showDialog(String text, final Runnable r, boolean cancelable) {
        synchronized (NotificationHelper.class) {
            if (ActivityStatusManager.getInstance().getCurrentActivity() != null && (alertDialog == null || !alertDialog.isShowing())) { // 현재 activity가 없으면 다음 기회로 패스
                Context activity = ActivityStatusManager.getInstance().getCurrentActivity();
                Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setOnCancelListener(new OnCancelListener() {
                    public final void onCancel(DialogInterface dialogInterface) {
                    }
                });
                if (cancelable) {
                    builder.setMessage(String.format("%s\n\n%s", text, activity.getString(R.string.do_you_want_to_try)));
                    builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (r != null) {
                                r.run();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.Cancel, new ConfirmCancelClickListener());
                } else {
                    builder.setMessage(text);
                    builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (r != null) {
                                r.run();
                            }
                        }
                    });
                }
                try {
                    alertDialog = builder.show();
                } catch (Exception e) {
                    Logger.debug(text, e);
                }

                if (ServerHosts.nonReleaseBuild) {
                    Logger.error(new Exception(text));
                }

                NotificationHelper nh = new NotificationHelper(activity);
                nh.dismissProgress();
            }
        }
    }

    /**
     * Cancels the global alert, ignoring any error, and always clears the reference so the next
     * showDialog can show again.
     */
    public static void dismissDialog() {
        if (alertDialog != null) {
            try {
                alertDialog.cancel();
            } catch (Exception e) {
            }
        }
        alertDialog = null;
    }

    /**
     * Uses the retry form with a null r, so OK only closes the dialog.
     */
    public static void showNetworkError() {
        showDialog(GlobalApplication.getInstance2().getString(R.string.message_for_no_network_connection), null, true);
    }

    /**
     * The text fills the invalid-data template, and the alert offers OK only.
     */
    public static void showFormattedAlert(String text) {
        showDialog(String.format(GlobalApplication.getInstance2().getString(R.string.message_for_invaild_data), text), null, false);
    }

    /**
     * Message-only alerts with an OK button; the Callback variant runs r on OK.
     */
    public static void showAlert(int resId) {
        showDialog(GlobalApplication.getInstance2().getString(resId), null, false);
    }

    public static void showAlertWithCallback(int resId, Runnable r) {
        showDialog(GlobalApplication.getInstance2().getString(resId), r, false);
    }

    /**
     * Confirm alerts append the retry question and add Cancel; the Callback variant runs r on OK.
     */
    public static void showConfirmAlert(int messageResID) {
        showDialog(GlobalApplication.getInstance2().getString(messageResID), null, true);
    }

    public static void showConfirmAlertWithCallback(int messageResID, Runnable r) {
        showDialog(GlobalApplication.getInstance2().getString(messageResID), r, true);
    }

    /**
     * The back key may close it; OK goes to ErrorDialogClickListener with the activity. A failure
     * to show is logged.
     */
    public static void showErrorDialog(Activity activity, int message) {
        Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage(activity.getString(message));
        builder.setPositiveButton(R.string.OK, new ErrorDialogClickListener(activity));
        try {
            builder.show();
        } catch (Exception e) {
            Logger.info(e);
        }
    }

    /**
     * Always shows the same resource message, short duration, at the default position.
     */
    public static void showToastMessage(Context context) {
        Toast.makeText(context, R.string.error_message_for_null_pointer_exception, Toast.LENGTH_SHORT).show();
    }

    /**
     * Banner with no type and no image; unKnown is passed as true.
     */
    private static void postNotification(Context context, String title, String text) {
        postNotificationInternal(context, null, title, text, true, null);
    }

    /**
     * Wraps the banner data in an InAppNotificationRunnable and posts it to the main thread, so
     * the banner work runs there whichever thread calls this. From notifyNewMessage, type receives
     * the profile image URL.
     */
    private static void postNotificationInternal(Context context, String type, String title, String text, boolean unKnown, String url) {
        synchronized (NotificationHelper.class) {
            TaskQueue.postToMainThread(new InAppNotificationRunnable(context, title, text, unKnown, type, url));
        }
    }

    /**
     * Same as showErrorDialog but for any Context, with an OK button that only closes the dialog.
     */
    public static void showErrorDialogForContext(Context context, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(context.getString(message));
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int id) {
            }
        });
        try {
            builder.show();
        } catch (Exception e) {
            Logger.info(e);
        }
    }

    /**
     * Opens the rename dialog for a chat room. Input is limited to 50 characters and ellipsized at
     * the end, prefilled with the current name only when one is set, and the display name serves
     * as hint. OK passes the room, context, r and the EditText to ChatRoomRenameClickListener;
     * Cancel, with a null listener, just closes the dialog.
     */
    public static void showEditDialog(final Context context, final ChatRoom chatRoom, final Runnable r) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_edit_chatroom_name, null);
        EditText editText = ((EditTextWithClearButtonWidget) view.findViewById(R.id.edittext)).getEditText();
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        editText.setEllipsize(TextUtils.TruncateAt.END);
        if (!chatRoom.isNameEmpty()) {
            editText.setText(chatRoom.getName());
        }
        editText.setHint(chatRoom.getDisplayName());
        Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.label_for_change_chat_room_name);
        builder.setView(view);
        builder.setPositiveButton(R.string.OK, new ChatRoomRenameClickListener(chatRoom, context, r, editText));
        builder.setNegativeButton(R.string.Cancel, null);
        builder.show();
    }
}
