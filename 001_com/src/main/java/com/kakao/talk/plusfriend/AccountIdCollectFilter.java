/*
 * Index filter over two parallel arrays that keeps indexes not belonging to the signed-in account
 * and collects a value for each kept index as a side effect.
 */
package com.kakao.talk.plusfriend;

import org.json.JSONArray;

import com.kakao.skeleton.json.IndexFilter;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.talk.appmanager.AppSettings;

final class AccountIdCollectFilter implements IndexFilter {

    final ReadableArray source;

    final JSONArray collected;

    final ReadableArray target;

    AccountIdCollectFilter(ReadableArray target, JSONArray collected, ReadableArray source) {
        this.source = target;
        this.collected = collected;
        this.target = source;
    }

    @Override
    public final boolean accept(int index) {
        // The compared array is the constructor's first argument; on a keep, the value at the same
        // index in the constructor's third argument is appended.
        if (source.getLong(index) != AppSettings.getInstance().getAccountId()) {
            collected.put(target.getLong(index));
            return true;
        }
        return false;
    }

}
