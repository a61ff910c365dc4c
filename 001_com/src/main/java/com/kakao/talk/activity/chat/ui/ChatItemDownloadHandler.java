/*
 * Download callback for a ChatItemBase resource. On success it caches the response text under the
 * item's path and chat id, the same key ChatItemClickListener checks, and then applies the text to
 * the ChatRoomActivity. On error it shows one of two alerts depending on the HTTP status.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.NotificationHelper;

import java.net.HttpURLConnection;

final class ChatItemDownloadHandler extends BaseMessageHandler {

    final ChatItemBase item;
    final String path;
    final Activity activity;

    ChatItemDownloadHandler(ChatItemBase item, String path, Activity activity) {
        super(true);
        this.item = item;
        this.path = path;
        this.activity = activity;
    }

	@Override
	public final boolean processMessage(Message msg) {
		String response = (String)msg.obj;
        // A failed cache write is only logged; the downloaded text is applied either way.
        try {
            FileCache.storeText(path, String.valueOf(item.chat.getChatId()), response);
        } catch (CacheException e) {
            Logger.error(e);
        }
        ((ChatRoomActivity)activity).applyResource(response);
		return true;
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		// A 404 gets its own alert string and any other status gets the second one. Both cases
		// report the message as handled by returning true.
		if (getHttpStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
			NotificationHelper.showAlert(R.string.video_request_show_error_message);
		} else {
			NotificationHelper.showAlert(R.string.background_settings_on_activity_result);
		}
		return true;
	}
}
