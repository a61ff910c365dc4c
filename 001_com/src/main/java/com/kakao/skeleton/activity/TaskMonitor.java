/*
 * Keeps a running list of activity labels and logs it on each lifecycle callback. One lazily
 * created instance owns the list. The callbacks lock on that instance, while getInstance locks on
 * the class.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.content.Context;

import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug aid for mock, non-release builds: ActivityDelegate reports each activity's creation,
 * resume and destruction, and the monitor logs the stack of live activities (oldest first).
 */
public final class TaskMonitor {
	private static TaskMonitor instance;
	private final List<String> liveActivities = new ArrayList<String>();

	private TaskMonitor() {
	}

	public static synchronized TaskMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new TaskMonitor();
		}
		return instance;
	}

	public final synchronized void onCreated(Activity activity) {
		liveActivities.add(nameOf(activity));
		Logger.debug("[task] created %s, stack %s", nameOf(activity), liveActivities);
	}

	public final synchronized void onResumed(Activity activity) {
		Logger.debug("[task] resumed %s, stack %s", nameOf(activity), liveActivities);
	}

	public final synchronized void onDestroyed(Activity activity) {
		// Removes only the first equal label; a label that was never added leaves the list
		// unchanged.
		liveActivities.remove(nameOf(activity));
		Logger.debug("[task] destroyed %s, stack %s", nameOf(activity), liveActivities);
	}

	/**
	 * Gives a label such as MainActivity@ff for an activity whose hashCode is 255.
	 */
	private static String nameOf(Activity activity) {
		return activity.getClass().getSimpleName() + "@" + Integer.toHexString(activity.hashCode());
	}
}
