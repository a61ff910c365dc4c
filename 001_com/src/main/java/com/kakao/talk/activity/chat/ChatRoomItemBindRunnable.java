/*
 * Fills a notice view holder from a ChatProfile when run: the profile image, the notice text with
 * emoticons rendered, and a line of sender name and time.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.activity.chat.ui.ChatProfile;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.util.ProfileImageLoader;

final class ChatRoomItemBindRunnable implements Runnable {
    final ChatProfile info;
    final ChatRoomItemViewHolder holder;

    ChatRoomItemBindRunnable(ChatRoomItemViewHolder holder, ChatProfile info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public final void run() {
        String profileImageUrl = info.getProfileImageUrl();
        // lastText caches the last loaded image URL, so rebinding the same profile skips reloading
        // the image.
        if (!profileImageUrl.equals(holder.lastText)) {
            ProfileImageLoader.loadDefaultProfileImage(holder.iconView, profileImageUrl);
            holder.lastText = profileImageUrl;
        }
        holder.titleView.setText(EmoticonManager.getInstance().getTextDefault(info.getNoticeText()));
        holder.dateView.setVisibility(View.VISIBLE);
        // Joins name and time with two spaces, e.g. a display name followed by "  10:30".
        holder.dateView.setText((new StringBuilder()).append(info.getDisplayName()).append("  ").append(info.getFormattedTime()).toString());
    }

}
