package com.kakao.talk.background;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.util.IntentFactory;

/**
 * Knows which screen is in front and opens the screens of other apps that the chat items and the
 * registration steps hand over to.
 */
public final class ForegroundChecker {
	private ForegroundChecker() {
	}

	public static Activity getCurrentActivity() {
		return ActivityStatusManager.getInstance().getCurrentActivity();
	}

	/** True while one of the app's screens is shown. */
	public static boolean isForeground(Context context) {
		return getCurrentActivity() != null;
	}

	/** True when the screen in front shows the given chat room. */
	public static boolean isChatRoomOpen(long chatRoomId) {
		Activity activity = getCurrentActivity();
		if (activity == null || activity.getIntent() == null)
			return false;
		return activity.getIntent().getLongExtra(PrefKeys.CHAT_ROOM_ID, -1L) == chatRoomId;
	}

	/**
	 * Goes on with the next step: the app is entered again from its launcher screen, which picks
	 * the step that is due.
	 */
	public static void launchNext(Context context) {
		start(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/** Starts the app again from its launcher screen in a fresh task. */
	public static void restart(Context context) {
		start(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	private static void start(Context context, int flags) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			Logger.warn("no launcher screen in %s", context.getPackageName());
			return;
		}
		intent.addFlags(flags);
		context.startActivity(intent);
	}

	/**
	 * Camera capture into output. Non-zero aspect and size values ask the camera app to crop.
	 */
	public static void takePicture(Activity activity, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri output) {
		Intent intent = IntentFactory.createImageCaptureIntent(output);
		putCrop(intent, aspectX, aspectY, outputX, outputY);
		startForResult(activity, intent, requestCode);
	}

	/**
	 * Picks an image from the gallery; with crop values the result is written to output.
	 */
	public static void pickPicture(Activity activity, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri output) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		if (putCrop(intent, aspectX, aspectY, outputX, outputY)) {
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
		}
		startForResult(activity, intent, requestCode);
	}

	private static boolean putCrop(Intent intent, int aspectX, int aspectY, int outputX, int outputY) {
		if (aspectX == 0 && aspectY == 0 && outputX == 0 && outputY == 0)
			return false;
		intent.putExtra("crop", "true");
		if (aspectX > 0)
			intent.putExtra("aspectX", aspectX);
		if (aspectY > 0)
			intent.putExtra("aspectY", aspectY);
		if (outputX > 0)
			intent.putExtra("outputX", outputX);
		if (outputY > 0)
			intent.putExtra("outputY", outputY);
		return true;
	}

	public static void openImage(Activity activity, String path, String chatRoomId, Object chatLog) {
		view(activity, path, "image/*", chatRoomId);
	}

	public static void openFile(Activity activity, String url, String chatRoomId, Object chatLog) {
		view(activity, url, null, chatRoomId);
	}

	public static void openMedia(Activity activity, String url, String chatRoomId, Object chatLog) {
		view(activity, url, null, chatRoomId);
	}

	/** Offers the link to other apps through the system chooser. */
	public static void startShare(Activity activity, String url, String chatRoomId, Object chatLog) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.putExtra(PrefKeys.CHAT_ID, chatRoomId);
		try {
			activity.startActivity(Intent.createChooser(intent, null));
		} catch (ActivityNotFoundException e) {
			Logger.warn(e);
		}
	}

	private static void view(Activity activity, String location, String type, String chatRoomId) {
		if (location == null)
			return;
		Uri uri = location.indexOf("://") > 0 ? Uri.parse(location) : Uri.fromFile(new java.io.File(location));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (type != null)
			intent.setDataAndType(uri, type);
		else
			intent.setData(uri);
		intent.putExtra(PrefKeys.CHAT_ID, chatRoomId);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.warn(e);
		}
	}

	private static void startForResult(Activity activity, Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Logger.warn(e);
		}
	}
}
