package com.kakao.talk.vox.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.receiver.Heard;
import com.kakao.talk.AppTestCase;

/**
 * Jobs 82 and 115: a call registers the headset receiver, which announces plugged headsets; a
 * one-to-one call connects to the voice server. The voice engine's stand-in refuses the call
 * there, so the call ends; it is validated with the login token, which is behind the hidden cipher.
 */
public class VoiceCallTest extends AppTestCase {

	@Test
	public void headsetAndBluetoothAudioAreAnnounced() {
		VoxManager vox = VoxManager.getInstance();
		VoxManager.setupAudio(vox);
		Heard heard = new Heard("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_PLUGGED",
				"HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_SCO_AUDIO_PLUGGED");
		GlobalApplication app = GlobalApplication.getInstance();
		app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
		app.sendBroadcast(new Intent("android.media.SCO_AUDIO_STATE_CHANGED").putExtra("android.media.extra.SCO_AUDIO_STATE", 1));
		ShadowLooper.idleMainLooper();
		vox.unregisterHeadsetReceiver();
		assertEquals(Arrays.asList("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_PLUGGED",
				"HeadsetConnectionReceiver.NOTIFICATION_BLUETOOTH_SCO_AUDIO_PLUGGED"), heard.keys);
	}

	@Test
	public void callConnectsToTheVoiceServerAndEndsWhenRefused() throws Exception {
		SignedIn.as(100L);
		ServerSocket voiceServer = new ServerSocket(0);
		voiceServer.setSoTimeout(5000);
		// The voice server's address, as the check-in stores it.
		AppSettings.getInstance().setSessionToken("127.0.0.1");
		AppSettings.getInstance().setMessageCount(voiceServer.getLocalPort());
		VoxManager vox = VoxManager.getInstance();
		// The room's call controller hears the call's events; none is open here.
		vox.setEventHandler(new Handler(Looper.getMainLooper()));
		vox.makeCall(new ArrayList<Long>(Arrays.asList(7L)), 555L);
		assertEquals(VoxCallState.CONNECTING, vox.getVoipStatus());
		assertEquals(555L, vox.getChatId());
		voiceServer.accept().close();
		voiceServer.close();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(VoxCallState.DISCONNECTED, vox.getVoipStatus());
	}
}
