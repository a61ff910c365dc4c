/*
 * Contract shared by attachments: build a chat-room intent, send as a link message, and expose the
 * built LinkMessage.
 */
package com.kakao.talk.model.attachment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.kakao.talk.model.link.LinkMessage;

public interface Shareable {

	Intent createIntent(final Context context, final Intent originalIntent);

	void send(final long chatRoomId, final long[] louteeIds, final Handler handler);

	LinkMessage getTemplate();
}
