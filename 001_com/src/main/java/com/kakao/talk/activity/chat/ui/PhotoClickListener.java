/*
 * Handles a tap on a photo. When the app reports too little space the tap does nothing. Otherwise
 * it asks ActivityNavigator to delete media and open the gallery for this message's id in this
 * chat.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.AppManager;

final class PhotoClickListener implements OnClickListener {
    final PhotoItem item;
    final Activity activity;

    PhotoClickListener(PhotoItem item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!AppManager.getInstance().hasEnoughSpace()) {
            return;
        }
        ActivityNavigator.deleteMediaAndOpenGallery(activity, item.message.getId(), item.chat.getChatId());
    }
}
