/*
 * Chat row for a photo the local user is still sending. A TransferProgressController built from
 * the same room and log draws progress, takes the click listener and stops its animation in
 * clearState. onViewBound resolves the image path, takes a thumbnail from ImageLoader's cache or
 * decodes a scaled, rounded one, then shows it and saves it back as PNG.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.MediaPathResolver;

final class SendingPhotoItem extends LocalUserPhotoItem implements ChatItemControl {
    TransferProgressController sendingHelper;

    public SendingPhotoItem(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
        this.sendingHelper = new TransferProgressController(chatRoom, sendingLog);
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        this.sendingHelper.setClickListener(listener);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingPhoto.getCode();
    }

    @Override
    protected final void prepare(Activity activity) {
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        String path;
        ChatViewHolder viewHolder = (ChatViewHolder) view.getTag();
        this.sendingHelper.bind(view, viewHolder);
        // Progress is bound before the image work, so it shows even when no bitmap is found below.
        this.sendingHelper.updateProgress();

        // If path resolution throws, the URI's raw path is used instead. A null URI stops binding
        // with only the progress shown.
        try {
            path = MediaPathResolver.getImageFilePath(this.chatLog.getUri());
        } catch (Exception e) {
            Logger.error(e.getMessage());
            Uri uri = this.chatLog.getUri();
            if (uri == null) {
                return;
            }
            path = uri.getPath();
        }
        String chatId = String.valueOf(this.chatLog.getChatId());

        // The cache is keyed by path and chat id, and a hit skips decoding.
        Bitmap bitmap = ImageLoader.getInstance().getBitmap(path, chatId);
        if (bitmap == null) {
            // A miss decodes the file scaled against a 120 by 120 target, then rounds the corners
            // with radius 12.
            bitmap = BitmapUtils.decodeFileScaled(path, 120, 120);
            bitmap = BitmapUtils.toRoundedCorners(bitmap, 12.0f);
        }
        if (bitmap == null) {
            Logger.warn("bitmap is null, sendingLog.getPath() %s", new Object[]{path});
            return;
        }
        bitmap.setDensity(DisplayUtil.getReferenceDpi());
        viewHolder.pictureView.setImageBitmap(bitmap);

        try {
            // This runs on every bind, including when the bitmap came from the cache.
            ImageLoader.getInstance().saveBitmap(path, chatId, bitmap, CompressFormat.PNG);
        } catch (CacheException e) {
            Logger.error(e);
        }
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Sending;
    }

    @Override
    public final void clearState() {
        // Stops only the progress animation.
        this.sendingHelper.stopAnimation();
    }
}
