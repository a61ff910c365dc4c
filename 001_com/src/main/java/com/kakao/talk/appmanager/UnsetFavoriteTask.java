/*
 * Callback used by FriendManager.unsetFavoriteFriend when server favorites are enabled: only after
 * the server accepts does it call setFavorite with false, which writes the flag, shows a toast and
 * posts the updates.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class UnsetFavoriteTask extends ApiResponseHandler {
    final long friendId;
    final FriendManager manager;

    UnsetFavoriteTask(FriendManager friendManager, long friendId) {
        super(true);
        this.manager = friendManager;
        this.friendId = friendId;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.manager.setFavorite(this.friendId, false);
        return true;
    }
}
