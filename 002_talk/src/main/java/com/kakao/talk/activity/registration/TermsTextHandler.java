/*
 * Fills a text view with the marketing terms from a response message. onResponse stores the
 * message string on the activity, renders it as HTML, updates the agree state and asks the
 * activity to cache the terms. onError runs the base handling, dismisses the progress dialog and
 * returns false.
 */
package com.kakao.talk.activity.registration;

import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.kakao.talk.image.ResponseHandler;

final class TermsTextHandler extends ResponseHandler {
    private TermsActivity activity;
    private TextView textView;

    TermsTextHandler(TermsActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final boolean onResponse(Message message) {
        this.activity.marketingTerms = (String)message.obj;
        this.textView.setText(Html.fromHtml(this.activity.marketingTerms));
        this.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.textView.setVerticalScrollBarEnabled(true);
        // This call replaces the scrolling method set above. LinkMovementMethod is itself a
        // ScrollingMovementMethod, so the text still scrolls and links in the HTML can be tapped.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        TermsActivity.updateAgreeState(this.activity);

        this.activity.requestCacheTerms();

        return true;
    }

    @Override
    public final boolean onError(Message message) {
        super.onError(message);
        this.activity.dialogHelper.dismissProgress();
        return false;
    }
}
