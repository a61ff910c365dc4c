/*
 * Click handler for a ChatItemBase row that applies the item's resource to the ChatRoomActivity.
 * The cache file is keyed by the item's text and chat id. On a hit the file is read as UTF-8 and
 * applied at once; on a miss a download starts, and its handler stores and applies the result
 * later.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.FileCache;

import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

final class ChatItemClickListener implements View.OnClickListener {
    final ChatItemBase item;
    final Activity activity;

    ChatItemClickListener(ChatItemBase item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // use the cached copy if present, otherwise download and cache it
            File file = FileCache.getCacheFile(this.item.text, String.valueOf(this.item.chat.getChatId()));
            if (file.exists()) {
                ((ChatRoomActivity)this.activity).applyResource(FileUtils.readFileToString(file, "UTF-8"));
            } else {
                ApiClient.download(new ChatItemDownloadHandler(this.item, this.item.text, this.activity), this.item.text);
            }
        } catch (IOException e) {
            // A read failure is only logged, and nothing is applied.
            Logger.error(e);
        }
    }
}
