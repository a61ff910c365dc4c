package com.kakao.talk.vox.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.kakao.talk.activity.friend.FriendsListTest.friend;
import static com.kakao.talk.activity.friend.FriendsListTest.loaded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ToggleButton;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.receiver.Heard;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.Touch;
import com.kakao.talk.AppTestCase;

/**
 * A call registers the headset receiver, which announces plugged headsets; a
 * one-to-one call from a room's attach menu connects to the voice server, and the call bar's
 * Speaker turns the speakerphone on. The voice engine's stand-in refuses the call there, so the
 * call ends; it is validated with the login token, which is behind the hidden cipher.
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

	/** Touches the drawn control, with the frames held: the clock moves only as far as the click. */
	static void tap(Activity screen, View control) {
		Touch.touch(screen, control);
		// the click is posted behind the frame that draws the pressed button
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void miniProfileCallButtonCallsTheFriend() {
		SignedIn.as(100L);
		Friend ann = friend("{\"id\":7,\"type\":3,\"name\":\"Ann\",\"chatId\":557}");
		loaded(ann);
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(557L, 100L, new long[] { 7L }), null);
		MiniProfileActivity card = open(MiniProfileActivity.class,
				MiniProfileActivity.createFriendIntentForMode(RuntimeEnvironment.getApplication(), ann, MiniProfileType.FRIEND));
		tap(card, card.findViewById(R.id.button2)); // Free call
		// The friend's room, opened by the tap, shows the call bar; the call is placed 1.5 s later.
		ShadowChoreographer.setPaused(true);
		ChatRoomActivity room = open(ChatRoomActivity.class, Shadows.shadowOf(card).getNextStartedActivity());
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(room.findViewById(R.id.callwidget_invite_button).isShown());
		assertEquals(557L, VoxManager.getInstance().getChatId());
	}

	/** A friend with no room yet: the server makes it, and the bar's End call ends the call there. */
	@Test
	public void miniProfileCallEndsInTheRoomTheServerMakes() throws Exception {
		SignedIn.as(100L);
		Friend bob = friend("{\"id\":8,\"type\":3,\"name\":\"Bob\"}");
		loaded(bob);
		ServerSocket voiceServer = new ServerSocket(0); // the voice server, as the check-in stores it
		AppSettings.getInstance().setVoiceServerHost("127.0.0.1");
		AppSettings.getInstance().setVoiceServerPort(voiceServer.getLocalPort());
		MiniProfileActivity card = open(MiniProfileActivity.class,
				MiniProfileActivity.createFriendIntentForMode(RuntimeEnvironment.getApplication(), bob, MiniProfileType.FRIEND));
		tap(card, card.findViewById(R.id.button2)); // Free call
		HttpSent sent = HttpSent.install();
		ShadowChoreographer.setPaused(true);
		ChatRoomActivity room = open(ChatRoomActivity.class, Shadows.shadowOf(card).getNextStartedActivity());
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		HttpSent.reply(sent.next("chat/sync/read_state"), ReadableFactory.fromJson("{\"status\":0,\"id\":601}"));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // past the frame that holds the reply
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS); // the call is placed 1.5 s after the bar shows
		assertEquals(VoxCallState.CONNECTING, VoxManager.getInstance().getVoipStatus());
		tap(room, room.findViewById(R.id.collapsed_drop_button));
		assertEquals(VoxCallState.DISCONNECTING, VoxManager.getInstance().getVoipStatus());
		voiceServer.close();
	}

	@Test
	public void callConnectsToTheVoiceServerAndEndsWhenRefused() throws Exception {
		SignedIn.as(100L);
		AppSettings.getInstance().setAutoPlayEnabled(false); // the room's media button opens the attach menu
		ServerSocket voiceServer = new ServerSocket(0);
		voiceServer.setSoTimeout(5000);
		// The voice server's address, as the check-in stores it.
		AppSettings.getInstance().setVoiceServerHost("127.0.0.1");
		AppSettings.getInstance().setVoiceServerPort(voiceServer.getLocalPort());
		// The room's Free call item shows the call bar and places the call 1.5 s later; held
		// frames keep the bar's pictures from moving the clock past the call's end.
		ShadowChoreographer.setPaused(true);
		ChatRoomActivity room = GroupCallTest.call(555L, new long[] { 7L }, R.string.menu_friend_voxtalk);
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		VoxManager vox = VoxManager.getInstance();
		assertEquals(VoxCallState.CONNECTING, vox.getVoipStatus());
		assertEquals(555L, vox.getChatId());

		// Speaker, tapped on the bar, turns the speakerphone on and shows it; Mute stays off.
		ToggleButton speaker = (ToggleButton) room.findViewById(R.id.voxtalk_speaker_ex);
		ToggleButton mute = (ToggleButton) room.findViewById(R.id.voxtalk_mute_ex);
		tap(room, speaker);
		assertTrue(((AudioManager) room.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		assertTrue(speaker.isChecked());
		assertFalse(mute.isChecked());
		assertFalse(vox.isVolumeAdjusted());
		voiceServer.accept().close();
		voiceServer.close();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(VoxCallState.DISCONNECTED, vox.getVoipStatus());
	}
}
