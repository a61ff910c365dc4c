/*
 * Updates the local selection state of a vote's choices when a row is tapped, then redraws that
 * row's checkboxes from the vote.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class ChoiceSelectClickListener implements View.OnClickListener {
	final Vote vote;
	final int position;
	final VoteViewHolder holder;
	final VoteListActivity activity;

	ChoiceSelectClickListener(VoteListActivity activity, Vote vote, int position, VoteViewHolder holder) {
		this.activity = activity;
		this.vote = vote;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// Single choice: the tapped position becomes the only selected one, e.g. tapping 2 in
		// [true,false,false] gives [false,false,true].
		if (!this.vote.multipleChoice) {
			int count = this.vote.choices.size();
			for (int i = 0; i < count; i++) {
				if (i == this.position) {
					this.vote.choices.get(i).selected = true;
				} else {
					this.vote.choices.get(i).selected = false;
				}
			}
		} else {
			VoteChoice choice = this.vote.choices.get(this.position);
			// Multiple choice flips just the tapped choice.
			choice.selected = (!choice.selected);
		}
		VoteListActivity.updateCheckboxes(this.holder, this.vote);
	}
}
