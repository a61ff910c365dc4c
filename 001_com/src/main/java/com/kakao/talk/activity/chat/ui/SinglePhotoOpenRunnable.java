/*
 * Opens the photo gallery at index 0 for a single-photo item when storage has room, passing the
 * chat id as category and the parsed photo array.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.AppManager;

final class SinglePhotoOpenRunnable implements Runnable {
    final Activity activity;
    final PhotoChatItem item;

    SinglePhotoOpenRunnable(PhotoChatItem photoChatItem, Activity activity) {
        this.item = photoChatItem;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With too little space the tap does nothing.
        if(!AppManager.getInstance().hasEnoughSpace()) {
            return;
        }

        String category = String.valueOf(this.item.chat.getChatId());
        ActivityNavigator.openPhotoGallery(this.activity, category, 0, this.item.photoArray);
    }
}
