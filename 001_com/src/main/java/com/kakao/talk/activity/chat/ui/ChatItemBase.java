/*
 * Base chat row whose content comes from a JSON attachment. prepare parses a text and a title from
 * it. getView inflates or reuses a row holding a TextChatItemViewHolder, and onViewBound shows the
 * title and binds listeners to the bubble. The text value is the resource path that
 * ChatItemClickListener reads from the cache or downloads.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ChatItemBase extends ChatItemView {

    /**
     * Resource path taken from the attachment; ChatItemClickListener and ChatItemDownloadHandler
     * both use it as the cache key.
     */
    protected String text;
    /**
     * Title shown in the message view.
     */
    protected String title;

    public ChatItemBase(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public ChatItemBase(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        super(chatRoom, sendingLog);
    }

    @Override
    public final View getView(Activity activity, View view) {
        // Only a tagged convert view is reused; otherwise a new row and holder are built.
        if (view != null && view.getTag() != null) {
            view.getTag();
            return view;
        } else {
            view = inflateView(activity, R.layout.chat_item_base_item, R.layout.chat_item_base_item_2);
            final TextChatItemViewHolder viewHolder = new TextChatItemViewHolder();
            viewHolder.profileImage =        (ImageView)view.findViewById(R.id.chat_other_profile_image);
            viewHolder.nicknameView =        (TextView)view.findViewById(R.id.chat_other_nickname);
            viewHolder.infoBox =                              view.findViewById(R.id.chat_other_info_box);
            viewHolder.timeView =            (TextView)view.findViewById(R.id.chat_other_time);
            viewHolder.countView =           (TextView)view.findViewById(R.id.chat_other_unread_count);
            viewHolder.bubbleContainer =     (ViewGroup)view.findViewById(R.id.chat_other_bubble_container);
            viewHolder.messageView =         (TextView)view.findViewById(R.id.chat_item_message);
            viewHolder.subtitleView =        (TextView)view.findViewById(R.id.chat_item_subtitle);
            applyBubbleStyle(viewHolder);
            // The message and subtitle views both receive the text colour.
            applyTextColor(new TextView[] { viewHolder.messageView, viewHolder.subtitleView });
            view.setTag(viewHolder);
            return view;
        }
    }

    @Override
    protected void prepare(Activity activity) {
        try {
            String attachment = this.message.getAttachment();
            // With no attachment, text and title keep their earlier values. If the JSON is
            // malformed or a key is missing, the error is logged. For example, when TEXT_KEY is
            // present but TITLE_KEY is absent, text is updated and title is not.
            if (attachment != null) {
                JSONObject object = new JSONObject(attachment);
                this.text = object.getString(Constants.TEXT_KEY);
                this.title = object.getString(Constants.TITLE_KEY);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        // A click on the bubble loads the resource named by text.
        return new ChatItemClickListener(this, activity);
    }

    @Override
    protected void onViewBound(Activity activity, View view) {
        TextChatItemViewHolder viewHolder = (TextChatItemViewHolder)view.getTag();
        // The bubble is tagged with the row view and then bound, as in the other item types.
        viewHolder.bubbleContainer.setTag(view);
        bindListeners(activity, viewHolder.bubbleContainer);

        // Only the title is displayed; subtitleView is not set here.
        viewHolder.messageView.setText(this.title);
    }
}
