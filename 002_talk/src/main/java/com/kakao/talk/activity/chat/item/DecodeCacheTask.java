/*
 * Decodes an image file into a bitmap and saves it in ResourceRepository under the file path and
 * the chat room id. It deletes the source file in every outcome.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.background.ResourceException;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ChatRoomPresenter;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * 이미지 파일을 decode 하여 저장한 뒤 파일 삭제
 *
 */
final class DecodeCacheTask implements Runnable {
	private ChatRoomMediaHandler host;
	private String path;
	private ChatRoomPresenter chatLog;

	DecodeCacheTask(ChatRoomMediaHandler aHost, String aPath, ChatRoomPresenter aChatLog) {
		host = aHost;
		path = aPath;
		chatLog = aChatLog;
	}

	@Override
	public final void run() {
		Bitmap bitmap = BitmapFactory.decodeFile(path);

		// A missing or undecodable file yields null; the file is still removed before returning.
		if (bitmap == null) {
			FileUtils.deleteQuietly(new File(path));
			return;
		}
		try {
			ResourceRepository.getInstance().saveBitmap(this.path, String.valueOf(chatLog.getChatRoomId()), bitmap);
		} catch (ResourceException e) {
			Logger.errorStack(e);
		} finally {
			// The finally block deletes the file after a successful save, after a
			// ResourceException, and on any other exception.
			FileUtils.deleteQuietly(new File(path));
		}
	}
}
