package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

/**
 * The Class FinishClickListener.
 */
final class FinishClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Instantiates a new finish click listener.
	 *
	 * @param activity the activity
	 */
	FinishClickListener(VoteListActivity activity) {
		this.activity = activity;
	}


	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The screen closes no matter which button was pressed, since which is ignored.
		activity.activity.finish();
	}

	/** The activity. */
	final VoteListActivity activity;
}
