package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The outcome of a purchase: the room a gift went to (KEY_CHAT_ID, 0 for none) and the points
 * used (KEY_POINT) lead to the end screen.
 */
final class PurchaseResultCallback extends ApiResponseHandler {
    static final String KEY_POINT = "point";

    final ItemStorePurchaseActivity activity;

    PurchaseResultCallback(ItemStorePurchaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableObject result = (ReadableObject) response;
        ItemStorePurchaseActivity.access$1900(activity, result.optLong(Constants.KEY_CHAT_ID, 0L), result.optLong(KEY_POINT, 0L));
        return true;
    }
}
