/*
 * Callback used by FriendManager.setFavoriteFriend when server favorites are enabled: only after
 * the server accepts does it call setFavorite with true, which writes the flag, shows a toast and
 * posts the updates.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class SetFavoriteTask extends ApiResponseHandler {
    final long friendId;
    final FriendManager manager;

    SetFavoriteTask(FriendManager friendManager, long friendId) {
        super(true);
        this.manager = friendManager;
        this.friendId = friendId;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.manager.setFavorite(this.friendId, true);
        return true;
    }
}
