/*
 * Video item for a video still being sent, with click listeners routed to a
 * TransferProgressController. Binding runs the base video binding first, then binds the controller
 * and updates its progress. clearState stops the controller's animation.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class SendingVideoItem extends LocalUserVideoItem implements ChatItemControl {
    TransferProgressController sendingHelper;

    public SendingVideoItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
        sendingHelper = new TransferProgressController(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingVideo.getCode();
    }

    @Override
    protected final void prepare(Activity activity) {}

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
        // super is called first, so the thumbnail gets the item listener and the playtime view is
        // reset from the state of the recycled view.
        super.onViewBound(activity, view);
        sendingHelper.bind(view, (VideoViewHolder)view.getTag());
        // Unlike the other sending items, this calls updateProgress rather than showPending, and
        // only after bind has given the controller the row.
        sendingHelper.updateProgress();
    }

    @Override
    public final void clearState() {
        sendingHelper.stopAnimation();
    }
}
