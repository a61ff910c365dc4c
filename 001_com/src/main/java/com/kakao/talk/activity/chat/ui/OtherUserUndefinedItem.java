/*
 * Shows another user's message as a card built from the settings that BaseLinkItem parsed. The
 * card has a title from defaultTextResId, optional message text, an optional see-detail link and
 * thumbnails. getView inflates a single layout into an UndefinedViewHolder. onViewBound reads the
 * fields prepare filled in and sets visibility, colors and listeners for each item, because the
 * same row can be reused for another item.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.R;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

final class OtherUserUndefinedItem extends BaseLinkItem {
    public OtherUserUndefinedItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatOtherUserUndefined.getCode();
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        if (convertView != null && convertView.getTag() != null) {
            return convertView;
        }

        LayoutInflater inflater = activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.other_chat_undefined_item, null);

        UndefinedViewHolder undefinedViewHolder = new UndefinedViewHolder();
        undefinedViewHolder.profileImage = (ImageView)view.findViewById(R.id.friend_profile);
        undefinedViewHolder.nicknameView = (TextView)view.findViewById(R.id.id_nickname);
        undefinedViewHolder.titleView = (TextView)view.findViewById(R.id.chat_title);
        undefinedViewHolder.iconView = (ImageView)view.findViewById(R.id.id_chat_content_avatar);
        undefinedViewHolder.thumbView = (ImageView)view.findViewById(R.id.chat_content_sticker);
        undefinedViewHolder.messageView = (TextView)view.findViewById(R.id.chat_message);
        // The link text view is found inside the global_link container, and onViewBound looks that
        // container up again to hide or show it.
        View linkContainer = view.findViewById(R.id.global_link);
        undefinedViewHolder.linkView = (TextView)linkContainer.findViewById(R.id.link_text_view);
        undefinedViewHolder.timeView = (TextView)view.findViewById(R.id.id_chatlog_time);
        undefinedViewHolder.countView = (TextView)view.findViewById(R.id.id_chatlog_unread_count);
        undefinedViewHolder.bubbleContainer = (ViewGroup)view.findViewById(R.id.chat_content_container);
        undefinedViewHolder.infoBox = (ViewGroup)view.findViewById(R.id.info_box);

        applyBubbleStyle(undefinedViewHolder);

        view.setTag(undefinedViewHolder);
        return view;
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        UndefinedViewHolder viewHolder = (UndefinedViewHolder)view.getTag();

        // This is the resource id from the settings, or text_for_link when the log carried none.
        viewHolder.titleView.setText(defaultTextResId);
        // Blank covers the empty string BaseLinkItem sets when the visible flag is off, so the
        // message view is then removed.
        if (StringUtils.isBlank(getFallbackText())) {
            viewHolder.messageView.setVisibility(View.GONE);
        } else {
            viewHolder.messageView.setVisibility(View.VISIBLE);
            setText(viewHolder.messageView, getFallbackText());
        }
        viewHolder.linkView.setText(R.string.text_for_see_detail);

        View linkContainer = view.findViewById(R.id.global_link);
        // Example: a null or empty linkUrl hides the whole container, so the link text bound below
        // is not shown.
        linkContainer.setVisibility(StringUtils.isBlank(linkUrl) ? View.GONE : View.VISIBLE);

        bindListeners(activity, viewHolder.linkView);

        // chatLogText is set only when the attachment was parsed with the pinned flag on;
        // otherwise no thumbnails are loaded.
        if (chatLogText != null) {
            loadThumbnails(viewHolder.iconView, viewHolder.thumbView, chatLogText, extraLimit, extraCount);
        }
        // Only the update title gets the accent color and a listener that opens the app market.
        // Every other title has its listener cleared, so a recycled row does not keep the old one.
        if (defaultTextResId != R.string.text_for_update) {
            viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.main_font_color));
            viewHolder.titleView.setOnClickListener(null);
        } else {
            viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.accent_font_color));
            viewHolder.titleView.setOnClickListener(new ShareClickListener(this, activity));
        }
    }
}
