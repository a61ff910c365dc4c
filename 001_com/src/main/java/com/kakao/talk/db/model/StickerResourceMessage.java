/*
 * Gives a small-emoticon chat log a fixed localized message, and uses the base class text when
 * that string resource is missing.
 */
package com.kakao.talk.db.model;

import android.content.res.Resources;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

public final class StickerResourceMessage extends ChatLog {
    @Override
    public String getMessage() {
        String message = null;
        Resources r = GlobalApplication.getInstance().getResources();
        try {
            // NotFoundException is caught and replaced by ChatLog's own message.
            message = r.getString(R.string.message_for_small_emoticon);
        } catch (Resources.NotFoundException e) {
            message = super.getMessage();
        }
        return message;
    }
}
