/*
 * Location item for a message still being sent. It reads the place name, address and coordinates
 * from the sending log's attachment, and binds a TransferProgressController to the row to show
 * sending progress. Click handling and state clearing go through that controller rather than
 * through the row's views.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class SendingLocationItem extends MyLocationChatItemView implements ChatItemControl {

    /**
     * Made in the constructor for this chat and sending log, and kept for the item's lifetime.
     */
    TransferProgressController sendingHelper;

    public SendingLocationItem(ChatRoom chat, ChatSendingLog message) {
        super(chat, message);
        this.sendingHelper = new TransferProgressController(chat, message);
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Sending;
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        LocationViewHolder holder = (LocationViewHolder) view.getTag();

        // The controller is attached to the row and its progress refreshed before the parent binds
        // the location content.
        sendingHelper.bind(view, holder);
        sendingHelper.updateProgress();

        super.onViewBound(activity, view);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatSendingLocation.getCode();
    }

    @Override
    protected final void prepare(Activity activity) {
        try {
            // The attachment is already a JSONObject here. A missing key throws, the catch logs
            // it, and the fields after that key keep their previous values.
            JSONObject attachment = chatLog.getAttachment();

            this.placeName = attachment.getString(Constants.KEY_NAME);
            this.placeAddress = attachment.getString(Constants.KEY_ADDRESS);
            this.latitude = attachment.getDouble(Constants.KEY_LATITUDE);
            this.longitude = attachment.getDouble(Constants.KEY_LONGITUDE);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    public final void setOnClickListener(OnClickListener l) {
        // Clicks are handed to the controller rather than set on a view.
        sendingHelper.setClickListener(l);
    }

    @Override
    public final void clearState() {
        // Clearing state only stops the controller's animation.
        sendingHelper.stopAnimation();
    }
}
