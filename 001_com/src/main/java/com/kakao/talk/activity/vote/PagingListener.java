package com.kakao.talk.activity.vote;

import android.widget.ListView;
import com.kakao.talk.activity.scheduler.PullLoadingLayout;

/**
 * The Class PagingListener.
 */
final class PagingListener implements PullLoadingLayout<ListView> {

	/**
	 * Instantiates a new paging listener.
	 *
	 * @param activity the activity
	 */
	PagingListener(VoteListActivity activity) {
		super();
		this.activity = activity;
	}


	/* (non-Javadoc)
	 * @see com.kakao.talk.activity.scheduler.PullLoadingLayout#showLoading()
	 */
	@Override
	public void showLoading() {
		// Pulling maps straight onto setListLoading(true).
		activity.requestVoteList(true);
	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.activity.scheduler.PullLoadingLayout#hideLoading()
	 */
	@Override
	public void hideLoading() {
		int count = activity.adapter.getCount();
    	// An empty list has no last vote id to page from, so no request is made.
    	if(count == 0)
    		return;
    	
    	// load the page after the last vote shown
    	Vote item = (Vote) activity.adapter.getItem(count - 1);
    	// The id of the last vote in the adapter serves as the paging cursor.
    	activity.loadVotes(item.id);
	}
	
	/** The activity. */
	final VoteListActivity activity;
}
