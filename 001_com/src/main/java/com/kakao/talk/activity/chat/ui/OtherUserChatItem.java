/*
 * Base for rows sent by other users that carry a store item, with a gift button beside the bubble.
 * prepare copies the raw message into the fallback text and reads the item id from the attachment
 * JSON into chatKey. onViewBound then shows that text, looks the item up in ItemManager and
 * decides whether to offer the gift button. getView is final, so subclasses only supply the view
 * type and category.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.cache.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

abstract class OtherUserChatItem extends ChatItemView {

    /**
     * Item id taken from the attachment's ITEM_ID and read by GiftButtonClickListener; it stays
     * null until a parse succeeds.
     */
    protected String chatKey;

    public OtherUserChatItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        OtherUserViewHolder viewHolder = null;

        // New rows build an OtherUserViewHolder and style the bubble and gift button once; tagged
        // views are reused as they are.
        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.chatting_other_user_item, null);

            viewHolder = new OtherUserViewHolder();
            viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.userImage);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.bubble);
            viewHolder.infoBox = convertView.findViewById(R.id.info_box);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.createdAt);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.unreadCount);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.giftButton = (Button) convertView.findViewById(R.id.gift);

            applyBubbleStyle(viewHolder);
            applyTextColor(new TextView[] {viewHolder.giftButton});

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OtherUserViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    protected final void prepare(Activity activity) {
        setFallbackText(message.getRawMessage());

        String attachment = message.getAttachment();

        try {
            // A null attachment leaves chatKey unchanged; bad JSON is only logged.
            if (attachment != null) {
                JSONObject json = new JSONObject(attachment);
                chatKey = json.getString(Constants.ITEM_ID);
            }
        } catch (JSONException e) {
            Logger.d(e);
        }
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        return null;
    }

    @Override
    protected final void onViewBound(Activity activity, View convertView) {
        OtherUserViewHolder viewHolder = (OtherUserViewHolder) convertView.getTag();
        // The message view's tag points back to the whole row before listeners are bound to it.
        viewHolder.messageView.setTag(convertView);
        bindListeners(activity, viewHolder.messageView);
        setText(viewHolder.messageView, getFallbackText());

        EmoticonItem emoticon = ItemManager.getInstance().findItem(chatKey);
        // The gift button shows when the item is not found locally, is a trial item or has not
        // finished downloading; only a fully downloaded, non-trial item hides it.
        if (emoticon == null || (emoticon.getKind() == ItemStorePurchaseType.TRIAL.getValue())
                || !emoticon.isDownloadComplete()) {
            viewHolder.giftButton.setVisibility(View.VISIBLE);
            // A fresh listener on each bind ties the button to this item rather than to a recycled
            // row's previous item.
            viewHolder.giftButton.setOnClickListener(new GiftButtonClickListener(this, activity));
        } else {
            viewHolder.giftButton.setVisibility(View.GONE);
        }
    }
}
