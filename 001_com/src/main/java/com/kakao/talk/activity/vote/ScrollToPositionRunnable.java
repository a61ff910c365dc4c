package com.kakao.talk.activity.vote;

import android.widget.ListView;

/**
 * The Class ScrollToPositionRunnable.
 */
final class ScrollToPositionRunnable implements Runnable {
	
	/**
	 * Instantiates a new scroll to position runnable.
	 *
	 * @param activity the activity
	 * @param position the position
	 */
	ScrollToPositionRunnable(VoteListActivity activity, int position) {
		// run() selects list row position + 1 at zero offset from the top. For example, position 0
		// lands on row 1.
		this.activity = activity;
		this.position = position;
	}


	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		((ListView) activity.refreshListView.getRefreshableView()).setSelectionFromTop(position + 1, 0);
	}
	
	/** The position. */
	final int position;
	/** The activity. */
	final VoteListActivity activity;
}
