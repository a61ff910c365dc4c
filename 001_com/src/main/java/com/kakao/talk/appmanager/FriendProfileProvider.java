/*
 * Supplies the push token as a ProfileProvider key-value pair, with the key from
 * Constants.PUSH_TOKEN and the value read from PushManager on each getValue call.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ProfileProvider;

final class FriendProfileProvider implements ProfileProvider {
    final PushManager source;

    FriendProfileProvider(PushManager pushManager) {
        this.source = pushManager;
    }

    @Override
    public final String getKey() {
        return Constants.PUSH_TOKEN;
    }

    @Override
    public final String getValue() {
        return this.source.getPushToken();
    }
}
