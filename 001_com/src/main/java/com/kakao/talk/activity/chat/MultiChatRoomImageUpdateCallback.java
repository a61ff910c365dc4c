/*
 * API response handler for a room image upload. Every response dismisses the progress dialog in
 * onResponse. On success it loads the room's current image URL into the image view, with the
 * theme's default group image, deletes the local file at imagePath and posts an update
 * notification.
 */
package com.kakao.talk.activity.chat;

import android.widget.ImageView;

import java.io.File;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.ProfileImageLoader;
import org.apache.commons.io.FileUtils;

final class MultiChatRoomImageUpdateCallback extends ApiResponseHandler {
    final ImageView imageView;
    final String imagePath;
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomImageUpdateCallback(final MultiChatRoomInformationActivity activity, final ImageView imageView, final String imagePath) {
        this.activity = activity;
        this.imageView = imageView;
        this.imagePath = imagePath;
    }

    @Override
    public final void onResponse(final ReadableObject response) {
        activity.dialogHelper.dismissProgress();
    }

    @Override
    public final boolean onSuccess(final ResponseParser responseParser) {
        final String imageUrl = activity.chatRoomHelper.getChatRoom().getImageUrl();
        final ImageView imageView = this.imageView;
        // The handler passed to the loader dismisses the progress dialog when the loader sends it
        // a message.
        MultiChatRoomImageUpdateHandler handler = new MultiChatRoomImageUpdateHandler(this);

        ProfileImageLoader.loadImageWithHandler(imageView, imageUrl, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_GROUP_IMAGE), handler);
        // deleteQuietly swallows failures, so a missing or locked file does not stop the
        // notification below.
        FileUtils.deleteQuietly(new File(this.imagePath));

        NotificationCenter.getInstance().notifyWithoutData("update");

        return true;
    }

}
