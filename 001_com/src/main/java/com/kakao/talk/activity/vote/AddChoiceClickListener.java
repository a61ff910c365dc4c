/*
 * Opens the screen for adding a choice to an existing vote, passing the room id, the vote id and
 * the texts of the choices already present.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class AddChoiceClickListener implements View.OnClickListener {
	final Vote vote;
	final VoteListActivity activity;

	AddChoiceClickListener(VoteListActivity activity, Vote vote) {
		this.activity = activity;
		this.vote = vote;
	}

	@Override
	public final void onClick(View view) {
		// Texts are copied in list order, and an empty choice list yields an empty array; the
		// result comes back under request code 103.
		int count = this.vote.choices.size();
		String[] choices = new String[count];
		for (int i = 0; i < count; i++) {
			choices[i] = this.vote.choices.get(i).text;
		}
		this.activity.startActivityForResult(
									VoteChoiceAddActivity.createIntent(this.activity, this.activity.chatRoomId, this.vote.id, choices), 103);
	}
}
