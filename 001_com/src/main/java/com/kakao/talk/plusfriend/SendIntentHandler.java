/*
 * Keeps every base behavior: it stays valid, and createIntent opens the broadcast friends picker.
 */
package com.kakao.talk.plusfriend;

import android.content.Intent;

public final class SendIntentHandler extends IntentHandler {
    public SendIntentHandler(final Intent i) {
        super(i);
    }
}
