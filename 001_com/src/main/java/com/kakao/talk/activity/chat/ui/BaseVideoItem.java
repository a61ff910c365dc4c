/*
 * Base for video items. getView inflates one of two layouts, fills a VideoViewHolder with the
 * thumbnail and a playtime label, and tags the row. prepare reads a long from the message's JSON
 * attachment into lastTimeMillis. onViewBound binds listeners on the thumbnail and shows the
 * formatted duration only when that value is non-zero and ServerHosts.strictMode is set. Taps go
 * to a VideoClickListener built with this item.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseVideoItem extends ChatItemView {
    /**
     * Starts at zero and is left unchanged when the attachment is null or cannot be parsed; zero
     * means no duration is shown.
     */
    private long lastTimeMillis;

    public BaseVideoItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public BaseVideoItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        if (convertView != null && convertView.getTag() != null) {
            return convertView;
        }
        View view = inflateView(activity, R.layout.chat_video_item, R.layout.other_chat_video_item);

        VideoViewHolder viewHolder = new VideoViewHolder();

        viewHolder.profileImage = (ImageView)view.findViewById(R.id.friend_profile);
        viewHolder.nicknameView = (TextView)view.findViewById(R.id.id_nickname);
        viewHolder.bubbleContainer = (ViewGroup)view.findViewById(R.id.chat_content_container);
        viewHolder.infoBox = view.findViewById(R.id.info_box);
        viewHolder.timeView = (TextView)view.findViewById(R.id.id_chatlog_time);
        viewHolder.countView = (TextView)view.findViewById(R.id.id_chatlog_unread_count);

        viewHolder.thumbnail = (ImageView)view.findViewById(R.id.chat_video_thumbnail);
        // The messageView slot here holds the playtime label, not message text.
        viewHolder.messageView = (TextView)view.findViewById(R.id.chat_video_playtime);

        applyBubbleStyle(viewHolder);
        applyTextColor(viewHolder.messageView);

        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void prepare(Activity activity) {
        try {
            String attachment = message.getAttachment();
            if (attachment != null) {
                JSONObject attachmentJSON = new JSONObject(attachment);
                lastTimeMillis = ChatJsonLongs.getLongOrZero(attachmentJSON);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        return new VideoClickListener(this, activity);
    }

    @Override
    protected void onViewBound(Activity activity, View view) {
        VideoViewHolder viewHolder = (VideoViewHolder)view.getTag();
        viewHolder.thumbnail.setTag(view);
        bindListeners(activity, viewHolder.thumbnail);

        // Example: a value of 0 hides the label even in strict mode, and a non-zero value is
        // rendered by StringUtils.formatDuration. Setting GONE also removes stale text from a
        // recycled row.
        if (ServerHosts.strictMode && 0 != lastTimeMillis) {
            viewHolder.messageView.setVisibility(View.VISIBLE);
            viewHolder.messageView.setText(StringUtils.formatDuration(lastTimeMillis));
        } else {
            viewHolder.messageView.setVisibility(View.GONE);
        }
    }
}
