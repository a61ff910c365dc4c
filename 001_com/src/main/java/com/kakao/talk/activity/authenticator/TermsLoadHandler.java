/*
 * Loads the terms HTML into its text view and caches it on the fragment, the same way
 * PrivacyLoadHandler handles the privacy HTML. It sets termsLoaded on success or on error and
 * dismisses the shared progress only when privacyLoaded is already true as well.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.kakao.talk.net.BaseMessageHandler;

final class TermsLoadHandler extends BaseMessageHandler {
	final TermsAgreementFragment fragment;
	final TextView textView;

	TermsLoadHandler(TermsAgreementFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.textView = textView;
	}

	@Override
	public final boolean processMessage(Message message) {
		// When the fragment is not ready nothing is set, so termsLoaded stays false and the
		// progress stays up until onDestroy.
		if (!this.fragment.isReady()) {
			return false;
		}
		this.fragment.termsHtml = (String) message.obj;
		this.textView.setText(Html.fromHtml(this.fragment.termsHtml));
		this.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.textView.setVerticalScrollBarEnabled(true);
		// Set last, the link movement method replaces the scrolling one, so links in the HTML are
		// clickable.
		this.textView.setMovementMethod(LinkMovementMethod.getInstance());
		this.fragment.termsLoaded = true;
		if (this.fragment.privacyLoaded && this.fragment.termsLoaded) {
			this.fragment.dialogHelper.dismissProgress();
		}
		return true;
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		super.showErrorMessage(msg);
		// Marking the terms as loaded on error keeps a failed load from holding the progress up.
		this.fragment.termsLoaded = true;
		if (this.fragment.privacyLoaded && this.fragment.termsLoaded) {
			this.fragment.dialogHelper.dismissProgress();
		}
		return false;
	}
}
