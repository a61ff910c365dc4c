package com.kakao.skeleton.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtils {
	private KeyboardUtils() {
	}

	private static InputMethodManager manager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * For a screen with a text input at its bottom: the layout shrinks above the keyboard, and the
	 * keyboard starts hidden.
	 */
	public static void init(Activity activity) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public static void hideKeyboard(Context context, View view) {
		if (view == null)
			return;
		InputMethodManager imm = manager(context);
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Hides the keyboard of whichever view of the screen has the focus. */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
	}

	public static void showSoftInput(Context context, View view) {
		if (view == null)
			return;
		view.requestFocus();
		InputMethodManager imm = manager(context);
		if (imm != null)
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context context, View view) {
		hideKeyboard(context, view);
	}
}
