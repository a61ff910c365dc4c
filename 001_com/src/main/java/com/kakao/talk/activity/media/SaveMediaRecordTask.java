/*
 * Database task that writes the fragment's media item back through ChatLogRepository inside one
 * transaction. It returns true on success and false after logging any exception.
 */
package com.kakao.talk.activity.media;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.db.model.RecentEmoticon;

final class SaveMediaRecordTask extends HeavyTask {
	final ChatMediaFragment fragment;

	SaveMediaRecordTask(ChatMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final Object call() {
		return saveMedia();
	}

	private Boolean saveMedia() {
		TimedDatabase db = null;
		try {
			db = RecentEmoticon.getDAO().getDatabase();
			db.beginTransaction();
			// endTransaction runs even when the update throws, and the exception then reaches the
			// outer catch.
			try {
				ChatLogRepository.update(fragment.mediaItem);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		} catch (Exception e) {
			Logger.error(e);
		}
		return false;
	}

}
