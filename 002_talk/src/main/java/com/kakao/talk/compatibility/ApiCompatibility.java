/*
 * Declares the platform-dependent operations and lazily creates one shared implementation chosen
 * by SDK level. getInstance picks a subclass name from Build.VERSION.SDK_INT. It loads that class
 * by reflection from this package and builds it with its no-argument constructor. Every later call
 * returns the same object.
 */
package com.kakao.talk.compatibility;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;

/**
 * Abstraction of build version that communication with OS, device, hardware.
 * 
 */
public abstract class ApiCompatibility {
	/**
	 * Being volatile lets the double-checked lock in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile ApiCompatibility instance;

	public static final ApiCompatibility getInstance() {
		if (instance == null) {
			final Class<ApiCompatibility> cls = ApiCompatibility.class;
			synchronized (cls) {
				if (instance == null) {
					final String className;
					// For example, SDK 7 gets APILevel5Compatibility, and SDK 9 or above gets
					// APILevel9Compatibility.
					if (Build.VERSION.SDK_INT < 5) {
						className = "APILevel4Compatibility";
					} else if (Build.VERSION.SDK_INT < 8) {
						className = "APILevel5Compatibility";
					} else if (Build.VERSION.SDK_INT < 9) {
						className = "APILevel8Compatibility";
					} else {
						className = "APILevel9Compatibility";
					}
					try {
						instance = Class.forName(cls.getPackage().getName() + "." + className).asSubclass(cls).newInstance();
					} catch (ClassNotFoundException e) {
						Logger.errorStack(e);
						// The failure is rethrown unchecked and instance stays null, so a later
						// call tries again.
						throw new RuntimeException(e);
					} catch (IllegalAccessException e) {
						Logger.errorStack(e);
						throw new RuntimeException(e);
					} catch (InstantiationException e) {
						Logger.errorStack(e);
						throw new RuntimeException(e);
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Equivalent with Display.getRotation()
	 * 
	 * @return -1 if Android system is under Level 8.
	 */
	public abstract int getRotation();

	public abstract int getExifOrientation(String path) throws IOException;

	public abstract boolean handleBackPressed(Activity activity);

	public abstract boolean onKeyDown(BaseActivity activity, int keyCode, KeyEvent event);

	public abstract boolean onKeyUp(BaseActivity activity, int keyCode, KeyEvent event);

	public abstract boolean isBackKeyEnabled();

	public abstract void reset();
}
