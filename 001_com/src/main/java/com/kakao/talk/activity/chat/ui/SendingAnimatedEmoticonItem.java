/*
 * Animated emoticon still waiting to be sent. A TransferProgressController built from the same
 * sending log drives the row. onViewBound binds the controller and shows the pending state before
 * the normal emoticon binding. Click listeners go to the controller, and clearState stops its
 * animation.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

import org.json.JSONObject;

/**
 * 전송대기중인 애니메이션이모티콘 items.
 */
final class SendingAnimatedEmoticonItem extends LocalAnimatedEmoticonItem implements ChatItemControl {

    TransferProgressController sender;

    @Override
    protected final void onViewBound(Activity activity, View view) {
        GifItemHolder holder = (GifItemHolder) view.getTag();
        sender.bind(view, holder);
        sender.showPending();
        super.onViewBound(activity, view);
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        sender.setClickListener(listener);
    }

    @Override
    public final void clearState() {
        sender.stopAnimation();
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingAnimatedEmoticon.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Sending;
    }

    public SendingAnimatedEmoticonItem(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
        sender = new TransferProgressController(chatRoom, sendingLog);
    }

    @Override
    protected final void prepare(Activity activity) {
        final ChatSendingLog chatLog = this.chatLog;
        // The emoticon id comes from the log's image URL field; the sub id is set only when the
        // attachment has that key, and otherwise it is null.
        setFallbackText(chatLog.getMessage());
        this.emoticonId = chatLog.getImageUrl();
        try {
            JSONObject attachment = chatLog.getAttachment();
            this.emoticonSubId = attachment.has(Constants.EMOTICON_SUB_ID) ? attachment.getString(Constants.EMOTICON_SUB_ID) : null;
        } catch (Exception e) {
            Logger.d(e);
        }
    }
}
