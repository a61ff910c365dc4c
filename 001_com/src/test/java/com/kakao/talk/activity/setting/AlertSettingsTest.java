/*
 * Checks two settings screens, with HttpSent capturing requests. Toggling message preview changes
 * a setting stored in the app and its checkbox, while the alarm switch and the chosen notification
 * sound each post account/settings. Expected values are worked out from the setting read before
 * the click, so the tests pass whatever the stored default is.
 */
package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;

/** Alert settings and the notification sound, stored here or sent to the server. */
public class AlertSettingsTest extends AppTestCase {

	@Test
	public void previewIsStoredAndTheAlarmSwitchGoesToTheServer() {
		HttpSent requested = HttpSent.install();
		AlertSettingsActivity screen = Robolectric.buildActivity(AlertSettingsActivity.class).setup().get();
		boolean preview = AppSettings.getInstance().isMessagePreviewEnabled();
		screen.findViewById(R.id.alert_settings_message_preview_layout).performClick();
		// The preview setting is checked only in local storage and on the checkbox.
		assertEquals(!preview, AppSettings.getInstance().isMessagePreviewEnabled());
		assertEquals(!preview, ((CheckBox) screen.findViewById(R.id.alert_settings_message_preview_checkbox)).isChecked());

		boolean alarm = AppSettings.getInstance().isPushEnabled();
		screen.findViewById(R.id.alert_settings_push_layout).performClick();
		assertEquals("Post account/settings", HttpSent.methodAndPath(requested.last()));
		// The alarm switch is expected to be sent under badgeEnabled, as "true" or "false",
		// flipped from its earlier value.
		assertEquals(String.valueOf(!alarm), HttpSent.param(requested.last(), "badgeEnabled"));
	}

	@Test
	public void chosenSoundIsSentToTheServer() {
		HttpSent requested = HttpSent.install();
		NotificationSoundDialog screen = Robolectric.buildActivity(NotificationSoundDialog.class).setup().get();
		ListView list = screen.getListView();
		// Row 0 is the section header of the app's own sounds, row 1 its first sound.
		SoundItem first = (SoundItem) list.getAdapter().getItem(1);
		// performItemClick returns true only when a click listener handled the item.
		assertTrue(list.performItemClick(null, 1, 1));
		// The chosen sound is expected to be sent only when this button is pressed, with the
		// picked item's value as notificationTone.
		screen.findViewById(R.id.notification_sound_dlg_silent_button).performClick();
		assertEquals("Post account/settings", HttpSent.methodAndPath(requested.last()));
		assertEquals(first.value, HttpSent.param(requested.last(), "notificationTone"));
	}
}
