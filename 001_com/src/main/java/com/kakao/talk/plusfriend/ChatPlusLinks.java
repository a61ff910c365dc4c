/*
 * Builds and reads the token that ties a chat-plus app deep link to a chat room. buildAppIntentUri
 * encrypts "chatId-millis" with the account ID string as key, Base64-encodes it and adds it to the
 * URI along with the room's name, chat ID and member profile URLs. parseToken reverses these steps
 * and yields the chat ID. Both sides use the same separator and derive the key from the same
 * account ID.
 */
package com.kakao.talk.plusfriend;

import android.net.Uri;
import android.net.Uri.Builder;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.billing.util.Base64;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.TextEllipsis;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.CollectionJoiner;
import com.kakao.talk.util.SimpleEncryption;

import java.util.StringTokenizer;
import org.apache.commons.lang3.StringUtils;

/**
 * 채팅플러스 링크와 관련된 기능들을 모아놓은 클래스
 */
public final class ChatPlusLinks {
    private static String TOKEN_SEPARATOR = "-";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day; a token older than this reads as
     * expired.
     */
    private static long TOKEN_EXPIRATION_DELAY = 24 * 60 * 60 * 1000;

    /**
     * 채팅플러스 앱 딥링킹을 위해 필요한 token 값에서 chatId를 추출한다.
     * token은 (chatId-currentTimeInMillis)를 암호화한 결과이다.
     * chatId만 있는 것이 아니라 생성시간도 있으므로, 생성시간과 비교하여 token이 유효하지 않은 경우는 0을 반환한다.
     */
    public static long parseToken(String value) {
        try {
            String plainToken = SimpleEncryption.decryptString(Base64.decode(value),
                    String.valueOf(AppSettings.getInstance().getAccountId()));
            StringTokenizer tokenizer = new StringTokenizer(plainToken, TOKEN_SEPARATOR);
            // Any count other than exactly two pieces (chat ID and creation time) is malformed and
            // gives -1. A decryption or number-parsing exception below gives the same -1.
            if (tokenizer.countTokens() != 2) {
                return -1;
            }
            String chatId = tokenizer.nextToken();
            long created = Long.valueOf(tokenizer.nextToken());

            // Example: a token built 25 hours ago is 90,000,000 ms old, which is over 86,400,000,
            // so the result is 0 rather than the chat ID. Callers can therefore tell an expired
            // token (0) from a malformed one (-1).
            if (System.currentTimeMillis() - created > TOKEN_EXPIRATION_DELAY) {
                Logger.warn(LogCategory.CHAT_PLUS, "token expired");
                return 0;
            }
            return Long.valueOf(chatId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e);
        }
        return -1;
    }

    /**
     * 채팅플러스 앱 딥링킹에서 사용할 intent uri를 생성하여 반환한다.
     */
    public static Uri buildAppIntentUri(ChatRoom chatRoom, Uri uri) {
        Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter(Constants.QUERY_TOKEN,
                Base64.encode(SimpleEncryption.encryptString(
                        chatRoom.getChatId() + TOKEN_SEPARATOR + System.currentTimeMillis(),
                        String.valueOf(AppSettings.getInstance().getAccountId()))));
        // The room name is ellipsized before it goes into the query.
        uriBuilder.appendQueryParameter(Constants.QUERY_NAME, TextEllipsis.ellipsize(chatRoom.getName()));
        uriBuilder.appendQueryParameter(Constants.QUERY_CHAT_ID, String.valueOf(chatRoom.getChatId()));
        String members = CollectionJoiner.join(chatRoom.getMemberList().getMembers(true), new ChatLogTextConverter());
        // The members parameter is left out entirely when the joined profile URLs come out blank.
        if (!StringUtils.isBlank(members)) {
            uriBuilder.appendQueryParameter(Constants.QUERY_MEMBERS, members);
        }
        final Uri appIntentUri = uriBuilder.build();
        Logger.debug("ChattingPlus app intent uri:%s", appIntentUri);
        return appIntentUri;
    }
}
