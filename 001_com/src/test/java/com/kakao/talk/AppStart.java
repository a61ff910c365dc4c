/*
 * Runs the app's startup once under Robolectric and prints what appears: the application class,
 * the launcher screen with its title and visible texts, then each activity it started in turn.
 * main drives the single @Test through JUnitCore so that the Robolectric runner creates the
 * manifest's application first; start resolves and builds the launcher activity, and print walks
 * its view tree.
 */
package com.kakao.talk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: Robolectric creates the application named in the manifest, launches the
 * launcher activity and this prints which screen shows and its texts. Not a test (surefire does
 * not pick it up by name); README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * JUnitCore is used instead of calling start directly because only RobolectricTestRunner
	 * supplies the Android environment; the exit status is 0 only when start ends without a
	 * failure.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("start stopped: " + failure.getException());
			failure.getException().printStackTrace(System.out);
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		// setPackage limits the lookup to this app; if the manifest has no launcher activity,
		// launcher is null and the next line throws, which main reports as a failure.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Runs what the activity posted to the main looper during setup, so the printed screen is
		// the one a user would see.
		ShadowLooper.idleMainLooper();
		print(activity);
		Intent next;
		// Drains the intents the app started, printing each once in start order; none of them is
		// launched.
		while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
			System.out.println("started next: " + next);
		}
	}

	private static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		System.out.println("title: " + activity.getTitle());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
