/*
 * Response handler passed by FriendRecommendManager.reload. It stores the server's total count
 * into recommendCount, which sets how many friends each pollRecommendFriends call returns.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class RecommendCountTask extends MainApiHandler {
    final FriendRecommendManager manager;

    RecommendCountTask(FriendRecommendManager friendRecommendManager) {
        manager = friendRecommendManager;
    }

    @Override
    public final boolean onSuccess(ResponseParser data) {
        ReadableObject json = (ReadableObject) data;
        // A count of 0 makes later polls return empty lists without taking anything from the
        // queue.
        manager.recommendCount = json.getInt(Constants.KEY_TOTAL_COUNT);
        Logger.verbose("total recommended plus friends : " + manager.recommendCount);
        return true;
    }
}
