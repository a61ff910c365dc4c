/*
 * Dialog click handler for the long-message menu: row 0 copies the captured text to the clipboard
 * through the listener's activity, and other rows do nothing.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

import com.kakao.skeleton.compatibility.BaseCompatibility;

final class LongMessageCopyListener implements DialogInterface.OnClickListener {
    final CharSequence text;
    final LongMessageLongClickListener listener;

    LongMessageCopyListener(final LongMessageLongClickListener listener, final CharSequence text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Row 0 is the only entry the long-click menu adds; any other index falls through.
        switch (which) {
            case 0:
                BaseCompatibility.getInstance().copyToClipboard(this.listener.activity.activity, this.text);
                return;
            default:
        }
    }
}
