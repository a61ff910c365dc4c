package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.billing.ContinuationCallback;
import com.kakao.talk.billing.IabLogic;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The server accepted a store purchase: the store's step is finished (the purchase consumed),
 * then the screens that show items hear NOTIFICATION_ITEM_PURCHASED.
 */
final class PurchaseVerifyCallback extends ApiResponseHandler {
    final IabLogic listener;
    final ContinuationCallback continuation;

    PurchaseVerifyCallback(IabLogic listener, ContinuationCallback continuation) {
        super(true);
        this.listener = listener;
        this.continuation = continuation;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        continuation.continueWith(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.getInstance().notifyWithoutData(ItemStoreBaseActivity.NOTIFICATION_ITEM_PURCHASED);
            }
        });
        return true;
    }
}
