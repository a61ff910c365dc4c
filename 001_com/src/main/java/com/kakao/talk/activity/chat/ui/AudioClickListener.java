/*
 * Click handler for a voice-message bubble: when the app reports enough storage it toggles the
 * owning item's player for that item's audio path, and otherwise the click is ignored.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.application.AppManager;

final class AudioClickListener implements OnClickListener {
    final AudioItem owner;

    AudioClickListener(final AudioItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!AppManager.getInstance().hasEnoughSpace()) {
            return;
        }
        owner.player.togglePlayback(owner.audioPath);
    }
}
