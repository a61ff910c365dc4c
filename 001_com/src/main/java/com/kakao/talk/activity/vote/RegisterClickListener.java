package com.kakao.talk.activity.vote;

import android.content.Intent;
import android.view.View;

/**
 * The Class RegisterClickListener.
 */
final class RegisterClickListener implements View.OnClickListener {

	/**
	 * Instantiates a new register click listener.
	 *
	 * @param activity the activity
	 */
	RegisterClickListener(VoteListActivity activity) {
		super();
		this.activity = activity;
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		final Intent intent = VoteRegisterActivity.createIntent(activity, activity.chatRoomId, activity.userIds);
		// The result comes back to onActivityResult under request code 101, so any check there
		// must use the same number.
		activity.startActivityForResult(intent, 101);
	}
	
	/** The activity. */
	final VoteListActivity activity;
}
