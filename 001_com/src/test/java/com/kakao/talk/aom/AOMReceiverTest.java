package com.kakao.talk.aom;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.receiver.AOMReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The carrier push token is kept (sending it waits for login). A message is read with
 * the account's cipher, whose key algorithm is hidden (PushManager.decryptMessage), so its ack
 * is not reached.
 */
public class AOMReceiverTest extends AppTestCase {
	@Test
	public void registrationKeepsTheToken() {
		Intent registered = new Intent("com.skt.aom.intent.receive.REGISTRATION").putExtra("token", "aom-1".getBytes());
		Robolectric.buildIntentService(AOMReceiver.class, registered).create().get().onHandleIntent(registered);
		assertEquals("aom-1", PushManager.getInstance().getPushToken());
	}
}
