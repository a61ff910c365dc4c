/*
 * Opens VoteListActivity for a vote message unless its status type is 2. It passes the item's chat
 * id and, when present, the nickname parsed as a choice index.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.kakao.talk.activity.vote.VoteHelper;
import com.kakao.talk.activity.vote.VoteListActivity;
import com.kakao.talk.db.model.VoiceStatusMessage;

final class VoteClickListener implements View.OnClickListener {
	private final VoteChatItem item;
	private final Activity activity;
	private final VoiceStatusMessage voiceMessage;

	VoteClickListener(final VoteChatItem item, final VoiceStatusMessage voiceMessage, final Activity activity) {
		this.item = item;
		this.voiceMessage = voiceMessage;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Status type 2 is drawn as complete by VoteChatItem, which also hides the result icon;
		// clicks on such messages are ignored.
		if (voiceMessage.getStatusType() != 2) {
			Intent intent = new Intent(activity, VoteListActivity.class);
			intent.putExtra(VoteHelper.keyVoteTitle, item.chatId);
			// The nickname is parsed as a long. An absent nickname adds no choice index; a
			// non-numeric value throws NumberFormatException.
			final String nickname = voiceMessage.getNickname();
			if (!TextUtils.isEmpty(nickname)) {
				intent.putExtra(VoteHelper.keyChoiceIndex, Long.valueOf(nickname));
			}
			activity.startActivity(intent);
		}
	}
}
