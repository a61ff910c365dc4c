package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 17, 19 and 89: input rules of the delete-account and profile-name forms; emoticon order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingScreensTest {

	@Test
	public void deleteAccountInputStopsAt300BytesAndIsEchoedInTheMessage() {
		DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class).get();
		EditText input = new EditText(screen);
		TextView message = new TextView(screen);
		input.setFilters(new InputFilter[] {new ByteLengthFilter(screen)});
		input.addTextChangedListener(new DeleteAccountTextWatcher(screen, message));

		input.setText("01012345678");
		assertTrue(message.getText().toString().contains("5678"));

		// Hangul takes two bytes: 150 letters fill the 300, one more is refused.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			text.append('\uac00');
		}
		input.setText(text);
		assertEquals(150, input.length());
		input.append("a");
		assertEquals(150, input.length());
	}

	@Test
	public void blankProfileNameIsRefusedWithAWarning() {
		EditProfileNameActivity screen = Robolectric.buildActivity(EditProfileNameActivity.class).get();
		screen.nameInput = new EditTextWithClearButtonWidget(screen);
		screen.nameInput.getEditText().setText("   ");
		screen.warningText = new TextView(screen);
		screen.warningText.setVisibility(View.GONE);

		EditProfileNameActivity.saveName(screen);

		assertEquals(View.VISIBLE, screen.warningText.getVisibility());
		assertEquals(screen.getString(2131558594), screen.warningText.getText().toString());
	}

	@Test
	public void draggedEmoticonMovesAndADropInPlaceKeepsTheOrder() {
		EmoticonSettingsActivity screen = Robolectric.buildActivity(EmoticonSettingsActivity.class).get();
		EmoticonItem a = new EmoticonItem(), b = new EmoticonItem(), c = new EmoticonItem();
		screen.emoticons = new ArrayList<EmoticonItem>(Arrays.asList(a, b, c));
		screen.adapter = new EmoticonListAdapter(screen, screen);
		EmoticonDropListener drop = new EmoticonDropListener(screen);

		drop.drop(0, 2, 0);
		assertEquals(Arrays.asList(b, c, a), screen.emoticons);
		drop.drop(1, 1, 0);
		assertEquals(Arrays.asList(b, c, a), screen.emoticons);
	}
}
