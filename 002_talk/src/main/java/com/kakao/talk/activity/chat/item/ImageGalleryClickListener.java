/*
 * Opens the image gallery screen for a multi-image row when a tap is allowed, starting at the
 * first image.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ImageGalleryFragmentActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.plusfriend.TempObjectStore;

/**
 * 썸네일 클릭
 */
final class ImageGalleryClickListener implements View.OnClickListener {
    private MultiImageItem owner;
    private Activity activity;

    ImageGalleryClickListener(MultiImageItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppManager.getInstance();
        // Taps that AppManager refuses are dropped with no feedback.
        if (!AppManager.isClickAllowed())
            return;

        Intent intent = new Intent(activity, ImageGalleryFragmentActivity.class);
        // The gallery takes the images from TempObjectStore and the chat id as its category.
        intent.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(owner.images));
        // Index 0, so the gallery always opens on the first image, whichever thumbnail was tapped.
        intent.putExtra("selected", 0);
        intent.putExtra("category", String.valueOf(owner.chatRoom.getChatId()));
        activity.startActivity(intent);
    }
}
