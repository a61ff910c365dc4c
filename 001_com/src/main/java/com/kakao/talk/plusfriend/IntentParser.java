/*
 * Turns an incoming Intent into the IntentHandler that will act on it. A plus-friend URI returns a
 * scheme handler at once. Otherwise a first stage picks a handler from the action, scheme and
 * host. A second stage may replace that choice for connection links, plus viral messages or shared
 * content. The shared content can come from a forwarded intent in an extra or from the intent
 * itself. A null result means there is nothing to handle here.
 */
package com.kakao.talk.plusfriend;

import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.model.attachment.ApiVersion;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.net.QueryParams;

public final class IntentParser {
    private IntentParser() {
    }

    /**
     * Returns null for ignored hosts, for an unknown MIME type and for missing extras. Otherwise
     * the handler may itself be invalid, so callers should check isValid.
     */
    public static IntentHandler parse(final Intent intent) throws AttachmentException {
        IntentHandler handler = null;

        boolean plusFriendChat = false;
        if (intent != null && intent.getData() != null) {
            plusFriendChat = PlusFriendCache.isPlusFriendUri(intent.getData());
        }

        // Plus-friend URIs take priority over every other rule below.
        if (plusFriendChat) {
            return new SchemeIntentHandler(intent);
        }

        Uri uri = intent.getData();

        // These checks are not exclusive, and each later match overwrites the earlier handler. A
        // VIEW intent with a kakaolink URI therefore ends with SendIntentHandler, not
        // ChatRoomIntentHandler.
        if ("android.intent.action.VIEW".equals(intent.getAction()) || "com.kakao.talk.intent.action.ENTER_CHAT_ROOM".equals(intent.getAction())) {
            handler = new ChatRoomIntentHandler(intent);
        }

        if ("com.kakao.talk.intent.action.GO_ALERT_SETTINGS".equals(intent.getAction())) {
            handler = new AlertSettingsIntentHandler(intent);
        }

        if ("android.intent.action.SEND".equals(intent.getAction()) || "android.intent.action.SENDTO".equals(intent.getAction())) {
            handler = new SendIntentHandler(intent);
        }

        if (uri != null && "kakaolink".equals(uri.getScheme())) {
            handler = new SendIntentHandler(intent);
        }

        if (uri != null && "kakaoauth".equals(uri.getScheme())) {
            handler = new SendIntentHandler(intent);
        }

        // A host of "friend" wins under any scheme. The kakaotalk host checks apply only when the
        // host is not "friend".
        if (uri != null) {
            if ("friend".equals(uri.getHost())) {
                handler = new FriendIntentHandler(intent);
            } else if ("kakaotalk".equals(uri.getScheme())) {
                if (Constants.HOST_IGNORED.equals(uri.getHost())) {
                    // 이 호스트는 여기서 처리하지 않는다.
                    return null;
                } else if (Constants.HOST_GIFT.equals(uri.getHost())) {
                    handler = new GiftIntentHandler(intent);
                }
            }
        }

        final Intent target;
        // A forwarded intent in this extra becomes the target of the second stage in place of the
        // incoming intent.
        if (intent.hasExtra("ConnectManager.ACTION_SEND_INTENT")) {
            target = intent.getParcelableExtra("ConnectManager.ACTION_SEND_INTENT");
            Logger.debug("ACTION_SEND_INTENT %s", target);
        } else {
            // Without a forward or a data URI, the first-stage result stands.
            if (uri == null) {
                return handler;
            }
            QueryParams sanitizer = new QueryParams(uri.getEncodedQuery());

            ApiVersion apiVersion = ApiVersion.fromValue(sanitizer.getParam(Constants.KEY_API_VERSION));
            // The intent is examined further only when its query carries the client token or names
            // API version V2_1 or V2_2. Otherwise the first-stage handler is returned unchanged.
            if (uri == null || (!sanitizer.hasParam(Constants.KEY_CLIENT_TOKEN) && ApiVersion.V2_1 != apiVersion && ApiVersion.V2_2 != apiVersion)) {
                return handler;
            }
            // 연결 링크 파라미터를 가진 intent는 그 자체를 처리한다.
            target = intent;
        }

        // For kakaolink targets, a query made of exactly the client token and nothing else opens
        // that chat room. A query such as clientToken plus any second parameter is treated as a
        // connection link instead.
        if (target.getData() != null && "kakaolink".equals(target.getData().getScheme())) {
            final QueryParams sanitizer = new QueryParams(target.getData().getEncodedQuery());
            if (sanitizer.size() == 1 && sanitizer.hasParam(Constants.KEY_CLIENT_TOKEN)) {
                handler = new ChatRoomOpenHandler(target);
            } else {
                handler = new ConnectionLinkHandler(target);
            }
        } else if (target.getLongExtra("ConnectionPlusViralMessage.EXTRA_PLUS_ID", -1) > 0) {
            handler = new PlusViralIntentHandler(target);
        } else {
            // Shared content needs a known MIME type. An unrecognized or blank type gives null and
            // discards any first-stage handler.
            if (MimeType.fromMimeType(target.getType()) == MimeType.None) {
                Logger.debug("error at initInfoFromIntent - mimeType : %s", target.getType());
                return null;
            }

            String mimeType = target.getType();

            // Every shared-content handler reads extras, so an intent without any is rejected with
            // null.
            boolean invalid = target.getExtras() == null;

            if (invalid) {
                Logger.error("extras is null - error at initInfoFromIntent");
                return null;
            }

            if (MimeType.fromMimeType(mimeType) == MimeType.Text) {
                handler = new TextIntentHandler(target);
            } else if (MimeType.fromMimeType(mimeType) == MimeType.Location) {
                handler = new LocationIntentHandler(target);
            } else if (MimeType.fromMimeType(mimeType) == MimeType.Contact) {
                handler = new ContactIntentHandler(target);
            } else if (target.hasExtra(Intent.EXTRA_STREAM)) {
                handler = new StreamIntentHandler(target);
            }
            // The MIME type is set after construction, so the handler's chat type matches the
            // shared content.
            if (handler != null) {
                handler.setType(MimeType.fromMimeType(target.getType()));
            }
        }
        return handler;
    }
}
