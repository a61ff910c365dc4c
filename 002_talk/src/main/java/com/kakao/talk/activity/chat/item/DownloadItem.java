/*
 * File download row with view type 12, built on AbstractAudioItem's playback states and the
 * chat_item_download layout. getView refreshes the file info and builds or reuses a
 * ChatItemHolder. It binds the sender's thumbnail, profile click and display name, then lets the
 * base class bind time, unread count and playback. updateViewState follows AudioItem's five states
 * but uses the file_icon drawables.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * 다운로드
 */
public final class DownloadItem extends AbstractAudioItem {

    public DownloadItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 12;
    }

    @Override
    public final View getView(Activity context, View convertView) {
        // Called before binding so that fileName and downloaded are current; the base getView runs
        // it again.
        refreshFileInfo();

        View itemView;
        // Only a tagged view is reused; otherwise the layout is inflated and each holder field,
        // including the thumbnail and name used below, is looked up once.
        if (convertView == null || (convertView != null && convertView.getTag() == null)) {
            itemView = context.getLayoutInflater().inflate(R.layout.chat_item_download, null);

            viewHolder = new ChatItemHolder(this);
            viewHolder.thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
            viewHolder.nameText = (TextView)itemView.findViewById(R.id.filename);
            viewHolder.profileImage = (ImageView)itemView.findViewById(R.id.icon);
            viewHolder.container = itemView.findViewById(R.id.file_icon_container);
            viewHolder.timeText = (TextView)itemView.findViewById(R.id.timestamp);
            viewHolder.countText = (TextView)itemView.findViewById(R.id.unread_count);
            viewHolder.badge = (ImageView)itemView.findViewById(R.id.download_badge);
            viewHolder.messageText = (TextView)itemView.findViewById(R.id.status);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ChatItemHolder)convertView.getTag();

            // release previous handler
            if (viewHolder.timestamp == player.getPlayStartTime()) {
                // The recycled holder belonged to the row now playing, so its play handler is
                // cleared; super.getView attaches it again when this row is the one playing.
                player.setPlayHandler(null);
            }
            itemView = convertView;
        }

        // Thumbnail, click target and name are bound on every call because a reused view may have
        // shown another sender.
        ImageBinder.loadImage(viewHolder.thumbnail, getProfileImageUrl());
        viewHolder.thumbnail.setOnClickListener(getProfileClickListener(context));
        viewHolder.nameText.setText(getDisplayName());

        // Must come after viewHolder is assigned; the base method reads it and then calls
        // updateViewState.
        super.getView(context, convertView);
        return itemView;
    }

    @Override
    protected final void updateViewState() {
        switch (getPlaybackState()) {
            case 0: // 다운로드전
                viewHolder.profileImage.setImageResource(R.drawable.file_icon_play);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                break;

            case 1: // 다운로드중
                viewHolder.profileImage.setImageResource(R.drawable.file_icon_play);
                // While downloading, the icon container and timestamp are hidden and the badge
                // shows in their place.
                viewHolder.container.setVisibility(View.INVISIBLE);
                viewHolder.timeText.setVisibility(View.INVISIBLE);
                viewHolder.badge.setVisibility(View.VISIBLE);
                break;

            case 2: // 다운완료
                viewHolder.profileImage.setImageResource(R.drawable.file_icon_play_read);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                // States 2 and 4 clear the status text so a position from an earlier playback does
                // not linger; state 3 leaves it for the player's updates.
                viewHolder.messageText.setText("");
                break;

            case 3: // 재생중
                viewHolder.profileImage.setImageResource(R.drawable.file_icon_pause);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                break;

            case 4: // 다른 음성 재생중
                viewHolder.profileImage.setImageResource(R.drawable.file_icon_play_read);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                viewHolder.messageText.setText("");
                break;
        }// end switch
    }
}
