/*
 * Covers deleting the account and the profile screen with its name, status-message, ID and photo
 * editors, as user 42 with HttpSent capturing requests. Editors are opened from the intents the
 * profile starts, and their result is handed back through receiveResult, as the system would, so
 * the profile's refreshed text can be read. Flows with several server steps are driven by replying
 * to each request in turn and checking the request it sets off next.
 */
package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Deleting the account and the signed-in user's profile screens. */
public class ProfileTest extends AppTestCase {
	private HttpSent sent;

	@Before
	public void signIn() {
		SignedIn.as(42);
		sent = HttpSent.install();
	}

	private static EditText input(Activity screen, int id) {
		// Each editor field sits inside an EditTextWithClearButtonWidget, so its inner EditText is
		// the one typed into.
		return ((EditTextWithClearButtonWidget) screen.findViewById(id)).getEditText();
	}

	@Test
	public void accountIsDeletedOnlyWhenTickedAndCheckedWithTheTypedConfirmation() {
		DeleteAccountActivity delete = open(DeleteAccountActivity.class, null);
		input(delete, R.id.confirm_account_input).setText("my account");
		delete.findViewById(R.id.right_btn).performClick();
		// While the accept checkbox is unticked, nothing is sent and an alert is shown instead.
		assertEquals(0, sent.size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		((CheckBox) delete.findViewById(R.id.delete_account_accept_checkbox)).setChecked(true);
		delete.findViewById(R.id.right_btn).performClick();
		// Deletion takes two requests: account/delete/check first, then after a status-0 reply
		// account/delete carrying the typed confirmation.
		assertEquals("account/delete/check", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals("account/delete", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("my account"));
	}

	/** The profile text that the editor's result (code 100) makes the screen show again. */
	private static String shownAfterEdit(ProfileActivity profile, Activity editor, int id) {
		// Returns the editor's result code for the profile's next for-result intent, with no data,
		// so the profile reloads its text.
		Shadows.shadowOf(profile).receiveResult(Shadows.shadowOf(profile).getNextStartedActivityForResult().intent,
				Shadows.shadowOf(editor).getResultCode(), null);
		return ((TextView) profile.findViewById(id)).getText().toString();
	}

	@Test
	public void profileRefreshesThePhoneSendsTheVisibilityAndOpensItsEditors() {
		ProfileActivity profile = open(ProfileActivity.class, null);
		// Opening the profile sends account/check_phone right away.
		assertEquals("account/check_phone", HttpSent.path(sent.last()));
		boolean shown = ((CheckBox) profile.findViewById(R.id.check_show_group_call)).isChecked();
		profile.findViewById(R.id.bottom_area).performClick();
		assertEquals("account/profile/visibility", HttpSent.path(sent.last()));
		// The visibility request sends the flipped checkbox value as enabled.
		assertEquals(String.valueOf(!shown), HttpSent.param(sent.last(), "enabled"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		ShadowLooper.idleMainLooper();
		// After the reply, a newly opened profile shows the flipped state, so the value is kept
		// beyond the first screen.
		ProfileActivity reopened = open(ProfileActivity.class, null);
		assertEquals(!shown, ((CheckBox) reopened.findViewById(R.id.check_show_group_call)).isChecked());

		// buttons and editors are parallel arrays: each click must start the editor at the same
		// index for a result.
		int[] buttons = {R.id.primary_button, R.id.tertiary_button, R.id.empty_area};
		Class<?>[] editors = {EditProfileNameActivity.class, EditProfileStatusMessageActivity.class, EditUserUUIDActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			profile.findViewById(buttons[i]).performClick();
			Intent editor = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
			assertEquals(editors[i].getName(), editor.getComponent().getClassName());
		}
	}

	@Test
	public void photoMenuRemovesThePhotoOrUploadsThePickedOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is marked mounted and given registered stats before the profile opens, so the
		// photo menu has storage to work with.
		ShadowStatFs.registerStats(ApplicationHelper.getExternalStorage(), 100000, 100000, 100000);
		ProfileActivity profile = open(ProfileActivity.class, null);
		profile.findViewById(R.id.my_image).performClick();
		// Photo menu item 2 resets the image; item 1, below, picks a new one.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(2);
		ShadowLooper.idleMainLooper();
		assertEquals("account/profile/image/reset", HttpSent.path(sent.last()));

		profile.findViewById(R.id.my_image).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(profile).getNextStartedActivityForResult();
		// The picker is expected to start with request code 102.
		assertEquals(102, pick.requestCode);
		// An empty intent is returned as the picked result, and the upload then runs on a queue,
		// so the test polls for it.
		Shadows.shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		// The photo goes up from the app's remote task queue.
		AppQueues.await(() -> HttpSent.url(sent.last()).endsWith("/upload"));
		assertTrue(HttpSent.url(sent.last()).endsWith("/upload"));
	}

	@Test
	public void profileWithoutANameShowsNoPassword() {
		AppSettings.getInstance().setPassword("s3cret");
		ProfileActivity profile = open(ProfileActivity.class, null);
		// With a password stored and no name set, the name field stays empty rather than showing
		// the password.
		assertEquals("", ((TextView) profile.findViewById(R.id.my_name)).getText().toString());
	}

	@Test
	public void newNameIsSentStoredAndShownOnTheProfile() {
		ProfileActivity profile = open(ProfileActivity.class, null);
		profile.findViewById(R.id.primary_button).performClick();
		EditProfileNameActivity edit = open(EditProfileNameActivity.class, Shadows.shadowOf(profile).peekNextStartedActivity());
		int before = sent.size();
		input(edit, R.id.name_editor).setText("");
		edit.findViewById(R.id.right_btn).performClick();
		// An empty name sends nothing.
		assertEquals(before, sent.size());
		input(edit, R.id.name_editor).setText("Ann Lee");
		edit.findViewById(R.id.right_btn).performClick();
		assertEquals("account/profile", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("Ann Lee"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
		assertEquals("Ann Lee", shownAfterEdit(profile, edit, R.id.my_name));
	}

	@Test
	public void statusMessageIsSentCutAt60AndShownOnTheProfile() {
		ProfileActivity profile = open(ProfileActivity.class, null);
		profile.findViewById(R.id.tertiary_button).performClick();
		EditProfileStatusMessageActivity edit = open(EditProfileStatusMessageActivity.class, Shadows.shadowOf(profile).peekNextStartedActivity());
		// Builds 70 'x' characters by replacing the NUL characters of a new char array.
		input(edit, R.id.message_editor).setText(new String(new char[70]).replace('\0', 'x'));
		edit.findViewById(R.id.right_btn).performClick();
		assertEquals("account/profile", HttpSent.path(sent.last()));
		String cut = new String(new char[60]).replace('\0', 'x');
		// Only the first 60 characters are sent, and the same 60 are shown on the profile
		// afterwards.
		assertTrue(HttpSent.params(sent.last()).containsValue(cut));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(cut, shownAfterEdit(profile, edit, R.id.my_status_text));
	}

	@Test
	public void idIsCheckedThenSetAfterTheConfirmationAndShownOnTheProfile() {
		ProfileActivity profile = open(ProfileActivity.class, null);
		profile.findViewById(R.id.empty_area).performClick();
		EditUserUUIDActivity edit = open(EditUserUUIDActivity.class, Shadows.shadowOf(profile).peekNextStartedActivity());
		int before = sent.size();
		input(edit, R.id.uuid_editor).setText("mi_na");
		edit.findViewById(R.id.uuid_submit_button).performClick();
		// "mi_na" is refused on the device: no request is sent and a toast explains it.
		assertEquals(before, sent.size());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("This ID cannot be used."));
		input(edit, R.id.uuid_editor).setText("annlee7");
		edit.findViewById(R.id.uuid_submit_button).performClick();
		assertEquals("account/uuid/check", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":-1001}")); // taken
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This ID cannot be used."));
		// Submitting again after the rejection goes to the server once more. A status-0 reply
		// opens a confirmation, and confirming sends account/uuid/change.
		edit.findViewById(R.id.uuid_submit_button).performClick();
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("account/uuid/change", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		// After the change reply, account/uuid carries the new id. A uuidState reply finishes the
		// editor with RESULT_OK.
		assertEquals("account/uuid", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("annlee7"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"uuidState\":1}"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
		ShadowActivity.IntentForResult started = Shadows.shadowOf(profile).getNextStartedActivityForResult();
		Shadows.shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null);
		// Once the result comes back, the profile hides empty_area and shows menu_area with the
		// new id.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.menu_area).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.empty_area).getVisibility());
		assertEquals("annlee7", ((TextView) profile.findViewById(R.id.menu_text)).getText().toString());
	}
}
