/*
 * Sticker item for a sticker still being sent. Its view type, fallback text and sticker path all
 * come from the sending log rather than the message. Click listeners go to a
 * TransferProgressController, which is bound and set to pending before the base sticker binding.
 * clearState stops its animation.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class SendingStickerItem extends LocalUserStickerItem implements ChatItemControl {
    TransferProgressController sendingHelper;

    public SendingStickerItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
        sendingHelper = new TransferProgressController(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        // The decision uses the sending log's text, not the raw message used by
        // LocalUserStickerItem. Example: an empty or whitespace text gives ChatSendingSticker.
        if (StringUtils.isBlank(chatLog.getMessage())) {
            return ChatMessageType.ChatSendingSticker.getCode();
        } else {
            return ChatMessageType.ChatSendingStickerWithText.getCode();
        }
    }

    @Override
    protected final void prepare(Activity activity) {
        setFallbackText(chatLog.getMessage());
        // This replaces the attachment URL the base prepare would use with the sending log's image
        // URL.
        stickerPath = chatLog.getImageUrl();
    }

    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        sendingHelper.setClickListener(listener);
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Sending;
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        sendingHelper.bind(view, (StickerViewHolder)view.getTag());
        sendingHelper.showPending();
        super.onViewBound(activity, view);
    }

    @Override
    public final void clearState() {
        sendingHelper.stopAnimation();
    }
}
