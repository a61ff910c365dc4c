package com.kakao.talk.activity.vote;

import android.os.Message;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The Class RefreshHandler.
 */
final class RefreshHandler extends ApiResponseHandler {
	
	/**
	 * Instantiates a new refresh handler.
	 *
	 * @param activity the activity
	 * @param callback the callback
	 */
	RefreshHandler(VoteListActivity activity, Runnable callback) {
		super(true);
		this.activity = activity;
		this.callback = callback;
	}

	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onResponse(int, com.kakao.talk.net.ResponseParser)
	 */
	@Override
	public boolean onResponse(final int status, final ResponseParser parser) {
		final ReadableObject data = (ReadableObject) parser;
		// When handleErrorCode reports the status as handled, false is returned and the base class
		// never sees the response.
		if (activity.processPending(status))
			return false;
		else
			return super.onResponse(status, data);
	}

	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onSuccess(com.kakao.talk.net.ResponseParser)
	 */
	@Override
	public boolean onSuccess(final ResponseParser parser) {
		final ReadableObject data = (ReadableObject) parser;
		// The list is applied with false, unlike the true passed by VoteListHandler.
		activity.applyResponse(data, false);
		return super.onSuccess(data);
	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onFailure(com.kakao.skeleton.json.ReadableObject)
	 */
	@Override
	public void onFailure(final ReadableObject data) {
		// Failure handling is left entirely to the base class.
		super.onFailure(data);
	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onFinished(android.os.Message)
	 */
	@Override
	protected void onFinished(final Message msg) {
		// A null callback is skipped. Otherwise it is posted with runOnUiThread so it may touch
		// views.
		if (callback != null)
			activity.activity.runOnUiThread(callback);
	}
	
	/** The activity. */
	final VoteListActivity activity;
	/** The callback. */
	final Runnable callback;
}
