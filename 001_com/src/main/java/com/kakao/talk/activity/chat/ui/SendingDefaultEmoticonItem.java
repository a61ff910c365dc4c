/*
 * Large-emoticon row for a message still being sent. prepare uses the sending log's message as the
 * fallback text that BigEmoticonItem looks up at bind time. Binding attaches a
 * TransferProgressController, shows its pending state and then runs the base binding. Clicks go to
 * the controller, and clearState stops its animation.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class SendingDefaultEmoticonItem extends LocalUserDefaultEmoticonItem implements ChatItemControl {
    TransferProgressController progressController;

    public SendingDefaultEmoticonItem(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
        progressController = new TransferProgressController(chatRoom, sendingLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingDefaultEmoticon.getCode();
    }


    @Override
    protected final void prepare(Activity activity) {
        setFallbackText(this.chatLog.getMessage());
    }

    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        this.progressController.setClickListener(listener);
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Sending;
    }


    @Override
    protected final void onViewBound(Activity activity, View view) {
        // The tag must be a BigEmoticonViewHolder, which BigEmoticonItem.getView sets when it
        // creates the row.
        BigEmoticonViewHolder vh = (BigEmoticonViewHolder)view.getTag();
        this.progressController.bind(view, vh);
        this.progressController.showPending();
        super.onViewBound(activity, view);
    }

    @Override
    public final void clearState() {
        this.progressController.stopAnimation();
    }
}
