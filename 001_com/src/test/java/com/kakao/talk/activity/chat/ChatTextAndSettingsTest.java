/*
 * Robolectric tests that drive three real screens and check what each one shows or stores. The
 * long-message test writes a cached attachment whose text differs from the log's own message. It
 * launches the screen with the intent the navigator records, then polls the main looper until the
 * text appears. It then deletes the file and relaunches with that same intent to wait for the
 * error dialog. The settings tests click views and read the results back from the AppSettings and
 * ChatRoomBackground singletons.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.setting.BackgroundSettingsActivity;
import com.kakao.talk.activity.setting.BgcolorSettingActivity;
import com.kakao.talk.activity.setting.ChatRoomSettingsActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatBgColor;
import com.kakao.talk.appmanager.ChatBgType;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.AppQueues;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A long message opens in full; the chat settings' enter-key toggle is stored;
 * a room's background colour is stored for that room.
 */
public class ChatTextAndSettingsTest extends AppTestCase {

	@Test
	public void longMessageOpensWithItsWholeTextFromTheCache() throws Exception {
		ChatLog log = AttachmentFactory.createByType(MessageType.Text);
		log.setType(MessageType.Text.getValue());
		log.setChatRoomId(555L);
		// The attachment JSON names the file that getAttachmentFile resolves to.
		log.setAttachment("{\"path\":\"abc.txt\"}");
		// The message lacks the "middle" part, so a match on the full text shows the screen read
		// the file and not this message.
		log.setMessage("start\n\nend");
		File cached = log.getAttachmentFile();
		cached.getParentFile().mkdirs();
		// Files.write needs the parent directory, which the mkdirs above creates.
		Files.write(cached.toPath(), "start\n\nmiddle\n\nend".getBytes(StandardCharsets.UTF_8));

		// A bare Activity stands as the launcher, so the navigator's startActivity is recorded by
		// its shadow.
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get(); // the bubble's screen
		ActivityNavigator.openLongMessage(chat, log);
		Intent open = shadowOf(chat).getNextStartedActivity();
		LongMessageActivity screen = Robolectric.buildActivity(LongMessageActivity.class, open).setup().get();
		TextView text = (TextView) screen.findViewById(R.id.text);
		// The text is filled asynchronously, so this polls up to 100 times at 20 ms each, about 2
		// s in all, and runs the posted main-looper work after every sleep.
		for (int i = 0; i < 100 && text.getText().length() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("start\n\nmiddle\n\nend", text.getText().toString());

		// with the cached file gone, the screen says the message could not be loaded
		cached.delete();
		// This is a new instance started with the same intent, now with no file behind it.
		Robolectric.buildActivity(LongMessageActivity.class, open).setup();
		// The expected string is read once so the wait condition and the final assert compare
		// against the same value.
		String abnormal = screen.getString(R.string.alert_long_message_abnormal);
		// getMessage returns a CharSequence, so String.valueOf turns it into a String that equals
		// can compare.
		AppQueues.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& abnormal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(abnormal, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void enterKeyToggleIsStored() {
		ChatRoomSettingsActivity settings = Robolectric.buildActivity(ChatRoomSettingsActivity.class).setup().get();
		// The click goes to the container, not the checkbox. One click reading as checked means
		// the toggle starts off.
		settings.findViewById(R.id.enter_key_toggle_container).performClick();
		assertTrue(((CheckBox) settings.findViewById(R.id.enter_key_toggle_checkbox)).isChecked());
		assertTrue(AppSettings.getInstance().isEnterKeySendEnabled());
	}

	@Test
	public void roomBackgroundColourIsStoredForThatRoom() {
		// Room 555 is the key under which the colour is read back below.
		Intent fromInfo = new Intent(RuntimeEnvironment.getApplication(), BackgroundSettingsActivity.class).putExtra("chat_room_id", 555L);
		BackgroundSettingsActivity background = Robolectric.buildActivity(BackgroundSettingsActivity.class, fromInfo).setup().get();
		background.findViewById(R.id.background_setting_preview_layout).performClick();
		// The preview click starts the colour picker for a result, and this takes the intent it
		// recorded.
		Intent picker = shadowOf(background).getNextStartedActivityForResult().intent;
		BgcolorSettingActivity colours = Robolectric.buildActivity(BgcolorSettingActivity.class, picker).setup().get();
		colours.findViewById(R.id.bgcolor_3).performClick();
		colours.findViewById(R.id.bgcolor_save).performClick();
		// The view bgcolor_3 is expected to map to ChatBgColor index 3 once saved.
		assertEquals(ChatBgColor.fromIndex(3), ChatRoomBackground.getInstance().getBgColor(555L));
		assertEquals(ChatBgType.Color, ChatRoomBackground.getInstance().getBgType(555L));
	}
}
