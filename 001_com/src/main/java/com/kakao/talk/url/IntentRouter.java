package com.kakao.talk.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.activity.friend.PlusPageWebActivity;
import com.kakao.talk.activity.setting.GameCenterActivity;
import com.kakao.talk.activity.shop.ShopActivity;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.plusfriend.PlusFriendCache;

/**
 * Maps app links to screens: game centre links, plus-friend pages (plus host, plus-friend scheme,
 * kakaotalk://.../id/<id>) and app://kakaotalk/gift/... shop links. Any other uri gives null, and
 * the caller falls back to its own handling.
 */
public final class IntentRouter {
    private IntentRouter() {
    }

    /** chatId (0 for none) is the room the link was opened from. */
    public static Intent resolve(Context context, Uri uri, long chatId) {
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        String link = uri.toString();
        if (link.startsWith("kakaotalk://gamecenter") || link.startsWith("kakaotalk://internal/services/gameCenter")
                || uri.getHost().equals(ServerHosts.gcenterHost)) {
            return new Intent(context, GameCenterActivity.class).setData(uri);
        }
        if (PlusFriendCache.isPlusFriendUri(uri)
                || ("kakaotalk".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().contains("/id/"))) {
            return PlusPageWebActivity.createIntentFromUri(context, uri, chatId);
        }
        if ("app".equals(uri.getScheme()) && "kakaotalk".equals(uri.getHost()) && link.startsWith("app://kakaotalk/gift")) {
            return new Intent(context, ShopActivity.class).setData(uri);
        }
        return null;
    }

    public static Intent resolveIntent(Context context, Uri uri) {
        return resolve(context, uri, 0);
    }

    /** Never null: a link no screen takes is opened with ACTION_VIEW. */
    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = resolve(context, uri, 0);
        return intent != null ? intent : new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent route(Context context, Uri uri) {
        return resolve(context, uri, 0);
    }
}
