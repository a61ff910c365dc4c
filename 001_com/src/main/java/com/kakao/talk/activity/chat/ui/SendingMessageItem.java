/*
 * Text item for a message still being sent. It takes its text from the sending log and routes
 * click listeners to a TransferProgressController. During binding it shows the pending state
 * before the base binding sets the text and listeners. clearState stops the controller's
 * animation.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class SendingMessageItem extends LocalUserMessageItem implements ChatItemControl {
    TransferProgressController sendingHelper;

    public SendingMessageItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
        sendingHelper = new TransferProgressController(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingMessage.getCode();
    }

    @Override
    protected final void prepare(Activity activity) {
        // This replaces the base prepare, which would read the raw message, with the sending log's
        // own text.
        setFallbackText(chatLog.getMessage());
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
        // The controller is bound to the row before showPending; both run before super, so the
        // text binding comes last.
        sendingHelper.bind(view, (ChatViewHolder)view.getTag());
        sendingHelper.showPending();
        super.onViewBound(activity, view);
    }

    @Override
    public final void clearState() {
        sendingHelper.stopAnimation();
    }
}
