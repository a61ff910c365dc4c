/*
 * Audio chat row using the chat_item_audio layout and view type 11. getView builds or reuses a
 * ChatItemHolder, then leaves the binding to AbstractAudioItem.getView. updateViewState maps the
 * five playback states to play, pause or read icons, and while downloading it shows the badge
 * instead of the icon container and time.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * 음성 아이템
 */
public final class AudioItem extends AbstractAudioItem {

    public AudioItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 11;
    }

    @Override
    public final View getView(Activity context, View convertView) {
        View itemView;
        // A convertView without a tag is not reused, since the holder is read from the tag.
        if (convertView == null || (convertView != null && convertView.getTag() == null)) {
            itemView = context.getLayoutInflater().inflate(R.layout.chat_item_audio, null);

            viewHolder = new ChatItemHolder(this);
            viewHolder.timeText = (TextView)itemView.findViewById(R.id.timestamp);
            viewHolder.container = itemView.findViewById(R.id.icon_container);
            viewHolder.profileImage = (ImageView)itemView.findViewById(R.id.icon);
            viewHolder.countText = (TextView)itemView.findViewById(R.id.unread_count);
            viewHolder.messageText = (TextView)itemView.findViewById(R.id.status);
            viewHolder.badge = (ImageView)itemView.findViewById(R.id.download_badge);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ChatItemHolder)convertView.getTag();

            // release previous handler
            if (viewHolder.timestamp == player.getPlayStartTime()) {
                // The recycled holder last showed the row the player is playing; clearing the play
                // handler stops that row's updates from writing into a view now used for another
                // row, and super.getView re-attaches it if this row is the one playing.
                player.setPlayHandler(null);
            }
            itemView = convertView;
        }

        // Runs after viewHolder is set, since the base method reads it; it gets the original
        // convertView, which may be null.
        super.getView(context, convertView);
        return itemView;
    }

    @Override
    protected final void updateViewState() {
        switch (getPlaybackState()) {
            case 0: // 다운로드전
                viewHolder.profileImage.setImageResource(R.drawable.icon_play);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                break;

            case 1: // 다운로드중
                viewHolder.profileImage.setImageResource(R.drawable.icon_play);
                // While downloading, the icon container and time are hidden and the badge, whose
                // animation startPlayback starts, is shown.
                viewHolder.container.setVisibility(View.INVISIBLE);
                viewHolder.timeText.setVisibility(View.INVISIBLE);
                viewHolder.badge.setVisibility(View.VISIBLE);
                break;

            case 2: // 다운완료
                viewHolder.profileImage.setImageResource(R.drawable.icon_play_read);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                // States 2 and 4 clear the status text so no stale position stays; state 3 keeps
                // the text that the player's handlers write.
                viewHolder.messageText.setText("");
                break;

            case 3: // 재생중
                viewHolder.profileImage.setImageResource(R.drawable.icon_pause);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                break;

            case 4: // 다른 음성 재생중
                viewHolder.profileImage.setImageResource(R.drawable.icon_play_read);
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.badge.setVisibility(View.INVISIBLE);
                viewHolder.messageText.setText("");
                break;
        }// end switch
    }
}
