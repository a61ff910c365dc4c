/*
 * Opens the image grid screen for a multi-image row, passing the chat id, the stored images and
 * the row's text as caption; taps that AppManager refuses are ignored.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.media.ImageGridViewActivity;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.plusfriend.TempObjectStore;

/**
 * 그냥 그리드에서 클릭
 */
final class ImageGridClickListener implements View.OnClickListener {
    private MultiImageItem owner;
    private Activity activity;

    ImageGridClickListener(MultiImageItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppManager.getInstance();
        if (!AppManager.isClickAllowed()) {
            return;
        }

        // The grid takes the chat id as its category, the images from TempObjectStore and the caption.
        Intent intent = new Intent(this.activity, ImageGridViewActivity.class);
        intent.putExtra("category", String.valueOf(this.owner.chatRoom.getChatId()));
        // putObject is called on every tap, and only its return value travels in the intent.
        intent.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(owner.images));
        // The caption is the row's text field, passed as it is, even when null.
        intent.putExtra("caption", this.owner.text);
        activity.startActivity(intent);
    }
}
