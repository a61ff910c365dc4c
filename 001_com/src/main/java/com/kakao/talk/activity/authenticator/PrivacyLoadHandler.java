/*
 * Fills the privacy text view with HTML from the server and coordinates with TermsLoadHandler
 * through two flags. Each handler sets its own loaded flag on success or on error, and whichever
 * finishes second dismisses the progress that TermsAgreementFragment showed.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.kakao.talk.net.BaseMessageHandler;

final class PrivacyLoadHandler extends BaseMessageHandler {
	final TermsAgreementFragment fragment;
	final TextView textView;

	PrivacyLoadHandler(TermsAgreementFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	@Override
	public final boolean processMessage(Message message) {
		// When the fragment is not ready, privacyLoaded stays false, so the progress is not
		// dismissed here; it stays up until onDestroy.
		if (!this.fragment.isReady()) {
			return false;
		}
		this.fragment.privacyHtml = (String) message.obj;
		this.textView.setText(Html.fromHtml(this.fragment.privacyHtml));
		this.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.textView.setVerticalScrollBarEnabled(true);
		// This movement method replaces the scrolling one set just above, which makes links in the
		// HTML clickable.
		this.textView.setMovementMethod(LinkMovementMethod.getInstance());
		this.fragment.privacyLoaded = true;
		if (this.fragment.privacyLoaded && this.fragment.termsLoaded) {
			this.fragment.dialogHelper.dismissProgress();
		}
		return true;
	}

	@Override
	public final boolean showErrorMessage(Message message) {
		super.showErrorMessage(message);
		this.fragment.privacyLoaded = true;
		if (this.fragment.privacyLoaded && this.fragment.termsLoaded) {
			this.fragment.dialogHelper.dismissProgress();
		}
		return false;
	}
}
