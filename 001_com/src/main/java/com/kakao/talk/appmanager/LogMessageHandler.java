/*
 * Receives the server's reply to a log upload. A success names the date whose logs arrived, and
 * rows for that date are then deleted on the database queue. Every error code is reported as
 * handled, and the next daily upload is scheduled whenever the progress is dismissed.
 */
package com.kakao.talk.appmanager;

import android.os.Message;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * Handler of log message sending.
 * 
 */
final class LogMessageHandler extends MainApiHandler {
	final PageTracker cache;
	final TimedDatabase database;
	
	LogMessageHandler(final PageTracker cache, final TimedDatabase database){
		super();
		this.cache = cache;
		this.database = database;
	}
 
	@Override
	public boolean onSuccess(final ResponseParser result) {
		final String date_stamp = ((ReadableObject)result).getString(Constants.KEY_LOG_DATE);
		TaskQueue.getInstance();
		TaskQueue.submitDbTask(new LogDeleteTask(this, date_stamp)); // 전송된 로그 삭제.

		return true;
	}
	
	@Override
	public boolean handleErrorCode(String errorText, int errorCode){
		// Rows are deleted only on success, so after an error they remain for a later upload.
		return true;
	}
	
	@Override
	protected void dismissProgress(Message msg){
		super.dismissProgress(msg);
	
		cache.scheduleDailyUpload();
	}
}
