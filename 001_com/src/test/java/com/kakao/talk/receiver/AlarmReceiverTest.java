package com.kakao.talk.receiver;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.kakao.talk.service.MessengerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The ten-minute alarm starts the messenger service. The service's creation stops
 * at the app's signature check (GlobalApplication.initializeApplication, hidden values).
 */
public class AlarmReceiverTest extends AppTestCase {
	@Test
	public void tickStartsTheMessengerService() {
		Application app = RuntimeEnvironment.getApplication();
		new AlarmReceiver().onReceive(app, new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MessengerService.class.getName(), started.getComponent().getClassName());

	}
}
