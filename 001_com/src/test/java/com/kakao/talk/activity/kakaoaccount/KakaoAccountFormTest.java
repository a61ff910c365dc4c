package com.kakao.talk.activity.kakaoaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 11, 12 and 15: e-mail and password rules of the account forms (create, connect, new
 * password), checked before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KakaoAccountFormTest {

	@Test
	public void emailNeedsAnAtAndPasswordEightAllowedCharacters() {
		CreateKakaoAccountActivity form = Robolectric.buildActivity(CreateKakaoAccountActivity.class).get();

		assertTrue(form.validateEmailAndPassword("me@example.com", "s3cret!pw"));
		assertFalse(form.validateEmailAndPassword("", "s3cret!pw"));
		assertFalse(form.validateEmailAndPassword("me@example.com", " "));
		assertFalse(form.validateEmailAndPassword("me example.com", "s3cret!pw"));
		assertFalse(form.validateEmailAndPassword("a b@example.com", "s3cret!pw"));
		assertFalse(form.validateEmailAndPassword("me@example.com", "short1!"));
		assertFalse(form.validateEmailAndPassword("me@example.com", "pässwort123"));
	}

	@Test
	public void newPasswordMustBeValidAndConfirmed() {
		ChangePasswordStep3Activity form = Robolectric.buildActivity(ChangePasswordStep3Activity.class).get();

		assertTrue(form.validatePassword("newpass123", "newpass123"));
		assertFalse(form.validatePassword("newpass123", "newpass124"));
		assertFalse(form.validatePassword("newpass123", ""));
		assertFalse(form.validatePassword("new pass 123", "new pass 123"));
		assertFalse(form.validatePassword("abc123", "abc123"));
	}

	@Test
	public void refusedCreateFormClearsBothPasswordsAndKeepsTheEmail() {
		CreateKakaoAccountActivity form = Robolectric.buildActivity(CreateKakaoAccountActivity.class).get();
		form.emailInput = new com.kakao.talk.widget.EditTextWithClearButtonWidget(form);
		form.emailInput.getEditText().setText("me@example.com");
		form.passwordInput = new EditText(form);
		form.passwordInput.setText("s3cret!pw");
		form.passwordConfirmInput = new EditText(form);
		form.passwordConfirmInput.setText("s3cret!pX");

		form.submit();

		assertEquals("", form.passwordInput.getText().toString());
		assertEquals("", form.passwordConfirmInput.getText().toString());
		assertEquals("me@example.com", form.emailInput.getText());
	}
}
