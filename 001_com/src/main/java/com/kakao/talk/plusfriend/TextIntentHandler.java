package com.kakao.talk.plusfriend;

import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;

/**
 * This class handles shared text intent, to paste the shared text to a corresponding chatroom.
 *
 * Shared text should contain below extra values
 *
 * Intent.EXTRA_TEXT : text body
 *
 * optional Intent.EXTRA_SUBJECT : subject of the text. will be prepended to the text body.
 *
 *
 */
public class TextIntentHandler extends IntentHandler implements ChatMessageSink {
    private String text;

    /**
     * @param intent parse Intent.EXTRA_TEXT and EXTRA_SUBJECT; invalid if EXTRA_TEXT is missing
     */
    public TextIntentHandler(final Intent intent) {
        super(intent);

        if (!getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            invalidate();
        } else {
            text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            String subject = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);

            if (!StringUtils.isBlank(subject)) {
                text = String.format("%s - %s", subject, text);
            }
        }
    }

    @Override
    public void show(final ChatRoomMediaHandler handler) {
        handler.sendTextOrEmoticon(text);
    }

    public final String getText() {
        return text;
    }
}
