/*
 * Response handler for the friend refresh started by FriendHideClickListener. It overrides
 * nothing, so responses get ApiResponseHandler's default handling.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;

final class FriendSettingsRefreshTask extends ApiResponseHandler<ReadableObject> {
    final FriendHideClickListener parent;

    FriendSettingsRefreshTask(final FriendHideClickListener parent) {
        super(true);
        this.parent = parent;
    }
}
