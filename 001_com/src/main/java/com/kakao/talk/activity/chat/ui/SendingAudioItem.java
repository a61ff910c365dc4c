/*
 * Voice message still waiting to be sent. Its audio path is the local file path from the sending
 * log's URI. A TransferProgressController built from that log takes click listeners, shows
 * progress and owns the animation that clearState stops. Because the category is Sending,
 * AudioItem's binding skips the player, which this constructor path never creates.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * 전송대기중인 음성메시지 items.
 */
final class SendingAudioItem extends LocalAudioItem implements ChatItemControl {

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingAudio.getCode();
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Sending;
    }

    TransferProgressController sender;

    public SendingAudioItem(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
        sender = new TransferProgressController(chatRoom, sendingLog);
    }

    @Override
    protected final void prepare(Activity activity) {
        final ChatSendingLog chatLog = this.chatLog;
        this.audioPath = chatLog.getUri().getPath();
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        sender.setClickListener(listener);
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        AudioItemViewHolder holder = (AudioItemViewHolder) view.getTag();

        // Progress is drawn onto the freshly bound row before the shared audio binding sets the
        // icon listener and the length label.
        sender.bind(view, holder);
        sender.updateProgress();

        super.onViewBound(activity, view);
    }

    @Override
    public final void clearState() {
        sender.stopAnimation();
    }
}
