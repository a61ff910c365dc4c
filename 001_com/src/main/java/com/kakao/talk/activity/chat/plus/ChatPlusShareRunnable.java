/*
 * Runs after a tap on an app that is not installed, once the room has synced. It builds an app
 * intent URI from the app's run URL for this room and saves it in CookieCache under the URI's
 * scheme with the ChattingPlus share type. It then opens the app center page for the app's client
 * id along with the room id, and finally marks the fragment to skip clicks until it resumes.
 */
package com.kakao.talk.activity.chat.plus;

import android.net.Uri;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppLinkManager;
import com.kakao.talk.crypto.CookieCache;
import com.kakao.talk.crypto.ShareType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatPlusLinks;
import com.kakao.talk.util.CacheMissException;
import com.kakao.talk.util.IntentFactory;

final class ChatPlusShareRunnable implements Runnable {
    final ChatRoom info;
    final ChatPlusClickListener clickListener;

    ChatPlusShareRunnable(ChatPlusClickListener chatPlusClickListener, ChatRoom chatRoom) {
        this.clickListener = chatPlusClickListener;
        this.info = chatRoom;
    }

    @Override
    public final void run() {
        try {
            Uri buildAppIntentUri = ChatPlusLinks.buildAppIntentUri(this.info, Uri.parse(this.clickListener.chatItem.getRunUrl()));
            CookieCache.save(buildAppIntentUri.getScheme(), buildAppIntentUri, ShareType.ChattingPlus);
            this.clickListener.adapter.context.startActivity(IntentFactory.createAppCenterIntent(this.clickListener.adapter.context, AppLinkManager.buildAppUrl(this.clickListener.chatItem.getClientId()), this.clickListener.adapter.chatRoomId));
            this.clickListener.adapter.fragment.skipNextResume();
        } catch (CacheMissException e) {
            Logger.e(e);
        }
    }
}
