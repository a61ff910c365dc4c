/*
 * Replaces a chat log's message with the app's text_for_undefined_message_type string, falling
 * back to the inherited message when that resource cannot be found.
 */
package com.kakao.talk.db.model;

import android.content.res.Resources;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

public final class DefaultChatLog extends ChatLog {
    @Override
    public final String getMessage() {
        Resources resources = GlobalApplication.getAppContext().getResources();
        try {
            return resources.getString(R.string.text_for_undefined_message_type);
        } catch (Resources.NotFoundException e) {
            return super.getMessage();
        }
    }
}
