package com.kakao.talk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import java.time.Duration;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.activity.chat.ChatRoomListActivity;
import com.kakao.talk.activity.setting.SettingActivity;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.launcher.HomeReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * The boot broadcast reaches the manifest's AutoRestartReceiver. A signed-in restart needs
 * the login token (hidden cipher, AutoRestartReceiver.java:62); with nobody signed in and no
 * screen showing, the app ends itself.
 */
public class AutoRestartReceiverTest extends AppTestCase {
	@Test
	public void bootWithNobodySignedInEndsTheApp() {
		Heard heard = new Heard("ApplicationHelper.NOTIFICATION_APPLICATION_WILL_BE_TERMINATED");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(1, heard.keys.size());
	}

	/** A home request handed on while a screen showed does not stop a later boot from ending the app. */
	@Test
	public void bootAfterAHomeRequestOnScreenStillEndsTheApp() {
		SignedIn.as(100L);
		ActivityController<ChatRoomListActivity> screen = Robolectric.buildActivity(ChatRoomListActivity.class).setup();
		new HomeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.kakao.home.intent.response.SNOOZE"));
		screen.pause().stop().destroy();
		Heard heard = new Heard("ApplicationHelper.NOTIFICATION_APPLICATION_WILL_BE_TERMINATED");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(1, heard.keys.size());
	}

	/** Ending the app finishes the screens still open behind it, and leaves the process to the restart waiter. */
	@Test
	public void bootEndingTheAppFinishesTheScreensLeftOpenAndWaitsToRestart() {
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup().pause().stop();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(screen.get().isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
