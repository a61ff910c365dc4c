/*
 * Opens a chat room named by a kakaolink URI. The room id is taken from the clientToken query
 * parameter through ChatPlusLinks.parseToken. The handler is marked invalid when the scheme is
 * wrong, when the token is absent, or when it decodes to no positive id.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.QueryParams;
import com.kakao.talk.util.IntentFactory;

/**
 * This class opens the chat room whose id is parsed from the clientToken parameter.
 *
 *
 */
public final class ChatRoomOpenHandler extends IntentHandler {
    public ChatRoomOpenHandler(final Intent i) {
        super(i);

        final Uri uri = getData();

        if ("kakaolink".equals(uri.getScheme())) {
            sanitizer = new UrlQuerySanitizer(uri.toString());
        } else {
            invalidate();
        }

        // A kakaolink URI without clientToken cannot name a room, so the handler is invalidated
        // and construction stops before the token is parsed.
        if (!sanitizer.hasParameter("clientToken")) {
            Logger.warn("++ invalid params. - open chatroom");
            invalidate();
            return;
        }

        // The query is parsed a second time with QueryParams to read the raw token. Only the first
        // clientToken value is used when the parameter repeats.
        final QueryParams queryMap = new QueryParams(getData().getEncodedQuery());

        // clientToken String에서 roomId를 parsing.
        String token = queryMap.getAllParams().get("clientToken")[0];
        long roomId = ChatPlusLinks.parseToken(token);

        // Zero or a negative result from parseToken means the token held no usable room id. The
        // handler is then invalidated and the room id stays at its default of 0.
        if (roomId <= 0) {
            Logger.warn("++ invalid params. - open chatroom");
            invalidate();
            return;
        }

        setRoomId(roomId);
    }

    @Override
    public final Intent createIntent(final Context context) {
        return IntentFactory.createChatRoomIntent(context, getRoomId(), null, super.getIntent());
    }
}
