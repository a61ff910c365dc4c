/*
 * Walks the e-mail account screens one at a time in Robolectric, building each from the intent the
 * previous screen started. It checks the HTTP requests they make and the preference values they
 * store. HttpSent captures each request, and HttpSent.reply answers it with a status 0 body, after
 * which the screen moves on. The account step stored in AppPreferences is how a half-done
 * verification is picked up again from the connected screen.
 */
package com.kakao.talk.activity.kakaoaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The e-mail account screens (create, connect, connected, verify e-mail, change
 * password), driven through their own ids and buttons.
 */
public class AccountFormTest extends AppTestCase {
	/** Ids as the screens look them up. */
	private static final int CONFIRM = 2131492867;
	private static final int CODE = 2131493094;
	private static final int PASSWORD_CONFIRM = 2131493097;
	/**
	 * Built with each test instance, since JUnit makes one instance per test method. size() and
	 * last() look at the requests this recorder has seen.
	 */
	private final HttpSent sent = HttpSent.install();
	private final AppPreferences prefs = AppPreferences.getInstance();

	/** The preferences object outlives each test's application; start every test unconnected. */
	@Before
	public void notConnected() {
		prefs.setKakaoAccountStatus(0);
		prefs.setKakaoAccountStep(AccountType.Unknown.getValue());
	}

	/**
	 * Delegates to the two-argument overload with no intent, for screens opened without extras.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	/**
	 * Robolectric's getNextStartedActivity takes the oldest unread start off the queue, so a
	 * second call returns the start after it.
	 */
	private static String next(Activity screen) {
		return Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void createdAccountIsStoredAndTheStartScreenMovesToConnected() {
		InitKakaoAccountActivity init = open(InitKakaoAccountActivity.class);
		assertFalse(init.findViewById(2131493088).isShown()); // no step to continue
		// The click must start account creation for result with request code 100. Its captured
		// intent is later passed to receiveResult so the start screen can match the answer to this
		// request.
		init.findViewById(2131493091).performClick();
		ShadowActivity.IntentForResult create = Shadows.shadowOf(init).getNextStartedActivityForResult();
		assertEquals(100, create.requestCode);

		// The form is built from the intent the start screen made, so any extras it put in reach
		// the form as in the real flow.
		CreateKakaoAccountActivity form = open(CreateKakaoAccountActivity.class, create.intent);
		form.emailInput.getEditText().setText("me@example.com");
		form.passwordInput.setText("s3cret!pw");
		form.passwordConfirmInput.setText("s3cret!pw");
		form.findViewById(CONFIRM).performClick();
		// Both checks read the same last request: the e-mail and the password are each sent as a
		// parameter value.
		assertTrue(HttpSent.params(sent.last()).containsValue("me@example.com"));
		assertTrue(HttpSent.params(sent.last()).containsValue("s3cret!pw"));

		// Only after this status 0 reply is the e-mail stored, the account status set to 1, and
		// the form closed with RESULT_OK.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals("me@example.com", prefs.getKakaoAccountEmail());
		assertEquals(1, prefs.getKakaoAccountStatus());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
		// The start screen learns of the result only through receiveResult. With RESULT_OK it
		// starts the connected screen.
		Shadows.shadowOf(init).receiveResult(create.intent, Activity.RESULT_OK, null);
		assertEquals(ConnectedKakaoAccountActivity.class.getName(), next(init));

		ConnectedKakaoAccountActivity connected = open(ConnectedKakaoAccountActivity.class);
		assertTrue(((TextView) connected.findViewById(2131493083)).getText().toString().contains("me@example.com"));
	}

	@Test
	public void refusedFormSendsNothingAndClearsThePasswords() {
		CreateKakaoAccountActivity form = open(CreateKakaoAccountActivity.class);
		// Each row is an e-mail and a password the form refuses: an empty e-mail, an e-mail
		// without @, a 7-character password, and a password with a non-ASCII letter.
		String[][] refused = {{"", "s3cret!pw"}, {"me example.com", "s3cret!pw"}, {"me@example.com", "short1!"},
				{"me@example.com", "pässwort123"}};
		for (String[] input : refused) {
			form.emailInput.getEditText().setText(input[0]);
			form.passwordInput.setText(input[1]);
			form.passwordConfirmInput.setText(input[1]);
			form.findViewById(CONFIRM).performClick();
			// After every refused row the password field is left empty.
			assertEquals("", form.passwordInput.getText().toString());
		}
		form.emailInput.getEditText().setText("me@example.com");
		form.passwordInput.setText("s3cret!pw");
		// The confirmation differs from the password by its last character. This refusal keeps the
		// typed e-mail in place.
		form.passwordConfirmInput.setText("s3cret!pX");
		form.findViewById(CONFIRM).performClick();
		assertEquals("me@example.com", form.emailInput.getText());
		// None of the five attempts, four refused rows and one mismatch, reached the network.
		assertEquals(0, sent.size());
	}

	@Test
	public void existingAccountIsSentOnlyAfterTheConfirmation() {
		InitKakaoAccountActivity init = open(InitKakaoAccountActivity.class);
		// Connecting an existing account uses request code 101, unlike 100 for creating one.
		init.findViewById(2131493090).performClick();
		ShadowActivity.IntentForResult connect = Shadows.shadowOf(init).getNextStartedActivityForResult();
		assertEquals(101, connect.requestCode);

		ConnectKakaoAccountActivity form = open(ConnectKakaoAccountActivity.class, connect.intent);
		form.emailInput.getEditText().setText("me@example.com");
		form.passwordInput.setText("s3cret!pw");
		form.findViewById(CONFIRM).performClick();
		// The confirm click only opens a dialog. Nothing is sent until the dialog's positive
		// button is pressed.
		assertEquals(0, sent.size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog click; only then is the
		// request recorded.
		ShadowLooper.idleMainLooper();
		assertTrue(HttpSent.params(sent.last()).containsValue("me@example.com"));

		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals("me@example.com", prefs.getKakaoAccountEmail());
		assertEquals(1, prefs.getKakaoAccountStatus());
		// The message is also passed to assertTrue as its failure text, so a wrong dialog prints
		// what it said.
		String told = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(told, told.startsWith("Your account is connected."));
	}

	@Test
	public void emailIsVerifiedInThreeStepsAndAPendingStepIsResumedFromConnected() {
		// Step 1 sends the stored e-mail, so the e-mail is set before the screen opens.
		prefs.setEmail("me@example.com");
		VerifyEmailStep1Activity step1 = open(VerifyEmailStep1Activity.class);
		step1.findViewById(CONFIRM).performClick();
		assertTrue(HttpSent.params(sent.last()).containsValue("me@example.com"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(VerifyEmailStep2Activity.class.getName(), next(step1));
		// With this step stored, the connected screen opened next shows the view at this id, and
		// its button starts step 2.
		assertEquals(AccountType.VerifyingEmailStep2.getValue(), prefs.getKakaoAccountStep());

		ConnectedKakaoAccountActivity connected = open(ConnectedKakaoAccountActivity.class);
		assertEquals(View.VISIBLE, connected.findViewById(2131493087).getVisibility());
		connected.findViewById(2131493088).performClick();
		assertEquals(VerifyEmailStep2Activity.class.getName(), next(connected));

		VerifyEmailStep2Activity step2 = open(VerifyEmailStep2Activity.class);
		EditText code = ((EditTextWithClearButtonWidget) step2.findViewById(CODE)).getEditText();
		// A 7-character code is refused without a request: the count stays at 1, the step 1
		// request. The 8-character code after it is sent.
		code.setText("1234567");
		step2.findViewById(CONFIRM).performClick();
		assertEquals(1, sent.size());
		code.setText("12345678");
		step2.findViewById(CONFIRM).performClick();
		assertTrue(HttpSent.params(sent.last()).containsValue("12345678"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(VerifyEmailStep3Activity.class.getName(), next(step2));

		VerifyEmailStep3Activity step3 = open(VerifyEmailStep3Activity.class);
		((EditText) step3.findViewById(CODE)).setText("newpass123");
		((EditText) step3.findViewById(PASSWORD_CONFIRM)).setText("newpass123");
		// The new password and its confirmation match, so this click sends them.
		step3.findViewById(CONFIRM).performClick();
		assertTrue(HttpSent.params(sent.last()).containsValue("newpass123"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		// Finishing step 3 sets the status to 1 and clears the stored step back to Unknown.
		assertEquals(1, prefs.getKakaoAccountStatus());
		assertEquals(AccountType.Unknown.getValue(), prefs.getKakaoAccountStep());
	}

	@Test
	public void passwordIsChangedWithTheMailedCode() {
		prefs.setEmail("me@example.com");
		ChangePasswordStep1Activity step1 = open(ChangePasswordStep1Activity.class);
		step1.findViewById(CONFIRM).performClick();
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		// Step 1 of the password change stores VerifyingPasswordStep2, as the e-mail flow stores
		// its own step 2.
		assertEquals(AccountType.VerifyingPasswordStep2.getValue(), prefs.getKakaoAccountStep());
		assertEquals(ChangePasswordStep2Activity.class.getName(), next(step1));

		ChangePasswordStep2Activity step2 = open(ChangePasswordStep2Activity.class);
		((EditTextWithClearButtonWidget) step2.findViewById(CODE)).getEditText().setText("ABCD1234");
		step2.findViewById(CONFIRM).performClick();
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		// Step 3 is built from the intent step 2 started, which is how the code ABCD1234 reaches
		// it.
		Intent step3Intent = Shadows.shadowOf(step2).getNextStartedActivity();

		ChangePasswordStep3Activity step3 = open(ChangePasswordStep3Activity.class, step3Intent);
		((EditText) step3.findViewById(CODE)).setText("newpass123");
		((EditText) step3.findViewById(PASSWORD_CONFIRM)).setText("newpass124");
		step3.findViewById(CONFIRM).performClick();
		// The mismatch sends nothing, so last() is still step 2's request, which holds no new
		// password.
		assertFalse(HttpSent.params(sent.last()).containsValue("newpass124"));
		((EditText) step3.findViewById(CODE)).setText("newpass123");
		((EditText) step3.findViewById(PASSWORD_CONFIRM)).setText("newpass123");
		step3.findViewById(CONFIRM).performClick();
		// The code typed in step 2 and the new password go out together in one request.
		assertTrue(HttpSent.params(sent.last()).containsValue("ABCD1234"));
		assertTrue(HttpSent.params(sent.last()).containsValue("newpass123"));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(AccountType.Unknown.getValue(), prefs.getKakaoAccountStep());
		// A successful change resets the stored step and closes the screen.
		assertTrue(step3.isFinishing());
	}
}
