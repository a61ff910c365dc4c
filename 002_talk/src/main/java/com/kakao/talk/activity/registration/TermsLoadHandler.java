/*
 * Receives the terms text for TermsActivity. onResponse stores the HTML in the activity's
 * termsHtml, renders it into the given TextView and marks the content loaded. Once scrolledToEnd
 * is also true, which is forced outside the Korea region, it makes the agree boxes clickable and
 * dismisses the loading dialog. onError only dismisses the dialog and leaves the boxes as they
 * were.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.kakao.talk.image.ResponseHandler;

final class TermsLoadHandler extends ResponseHandler {
	private TextView textView;
	private TermsActivity termsActivity;

	TermsLoadHandler(TermsActivity activity, TextView textView) {
		this.termsActivity = activity;
		this.textView = textView;
	}

	@Override
	public final boolean onResponse(Message message) {
		this.termsActivity.termsHtml = ((String) message.obj);
		this.textView.setText(Html.fromHtml(this.termsActivity.termsHtml));
		this.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.textView.setVerticalScrollBarEnabled(true);
		// This replaces the scrolling method set just above. LinkMovementMethod still scrolls the
		// text and also makes links tappable.
		this.textView.setMovementMethod(LinkMovementMethod.getInstance());
		this.termsActivity.contentLoaded = true;
		if (!this.termsActivity.appPrefs.isKoreaRegion()) {
			this.termsActivity.scrolledToEnd = true;
		}
		if ((this.termsActivity.contentLoaded)
				&& (this.termsActivity.scrolledToEnd)) {
			termsActivity.agreeCheckBox.setClickable(true);
			if (this.termsActivity.marketingCheckBox != null) {
				this.termsActivity.marketingCheckBox.setClickable(true);
			}
			this.termsActivity.progress.dismissProgress();
		}
		return true;
	}

	@Override
	public final boolean onError(Message message) {
		super.onError(message);
		this.termsActivity.progress.dismissProgress();
		return false;
	}
}
