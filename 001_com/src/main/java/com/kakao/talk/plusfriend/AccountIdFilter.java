/*
 * Index filter over an array of objects that keeps each element whose user id field differs from
 * the signed-in account id, so the user's own entry is dropped.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.IndexFilter;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;

final class AccountIdFilter implements IndexFilter {

    final ReadableArray source;

    AccountIdFilter(ReadableArray source) {
        this.source = source;
    }

    @Override
    public final boolean accept(int index) {
        return source.getObject(index).getLong(Constants.USER_ID) != AppSettings.getInstance().getAccountId();
    }

}
