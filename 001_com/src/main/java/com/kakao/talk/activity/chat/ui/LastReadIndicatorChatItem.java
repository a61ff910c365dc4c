/*
 * Shows the marker row that separates messages already read from newer ones, reusing the feed
 * layout and category. getView inflates the row once, fixes the indicator icon and theme at that
 * point, and caches the holder in the view's tag. onViewBound then only sets the text from a
 * string resource. The row has no click or long-click handling and nothing to prepare.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public final class LastReadIndicatorChatItem extends ChatItemView {

    public LastReadIndicatorChatItem(ChatRoom chatRoom, ChatLog message) {
        super(chatRoom, message);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatLastReadIndicatorMessage.getCode();
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        LastReadViewHolder viewHolder = null;

        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.context_chatting_item, null);

            viewHolder = new LastReadViewHolder();
            viewHolder.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.chat_feed_bubble);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.feed_icon);

            // The icon is set only when the row is inflated, because onViewBound never changes it.
            viewHolder.iconView.setImageResource(R.drawable.feed_icon_indicator);
            viewHolder.iconView.setVisibility(View.VISIBLE);

            applyTheme(viewHolder.bubbleContainer, new TextView[] {viewHolder.messageView});

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LastReadViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    protected final void prepare(Activity activity) {
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        return null;
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Feed;
    }

    @Override
    protected final void onViewBound(Activity activity, View convertView) {
        LastReadViewHolder viewHolder = (LastReadViewHolder) convertView.getTag();
        // The text does not depend on the message, so every indicator row reads the same.
        String text = activity.getString(R.string.text_for_read_till_here);

        viewHolder.messageView.setText(text);
    }

    @Override
    protected final OnLongClickListener createLongClickListener(Activity activity) {
        return null;
    }
}
