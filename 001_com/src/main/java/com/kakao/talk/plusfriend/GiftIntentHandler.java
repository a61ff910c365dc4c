/*
 * Opens the gift shop for URIs whose host is exactly "gift". The full data string is passed
 * through to the gift shop intent.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.util.IntentFactory;

public final class GiftIntentHandler extends IntentHandler {
    public GiftIntentHandler(final Intent i) {
        super(i);

        if (!"gift".equals(getData().getHost())) {
            invalidate();
        }
    }

    @Override
    public final Intent createIntent(final Context context) {
        return IntentFactory.createGiftShopIntent(context, getIntent().getDataString());
    }
}
