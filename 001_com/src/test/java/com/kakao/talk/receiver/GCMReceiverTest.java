package com.kakao.talk.receiver;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kakao.talk.appmanager.GcmPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The push token is kept; sending it to the server, and handing a message to the messenger
 * service, wait for login (the login token is behind the hidden cipher).
 */
public class GCMReceiverTest extends AppTestCase {
	@Test
	public void tokenIsKeptAndMessagesWaitForLogin() {
		GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class).create().get();
		service.b("token-1");
		assertEquals("token-1", GcmPushManager.getInstance().getRegistrationId());

		service.a(RuntimeEnvironment.getApplication(), new Intent().putExtra("content", "payload"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
