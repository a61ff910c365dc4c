/*
 * Shows the app's user-facing notices: status-bar notifications for new chat messages, toasts,
 * alert dialogs and a progress dialog. An instance wraps a Context and the system
 * NotificationManager; the message paths check preferences, build a custom RemoteViews layout,
 * choose a ringtone or the default sound, post under id 2, and then may show a toast and start
 * IncomingMessageActivity. The static dialog helpers attach to the current foreground activity,
 * and showOptionalDialog keeps one shared alert slot, so it shows at most one alert at a time. The
 * static fields are shared by every instance.
 */
package com.kakao.talk.background;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.R;
import com.kakao.talk.activity.message.IncomingMessageActivity;
import com.kakao.talk.activity.message.MessageActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerConfig;
import com.kakao.skeleton.activity.Visibility;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ChatNotificationManager;
import com.kakao.talk.messenger.EmoticonManager;
import com.kakao.talk.appmanager.RingtoneRegistry;
import com.kakao.talk.messenger.MessengerManager;
import com.kakao.talk.receiver.ScreenReceiver;

import java.util.Date;

public final class NotificationHelper {
	/**
	 * One toast reused across calls to showCustomToast, so a new message replaces the text of the
	 * one on screen instead of stacking toasts.
	 */
	private static Toast sharedToast;
	/**
	 * The alert last built by showOptionalDialog; while it is showing, further showOptionalDialog
	 * requests are dropped.
	 */
	private static AlertDialog alertDialog;
	/**
	 * Title and body of the most recent status-bar view, written by updateNotificationViews.
	 */
	private static String lastTitle;
	private static String lastText;
	/**
	 * Set once a screen-off launch of IncomingMessageActivity is sent; stays true until
	 * resetIncomingMessageSent clears it.
	 */
	private static boolean incomingMessageSent;
	/**
	 * Cached notification title color, shared by all instances so the layout probe runs once per
	 * process.
	 */
	private static Integer defaultTextColor;
	/**
	 * The progress dialog currently shown by any instance, so showOptionalDialog can cancel it
	 * when an alert appears.
	 */
	private static ProgressDialog visibleProgressDialog;

	private Context context;
	/**
	 * Created lazily per instance, then reused by every show and dismiss call on this helper.
	 */
	private ProgressDialog progressDialog;

	private NotificationManager notificationManager;
	public NotificationHelper(Context context) {
		this.context = context;
		// The service lookup happens once here, and every notify and cancel call below goes
		// through this manager.
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Builds a throwaway platform notification, inflates its standard layout and reads the title's
	 * default color, so the custom layout's text matches the device's notification theme.
	 */
	private int getDefaultTextColor(Context context) {
		synchronized (this) {
			if (defaultTextColor == null) {
				Notification dummy = new Notification(0, "", 0);
				dummy.setLatestEventInfo(context, "", "", PendingIntent.getActivity(context, 0, new Intent(), 0));
				ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(dummy.contentView.getLayoutId(), null, false);
				TextView tv = (TextView) layout.findViewById(android.R.id.title);
				this.defaultTextColor = tv.getTextColors().getDefaultColor();
			}
			return defaultTextColor;
		}
	}

	/**
	 * Assigning flags here replaces any earlier bits; FLAG_AUTO_CANCEL removes the notification
	 * when the user taps it, and the apply methods later OR in the light flag.
	 */
	private static Notification createNotification(int icon, CharSequence tickerText, long when) {
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

	/**
	 * Notify a toast message
	 */
	public static Toast showToastResource(int resId, int duration) {
		// Resolves the text through the application context, so this works without an activity.
		return showToast(GlobalApplication.getInstance().getString(resId), duration);
	}

	/**
	 * Synchronized on the class because the toast is shared; it returns the shown toast, or null
	 * after an AndroidRuntimeException has cleared the shared one.
	 */
	private static Toast showCustomToast(Context context, String title, String body) {
		synchronized (NotificationHelper.class) {
			try {
				// A toast is tied to the context that created it, so it is rebuilt when called
				// with a different context.
				if (sharedToast == null || sharedToast.getView().getContext() != context) {
					LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast_view, null);

					sharedToast = new Toast(context);
					sharedToast.setView(layout);
					sharedToast.setDuration(Toast.LENGTH_SHORT);
					sharedToast.setGravity(Gravity.TOP, 0, 150);
				}

				// Hides the previous message before the text is replaced and shown again.
				sharedToast.cancel();

				TextView titleView = (TextView) sharedToast.getView().findViewById(R.id.title);
				if (title != null) {
					titleView.setText(title);
					titleView.setVisibility(View.VISIBLE);
				} else {
					titleView.setVisibility(View.GONE);
				}

				// The body is shortened through ellipsizeToBytes with a limit of 60; for example
				// 40 Hangul syllables count 2 each, 80 in all, so the text is cut after 30 of them
				// and "..." is appended.
				sharedToast.setText(EmoticonManager.getInstance().toSpannable(StringUtils.ellipsizeByCharset(body,60, 60, "...").toString()));
				sharedToast.show();
				return sharedToast;
			} catch (AndroidRuntimeException e) {
				Logger.debugStackString(e);
				// Dropping the broken toast makes the next call inflate a fresh one.
				sharedToast = null;
			}
			return sharedToast;
		}
	}

	/**
	 * Notify a toast message
	 */
	public static Toast showToast(String text, int duration) {
		// Prefers the foreground activity so the toast matches its theme, falling back to the
		// application context.
		Context context = ForegroundChecker.getCurrentActivity();
		if (context == null)
			context = GlobalApplication.getInstance();
		// In case of we are in a background
		Toast toast = Toast.makeText(context, text, duration);
		// Placed near the top, 150 pixels down, the same spot as the custom toast.
		toast.setGravity(Gravity.TOP, 0, 150);
		toast.show();
		return toast;
	}

	/** A short message as a toast from a string resource, for callers without a helper instance. */
	public static Toast showMessage(int resId, int duration) {
		// Same as showToastResource; kept so static callers have a short name.
		return showToastResource(resId, duration);
	}

	/**
	 * Shows an OK-only dialog with no action on OK.
	 */
	public void showMessage(String text) {
		showOkDialog(text, (Runnable) null);
	}

	public void showMessageWithCallback(int resId, Runnable onDismissListener) {
		showOkDialog(context.getString(resId), onDismissListener);
	}

	public void showMessageByResource(int resId) {
		showMessageWithCallback(resId, null);
	}

	/**
	 * The dialog cannot be dismissed by the back key, so the callback runs only when OK is
	 * pressed; a null callback just closes it.
	 */
	public void showOkDialog(String text, final Runnable callback) {
		Logger.d(text);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false).setMessage(text).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.run();
				}
			}
		});

		// Showing can throw when the context's window is no longer valid; the error is logged and
		// no dialog appears.
		try {
			builder.show();
		} catch (Exception e) {
			Logger.ds(e);
		}
	}

	/**
	 * A cancelable error dialog on the given activity; its OK behavior comes from
	 * ErrorDialogOkListener.
	 */
	public static void showErrorDialog(Activity activity, int resId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true).setMessage(activity.getString(resId)).setPositiveButton(R.string.OK, new ErrorDialogOkListener(activity));
		try {
			builder.show();
		} catch (Exception e) {
			Logger.ds(e);
		}
	}

	/**
	 * Clears the current notification
	 */
	public int clearNotification() {
		// Returns 2, the fixed id every message notification is posted under, so this removes
		// whichever message notification is current.
		notificationManager.cancel(2);
		return 2;
	}

	/**
	 * Same effect as clearNotification.
	 */
	public int cancelNotification() {
		notificationManager.cancel(2);
		return 2;
	}

	/**
	 * Posts or replaces the single message notification for one chat room, then optionally toasts
	 * and launches the incoming-message screen. Every path returns the notification id 2,
	 * including the early exits.
	 */
	public int notifyNewMessage(long chatRoomId, String sender, String text, int unread, boolean shouldFireBubble, Uri ringtoneUri) {
		// With this preference off nothing is posted at all.
		if (!AppPreferences.getInstance().isEnterSendEnabled()) {
			return 2;
		}

		// Skipped when both the room-alert setting is off and the same chat room is open on
		// screen.
		if (StorageDirs.getInstance().isChatRoomAlertOff() && ForegroundChecker.isChatRoomOpen(chatRoomId)) {
			return 2;
		}

		Logger.d("notifyNewMessage %s", chatRoomId);

		String title = context.getString(R.string.kakao_notification_message_title, unread);

		String body;
		// Preview on shows sender and text through a format resource; preview off uses a fixed
		// generic line.
		if (AppPreferences.getInstance().isPreviewEnabled()) {
			body = context.getString(R.string.kakao_notification_message_preview_format, sender, text, chatRoomId);
		} else {
			body = context.getString(R.string.kakao_notification_message_content);
		}

		Intent intent = IntentFactory.createNotificationControlIntent(context, "com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", chatRoomId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT with request code 0 means a newer notification overwrites the
		// extras, and so the chat room id, of the earlier pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Logger.d(String.format("new message intent chatId %s", chatRoomId));

		String tickerText = context.getText(R.string.kakao_notification_message_ticker).toString();
		// The body doubles as the status-bar ticker text of the notification.
		Notification notification = createNotification(getNotificationIcon(), body, System.currentTimeMillis());

		// The ticker string fills the title slot of the custom view and the body fills its text
		// line.
		updateNotificationViews(notification, contentIntent, tickerText, body, unread);

		// The chosen ringtone is used only when RingtoneManager can resolve it; otherwise the
		// platform default sound is used.
		if (ringtoneUri != null && canPlayRingtone(ringtoneUri)) {
			applyNotificationSound(notification, shouldFireBubble, ringtoneUri);
		} else {
			applyNotificationDefaults(notification, shouldFireBubble);
		}

		// Posting under the same id 2 replaces the previous message notification instead of adding
		// another.
		notificationManager.notify(2, notification);

		String toastBody;
		String toastTitle;
		// Without preview the toast shows only the generic body and no title, so message text
		// stays hidden.
		if (AppPreferences.getInstance().isPreviewEnabled()) {
			toastTitle = sender;
			toastBody = text;
		} else {
			toastTitle = null;
			toastBody = body;
		}

		// The toast and the bubble launch happen only for messages flagged to fire a bubble; each
		// then applies its own extra conditions.
		if (shouldFireBubble) {
			if (shouldNotifyInBackground()) {
				showCustomToast(context, toastTitle, toastBody);
			}

			launchIncomingMessage(toastTitle, toastBody);
		}

		return 2;
	}

	/**
	 * Summarizes several unread messages in one notification, always with alerting on; it returns
	 * 2 like notifyNewMessage.
	 */
	public int notifyNewMessages(int unread) {
		if (!AppPreferences.getInstance().isEnterSendEnabled()) {
			return 2;
		}

		// Zero unread posts nothing, so an empty summary never appears.
		if (unread == 0) {
			return 2;
		}
		Logger.d("notifyNewMessages %s unreads", unread);
		String title = String.format(context.getString(R.string.kakao_notification_message_title),
				unread);
		String body = context.getString(R.string.kakao_notification_message_content);

		// The tap target is whatever chat room ChatNotificationManager reports as current.
		Intent intent = IntentFactory.createNotificationControlIntent(context, "com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGES_NOTIFICATION", ChatNotificationManager.getInstance().getCurrentChatRoomId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String tickerText = context.getText(
				R.string.kakao_notification_message_ticker).toString();
		Notification notification = createNotification(getNotificationIcon(),
				title, System.currentTimeMillis());
		updateNotificationViews(notification, contentIntent, tickerText, body, unread);

		// The ringtone comes from the stored preference resolved through RingtoneRegistry instead
		// of a caller argument.
		Uri ringtoneUri = RingtoneRegistry.getInstance().getRingtoneUri(AppPreferences.getInstance().getRingtoneUri());
		if (canPlayRingtone(ringtoneUri)) {
			applyNotificationSound(notification, true, ringtoneUri);
		} else {
			applyNotificationDefaults(notification, true);
		}
		notificationManager.notify(2, notification);

		// The toast carries no title, only the generic body.
		if (shouldNotifyInBackground()) {
			showCustomToast(context, null, body);
		}

		// Runs even when the toast is skipped; launchIncomingMessage applies its own checks.
		launchIncomingMessage(null, body);

		return 2;
	}

	/**
	 * When alerting, the lock-screen preference adds the default sound and the sound preference
	 * adds vibration; the LED settings are applied in either case.
	 */
	private static void applyNotificationDefaults(Notification notification, boolean alert) {
		try {
			if (alert) {
				if (AppPreferences.getInstance().isLockScreenEnabled()) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}

				if (AppPreferences.getInstance().isSoundEnabled()) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
			}
			// 300 ms on and 1000 ms off gives a slow blink.
			notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = 0xffffff00; // yellow color
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
		} catch (Exception e) {
			Logger.debugStackString(e);
		}
	}

	/**
	 * Same as applyNotificationDefaults except that the lock-screen preference sets the given
	 * ringtone as the sound instead of the default sound.
	 */
	private static void applyNotificationSound(Notification notification, boolean alert, Uri ringtoneUri) {
		try {
			if (alert) {
				if (AppPreferences.getInstance().isLockScreenEnabled()) {
					notification.sound = ringtoneUri;
				}

				if (AppPreferences.getInstance().isSoundEnabled()) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
			}
			notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = 0xffffff00; // yellow color
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
		} catch (Exception e) {
			Logger.debugStackString(e);
		}
	}

	/**
	 * True whenever RingtoneManager returns a Ringtone for the uri.
	 */
	private boolean canPlayRingtone(Uri uri) {
		Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
		if (ringtone == null)
			return false;

		return true;
	}

	/**
	 * Fills the custom status-bar layout and attaches it and the tap intent to the notification,
	 * recording the text in lastTitle and lastText.
	 */
	private void updateNotificationViews(Notification notification,
			PendingIntent contentIntent, CharSequence title,
			CharSequence body, int unreadCount) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.status_bar_chat_item);
		rv.setImageViewResource(R.id.icon, R.drawable.kakao_icon);
		rv.setTextViewText(R.id.title, title);
		// Each text view gets the probed default color, so the custom layout stays legible on
		// light and dark notification themes.
		rv.setTextColor(R.id.title, getDefaultTextColor(context));
		rv.setTextViewText(R.id.text, body);
		rv.setTextColor(R.id.text, getDefaultTextColor(context));

		// A zero timestamp leaves the time view untouched.
		long when = notification.when;
		if (when != 0) {
			Date date = new Date(when);

			String whenFormat;
			// Today's messages show only the time, older ones only the date.
			if (DateUtils.isToday(when)) {
				whenFormat = android.text.format.DateFormat.getTimeFormat(context).format(date);
			} else {
				whenFormat = android.text.format.DateFormat.getDateFormat(context).format(date);
			}
			rv.setTextViewText(R.id.when, whenFormat);
			rv.setTextColor(R.id.when, getDefaultTextColor(context));
		}

		// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
		// the count drops to zero.
		if (unreadCount > 0) {
			rv.setTextViewText(R.id.unread, String.valueOf(unreadCount));
			rv.setViewVisibility(R.id.unread, View.VISIBLE);
		} else {
			rv.setViewVisibility(R.id.unread, View.INVISIBLE);
		}

		notification.contentView = rv;

		notification.contentIntent = contentIntent;

		lastTitle = title.toString();
		lastText = body.toString();
	}

	/**
	 * True only when auto-download is enabled, the screen is on, and neither
	 * IncomingMessageActivity nor MessageActivity is visible.
	 */
	private static boolean shouldNotifyInBackground() {
		if (AppPreferences.getInstance().isAutoDownloadEnabled() && ScreenReceiver.isScreenOn()) {
			boolean foreground = IncomingMessageActivity.getVisibility() == Visibility.Visible ||
					MessageActivity.getVisibility() == Visibility.Visible;

			if (!foreground)
				return true;
		}
		return false;
	}

	/**
	 * Does nothing unless the bubble preference is on, and starts the activity only while the
	 * screen is off.
	 */
	private void launchIncomingMessage(String title, String body) {
		if (AppPreferences.getInstance().isBubbleEnabled()) {
			Intent intent = new Intent(context, IncomingMessageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

			// The text travels through static fields on MessageActivity, set before the launch so
			// the activity can read them when it starts.
			MessageActivity.setIncomingTitle(title);
			MessageActivity.setIncomingText(body);

			Logger.d("wasScreenOn %s", ScreenReceiver.isScreenOn());

			// With the screen on no activity is started.
			if (!ScreenReceiver.isScreenOn()) {
				// FLAG_ONE_SHOT lets the pending intent be sent once; a send failure is logged and
				// leaves incomingMessageSent unchanged.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
				try {
					pendingIntent.send();
					incomingMessageSent = true;
					Logger.d("PendingIntent IncomingMessageActivity sent");
				} catch (PendingIntent.CanceledException e) {
					Logger.errorStack(e);
				}
			}
		}
	}

	/**
	 * Read by callers to see whether a screen-off launch happened since the last reset.
	 */
	public static boolean isIncomingMessageSent() {
		return incomingMessageSent;
	}

	public static void resetIncomingMessageSent() {
		NotificationHelper.incomingMessageSent = false;
	}

	/**
	 * The lock keeps two threads from creating two dialogs for one helper.
	 */
	private ProgressDialog getProgressDialog() {
		synchronized (this) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
				return progressDialog;
			}
			return progressDialog;
		}
	}

	/**
	 * A dialog already showing just gets the new message and cancelable setting; a fresh one is
	 * shown and recorded as the visible progress dialog.
	 */
	public ProgressDialog showProgressDialog(int stringId, boolean isCancelable) {
		ProgressDialog progressDialog = getProgressDialog();
		progressDialog.setMessage(context.getString(stringId));
		progressDialog.setCancelable(isCancelable);

		if (!progressDialog.isShowing()) {
			try {
				progressDialog.show();
				// Recorded only when show succeeds, so showOptionalDialog never cancels a dialog
				// that failed to appear.
				visibleProgressDialog = progressDialog;
			} catch (Exception e) {
				Logger.errorStack(e);
			}
		}
		return progressDialog;
	}

	/**
	 * Clears the shared record only if it points to this helper's dialog, so another helper's
	 * visible dialog is not forgotten.
	 */
	public void dismissProgressDialog() {
		ProgressDialog progressDialog = getProgressDialog();
		if (visibleProgressDialog == progressDialog) {
			visibleProgressDialog = null;
		}
		try {
			progressDialog.cancel();
		} catch (Exception e) {
			Logger.ds(e);
		}
	}

	/* Cancel all pending notifications */
	public void cancelAllNotifications() {
		notificationManager.cancelAll();
		dismissProgressDialog();
	}

	/**
	 * The toast appears only when ServerConfig.useWhitelist is set; the message is logged in every
	 * case.
	 */
	public void showDebugMessage(String message) {
		if (ServerConfig.useWhitelist) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.custom_toast_view, null);
			TextView view = (TextView) layout.findViewById(R.id.title);
			view.setText("This is a kakaotalk debug message");

			Toast toast = new Toast(context);
			toast.setView(layout);
			// Same 60-unit shortening and emoticon conversion as showCustomToast, but on a new
			// toast each time.
			CharSequence text = EmoticonManager.getInstance().toSpannable(StringUtils.ellipsizeByCharset(message, 60, 60, "...")
					.toString());
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 150);
			toast.show();
		}

		Logger.d(message);
	}

	/**
	 * OK runs the callback; Cancel only closes the dialog.
	 */
	public void showOkCancelDialog(String text, Runnable callback) {
		showCustomButtonDialog(text, callback, context.getString(R.string.OK),
				context.getString(R.string.Cancel));
	}

	/**
	 * Unlike showOkDialog this dialog stays cancelable, and the callback runs only on the positive
	 * button.
	 */
	public void showCustomButtonDialog(String text, final Runnable callback,
			String okButtonText, String cancelButtonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text).setPositiveButton(okButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.run();
						}
					}
				});
		// The empty listener just lets the button close the dialog.
		builder.setNegativeButton(cancelButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		try {
			builder.show();
		} catch (Exception e) {
			Logger.ds(e);
		}
	}

	public void showCustomButtonDialogRes(int msgResId, Runnable runnable,
			int okBtnResId, int cancelBtnResId) {
		showCustomButtonDialog(context.getString(msgResId), runnable,
				context.getString(okBtnResId), context.getString(cancelBtnResId));
	}

	/**
	 * Delegates to showOkCancelDialogByResource, so the dialog has both OK and Cancel buttons.
	 */
	public void showOkDialogByResource(int resId, Runnable callback) {
		showOkCancelDialogByResource(resId, callback);
	}

	public void showOkCancelDialogByResource(int resId, Runnable callback) {
		showOkCancelDialog(context.getString(resId), callback);
	}

	/**
	 * Message-only alert with an OK button and no callback, through showOptionalDialog.
	 */
	public static void showAlert(int resId) {
		showOptionalDialog(GlobalApplication.getInstance().getString(resId), null, false);
	}

	/**
	 * Inserts the body into the alert format resource before showing it.
	 */
	public static void showFormattedAlert(String body) {
		showOptionalDialog(String.format(GlobalApplication.getInstance().getString(
				R.string.kakao_alert_dialog_text_format), body), null, false);
	}

	/**
	 * The cancel-button variant, which also appends the contact line to the message.
	 */
	public static void showYesNoDialog(int resId) {
		showOptionalDialog(GlobalApplication.getInstance().getString(resId), null, true);
	}

	/**
	 * Generic alert text with the contact line and OK and Cancel buttons.
	 */
	public static void showDefaultDialog() {
		Application application = GlobalApplication.getInstance();
		showOptionalDialog(application.getString(
				R.string.kakao_alert_dialog_default), null, true);
	}

	/** The generic error dialog, for failures that have no message of their own. */
	public static void showError() {
		showDefaultDialog();
	}

	/**
	 * OK-only alert that hands the callback to AlertOkListener.
	 */
	public static void showAlertWithCallback(int resId, Runnable callback) {
		showOptionalDialog(GlobalApplication.getInstance().getString(resId), callback,
				false);
	}

	/**
	 * Alert with the contact line and both buttons; the callback goes to ContactOkListener.
	 */
	public static void showDialogWithCallback(int resId, Runnable callback) {
		showOptionalDialog(GlobalApplication.getInstance().getString(resId), callback,
				true);
	}

	/**
	 * Exceptions from cancel are ignored, and the slot is cleared in every case so the next
	 * showOptionalDialog builds a new alert.
	 */
	public static void dismissAlertDialog() {
		if (alertDialog != null) {
			try {
				alertDialog.cancel();
			} catch (Exception ignored) {}
		}
		alertDialog = null;
	}

	/**
	 * A cancelable error dialog on any context, unlike showErrorDialog, which needs an activity.
	 */
	public static void showSimpleErrorDialog(Context context, int resId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true).setMessage(context.getString(resId))
				.setPositiveButton(R.string.OK, new SimpleOkListener());
		try {
			builder.show();
		} catch (Exception e) {
			Logger.ds(e);
		}
	}

	/**
	 * Shows an alert on the foreground activity unless one from this method is already showing,
	 * and then cancels any visible progress dialog. Synchronized on the class so concurrent
	 * callers cannot both pass the showing check.
	 */
	public static void showOptionalDialog(String body, Runnable callback, boolean showCancelButton) {
		synchronized (NotificationHelper.class) {
			// Without a foreground activity the request is dropped, not queued.
			if (ForegroundChecker.getCurrentActivity() == null) {
				return;
			}

			// A request made while an alert is showing is dropped, so the first message wins.
			if (alertDialog == null || !alertDialog.isShowing()) {
				Context context = ForegroundChecker.getCurrentActivity();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The back key cannot dismiss it; the cancel listener covers programmatic cancel,
				// such as from dismissAlertDialog.
				builder.setCancelable(false);
				builder.setOnCancelListener(new AlertCancelListener());

				if (showCancelButton) {
					// For example body "Failed" becomes "Failed", a newline, and then the contact
					// text from resources.
					builder.setMessage(String.format("%s\n%s", body,
							context.getString(R.string.kakao_alert_dialog_kakao_contact)));
					builder.setPositiveButton(R.string.OK, new ContactOkListener(callback));
					builder.setNegativeButton(R.string.Cancel,
							new ContactCancelListener());
				} else {
					builder.setMessage(body);
					builder.setPositiveButton(R.string.OK, new AlertOkListener(callback));
				}

				alertDialog = builder.create();
				alertDialog.show();

				// In whitelist builds a stack trace is logged to show which caller raised the
				// alert.
				if (ServerConfig.useWhitelist) {
					final Exception exception = new Exception(body);
					Logger.debugStackString(exception);
				}
				// An alert replaces any pending progress dialog, so the user is not left behind a
				// spinner.
				if (visibleProgressDialog != null) {
					try {
						visibleProgressDialog.cancel();
					} catch (Exception e) {
						Logger.ds(e);
					}
					visibleProgressDialog = null;
				}
			}
		}
	}

	/**
	 * Returns the single status-bar icon.
	 */
	private static int getNotificationIcon() {
		MessengerManager.getInstance().isConnected();
		return R.drawable.kakao_status_icon;
	}
}
