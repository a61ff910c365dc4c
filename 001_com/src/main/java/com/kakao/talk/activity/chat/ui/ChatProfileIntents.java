/*
 * Turns a ChatProfile into a mini-profile Intent. It returns null for friend profiles, and also
 * when building the intent throws a JSONException, which is logged.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.ChatRoomActivity;

import org.json.JSONException;

/**
 * ChatProfile Helper Class
 */
public final class ChatProfileIntents {

    private ChatProfileIntents() {}

    public static Intent createMiniProfileIntent(ChatProfile profile, ChatRoomActivity activity) {
        if (profile.isFriend()) {
            return null;
        }
        try {
            // Every non-friend profile is cast to ChatMemberProfile.
            ChatMemberProfile memberProfile = (ChatMemberProfile) profile;
            return memberProfile.createProfileIntent(activity);
        } catch (JSONException e) {
            Logger.d(e);
            return null;
        }
    }
}
