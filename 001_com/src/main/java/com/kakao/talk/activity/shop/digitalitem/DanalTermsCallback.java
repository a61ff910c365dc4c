package com.kakao.talk.activity.shop.digitalitem;

import android.widget.TextView;

/**
 * The Danal payment terms arrived: their TITLE and CONTENT are kept and the text shows.
 */
final class DanalTermsCallback extends CreditTermsCallback {
    DanalTermsCallback(ItemStoreTermsActivity activity, TextView textView) {
        super(activity, textView);
    }
}
