package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * A free item was taken: with a purchase id its outcome is fetched, else the end screen follows
 * at once.
 */
final class FreePurchaseCallback extends ApiResponseHandler {
    final ItemStorePurchaseActivity activity;

    FreePurchaseCallback(ItemStorePurchaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableObject result = (ReadableObject) response;
        if (result.has(Constants.PURCHASE_ID)) {
            ItemStorePurchaseActivity.access$1800(activity, result.getInt(Constants.PURCHASE_ID));
        } else {
            ItemStorePurchaseActivity.access$1900(activity, result.optLong(Constants.KEY_CHAT_ID, 0L), 0L);
        }
        return true;
    }
}
