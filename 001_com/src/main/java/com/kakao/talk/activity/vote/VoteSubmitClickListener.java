package com.kakao.talk.activity.vote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.kakao.talk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class VoteSubmitClickListener.
 */
final class VoteSubmitClickListener implements View.OnClickListener {
	
	/**
	 * Instantiates a new vote submit click listener.
	 *
	 * @param activity the activity
	 * @param item the item
	 * @param holder the holder
	 * @param viewHolder the view holder
	 * @param container the container
	 */
	VoteSubmitClickListener(VoteListActivity activity, Vote item, VoteViewHolder holder, VoteViewHolder viewHolder, LinearLayout container) {
		this.activity = activity;
		this.item = item;
		// The parameters cross over: holder is stored as viewHolder, and viewHolder is stored as
		// cachedHolder.
		this.viewHolder = holder;
		this.cachedHolder = viewHolder;
		this.container = container;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// In state 1 a click only moves the vote to state 2 and redraws. Nothing is submitted.
		if (item.state == 1) {
			item.state = 2;
			VoteListActivity.bindVoteButton(viewHolder, item);
			return;
		}

		// The button stays disabled until EnableVoteButtonRunnable runs after the submit.
		cachedHolder.voteButton.setEnabled(false);
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0, len = container.getChildCount(); i < len; i++) {
			// Each child must be a LinearLayout holding a CheckBox with a Long tag. An unchecked
			// set submits an empty list.
			LinearLayout child = (LinearLayout) container.getChildAt(i);
			CheckBox check = (CheckBox) child.findViewById(R.id.vote_choice_check_box);
			if (check.isChecked())
				ids.add((Long) check.getTag());
		}
		
		activity.submitChoices(this.item.id, ids, new EnableVoteButtonRunnable(this));
	}
	
	/** The item. */
	final Vote item;
	/** The holder. */
	final VoteViewHolder viewHolder;
	/** The view holder. */
	final VoteViewHolder cachedHolder;
	/** The container. */
	final LinearLayout container;
	/** The activity. */
	final VoteListActivity activity;
}
