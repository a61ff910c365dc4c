package com.kakao.talk.activity.vote;

import android.os.Message;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The Class RemoveVoteHandler.
 */
final class RemoveVoteHandler extends ApiResponseHandler {
	
	/**
	 * Instantiates a new removes the vote handler.
	 *
	 * @param activity the activity
	 * @param voteId the vote id
	 * @param callback the callback
	 */
	RemoveVoteHandler(VoteListActivity activity, long voteId, Runnable callback) {
		super(true);
		this.activity = activity;
		this.voteId = voteId;
		this.callback = callback;
	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onSuccess(com.kakao.talk.net.ResponseParser)
	 */
	@Override
	public boolean onSuccess(final ResponseParser parser) {
		final ReadableObject data = (ReadableObject) parser;
		final int len = activity.voteList.size();
		// The size is read once before the loop. This holds because the loop breaks right after
		// the removal. Only the first vote with a matching id is removed, and an unknown id leaves
		// the list unchanged.
		for (int i = 0; i < len; i++) {
			Vote vote = (Vote) activity.voteList.get(i);
			if (vote.id == voteId) {
				activity.voteList.remove(i);
				break;
			}
		}
		// A list emptied by this removal goes through setListLoading(false) instead of a plain
		// adapter refresh.
		if (activity.voteList.size() == 0)
			activity.requestVoteList(false);
		else 
			activity.adapter.notifyDataSetChanged();
		
		return super.onSuccess(data);
	}

	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onFailure(com.kakao.skeleton.json.ReadableObject)
	 */
	@Override
	public void onFailure(final ReadableObject data) {
		super.onFailure(data);
	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onFinished(android.os.Message)
	 */
	@Override
	protected void onFinished(final Message msg) {
		// A null callback is skipped. Otherwise it runs on the UI thread.
		if (callback != null)
			activity.activity.runOnUiThread(callback);
	}
	
	/** The vote id. */
	final long voteId;
	/** The callback. */
	final Runnable callback;
	/** The activity. */
	final VoteListActivity activity;
}
