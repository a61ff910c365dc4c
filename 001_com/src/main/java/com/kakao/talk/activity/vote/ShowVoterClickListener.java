/*
 * Opens the voter list for the tapped choice, passing the vote id, the list's chat room id and the
 * choice's id and text; the result comes back under request code 102.
 */
package com.kakao.talk.activity.vote;

import android.content.Intent;
import android.view.View;

final class ShowVoterClickListener implements View.OnClickListener {
	final Vote vote;
	final int position;
	final VoteListActivity activity;

	ShowVoterClickListener(VoteListActivity activity, Vote vote, int position) {
		this.activity = activity;
		this.vote = vote;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = VoterListActivity.createIntent(this.activity, this.vote.id, this.activity.chatRoomId,
														this.vote.choices.get(this.position).id,
														this.vote.choices.get(this.position).text);
		this.activity.startActivityForResult(intent, 102);
	}
}
