package com.kakao.talk.activity.vote;

/**
 * The Class ReloadIfValidRunnable.
 */
final class ReloadIfValidRunnable implements Runnable {
	
	/**
	 * Instantiates a new reload if valid runnable.
	 *
	 * @param activity the activity
	 * @param initialPosition the initial position
	 */
	ReloadIfValidRunnable(VoteListActivity activity, int initialPosition) {
		this.activity = activity;
		this.position = initialPosition;
	}


	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// position is fixed at construction. setListLoading(false) runs only when
		// VoteHelper.isNetworkError returns true for it, and otherwise nothing happens.
		if (VoteHelper.isNetworkError(position))
			activity.requestVoteList(false);
	}
	
	/** The position. */
	final int position;
	/** The activity. */
	final VoteListActivity activity;
}
