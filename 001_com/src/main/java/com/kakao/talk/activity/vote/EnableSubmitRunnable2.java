package com.kakao.talk.activity.vote;

/**
 * The Class EnableSubmitRunnable2.
 */
final class EnableSubmitRunnable2 implements Runnable {
	
	/**
	 * Instantiates a new enable submit runnable2.
	 *
	 * @param submitClick the submit click
	 */
	EnableSubmitRunnable2(VoteSubmitClickListener submitClick) {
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
