/*
 * Attachment row for a message still being sent, with a TransferProgressController created from
 * the sending log. prepare takes the title from the log's attachment title instead of parsing
 * JSON, so text is not set here. Binding attaches the controller to the row and refreshes its
 * progress before the base binding sets the title and listeners. Clicks go to the controller, and
 * clearState stops its animation.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class SendingContactItem extends LocalUserContactItem implements ChatItemControl {
    TransferProgressController progressController;


    public SendingContactItem(ChatRoom chatRoom,  ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
        this.progressController = new TransferProgressController(chatRoom, sendingLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingContact.getCode();
    }

    @Override
    protected final void prepare(Activity activity) {
        this.title = this.chatLog.getAttachmentTitle();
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
        TextChatItemViewHolder viewHolder = (TextChatItemViewHolder)view.getTag();
        this.progressController.bind(view, viewHolder);
        this.progressController.updateProgress();

        super.onViewBound(activity, view);
    }

    @Override
    public final void clearState(){
        this.progressController.stopAnimation();
    }
}
