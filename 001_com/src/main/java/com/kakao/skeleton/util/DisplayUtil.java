/*
 * Static helpers that scale sizes by the device density from DeviceConfig and read screen size and
 * orientation. Width and height are kept in static fields after each successful read, and
 * getScreenArea builds on those cached values.
 */
package com.kakao.skeleton.util;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;

public final class DisplayUtil {
	private static int referenceDpi = 240;
	static int screenWidth = 0;
	static int screenHeight = 0;
	static int screenArea = 0;
	private static int density = 0;

	private DisplayUtil() {
	}

	public static int getReferenceDpi() {
		return referenceDpi;
	}

	public static int dpToPx(float dp) {
		DeviceConfig dc = DeviceConfig.getInstance();
		return (int) (dp * dc.getDensity());
	}

	public static int baseToPx(int dpi) {
		DeviceConfig dc = DeviceConfig.getInstance();
		// Divides by 1.5 before scaling: base 30 at density 2.0 gives 20 * 2 = 40 px, truncated.
		return (int) ((dpi / 1.5f) * dc.getDensity());
	}

	public static int getWidthRatio() {
		DeviceConfig dc = DeviceConfig.getInstance();
		int densityDpi = dc.getDensityDpi();
		// Returns densityDpi squared over referenceDpi, rounded: 320 dpi gives 320 / 240 * 320 =
		// 426.7, so 427.
		return (int) ((((float) densityDpi) / ((float) referenceDpi) * densityDpi) + 0.5f);
	}

	public static int getScreenWidth() {
		try {
			// On failure the last cached width is returned, or 0 if no read has ever succeeded.
			screenWidth = DeviceConfig.getInstance().getScreenDisplay().getWidth();
		} catch (Exception e) {
            Logger.warn(e);
		}
		return screenWidth;
	}

	public static int getScreenHeight() {
		try {
			screenHeight = DeviceConfig.getInstance().getScreenDisplay().getHeight();
		} catch (Exception e) {
            Logger.warn(e);
		}
		return screenHeight;
	}

	public static int getScreenArea() {
		// Reads only the cached fields, so it stays 0 until both getScreenWidth and
		// getScreenHeight have succeeded; once positive it is never recomputed.
		if (screenArea > 0) {
			return screenArea;
		}
		screenArea = screenWidth * screenHeight;
		return screenArea;
	}

	public static int getOrientation() {
		return BaseGlobalApplication.getInstance().getResources().getConfiguration().orientation;
	}
}
