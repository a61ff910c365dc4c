package com.kakao.talk.activity.vote;

/**
 * The Class EnableVoteButtonRunnable.
 */
final class EnableVoteButtonRunnable implements Runnable {
	
	/**
	 * Instantiates a new enable vote button runnable.
	 *
	 * @param submitClick the submit click
	 */
	EnableVoteButtonRunnable(VoteSubmitClickListener submitClick) {
		this.submitClick = submitClick;
	}


	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// This re-enables the same cachedHolder button that was disabled when the vote was
		// submitted.
		submitClick.cachedHolder.voteButton.setEnabled(true);
	}
	
	/** The submit click. */
	final VoteSubmitClickListener submitClick;
}
