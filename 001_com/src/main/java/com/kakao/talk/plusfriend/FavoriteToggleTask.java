/*
 * After the server confirms a favorite change, writes the new flag to the manager's room, saves
 * it, redraws the friends list and shows a toast that says whether the friend was added or
 * removed.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.db.model.cache.ProfileField;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;
import org.apache.commons.lang3.BooleanUtils;

final class FavoriteToggleTask extends ApiResponseHandler {
    final boolean isFavorite;
    final MessageSyncManager owner;

    FavoriteToggleTask(MessageSyncManager owner, Handler handler, boolean isFavorite) {
        super(handler, true);
        this.owner = owner;
        this.isFavorite = isFavorite;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        int messageResId;
        ChatLogManager chatLogManager = new ChatLogManager(this.owner.chatRoom.getChatId());
        // The flag is stored as the text "true" or "false" by BooleanUtils, not as a boolean.
        chatLogManager.setAttribute(ProfileField.FAVORITE, BooleanUtils.toStringTrueFalse(this.isFavorite));
        // Nothing written through the manager is saved until syncAll runs.
        chatLogManager.syncAll();
        if (this.isFavorite) {
            messageResId = R.string.fl_favorite_msg_add_succ;
        } else {
            messageResId = R.string.fl_favorite_msg_remove_succ;
        }
        NotificationCenter.getInstance().notifyWithoutData("NOTIFICATION_REDRAW_FRIENDS_LIST");
        NotificationHelper.makeToastFromResource(messageResId, 0);
        return true;
    }
}
