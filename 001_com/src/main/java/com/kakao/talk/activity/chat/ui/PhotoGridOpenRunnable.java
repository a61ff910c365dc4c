/*
 * Opens the image grid activity for a multi-photo item when storage has room, passing the chat id
 * as category, the caption, and a key to the photo array.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.activity.media.ImageGridViewActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.plusfriend.TempObjectStore;

final class PhotoGridOpenRunnable implements Runnable {
    final PhotoChatItem item;
    final Activity activity;

    PhotoGridOpenRunnable(PhotoChatItem photoChatItem, Activity activity) {
        this.item = photoChatItem;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(!AppManager.getInstance().hasEnoughSpace()) {
            return;
        }

        Intent intent = new Intent(this.activity, ImageGridViewActivity.class);
        intent.putExtra("category", String.valueOf(this.item.chat.getChatId()));
        // The array itself is kept in TempObjectStore and only the key returned by putObject goes
        // into the intent, so the grid activity must look it up with that key.
        intent.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(this.item.photoArray));
        intent.putExtra("caption", this.item.messageText);
        this.activity.startActivity(intent);
    }
}
