package com.kakao.talk.launcher;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.kakao.talk.activity.TaskRootActivity;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.message.TransparentMessageActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.Constants;
import com.kakao.talk.activity.chat.ChatRoomListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the home launcher asks of the app, through HomeReceiver and HomeService. */
public class HomeReceiverTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The app's own initialization stops at the signature check (hidden), so the receiver goes
	 * through AutoRestartReceiver, which hands the intent on while one of the app's screens shows
	 * (else it needs the login token, behind the hidden cipher).
	 */
	@Before
	public void appOnScreen() {
		SignedIn.as(100L);
		Robolectric.buildActivity(ChatRoomListActivity.class).setup();
	}

	/** The receiver hands the intent to HomeService, which then runs it. */
	private void receive(Intent fromHome) {
		new HomeReceiver().onReceive(app, fromHome);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(HomeService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(HomeService.class, service).get().onHandleIntent(service);
	}

	@Test
	public void enterChatRoomOpensTheRoomThroughTheTaskRoot() {
		receive(new Intent("com.kakao.talk.intent.action.ENTER_CHAT_ROOM").putExtra(HomeService.EXTRA_CHAT_ROOM_ID, 555L));
		Intent root = shadowOf(app).getNextStartedActivity();
		assertEquals(TaskRootActivity.class.getName(), root.getComponent().getClassName());
		TaskRootActivity task = Robolectric.buildActivity(TaskRootActivity.class, root).setup().get();
		Intent room = shadowOf(task).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(555L, room.getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
	}

	/** The popup shows the sender, the message and the sender's picture the request carries (a room's name is no picture). */
	@Test
	public void messagePopupShowsTheSenderAndHisPicture() {
		receive(new Intent("com.kakao.talk.intent.action.LAUNCH_MESSAGE_ACTIVITY").putExtra(HomeService.EXTRA_CHAT_ROOM_ID, 555L)
				.putExtra(HomeService.EXTRA_SENDER_NAME, "Ann").putExtra(HomeService.EXTRA_MESSAGE_TEXT, "hi")
				.putExtra(HomeService.EXTRA_ROOM_NAME, "Team room").putExtra(Constants.PROFILE_URL, "http://i.example/ann.png"));
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(TransparentMessageActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("Ann", popup.getStringExtra(Constants.TITLE));
		assertEquals("hi", popup.getStringExtra(Constants.MESSAGE));
		assertEquals("http://i.example/ann.png", popup.getStringExtra(Constants.PROFILE_URL));
		receive(new Intent("com.kakao.talk.intent.action.LAUNCH_MESSAGE_ACTIVITY").putExtra(HomeService.EXTRA_ROOM_NAME, "Family"));
		assertNull(shadowOf(app).getNextStartedActivity().getStringExtra(Constants.PROFILE_URL));
	}

	@Test
	public void snoozeMutesAlertsUntilTheGivenTime() {
		receive(new Intent("com.kakao.home.intent.response.SNOOZE").putExtra("EXTRA_EXPIRED_AT", System.currentTimeMillis() + 60000L));
		assertTrue(AppSettings.getInstance().isMuteActive());
	}
}
