package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The server took the agreement: it is remembered (ShopPreferences) and the terms screen closes
 * with RESULT_OK.
 */
final class TermsAgreeCallback extends ApiResponseHandler {
    final ItemStoreTermsActivity activity;

    TermsAgreeCallback(ItemStoreTermsActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ItemStoreTermsActivity.access$2600(activity);
        activity.userSettings.setPaymentTermsAgreed();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }
}
