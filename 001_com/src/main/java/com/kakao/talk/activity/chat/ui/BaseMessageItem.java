/*
 * Base for plain text message items. getView inflates one of two layouts through inflateView,
 * fills a ChatViewHolder and tags the row with it. onViewBound later casts that tag to put the
 * fallback text set in prepare into the message view. This class supplies no click listener of its
 * own.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

public abstract class BaseMessageItem extends ChatItemView {
    public BaseMessageItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public BaseMessageItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        // A tagged convert view is returned unchanged, and onViewBound casts its tag, so the view
        // must come from a getView with a compatible holder. An untagged view is inflated fresh.
        if (convertView != null && convertView.getTag() != null) {
            return convertView;
        }
        View view = inflateView(activity, R.layout.chat_message_item, R.layout.other_chat_message_item);

        ChatViewHolder viewHolder = new ChatViewHolder();
        viewHolder.profileImage = (ImageView)view.findViewById(R.id.friend_profile);
        viewHolder.nicknameView = (TextView)view.findViewById(R.id.id_nickname);
        viewHolder.messageView = (TextView)view.findViewById(R.id.id_chat_message);
        viewHolder.bubbleContainer = (ViewGroup)view.findViewById(R.id.chat_content_container);
        viewHolder.infoBox = view.findViewById(R.id.info_box);
        viewHolder.timeView = (TextView)view.findViewById(R.id.id_chatlog_time);
        viewHolder.countView = (TextView)view.findViewById(R.id.id_chatlog_unread_count);

        applyBubbleStyle(viewHolder);

        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void prepare(final Activity activity) {
        // The raw message becomes the fallback text that onViewBound shows; the sending subclass
        // takes its text from the sending log instead.
        setFallbackText(message.getRawMessage());
    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        return null;
    }

    @Override
    protected void onViewBound(Activity activity, View view) {
        ChatItemViewHolder viewHolder = (ChatItemViewHolder)view.getTag();

        setText(viewHolder.messageView, getFallbackText());
        // The row is stored as the message view's tag before bindListeners runs, so code handling
        // that view can reach the whole row.
        viewHolder.messageView.setTag(view);
        bindListeners(activity, viewHolder.messageView);
    }
}
