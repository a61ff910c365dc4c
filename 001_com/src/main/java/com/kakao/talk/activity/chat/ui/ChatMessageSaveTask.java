/*
 * Task that saves the emoticon item's chat log through ChatLogRepository and returns true once the
 * save call returns.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.appmanager.HeavyTask;

final class ChatMessageSaveTask extends HeavyTask {
	final EmoticonChatItem item;

	ChatMessageSaveTask(EmoticonChatItem item) {
		this.item = item;
	}

	@Override
	public final Object call() {
		ChatLogRepository.save(this.item.message);
		return Boolean.valueOf(true);
	}
}
