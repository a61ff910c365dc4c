/*
 * Builds and sends every HTTP request through a few private helpers. A public method picks a host
 * helper (account, friend, chat, api) or a given URL, then passes name/value pairs to task, which
 * adds the current headers and the params and returns an HttpTask; get or post sends it. Replies
 * reach the caller's handler as HttpTask messages. Downloads choose their headers in downloadTask.
 * Paged lists go through PagedRequest, a main-thread handler that forwards each page and sends the
 * next request itself until the server marks the end.
 */
package com.kakao.talk.url;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.activity.chat.ChatLogEntry;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.VerificationMethod;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.plusfriend.ContactInfo;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ProfileField;
import com.kakao.talk.loco.Priority;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.net.UploadTask;
import com.kakao.talk.plusfriend.ContactSyncRequest;
import com.kakao.talk.plusfriend.FileType;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Every HTTP call of the app. Each call is one HttpTask (GET: query params; POST: form, or multipart
 * with files; arrays repeat the name) whose reply reaches the given handler as HttpTask messages
 * (0 start, 1 error, 2 result, 3 progress). Params are named by config.Constants keys. All paths
 * below are "<scheme>://<host>:<port>/android/<path>" (UrlFactory.buildSchemeUrl: http:80, or
 * https:443 on a secured network); accountHost, friendHost and chatHost take the locale prefix
 * (UrlFactory.getLocalePrefix).
 *
 * accountHost
 *   POST account/passcode, account/token, account/verification_code, account/register,
 *        account/check_phone, account/login_completed, account/passcode/resend,
 *        account/passcode/confirm, account/voice_call, account/find_auth, account/find_auth/confirm,
 *        account/delete, account/uuid, account/uuid/change, account/profile,
 *        account/profile/visibility, account/profile/image/reset, account/profile/image (multipart),
 *        account/settings, account/contacts_backup, account/report, account/error_report,
 *        account/logs
 *   GET  account/info, account/loco_config, account/settings, account/voice_call/languages,
 *        account/delete/check, account/uuid/check, account/contact_sync_notice, account/credit
 * friendHost
 *   POST friends/update (reply streamed to a file), friends/add, friends/add_from_chat,
 *        friends/delete, friends/hide, friends/changed, friends/sync, friends/favorite,
 *        friends/unfavorite, friends/nickname, friends/unblock, friends/restore,
 *        friends/qrcode/reset, friends/shake, friends/shake/add, friends/shake/requests,
 *        friends/recommendations/reload, friends/recommendations/refresh,
 *        friends/recommendations/select_all
 *   GET  friends/blocked, friends/find, friends/search, friends/lookup, friends/qrcode,
 *        friends/qrcode/info, friends/shake/matching, friends/recommendations, friends/info
 * chatHost
 *   POST chat/write, chat/create_and_write, chat/resend, chat/translate, chat/leave, chat/create,
 *        chat/read (paged by ColumnDef), chat/room/setting, chat/room/notification,
 *        chat/room/image (multipart), vote/create, vote/remove, vote/choose, vote/add_choice,
 *        schedule/register, schedule/modify, schedule/respond, schedule/delete
 *   GET  chat/room, chat/rooms (paged by ColumnDef), chat/sync/room, chat/sync/logs,
 *        chat/sync/range, chat/sync/from, chat/sync/messages, chat/sync/members,
 *        chat/sync/log_ids, chat/sync/read_state, chat/sync/state, chat/search,
 *        vote/get, vote/list, vote/voters, schedule/list, schedule/attendance
 * apiHost
 *   POST item/theme_sync, item/add_friends, billing/free, billing/reward_point,
 *        billing/terms/agree, billing/verify, billing/token, billing/confirm, event/lottery,
 *        event/invite
 *   GET  plus/profile, plus/home, plus/chat_room, theme/avatar, theme/mini_profile, theme/story,
 *        theme/linked_services, item/list, item/download, item/download_info, item/default,
 *        item/info, item/embedded, billing/result, billing/terms/credit, billing/terms/danal,
 *        app/links, game/list
 * authHost (https, no /android)   POST Constants.LOGIN_API_PATH
 * upload hosts (UrlFactory.getThumbnailUrl/getVideoUrl/getAudioUrl/getStickerUrl)   POST multipart
 * pages and files: GET UrlFactory.getTermsPageUrl, getPrivacyPageUrl (text), getTrackerUrl, and
 *   downloads from UrlFactory.resolveDownloadUrl(key) or the given url into a file.
 */
public final class ApiClient {
    /** Header that carries the session; ApiHttpClient refuses it over plain http on a secured network. */
    public static final String S_HEADER = Constants.HEADER_KEY;

    /**
     * Only static methods; the class is never instantiated.
     */
    private ApiClient() {
    }

    // ---- hosts and the request helper ----

    private static String account(String path) {
        // The locale prefix is read on every call, so a locale change applies to the next request.
        // All four host helpers pass the same flag pair; requestLogin passes the opposite pair for
        // authHost, which the class comment lists as https without /android.
        return UrlFactory.buildSchemeUrl(ServerHosts.accountHost(UrlFactory.getLocalePrefix()), path, true, false);
    }

    private static String friend(String path) {
        return UrlFactory.buildSchemeUrl(ServerHosts.friendHost(UrlFactory.getLocalePrefix()), path, true, false);
    }

    private static String chat(String path) {
        return UrlFactory.buildSchemeUrl(ServerHosts.chatHost(UrlFactory.getLocalePrefix()), path, true, false);
    }

    /**
     * apiHost is a plain field: unlike the other three hosts, it takes no locale prefix.
     */
    private static String api(String path) {
        return UrlFactory.buildSchemeUrl(ServerHosts.apiHost, path, true, false);
    }

    /** params: name, value, name, value ...; long[], Collection and Object[] values repeat the name. */
    private static HttpTask task(Handler handler, String url, Object... params) {
        HttpTask task = new HttpTask(url, handler, getHeaders());
        // Walks the params two at a time. An odd trailing name has no value and is not sent; for
        // example, three params give one pair.
        for (int i = 0; i + 1 < params.length; i += 2) {
            String name = (String) params[i];
            Object value = params[i + 1];
            // long[] is checked on its own because a primitive array is not an Object[]. For
            // example, USER_IDS with {1, 2} sends USER_IDS=1 and USER_IDS=2.
            if (value instanceof long[]) {
                task.addLongParams(name, (long[]) value);
            } else if (value instanceof Collection) {
                // A Collection is flattened with toArray, so a List<Long> repeats the name just
                // like an Object[].
                task.addArrayParams(name, ((Collection<?>) value).toArray());
            } else if (value instanceof Object[]) {
                task.addArrayParams(name, (Object[]) value);
            } else {
                // Everything else (String, boolean, long, double, enum values already turned into
                // strings) goes in as one param.
                task.addParam(name, value);
            }
        }
        return task;
    }

    private static void get(Handler handler, String url, Object... params) {
        task(handler, url, params).get();
    }

    private static void post(Handler handler, String url, Object... params) {
        task(handler, url, params).post();
    }

    // ---- headers ----

    public static Map<String, String> getUserAgentHeaders() {
        // A new map on each call, so callers such as getHeaders and loadUrl can add to it freely.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", DeviceConfig.getInstance().getUserAgent());
        return headers;
    }

    /** Session header: "<login token>-<device uuid>"; empty map before login. */
    public static Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String token = AppSettings.getInstance().getLoginToken();
        // Before login there is no token and the map stays empty. Example: token "abc" and uuid
        // "u1" give the header value "abc-u1".
        if (token != null) {
            headers.put(Constants.HEADER_KEY, String.format("%s-%s", token, AppSettings.getInstance().getDeviceUuid()));
        }
        return headers;
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = getUserAgentHeaders();
        // Session header added after the user agent; the two keys differ, so neither replaces the
        // other.
        headers.putAll(getAuthHeaders());
        return headers;
    }

    public static Map<String, String> getDefaultHeaders() {
        return getHeaders();
    }

    public static String getClientInfo() {
        return DeviceConfig.getInstance().getUserAgent();
    }

    public static String getHelpQueryValue() {
        return getClientInfo();
    }

    // ---- web views ----

    public static void loadUrl(Activity activity, WebView webView, String url) {
        loadUrl(activity, webView, url, null);
    }

    /** extraHeaders (may be null) go with the session headers. */
    public static void loadUrl(Activity activity, WebView webView, String url, Map<String, String> extraHeaders) {
        // extraHeaders are put last, so a key they share with the session headers takes their
        // value.
        Map<String, String> headers = getHeaders();
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }
        webView.loadUrl(url, headers);
    }

    public static void loadInWebView(Activity activity, WebView webView, String url) {
        loadUrl(activity, webView, url, null);
    }

    public static void loadWebView(Activity activity, WebView webView, String url) {
        loadUrl(activity, webView, url, null);
    }

    /**
     * headers here are extras on top of the session headers, not a replacement.
     */
    public static void loadWithAuth(Activity activity, WebView webView, String url, Map<String, String> headers) {
        loadUrl(activity, webView, url, headers);
    }

    /** Loads the failed url again with the session headers. */
    public static void reportWebError(Activity activity, WebView webView, String failingUrl) {
        loadUrl(activity, webView, failingUrl, null);
    }

    /** POSTs params (may be null) form-encoded. */
    public static void postUrl(Activity activity, WebView webView, String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Joins pairs with '&'. Example: {a: "x y"} becomes "a=x+y", because
                    // URLEncoder turns a space into '+'.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // String.valueOf turns a null value into the text "null" rather than failing.
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this is reached only if that
                // guarantee breaks; it is rethrown unchecked so callers need no try.
                throw new IllegalStateException(e);
            }
        }
        // After encoding, the body is plain ASCII, so the default charset of getBytes gives the
        // same bytes on any device.
        webView.postUrl(url, body.toString().getBytes());
    }

    // ---- session ----

    public static void requestPassCode(Handler h, String deviceUuid, String phone, String deviceToken, VerificationMethod method, boolean replaceUser) {
        // The method goes as its name, and replaceUser as a boolean under Constants.forceLogin.
        post(h, account("account/passcode"), Constants.DEVICE_UUID, deviceUuid, Constants.PHONE_NUMBER, phone,
                Constants.DEVICE_TOKEN, deviceToken, Constants.verificationMethod, method.getName(), Constants.forceLogin, replaceUser);
    }

    public static void requestToken(Handler h, String deviceUuid, String verificationCode) {
        post(h, account("account/token"), Constants.DEVICE_UUID, deviceUuid, Constants.KEY_CODE, verificationCode);
    }

    public static void requestVerificationCode(Handler h, String phone, boolean retry) {
        post(h, account("account/verification_code"), Constants.PHONE_NUMBER, phone, Constants.RETRY, retry);
    }

    public static void register(Handler h, String pushToken, String gcmId) {
        post(h, account("account/register"), Constants.PUSH_TOKEN, pushToken, Constants.GCM_ID, gcmId);
    }

    public static void checkPhoneNumber(Handler h, String deviceUuid, boolean reset) {
        post(h, account("account/check_phone"), Constants.DEVICE_UUID, deviceUuid, Constants.RESET_REQUIRED, reset);
    }

    public static void requestAccountInfo(Handler h) {
        get(h, account("account/info"));
    }

    public static void requestLocoConfig(Handler h) {
        get(h, account("account/loco_config"));
    }

    /** Sends the one value the callback supplies, e.g. the push token. */
    public static void requestSettings(Handler h, ApiCallback param) {
        get(h, account("account/settings"), param.getKey(), param.getValue());
    }

    /**
     * No handler is given, so no caller waits on this reply.
     */
    public static void notifyLoginCompleted() {
        post(null, account("account/login_completed"));
    }

    public static void requestResendText(Handler h) {
        post(h, account("account/passcode/resend"));
    }

    public static void requestConfirmText(Handler h) {
        post(h, account("account/passcode/confirm"));
    }

    public static void requestVoiceCall(Handler h) {
        post(h, account("account/voice_call"));
    }

    public static void requestVoiceCall(Handler h, String phone) {
        post(h, account("account/voice_call"), Constants.PHONE_NUMBER, phone);
    }

    public static void requestLanguageList(Handler h) {
        get(h, account("account/voice_call/languages"));
    }

    public static void requestTermsHtml(Handler h) {
        get(h, UrlFactory.getTermsPageUrl());
    }

    public static void requestPrivacyHtml(Handler h) {
        get(h, UrlFactory.getPrivacyPageUrl());
    }

    public static void requestFindAuthentication(Handler h) {
        post(h, account("account/find_auth"));
    }

    public static void requestConfirmFindAuthentication(Handler h, boolean confirmed) {
        post(h, account("account/find_auth/confirm"), Constants.COMPLETED, confirmed);
    }

    /** optionKey = optionValue is sent as given (e.g. KEY_LOGIN_OPTION = "true"). */
    public static void requestLogin(Handler h, String clientId, String optionKey, String optionValue, String redirectUrl) {
        // authHost is used with no locale prefix, and the option pair is added under whatever name
        // the caller passes.
        post(h, UrlFactory.buildSchemeUrl(ServerHosts.authHost, Constants.LOGIN_API_PATH, false, true),
                Constants.KEY_CLIENT_ID, clientId, optionKey, optionValue, Constants.REDIRECT_URL, redirectUrl);
    }

    /** A call from the account web page: its url and params as given. */
    public static void request(Handler h, String url, Map<String, String> params) {
        // Starts from no params so the page's map is the whole form. This request is always
        // POSTed.
        HttpTask task = task(h, url);
        if (params != null) {
            task.addParamMap(params);
        }
        task.post();
    }

    public static void checkDeleteAccount(Handler h) {
        get(h, account("account/delete/check"));
    }

    public static void deleteAccount(Handler h, String accountName) {
        post(h, account("account/delete"), Constants.ACCOUNT, accountName);
    }

    public static void checkUUID(Handler h, String uuid) {
        get(h, account("account/uuid/check"), Constants.UUID, uuid);
    }

    public static void updateUUID(Handler h, String uuid) {
        post(h, account("account/uuid"), Constants.UUID, uuid);
    }

    public static void requestUuidChange(Handler h, String uuid) {
        post(h, account("account/uuid/change"), Constants.UUID, uuid);
    }

    // ---- profile and settings ----

    public static void updateNickname(Handler h, String name) {
        post(h, account("account/profile"), Constants.NICKNAME, name);
    }

    public static void updateStatusMessage(Handler h, String message) {
        post(h, account("account/profile"), Constants.STATUS_MESSAGE, message);
    }

    public static void submitText(Handler h, String text) {
        // The submitted text becomes the status message on account/profile.
        updateStatusMessage(h, text);
    }

    public static void requestProfileSettingUpdate(Handler h, boolean visible) {
        post(h, account("account/profile/visibility"), Constants.ENABLED, visible);
    }

    public static void resetProfileImage(Handler h) {
        post(h, account("account/profile/image/reset"));
    }

    public static void requestUpload(Handler h, UploadRequest request) {
        HttpTask task = task(h, account("account/profile/image"));
        // The profile image is a multipart file part, sent with the image MIME type of
        // FileType.Image.
        task.addFilePart(Constants.PROFILE_IMAGE_URL, new com.kakao.skeleton.http.UploadTask(request, FileType.Image.getMimeType()));
        task.post();
    }

    public static void updateBadgeEnabled(Handler h, boolean enabled) {
        post(h, account("account/settings"), Constants.BADGE_ENABLED, enabled);
    }

    public static void updateQuickReplyEnabled(Handler h, boolean enabled) {
        post(h, account("account/settings"), Constants.QUICK_REPLY_ENABLED, enabled);
    }

    public static void updateContactSync(Handler h, boolean enabled) {
        post(h, account("account/settings"), Constants.AUTO_SYNC_ENABLED, enabled);
    }

    public static void updateFriendRecommendation(Handler h, boolean enabled) {
        post(h, account("account/settings"), Constants.RECOMMENDATION_ENABLED, enabled);
    }

    public static void updateTalkSearchEnabled(Handler h, boolean enabled) {
        post(h, account("account/settings"), Constants.TALK_SEARCH_ENABLED, enabled);
    }

    public static void updateNotificationSound(Handler h, String sound) {
        post(h, account("account/settings"), Constants.NOTIFICATION_TONE, sound);
    }

    public static void requestContactSyncNotice(Handler h) {
        get(h, account("account/contact_sync_notice"));
    }

    public static void requestContactsBackup(Handler h) {
        post(h, account("account/contacts_backup"));
    }

    public static void sendReport(Handler h, String message) {
        post(h, account("account/report"), Constants.MESSAGE, message);
    }

    public static void sendErrorReport(Handler h, String message) {
        post(h, account("account/error_report"), Constants.MESSAGE, message);
    }

    public static void sendLogs(Handler h, String tag, String[] logs) {
        // The logs array repeats KEY_LOGS once per entry, next to the single KEY_TAGS value.
        post(h, account("account/logs"), Constants.KEY_TAGS, tag, Constants.KEY_LOGS, logs);
    }

    public static void sendLogs(Handler h, String logs) {
        post(h, account("account/logs"), Constants.KEY_LOGS, logs);
    }

    public static void requestCreditBalance(Handler h) {
        get(h, account("account/credit"));
    }

    // ---- friends ----

    /** The reply is streamed to a file (ResultFile), as the friend list can be long. */
    public static void requestFriendsUpdate(Handler h, ContactSyncRequest request, boolean autoUpdate) {
        // Only the numbers of updated contacts are sent; removed numbers come from the request as
        // a separate array.
        List<String> numbers = new ArrayList<String>();
        for (ContactInfo contact : request.getUpdatedContacts()) {
            numbers.add(contact.getNumber());
        }
        // The fourth argument true makes this task write its reply to a file instead of passing it
        // back as a result object.
        HttpTask task = new HttpTask(friend("friends/update"), h, getHeaders(), true);
        task.addParam(Constants.FRIEND_UPDATE_TOKEN, request.getToken());
        task.addParam(Constants.AUTO_UPDATE_ENABLED, autoUpdate);
        // Both arrays repeat their names, one per number; an empty list sends no PHONE_NUMBER
        // param at all.
        task.addArrayParams(Constants.PHONE_NUMBER, numbers.toArray());
        task.addArrayParams(Constants.REMOVED_NUMBERS, request.getRemovedNumbers().toArray());
        task.post();
    }

    public static void requestAddFriendById(Handler h, long friendId) {
        post(h, friend("friends/add"), Constants.FRIEND_ID, friendId);
    }

    public static void requestSetFriendFlag(Handler h, Friend friend) {
        post(h, friend("friends/hide"), Constants.FRIEND_ID, friend.getId());
    }

    public static void requestAddFriend(Handler h, ChatLogEntry entry) {
        post(h, friend("friends/add_from_chat"), Constants.CHAT_ID, entry.getChatId(), Constants.LOG_ID, entry.getLogId());
    }

    public static void requestFriendDeletion(Handler h, long friendId, Friend friend) {
        post(h, friend("friends/delete"), Constants.FRIEND_ID, friendId);
    }

    public static void requestFriendsDeletion(Handler h, Collection<?> friendIds) {
        // The collection repeats FRIEND_ID once per id, so one request deletes them all.
        post(h, friend("friends/delete"), Constants.FRIEND_ID, friendIds);
    }

    public static void requestClearFriendFlag(Handler h, long friendId) {
        // Clearing the flag sends the same friends/add request as adding the friend by id.
        requestAddFriendById(h, friendId);
    }

    public static void requestFriendChange(Handler h, long friendId, Friend friend) {
        post(h, friend("friends/changed"), Constants.FRIEND_ID, friendId);
    }

    public static void syncFriend(Handler h, long friendId, Friend friend) {
        post(h, friend("friends/sync"), Constants.FRIEND_ID, friendId);
    }

    public static void requestAddFavorites(Handler h, Collection<?> friendIds) {
        post(h, friend("friends/favorite"), Constants.FRIEND_ID, friendIds);
    }

    public static void requestRemoveFavorite(Handler h, long friendId) {
        post(h, friend("friends/unfavorite"), Constants.FRIEND_ID, friendId);
    }

    public static void requestUpdateName(Handler h, long friendId, String name) {
        post(h, friend("friends/nickname"), Constants.FRIEND_ID, friendId, Constants.NICKNAME, name);
    }

    public static void unblockFriend(Handler h, long friendId, Friend friend) {
        post(h, friend("friends/unblock"), Constants.FRIEND_ID, friendId);
    }

    public static void requestBlockedFriends(Handler h) {
        get(h, friend("friends/blocked"));
    }

    public static void restoreFriends(Handler h, String text) {
        post(h, friend("friends/restore"), Constants.TEXT, text);
    }

    public static void findFriends(Handler h, String nickname) {
        get(h, friend("friends/find"), Constants.NICKNAME, nickname);
    }

    public static void findFriend(Handler h, String lookupId) {
        get(h, friend("friends/find"), Constants.KEY_LOOKUP_ID, lookupId);
    }

    public static void requestFriendSearch(Handler h, String query) {
        get(h, friend("friends/search"), Constants.KEYWORD, query);
    }

    public static void requestFriendByUrl(Handler h, String url) {
        get(h, friend("friends/lookup"), Constants.URL, url);
    }

    public static void requestQrCode(Handler h) {
        get(h, friend("friends/qrcode"));
    }

    public static void resetQrCode(Handler h) {
        post(h, friend("friends/qrcode/reset"));
    }

    public static void requestQrCodeInfo(Handler h, String qrCode) {
        get(h, friend("friends/qrcode/info"), Constants.KEY_QR_CODE, qrCode);
    }

    public static void requestShakeMatch(Handler h, double latitude, double longitude) {
        post(h, friend("friends/shake"), Constants.KEY_LATITUDE, latitude, Constants.KEY_LONGITUDE, longitude);
    }

    public static void requestShakeMatching(Handler h, String shakeId) {
        get(h, friend("friends/shake/matching"), Constants.SHAKE_ID, shakeId);
    }

    public static void requestShakeFriendAdd(Handler h, String searchId, String friendId, String profileUrl) {
        post(h, friend("friends/shake/add"), Constants.SEARCH_ID, searchId, Constants.FRIEND_ID, friendId, Constants.PROFILE_URL, profileUrl);
    }

    public static void requestFindRequests(Handler h, String searchId, List<String> userIds, List<String> phoneNumbers) {
        post(h, friend("friends/shake/requests"), Constants.SEARCH_ID, searchId, Constants.USER_IDS, userIds, Constants.PHONE_NUMBER, phoneNumbers);
    }

    public static void fetchRecommendedFriends(Handler h) {
        get(h, friend("friends/recommendations"));
    }

    public static void reloadRecommendedFriends(Handler h) {
        post(h, friend("friends/recommendations/reload"));
    }

    public static void fetchFriendInfo(Handler h, long friendId) {
        get(h, friend("friends/info"), Constants.FRIEND_ID, friendId);
    }

    public static void requestRecommendationRefresh(Handler h, boolean enabled) {
        post(h, friend("friends/recommendations/refresh"), Constants.ENABLED, enabled);
    }

    public static void requestRecommendationSelectAll(Handler h, boolean selected) {
        post(h, friend("friends/recommendations/select_all"), Constants.ENABLED, selected);
    }

    // ---- chats ----

    /** An uploaded file's description, else what the message's log carries (a place, a sticker). */
    private static String attachmentJson(UploadRequest attachment) {
        try {
            // Three cases: no attachment gives null; an attachment that is not a JSON message and
            // has a chat log sends that log's attachment; anything else sends the request's own
            // toJson.
            if (attachment != null && !attachment.isJsonMessage() && attachment.getChatLog() != null) {
                return attachment.getChatLog().getAttachment().toString();
            }
            return attachment != null ? attachment.toJson().toString() : null;
        } catch (JSONException e) {
            // Rethrown unchecked so the write methods, which call this inside their argument
            // lists, need no try.
            throw new IllegalArgumentException(e);
        }
    }

    public static void write(Handler h, long chatId, String message, MessageType type, long unreadCount, UploadRequest attachment, Priority priority) {
        // type and priority are sent by their getValue codes, and a null attachment sends a null
        // ATTACHMENT value.
        post(h, chat("chat/write"), Constants.CHAT_ID, chatId, Constants.MESSAGE, message, Constants.TYPE, type.getValue(),
                Constants.UNREAD_COUNT, unreadCount, Constants.ATTACHMENT, attachmentJson(attachment), Constants.PRIORITY, priority.getValue());
    }

    public static void createAndWrite(Handler h, long[] userIds, String message, MessageType type, UploadRequest attachment, boolean created, boolean cancelled) {
        post(h, chat("chat/create_and_write"), Constants.USER_IDS, userIds, Constants.MESSAGE, message, Constants.TYPE, type.getValue(),
                Constants.ATTACHMENT, attachmentJson(attachment));
    }

    public static void send(Handler h, long roomId, long chatId, long[] logIds) {
        post(h, chat("chat/resend"), Constants.ROOM_ID, roomId, Constants.CHAT_ID, chatId, Constants.LOG_ID, logIds);
    }

    public static void translate(Handler h, String message) {
        post(h, chat("chat/translate"), Constants.MESSAGE, message);
    }

    public static void leaveChatRoom(Handler h, long chatId) {
        post(h, chat("chat/leave"), Constants.CHAT_ID, chatId);
    }

    public static void createChatRoom(Handler h, long[] userIds) {
        post(h, chat("chat/create"), Constants.USER_IDS, userIds);
    }

    public static void createChat(Handler h, long friendId) {
        // A one-to-one chat is a room created with a single user id.
        createChatRoom(h, new long[]{friendId});
    }

    public static void fetchChatRoomInfo(Handler h, long chatId) {
        get(h, chat("chat/room"), Constants.CHAT_ID, chatId);
    }

    public static void fetchCommonObject(Handler h, ColumnDef column) {
        // Starts the room list from last id 0 as a GET; PagedRequest then asks for every further
        // page.
        new PagedRequest(h, chat("chat/rooms"), column, false, new Object[0]).send(0);
    }

    public static void markChatRoomsRead(Handler h, List<Long> chatIds, List<Long> lastReadIds, ColumnDef column) {
        // The POST is paged like chat/rooms. Each request repeats the two id lists and adds the
        // column name with the last id.
        new PagedRequest(h, chat("chat/read"), column, true,
                new Object[]{Constants.CHAT_ID, chatIds, Constants.LAST_READ_LOG_ID, lastReadIds}).send(0);
    }

    public static void updateChatRoomSetting(Handler h, long chatId, ProfileField field, String value) {
        requestFavorite(h, chatId, field, value);
    }

    public static void requestFavorite(Handler h, long chatId, ProfileField field, Object value) {
        // The field's value is the param name, so the setting changed depends on the field.
        // Example: IMAGE_URL sends its key with the given value.
        post(h, chat("chat/room/setting"), Constants.CHAT_ID, chatId, field.getValue(), value);
    }

    public static void requestNotification(Handler h, long chatId, boolean enabled, ChatRoom chatRoom) {
        post(h, chat("chat/room/notification"), Constants.CHAT_ID, chatId, Constants.PUSH_ENABLED, enabled);
    }

    /** The room's leave request (its callers delete the room when the server agrees). */
    public static void requestChatRoom(Handler h, long chatId, ChatRoom chatRoom) {
        leaveChatRoom(h, chatId);
    }

    public static void requestWithTimeout(Handler h, long chatId) {
        get(h, chat("chat/sync/room"), Constants.CHAT_ID, chatId);
    }

    public static void requestLogs(Handler h, long chatId, long maxLogId) {
        get(h, chat("chat/sync/logs"), Constants.CHAT_ID, chatId, Constants.MAX_LOG_ID, maxLogId);
    }

    public static void requestRange(Handler h, long chatId, long startId) {
        get(h, chat("chat/sync/range"), Constants.CHAT_ID, chatId, Constants.START_ID, startId);
    }

    public static void requestWithPriority(Handler h, long chatId, long startId, Priority priority) {
        get(h, chat("chat/sync/range"), Constants.CHAT_ID, chatId, Constants.START_ID, startId, Constants.PRIORITY, priority.getValue());
    }

    public static void requestFrom(Handler h, long chatId, long marker) {
        get(h, chat("chat/sync/from"), Constants.CHAT_ID, chatId, Constants.LAST_LOG_ID, marker);
    }

    public static void requestMessageIds(Handler h, long chatId, List<Long> logIds) {
        get(h, chat("chat/sync/messages"), Constants.CHAT_ID, chatId, Constants.LOG_ID, logIds);
    }

    public static void requestMessages(Handler h, long chatId, List<Long> memberIds) {
        get(h, chat("chat/sync/members"), Constants.CHAT_ID, chatId, Constants.MEMBER_IDS, memberIds);
    }

    public static void requestLogIds(Handler h, long chatId, long maxId) {
        get(h, chat("chat/sync/log_ids"), Constants.CHAT_ID, chatId, Constants.MAX_LOG_ID, maxId);
    }

    /**
     * Every member id is repeated under USER_IDS in one read_state request.
     */
    public static void requestLogIds(Handler h, long[] memberIds) {
        get(h, chat("chat/sync/read_state"), Constants.USER_IDS, memberIds);
    }

    public static void requestSingle(Handler h, long memberId) {
        // A single member is a one-element array for the read_state request.
        requestLogIds(h, new long[]{memberId});
    }

    public static void requestSyncState(Handler h, long chatId, long currentId, long maxId, int count) {
        get(h, chat("chat/sync/state"), Constants.CHAT_ID, chatId, Constants.LAST_LOG_ID, currentId, Constants.MAX_LOG_ID, maxId, Constants.COUNT, count);
    }

    public static void requestSearch(Handler h, long chatId, String query) {
        get(h, chat("chat/search"), Constants.CHAT_ID, chatId, Constants.KEYWORD, query);
    }

    public static void requestKeyword(Handler h, long chatId, String keyword) {
        requestFavorite(h, chatId, ProfileField.IMAGE_URL, keyword);
    }

    /** Drops the result messages not yet delivered to the handler. */
    public static void cancelRequests(Handler h) {
        // removeCallbacksAndMessages(null) clears everything queued on h, including messages
        // posted by other code. A task still running is not stopped here.
        h.removeCallbacksAndMessages(null);
    }

    // ---- plain urls ----

    public static void requestAction(Handler h, String url, boolean auth) {
        // auth picks the headers: the session headers, or the user agent alone. No params are
        // added.
        HttpTask task = new HttpTask(url, h, auth ? getHeaders() : getUserAgentHeaders());
        task.post();
    }

    public static void get(Handler h, String url) {
        get(h, url, new Object[0]);
    }

    public static void openUrl(Handler h, String url) {
        get(h, url);
    }

    public static void requestUrl(Handler h, String url) {
        get(h, url);
    }

    // ---- media ----

    private static void upload(Handler h, String url, String partName, FileBody part, Object... params) {
        // Params are added first, then the file part. setMaxFileSize applies to every upload
        // through this helper.
        HttpTask task = task(h, url, params);
        task.addFilePart(partName, part);
        task.setMaxFileSize();
        task.post();
    }

    private static com.kakao.skeleton.http.UploadTask filePart(File file) {
        com.kakao.skeleton.http.UploadRequest request = new com.kakao.skeleton.http.UploadRequest();
        request.setFile(file);
        // A plain file goes as application/octet-stream, whatever its contents.
        return new com.kakao.skeleton.http.UploadTask(request, "application/octet-stream");
    }

    public static void upload(Handler h, File file) {
        upload(h, UrlFactory.getStickerUrl(), Constants.ATTACHMENT, filePart(file));
    }

    /** Uploads the image of room chatId. */
    public static void uploadDelayed(Handler h, long chatId, File file) {
        // The room image is a multipart upload that carries CHAT_ID as a form param beside the
        // file.
        upload(h, chat("chat/room/image"), Constants.ATTACHMENT, filePart(file), Constants.CHAT_ID, chatId);
    }

    /** Reply: ITEMS [{NAME, ID}] or NAME, the uploaded path. */
    public static void uploadData(Handler h, UploadRequest request, FileType type) {
        String url;
        // Only Video and Audio have their own hosts; Image and any other type go to the thumbnail
        // URL.
        if (type == FileType.Video) {
            url = UrlFactory.getVideoUrl();
        } else if (type == FileType.Audio) {
            url = UrlFactory.getAudioUrl();
        } else {
            url = UrlFactory.getThumbnailUrl();
        }
        // TYPE repeats the MIME type as a form param, next to the part's own content type.
        upload(h, url, Constants.ATTACHMENT, new UploadTask(request, type.getMimeType()), Constants.TYPE, type.getMimeType());
    }

    /** A given url gets only the user agent; the session goes to the resolved download url alone. */
    private static HttpTask downloadTask(Handler h, String keyOrUrl) {
        if (keyOrUrl.startsWith("http")) {
            return new HttpTask(keyOrUrl, h, getUserAgentHeaders());
        }
        return task(h, UrlFactory.resolveDownloadUrl(keyOrUrl));
    }

    /** Without a file the reply (text, image or JSON) is the result itself. */
    public static void download(Handler h, String keyOrUrl) {
        downloadTask(h, keyOrUrl).get();
    }

    public static void download(Handler h, String keyOrUrl, File file) {
        HttpTask task = downloadTask(h, keyOrUrl);
        // With a target file set, the reply is written to the file instead of coming back as the
        // result object.
        task.setTargetFile(file);
        task.get();
    }

    public static void download(Handler h, String key, File file, long offset, String resolution) {
        HttpTask task = downloadTask(h, key);
        // The screen resolution goes as a header, not a param.
        task.addHeader(Constants.HEADER_SCREEN_RESOLUTION, resolution);
        // Offset is the byte count already in the file; setResumeFile takes it so the download
        // continues from there.
        task.setResumeFile(file, offset);
        task.get();
    }

    public static void download(Handler h, ChatLog chatLog) {
        // The log's attachment URL or key is downloaded into the log's cached file.
        download(h, chatLog.getAttachmentUrl(), chatLog.getCachedFile());
    }

    public static void resumeDownload(Handler h, String key, File file, long offset) {
        HttpTask task = downloadTask(h, key);
        task.setResumeFile(file, offset);
        task.get();
    }

    public static void downloadFile(Handler h, String url, File file) {
        download(h, url, file);
    }

    /** Continues the download of url into file from byte offset. */
    public static void request(Handler h, String url, File file, long offset) {
        resumeDownload(h, url, file, offset);
    }

    // ---- votes and schedules ----

    public static void createVote(Handler h, long chatId, String title, String description, long deadlineSeconds, int anonymous, int multipleChoice, String[] choices) {
        // keyOpen is sent as anonymous == 0: 0 sends true and 1 sends false. multipleChoice goes
        // as the int, and choices repeats keyChoices once per string.
        post(h, chat("vote/create"), Constants.CHAT_ID, chatId, Constants.keyTitle, title, Constants.keyDescription, description,
                Constants.keyEndDate, deadlineSeconds, Constants.keyOpen, anonymous == 0, Constants.keyMultipleChoice, multipleChoice,
                Constants.keyChoices, choices);
    }

    public static void getVote(Handler h, long chatId, long voteId) {
        get(h, chat("vote/get"), Constants.CHAT_ID, chatId, Constants.VOTE_ID, voteId);
    }

    public static void getVoteList(Handler h, long chatId) {
        get(h, chat("vote/list"), Constants.CHAT_ID, chatId);
    }

    /**
     * voteIndex is sent as START_ID, where the list starts.
     */
    public static void getVoteListFor(Handler h, long chatId, long voteIndex) {
        get(h, chat("vote/list"), Constants.CHAT_ID, chatId, Constants.START_ID, voteIndex);
    }

    public static void removeVote(Handler h, long chatId, long voteId) {
        post(h, chat("vote/remove"), Constants.CHAT_ID, chatId, Constants.VOTE_ID, voteId);
    }

    public static void submitChoices(Handler h, long chatId, long voteId, List<Long> choiceIds) {
        // Each chosen id repeats keyChoices, so several choices go in one request.
        post(h, chat("vote/choose"), Constants.CHAT_ID, chatId, Constants.VOTE_ID, voteId, Constants.keyChoices, choiceIds);
    }

    public static void sendChoice(Handler h, long chatId, long voteId, String text) {
        post(h, chat("vote/add_choice"), Constants.CHAT_ID, chatId, Constants.VOTE_ID, voteId, Constants.keyText, text);
    }

    /**
     * The choice id goes under keyId, next to the vote and chat ids.
     */
    public static void getVoterList(Handler h, long voteId, long chatId, long choiceId) {
        get(h, chat("vote/voters"), Constants.VOTE_ID, voteId, Constants.CHAT_ID, chatId, Constants.keyId, choiceId);
    }

    public static void registerSchedule(Handler h, String chatId, String title, String memo, String location, String timeZone, String startAt, String alarmAt, String allDay) {
        // Every field, allDay included, is passed as the caller's string, unchanged.
        post(h, chat("schedule/register"), Constants.CHAT_ID, chatId, Constants.TITLE, title, Constants.MEMO, memo, Constants.LOCATION, location,
                Constants.TIME_ZONE, timeZone, Constants.START_AT, startAt, Constants.ALARM_TIME, alarmAt, Constants.ALL_DAY, allDay);
    }

    public static void modifySchedule(Handler h, String chatId, String scheduleId, String title, String memo, String location, String timeZone, String startAt, String alarmAt, String allDay) {
        post(h, chat("schedule/modify"), Constants.CHAT_ID, chatId, Constants.SCHEDULE_ID, scheduleId, Constants.TITLE, title, Constants.MEMO, memo,
                Constants.LOCATION, location, Constants.TIME_ZONE, timeZone, Constants.START_AT, startAt, Constants.ALARM_TIME, alarmAt, Constants.ALL_DAY, allDay);
    }

    public static void respondSchedule(Handler h, String name, int answer, Object chatId) {
        // chatId is an Object and goes through addParam as given; answer goes as its int.
        post(h, chat("schedule/respond"), Constants.NAME, name, Constants.ATTENDANCE, answer, Constants.CHAT_ID, chatId);
    }

    public static void deleteSchedule(Handler h, String name, Object chatId) {
        post(h, chat("schedule/delete"), Constants.NAME, name, Constants.CHAT_ID, chatId);
    }

    /** direction: Constants.PREVIOUS or NEXT from baseId; includeBase "y" or "n". */
    public static void requestSchedulesAround(Handler h, String chatId, String baseId, String direction, String includeBase) {
        get(h, chat("schedule/list"), Constants.CHAT_ID, chatId, Constants.SCHEDULE_ID, baseId, Constants.MODE, direction, Constants.KEY_FLAG, includeBase);
    }

    /**
     * from is the START_ID the list begins at.
     */
    public static void requestScheduleList(Handler h, String chatId, int from) {
        get(h, chat("schedule/list"), Constants.CHAT_ID, chatId, Constants.START_ID, from);
    }

    public static void requestAttendance(Handler h, String name, long chatId) {
        get(h, chat("schedule/attendance"), Constants.NAME, name, Constants.CHAT_ID, chatId);
    }

    // ---- plus friends and friend themes ----

    public static void requestPlusFriendProfile(Handler h, long friendId) {
        get(h, api("plus/profile"), Constants.FRIEND_ID, friendId);
    }

    public static void requestPlusFriendHome(Handler h, long friendId) {
        get(h, api("plus/home"), Constants.FRIEND_ID, friendId);
    }

    public static void requestChatRoomByUuid(Handler h, String uuid) {
        get(h, api("plus/chat_room"), Constants.UUID, uuid);
    }

    public static void requestChatRoomById(Handler h, long friendId) {
        get(h, api("plus/chat_room"), Constants.FRIEND_ID, friendId);
    }

    public static void requestAvatar(Handler h, long updatedAt) {
        get(h, api("theme/avatar"), Constants.TIMESTAMP, updatedAt);
    }

    public static void requestMiniProfile(Handler h, long updatedAt) {
        get(h, api("theme/mini_profile"), Constants.TIMESTAMP, updatedAt);
    }

    public static void requestStory(Handler h, long updatedAt) {
        get(h, api("theme/story"), Constants.TIMESTAMP, updatedAt);
    }

    public static void requestLinkedServices(Handler h, long updatedAt) {
        get(h, api("theme/linked_services"), Constants.TIMESTAMP, updatedAt);
    }

    // ---- item store, billing and the rest ----

    public static void requestItemList(Handler h, String appVersion, boolean shopEnabled, String themeId) {
        get(h, api("item/list"), Constants.APP_VERSION, appVersion, Constants.ENABLED, shopEnabled, Constants.THEME_ID, themeId);
    }

    public static void requestItemDownload(Handler h, String itemId, ItemStorePurchaseType type) {
        get(h, api("item/download"), Constants.ITEM_ID, itemId, Constants.PARAM_PURCHASE_TYPE, type.getValue());
    }

    public static void requestItemDownloadInfo(Handler h, String itemId) {
        get(h, api("item/download_info"), Constants.ITEM_ID, itemId);
    }

    public static void requestDefaultItem(Handler h) {
        get(h, api("item/default"));
    }

    public static void requestItemInfo(Handler h, String itemId) {
        get(h, api("item/info"), Constants.ITEM_ID, itemId);
    }

    public static void requestEmbeddedItems(Handler h) {
        get(h, api("item/embedded"));
    }

    public static void requestThemeSync(Handler h, String itemId) {
        post(h, api("item/theme_sync"), Constants.KEY_ITEM_ID, itemId);
    }

    public static void requestAddFriends(Handler h, JSONArray userIds, String itemId) {
        // The JSONArray is neither a Collection nor an Object[], so it is turned into its JSON
        // text and sent as one USER_IDS value, not repeated.
        post(h, api("item/add_friends"), Constants.USER_IDS, userIds.toString(), Constants.ITEM_ID, itemId);
    }

    public static void purchaseFreeItem(Handler h, String itemId, long receiverId) {
        post(h, api("billing/free"), Constants.PARAM_ITEM_ID, itemId, Constants.PARAM_RECEIVER_ID, receiverId);
    }

    public static void purchaseWithRewardPoint(Handler h, String itemId, long receiverId, int quantity) {
        // The quantity goes as the int under KEY_QUANTITY, next to the item and receiver.
        post(h, api("billing/reward_point"), Constants.PARAM_ITEM_ID, itemId, Constants.PARAM_RECEIVER_ID, receiverId, Constants.KEY_QUANTITY, quantity);
    }

    public static void requestPurchaseResult(Handler h, long purchaseId) {
        get(h, api("billing/result"), Constants.PURCHASE_ID, purchaseId);
    }

    public static void agreeItemTerms(Handler h) {
        post(h, api("billing/terms/agree"));
    }

    public static void requestCreditTerms(Handler h) {
        get(h, api("billing/terms/credit"));
    }

    public static void requestDanalTerms(Handler h) {
        get(h, api("billing/terms/danal"));
    }

    public static void verifyPurchase(Handler h, long userId, String signature, String signedData) {
        post(h, api("billing/verify"), Constants.USER_ID, userId, Constants.SIGNATURE, signature, Constants.DATA, signedData);
    }

    public static void requestPurchaseToken(Handler h, String productCode, String walletUrl) {
        post(h, api("billing/token"), Constants.PRODUCT_CODE, productCode, Constants.WALLET_URL, walletUrl);
    }

    public static void confirmPurchase(Handler h, long userId, String token, String campaignId) {
        post(h, api("billing/confirm"), Constants.USER_ID, userId, Constants.KEY_TOKEN, token, Constants.KEY_CAMPAIGN_ID, campaignId);
    }

    public static void requestAppLinks(Handler h, String installedAppIds, String appIds) {
        get(h, api("app/links"), Constants.INSTALLED_APP_IDS, installedAppIds, Constants.KEY_APP_IDS, appIds);
    }

    public static void getGameList(Handler h, long revision) {
        get(h, api("game/list"), Constants.GAME_LIST_REVISION, revision);
    }

    public static void requestAdGoal(Handler h, String appId, String sha1Id, String md5Id, String goalName) {
        get(h, UrlFactory.getTrackerUrl(appId, sha1Id, md5Id, goalName));
    }

    public static void applyLottery(Handler h, long chatId, long friendId, long campaignId) {
        post(h, api("event/lottery"), Constants.CHAT_ID, chatId, Constants.FRIEND_ID, friendId, Constants.KEY_CAMPAIGN_ID, campaignId);
    }

    public static void sendCampaign(Handler h, long chatId, long friendId) {
        post(h, api("event/invite"), Constants.CHAT_ID, chatId, Constants.FRIEND_ID, friendId);
    }

    /**
     * Requests page after page: each page goes to the target handler, and the next page starts
     * after column.readLastChatId(page) until the page holds column.getEofMarker() = true.
     */
    private static final class PagedRequest extends Handler {
        private final Handler target;
        private final String url;
        private final ColumnDef column;
        /**
         * true sends each page as POST (chat/read); false sends it as GET (chat/rooms).
         */
        private final boolean post;
        /**
         * The caller's pairs; the same array is copied into every page's request, unchanged.
         */
        private final Object[] params;

        PagedRequest(Handler target, String url, ColumnDef column, boolean post, Object[] params) {
            // Bound to the main looper, so the next page is sent from the main thread and target
            // gets pages in the order they arrive.
            super(android.os.Looper.getMainLooper());
            this.target = target;
            this.url = url;
            this.column = column;
            this.post = post;
            this.params = params;
        }

        void send(long lastId) {
            // Copies the caller's pairs and appends the column name with lastId as the last pair.
            // Example: two pairs, column name c and lastId 0 give six params ending in c=0.
            Object[] all = new Object[params.length + 2];
            System.arraycopy(params, 0, all, 0, params.length);
            all[params.length] = column.getColumnName();
            all[params.length + 1] = lastId;
            // The task's handler is this object, not target, so each reply comes here first and
            // can trigger the next page.
            HttpTask task = task(this, url, all);
            if (post) {
                task.post();
            } else {
                task.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (target != null) {
                // The forwarded copy keeps what, obj and the data bundle, but not arg1 or arg2.
                // target may be null, and paging goes on all the same.
                Message copy = Message.obtain(target, msg.what, msg.obj);
                copy.setData(msg.getData());
                target.sendMessage(copy);
            }
            // Only a result message (2) with a JSON body can start a next page; start, error and
            // progress messages are only forwarded.
            if (msg.what == 2 && msg.obj instanceof JSONObject) {
                ReadableObject page = ReadableFactory.fromObject(msg.obj);
                // A missing status reads as -1 and a missing end marker reads as true, so both
                // stop the chain. Example: status 0 with the marker false requests the page after
                // readLastChatId(page).
                if (page.optInt(Constants.STATUS, -1) == 0 && !page.optBoolean(column.getEofMarker(), true)) {
                    send(column.readLastChatId(page));
                }
            }
        }
    }
}
