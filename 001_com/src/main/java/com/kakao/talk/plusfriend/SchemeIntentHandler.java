/*
 * Routes a plus-friend URI by passing the intent's data URI to IntentRouter and returning the
 * intent the router builds.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.url.IntentRouter;

public final class SchemeIntentHandler extends IntentHandler {
    public SchemeIntentHandler(final Intent intent) {
        super(intent);
    }

    @Override
    public final Intent createIntent(final Context context) {
        return IntentRouter.route(context, getData());
    }
}
