package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The item was bought with reward points: the points used are kept and confirmed to the user.
 */
final class RewardPointPurchaseCallback extends ApiResponseHandler {
    final ItemStorePurchaseActivity activity;

    RewardPointPurchaseCallback(ItemStorePurchaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableObject result = (ReadableObject) response;
        activity.usedPoints = result.optLong(PurchaseResultCallback.KEY_POINT, 0L);
        ItemStorePurchaseActivity.access$2100(activity, activity.usedPoints);
        return true;
    }
}
