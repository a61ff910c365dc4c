/*
 * Turns an incoming Android intent into a share request. The constructor classifies the intent
 * once, filling the type, MIME type, text, URI or link parameters, and sets ready only when it has
 * found the data it needs. Shares arrive inside a wrapped send intent carried as an extra: either
 * a link-scheme URI whose query must hold set groups of parameters, or a typed payload of text,
 * media or contact. A VIEW intent with a chat room id, and a data URI with host "friend", are
 * routed separately. createIntent picks the screen to open next, and send delivers the payload
 * into a chat room, throwing ChatException unless ready.
 */
package com.kakao.talk.messenger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Handler;

import com.kakao.talk.activity.friend.AddFriendsActivity;
import com.kakao.talk.activity.friend.PlusPageWebActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.config.MessageType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.net.send.SendException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class ShareIntentInfo {
    /**
     * Set only by a VIEW intent with a non-zero chatRoomId extra.
     */
    private boolean goChatRoom = false;
    /**
     * Decoded query of a link URI; filled only for the Link type.
     */
    private Map linkParams;
    /**
     * The wrapped intent's MIME type, or "Link" for links.
     */
    private String mimeType;
    private boolean plusHome = false;
    private String plusId;
    private Intent sendIntent;
    private UrlQuerySanitizer sanitizer;
    private boolean sendToFriend = false;
    private ShareType shareType = ShareType.None;
    private String textMessage;
    private Uri uri;
    /**
     * Becomes true only once the constructor has everything send needs; send throws while it is
     * false.
     */
    private boolean ready = false;
    /**
     * Kept so that createIntent can forward the whole intent to the add-friends screen.
     */
    private Intent originalIntent;
    private long chatRoomId;

    public ShareIntentInfo(Intent intent) {
        // A null intent leaves every field at its default: type None and not ready.
        if (intent != null) {
            this.originalIntent = intent;
            Uri data = this.originalIntent.getData();
            // SEND, SENDTO or a link-scheme data URI mark the share for the friend picker, but
            // parsing still continues below to classify the payload.
            if ("android.intent.action.SEND".equals(this.originalIntent.getAction()) || "android.intent.action.SENDTO".equals(this.originalIntent.getAction()) || (data != null && "kakaolink".equals(data.getScheme()))) {
                this.sendToFriend = true;
            } else if ("android.intent.action.VIEW".equals(this.originalIntent.getAction())) {
                // A missing extra reads as 0, which means no room; parsing then falls through as
                // it does for other intents.
                this.chatRoomId = this.originalIntent.getLongExtra("chatRoomId", 0);
                if (this.chatRoomId != 0) {
                    this.goChatRoom = true;
                    this.shareType = ShareType.GoChatRoom;
                    // Returns at once, because a room jump needs no payload.
                    this.ready = true;
                    return;
                }
            }
            // Only a data URI with host "friend" takes the plus-page branch at the end. Every
            // other intent looks for the wrapped send intent, and without that extra nothing more
            // is set.
            if (data == null || !"friend".equals(data.getHost())) {
                if (this.originalIntent.hasExtra("ConnectManager.ACTION_SEND_INTENT")) {
                    this.sendIntent = (Intent) this.originalIntent.getParcelableExtra("ConnectManager.ACTION_SEND_INTENT");
                    // From here on, data holds the wrapped intent's URI, not the outer one.
                    data = this.sendIntent.getData();
                    if (data != null) {
                        Logger.debugArgs("getData %s", new Object[]{data});
                        if ("kakaolink".equals(data.getScheme())) {
                            this.shareType = ShareType.Link;
                            this.uri = data;
                            this.textMessage = null;
                            this.sanitizer = new UrlQuerySanitizer(this.uri.toString());
                            Logger.error("++ query : " + this.sanitizer);
                            // Without a type parameter, the link needs appid, appver and url. With
                            // type "app" it needs msg, appid and appname; any other type needs
                            // msg, appid, url, appver and appname. A failed check returns with
                            // ready still false.
                            if (!this.sanitizer.hasParameter("type")) {
                                Logger.info("++ try mobile web. - link");
                                if (!this.sanitizer.hasParameter("appid") || !this.sanitizer.hasParameter("appver") || !this.sanitizer.hasParameter("url")) {
                                    Logger.error("++ invalid params. - link");
                                    return;
                                }
                            } else {
                                String linkType = this.sanitizer.getValue("type");
                                Logger.info("++ type : " + this.shareType);
                                Logger.info("++ try app to app. - link");
                                if (linkType.equals("app")) {
                                    if (!this.sanitizer.hasParameter("msg") || !this.sanitizer.hasParameter("appid") || !this.sanitizer.hasParameter("appname")) {
                                        Logger.error("++ invalid params - app2app.");
                                        return;
                                    }
                                } else if (!this.sanitizer.hasParameter("msg") || !this.sanitizer.hasParameter("appid") || !this.sanitizer.hasParameter("url") || !this.sanitizer.hasParameter("appver") || !this.sanitizer.hasParameter("appname")) {
                                    Logger.error("++ invalid params - mobie web link.");
                                    return;
                                }
                            }
                            // The raw encoded query is parsed with parseQuery rather than read
                            // from the sanitizer. mimeType becomes the enum name "Link".
                            this.linkParams = parseQuery(this.uri.getEncodedQuery());
                            this.mimeType = this.shareType.getName();
                            this.ready = true;
                            return;
                        }
                    }
                    String intentType = this.sendIntent.getType();
                    // A blank type, or one that getShareType does not recognise, stops here with
                    // ready false; for example, "application/pdf" maps to None.
                    boolean supported = !StringUtils.isBlank(intentType) && getShareType(intentType) != ShareType.None;
                    if (!supported) {
                        Logger.debugArgs("error at initInfoFromIntent - mimeType : %s", new Object[]{this.originalIntent.getType()});
                        return;
                    }
                    this.shareType = getShareType(this.sendIntent.getType());
                    this.mimeType = this.sendIntent.getType();
                    // Without extras neither text nor a stream can be read, so ready stays false.
                    if (this.sendIntent.getExtras() == null) {
                        Logger.debug("extras is null - error at initInfoFromIntent");
                        return;
                    }
                    if (getShareType(this.mimeType) == ShareType.Text) {
                        // A text share without EXTRA_TEXT falls through with ready still false.
                        if (this.sendIntent.hasExtra("android.intent.extra.TEXT")) {
                            this.textMessage = this.sendIntent.getStringExtra("android.intent.extra.TEXT");
                            String stringExtra = this.sendIntent.getStringExtra("android.intent.extra.SUBJECT");
                            if (!StringUtils.isBlank(stringExtra)) {
                                // A non-blank subject is put in front: subject "News" and text
                                // "link" give "News - link".
                                this.textMessage = String.format("%s - %s", new Object[]{stringExtra, this.textMessage});
                            }
                            this.ready = true;
                            return;
                        }
                    } else {
                        if (this.sendIntent.hasExtra("android.intent.extra.STREAM")) {
                            data = (Uri) this.sendIntent.getParcelableExtra("android.intent.extra.STREAM");
                            // A file URI that resolves inside the app's own data directory is
                            // refused, leaving ready false.
                            if (isAppPrivateFile(data)) {
                                Logger.error("++ stream points into application data - error at initInfoFromIntent");
                                return;
                            }
                            this.uri = data;
                            this.ready = true;
                        }
                        // For contacts, "as_vcard" in the URI is replaced by "lookup". If there
                        // was no stream extra, data is still the wrapped intent's own URI and
                        // ready stays false.
                        if (getShareType(this.mimeType) == ShareType.Contact && data != null) {
                            this.uri = Uri.parse(data.toString().replace("as_vcard", "lookup"));
                        }
                    }
                }
            } else {
                try {
                    // The first path segment is the candidate plus id. An empty path throws, which
                    // is logged and leaves ready false.
                    this.plusId = (String) data.getPathSegments().get(0);
                    // A plus id clears the friend and room flags, so createIntent opens the plus
                    // page.
                    if (Friend.isPlusId(this.plusId)) {
                        this.sendToFriend = false;
                        this.goChatRoom = false;
                        this.plusHome = true;
                        this.ready = true;
                    } else {
                        this.ready = false;
                    }
                } catch (Exception e) {
                    Logger.errorStack(e);
                }
            }
        }
    }

    /** Splits an encoded query "a=1&b=x%20y" into decoded pairs; a key without '=' maps to "". */
    private static Map<String, String> parseQuery(String encodedQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (encodedQuery == null) {
            return params;
        }
        // For example, "a=1&&b" gives {a=1, b=""}: the empty pair between the ampersands is
        // skipped.
        for (String pair : encodedQuery.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                // The split happens on the raw '=' before decoding, so an encoded %3D inside a
                // value does not split the pair.
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this is not expected to happen.
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static boolean isAppPrivateFile(Uri uri) {
        // Only file-scheme URIs with a path are checked; content and other URIs return false.
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and symbolic links, so a path such as dataDir/sub/../x
            // is compared after resolution.
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(GlobalApplication.getInstance().getApplicationInfo().dataDir).getCanonicalPath();
            // Matches the data directory itself or anything beneath it. The added separator keeps
            // a sibling whose name merely starts with the same text from matching.
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as private, so the share is
            // refused.
            return true;
        }
    }

    private static ShareType getShareType(String mimeType) {
        if (!StringUtils.isBlank(mimeType)) {
            // The vCard type is checked before the general text pattern, which would otherwise
            // claim it. matches needs the whole string to fit, so "text/x-vcard; charset=utf-8"
            // falls through to Text.
            if (mimeType.matches("text/x-vcard")) {
                return ShareType.Contact;
            }
            if (mimeType.matches("text/.*")) {
                return ShareType.Text;
            }
            if (mimeType.matches("image/.*")) {
                return ShareType.Image;
            }
            if (mimeType.matches("video/.*")) {
                return ShareType.Video;
            }
            if (mimeType.matches("audio/.*")) {
                return ShareType.Audio;
            }
        }
        return ShareType.None;
    }

    public final Intent createIntent(Context context) {
        Intent intent = null;
        // The flags are tested in order, so a friend share wins over the room and plus-page
        // routes. With none of them set, the result is null.
        if (this.sendToFriend) {
            Intent addFriendsIntent = new Intent(context, AddFriendsActivity.class);
            // The original intent is forwarded whole, with a marker type and no data, under the
            // same extra key the constructor unwraps.
            addFriendsIntent.setDataAndType(null, "ConnectManager.ACTION_TYPE_SEND");
            addFriendsIntent.putExtra("ConnectManager.ACTION_SEND_INTENT", this.originalIntent);
            intent = addFriendsIntent;
        } else if (this.goChatRoom) {
            intent = IntentFactory.createChatRoomIntent(context, this.chatRoomId);
        } else if (this.plusHome && Friend.isPlusId(this.plusId)) {
            Intent plusHomeIntent = new Intent(context, PlusPageWebActivity.class);
            plusHomeIntent.putExtra(PlusPageWebActivity.EXTRA_PLUS_ID, this.plusId);
            intent = plusHomeIntent;
        }
        return intent;
    }

    public final ShareType getType() {
        return this.shareType;
    }

    public final void send(Handler handler, long chatRoomId, long[] memberIds) throws SendException, ChatException {
        Logger.debugArgs("type %s mimeType %s", new Object[]{this.shareType, this.mimeType});
        // Info that is not ready fails before anything is sent; the message shows the URI, which
        // may be null.
        if (!this.ready) {
            Object[] objArr = new Object[1];
            objArr[0] = this.uri;
            throw new ChatException(String.format("data is %s", objArr));
        }
        ChatRoomPresenter chatRoomPresenter = null;
        Uri uri = this.uri;
        // A presenter for the target room and members is built for every type except Link. Link is
        // sent through RequestSender with the parsed query instead.
        if (this.shareType != ShareType.Link) {
            chatRoomPresenter = new ChatRoomPresenter(GlobalApplication.getInstance(), chatRoomId, memberIds);
            Logger.debugArgs("connect - uri : %s , mimeType : %s  textMessage : %s ", new Object[]{uri, this.mimeType, this.textMessage});
        }
        switch (this.shareType) {
            case Text:
                chatRoomPresenter.sendText(handler, this.textMessage);
                return;
            case Image:
                chatRoomPresenter.sendAttachment(handler, uri, MessageType.Photo);
                return;
            case Video:
                chatRoomPresenter.sendAttachment(handler, uri, MessageType.Video);
                return;
            case Audio:
                chatRoomPresenter.sendAttachment(handler, uri, MessageType.Audio);
                return;
            case Contact:
                chatRoomPresenter.sendAttachment(handler, uri, MessageType.Contact);
                return;
            case Link:
                RequestSender.getInstance();
                RequestSender.sendIdsWithParams(handler, chatRoomId, memberIds, this.linkParams);
                return;
            // None, GoChatRoom and Friend cannot be sent and throw here, even when ready.
            default:
                Object[] objArr = new Object[1];
                objArr[0] = this.uri;
                throw new ChatException(String.format("data is %s", objArr));
        }
    }

    public final String getTextMessage() {
        return this.textMessage;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isLink() {
        if (this.shareType == ShareType.Link) {
            return true;
        }
        return false;
    }

    /**
     * Link, GoChatRoom, Friend and None all map to UNDEFINED.
     */
    public final MessageType getMessageType() {
        MessageType messageType = MessageType.UNDEFINED;
        switch (this.shareType) {
            case Text:
                return MessageType.Text;
            case Image:
                return MessageType.Photo;
            case Video:
                return MessageType.Video;
            case Audio:
                return MessageType.Audio;
            case Contact:
                return MessageType.Contact;
            default:
                return messageType;
        }
    }

    /**
     * Null unless the outer intent carried the wrapped send-intent extra.
     */
    public final Intent getSendIntent() {
        return this.sendIntent;
    }
}
