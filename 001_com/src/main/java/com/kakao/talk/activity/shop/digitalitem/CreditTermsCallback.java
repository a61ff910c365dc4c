package com.kakao.talk.activity.shop.digitalitem;

import android.widget.TextView;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The credit terms arrived: their TITLE and CONTENT are kept and the text shows. The Danal payment
 * terms (DanalTermsCallback) are shown the same way.
 */
class CreditTermsCallback extends ApiResponseHandler {
    final ItemStoreTermsActivity activity;
    final TextView textView;

    CreditTermsCallback(ItemStoreTermsActivity activity, TextView textView) {
        super(true);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableObject terms = (ReadableObject) response;
        activity.termsTitle = terms.optString(Constants.TITLE, "");
        activity.termsContent = terms.optString(Constants.CONTENT, "");
        textView.setText(activity.termsContent);
        return true;
    }
}
