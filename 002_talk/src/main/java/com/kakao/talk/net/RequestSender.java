/*
 * Builds and sends the client's server requests, either as HttpTask calls assembled here or, for
 * chat operations when the LOCO session allows, as task objects run on a cached thread pool. Most
 * static methods take a URL from UrlBuilder, add parameters, and finish with post or get, handing
 * the caller's Handler to the HttpTask. Requests built through newRequest carry the user-agent
 * header, those built through newRequestWithExtras also carry the device auth header, and the few
 * built directly with the HttpTask constructor get neither header from this class. Instance
 * methods must be called on the singleton returned by getInstance, which registers itself as a
 * Finishable so that onFinished drops it and the next getInstance builds a fresh one. Most chat
 * routing checks LocoSession.isConnected, while sendMessageLog and sendUpload check isReady and
 * the text length.
 */
package com.kakao.talk.net;

import android.os.Handler;
import android.text.TextUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.background.BackgroundStatus;
import com.kakao.talk.chatlog.PlusChatAware;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.Base64Codec;
import com.kakao.talk.loco.LocoDebug;
import com.kakao.talk.loco.LocoSession;
import com.kakao.talk.messenger.AomManager;
import com.kakao.talk.messenger.MediaUpload;
import com.kakao.talk.plusfriend.FileType;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Singleton sender; the instance methods need it because they run LOCO tasks on its executor and
 * pass this to each task.
 */
public class RequestSender implements Finishable {
    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully built object
     * once another thread has published it.
     */
    private static volatile RequestSender instance = null;
    /**
     * Each instance owns its own cached pool, so threads are created on demand for LOCO tasks and
     * idle ones are reused.
     */
    private Executor executor = Executors.newCachedThreadPool();

    private RequestSender() {
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock on every call, and the inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static final RequestSender getInstance() {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                    // Registration happens inside the lock and only for a newly created instance,
                    // so each instance is registered once.
                    GlobalApplication.getInstance().registerFinishable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Clearing the static field makes the next getInstance call create and register a new
     * instance, with a new executor.
     */
    @Override
    public final void onFinished() {
        instance = null;
    }

    /**
     * Builds a request carrying only the user-agent header; used by the account and device calls
     * that send no device auth header.
     */
    private static HttpTask newRequest(String url, Handler handler) {
        return new HttpTask(url, handler, createUserAgentHeaders());
    }

    // Same as newRequest, plus the device auth header
    private static HttpTask newRequestWithExtras(String url, Handler handler) {
        HttpTask request = new HttpTask(url, handler, createUserAgentHeaders());
        // The device auth header is added after construction, so these requests carry both the
        // user-agent header and the device auth header.
        request.addHeaders(createHeaders());
        return request;
    }

    /**
     * A null token throws IllegalArgumentException before post, so no request is sent in that
     * case.
     */
    public static void sendToken(Handler handler, String token) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getFileUrlPlaceholder(), handler);
        if (token == null) throw new IllegalArgumentException("token cannnot be null");
        request.addParam(PrefKeys.TOKEN, token);
        request.post();
    }

    /**
     * GET with no parameters; the request carries only the two headers.
     */
    public static void fetchChatRooms(Handler handler) {
        newRequestWithExtras(UrlBuilder.getPromotionUrl(), handler).get();
    }

    /**
     * POST with an empty body apart from the headers.
     */
    public static void sendGroupList(Handler handler) {
        newRequestWithExtras(UrlBuilder.getSettingUrlPlaceholder(), handler).post();
    }

    /**
     * Collects device details into a map and posts it to the plus URL through sendParams with a
     * null handler; the SDK version goes in as an int.
     */
    public static void sendPreferences() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PrefKeys.PLATFORM, PrefKeys.PLATFORM_NAME);
        params.put(PrefKeys.API_LEVEL, DeviceInfo.getInstance().getSdkVersion());
        params.put(PrefKeys.DEVICE_MODEL, DeviceInfo.getInstance().getModel());
        params.put(PrefKeys.OS_VERSION, android.os.Build.VERSION.RELEASE);
        params.put(PrefKeys.DEVICE_PHONE_NUMBER, DeviceInfo.getInstance().getPhoneNumber());
        sendParams(null, params);
    }

    /**
     * The appVersion argument is sent under the LOCALE key, and the session id from AppPreferences
     * is sent under TOKEN.
     */
    public static void sendTalkInfo(Handler handler, String appVersion) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getSyncUrlPlaceholder(), handler);
        request.addParam(PrefKeys.LOCALE, appVersion);
        request.addParam(PrefKeys.PHONE_NUMBER, AppPreferences.getInstance().getFormattedPhoneNumber());
        request.addParam(PrefKeys.DEVICE_UUID, DeviceInfo.getInstance().getUuid());
        request.addParam(PrefKeys.LANGUAGE, AppPreferences.getInstance().getLanguageCode());
        request.addParam(PrefKeys.CARRIER, AppPreferences.getInstance().getCarrierCode());
        request.addParam(PrefKeys.TOKEN, AppPreferences.getInstance().getSessionId());
        request.post();
    }

    /**
     * The id becomes part of the URL through getDetailUrl, and the second value is posted under
     * SERIAL; this is the HTTP path for fetchChatLogs.
     */
    private static void sendTwoLongs(Handler handler, long id, long isBlock) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getDetailUrl(id), handler);
        request.addParam(PrefKeys.SERIAL, isBlock);
        request.post();
    }

    /**
     * GET on the update URL with only the headers.
     */
    public static void requestFriendsSync(Handler handler) {
        newRequestWithExtras(UrlBuilder.getUpdateUrl(), handler).get();
    }

    /**
     * refreshSets is posted under CONTACTS and synSets under CHATS; each collection is turned into
     * a JSON-style array of quoted strings.
     */
    public static void sendSettings(Handler handler, Collection synSets, Collection refreshSets, boolean isLogin) {
        // For example, elements a and b give ["a","b"], and an empty collection gives []; elements
        // are joined through their toString values without escaping.
        String synContacts = refreshSets.isEmpty() ? "[]" : "[\"" + TextUtils.join("\",\"", refreshSets) + "\"]";
        String refreshChats = synSets.isEmpty() ? "[]" : "[\"" + TextUtils.join("\",\"", synSets) + "\"]";

        HttpTask request = newRequestWithExtras(UrlBuilder.getSearchUrl(), handler);
        // The login flag is sent as the text true or false, while AUTO_LOGIN below is sent as 1 or
        // 0.
        request.addParam(PrefKeys.LOGIN, isLogin ? "true" : "false");
        request.addParam(PrefKeys.CONTACTS, synContacts);
        request.addParam(PrefKeys.CHATS, refreshChats);
        request.addParam(PrefKeys.AUTO_LOGIN, AppPreferences.getInstance().isAutoLoginEnabled() ? 1 : 0);
        request.post();
    }

    public static void sendFriendList(Handler handler) {
        newRequestWithExtras(UrlBuilder.getHelpUrl(), handler).get();
    }

    /**
     * The ids are joined without quotes, so a set holding 3 and 7 is posted as [3,7], in the set's
     * iteration order.
     */
    public static void sendSet(Handler handler, Set chatRooms) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getSiteUrl(), handler);
        request.addParam(PrefKeys.IDS, "[" + TextUtils.join(",", chatRooms) + "]");
        request.post();
    }

    /**
     * The array goes to addArrayParams, so its encoding is decided by HttpTask rather than joined
     * here.
     */
    public static void sendArray(Handler handler, Object[] chatRooms) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getEventListUrl(), handler);
        request.addArrayParams(PrefKeys.CHAT_ROOMS, chatRooms);
        request.post();
    }

    /**
     * Posts a room id, an optional CHAT_ID and an array of user ids.
     */
    public static void sendIdsWithList(Handler handler, long chatRoomId, long logItemCount, long[] logItems) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPointUrl(), handler);
        request.addParam(PrefKeys.CHAT_ROOM_ID, chatRoomId);
        // A zero count leaves CHAT_ID out of the request entirely.
        if (logItemCount != 0) {
            request.addParam(PrefKeys.CHAT_ID, logItemCount);
        }

        // The key is the USER_IDS name followed by [], the array-style key form used for every
        // long array in this class.
        request.addLongParams(String.format("%s[]", PrefKeys.USER_IDS), logItems);
        request.post();
    }

    /**
     * Plus chats always go over HTTP; otherwise the HTTP call is used when the LOCO session is not
     * connected, and the LOCO task runs when it is.
     */
    public final void fetchChatLogs(Handler handler, final long chatRoomId, final long logItemCount, PlusChatAware plusChatAware) {
        if (plusChatAware != null && plusChatAware.isPlusChat()) {
            sendTwoLongs(handler, chatRoomId, logItemCount);
            return;
        }
        if (!LocoSession.getInstance().isConnected()) {
            sendTwoLongs(handler, chatRoomId, logItemCount);
        } else {
            // The task runs on the executor, so this method returns before the LOCO call finishes
            // and the result reaches the caller through the handler given to the task.
            executor.execute(new IdsIfReadyTask(this, chatRoomId, logItemCount, handler));
        }
    }

    /**
     * The option value is sent as a parameter of a GET request.
     */
    public static void sendSyncPoint(Handler handler, int pushInt) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getSyncPointUrl(), handler);
        request.addParam(PrefKeys.OPTION, pushInt);
        request.get();
    }

    public static void sendPing(Handler handler) {
        newRequestWithExtras(UrlBuilder.getSyncUrl(), handler).get();
    }

    /**
     * Posts SEND_PUSH with the boolean through sendKeyValue to the plus URL.
     */
    public static void sendBooleanField(Handler handler, boolean isSendPush) {
        sendKeyValue(handler, PrefKeys.SEND_PUSH, isSendPush);
    }

    /**
     * The string is used as the full request URL.
     */
    public static void sendIdString(Handler handler, String id) {
        newRequestWithExtras(id, handler).get();
    }

    /**
     * TYPE is always posted as 2 alongside the name and code.
     */
    public static void sendNamePair(Handler handler, String name, String id) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getSupportUrl(), handler);
        request.addParam(PrefKeys.NAME, name);
        request.addParam(PrefKeys.CODE, id);
        request.addParam(PrefKeys.TYPE, 2);
        request.post();
    }

    /**
     * No device auth header here. countryCode is posted under PHONE_NUMBER, and language is posted
     * under REQUEST_TYPE only when it is not blank.
     */
    public static void sendTwoStrings(Handler handler, String countryCode, String language) {
        HttpTask request = newRequest(UrlBuilder.getAccountUrl(), handler);
        request.addParam(PrefKeys.DEVICE_UUID, DeviceInfo.getInstance().getUuid());
        request.addParam(PrefKeys.PHONE_NUMBER, countryCode);
        request.addParam(PrefKeys.LANGUAGE, AppPreferences.getInstance().getLanguageCode());
        request.addParam(PrefKeys.CARRIER, AppPreferences.getInstance().getCarrierCode());
        if (!StringUtils.isBlank(language)) {
            request.addParam(PrefKeys.REQUEST_TYPE, language);
        }
        request.post();
    }

    /**
     * No device auth header; pushId goes under TOKEN and the stored secure token is posted
     * alongside the code.
     */
    public static void sendThreeStrings(Handler handler, String phoneNumber, String verifyCode, String pushId) {
        HttpTask request = newRequest(UrlBuilder.getTosUrl(), handler);
        request.addParam(PrefKeys.TOKEN, pushId);
        request.addParam(PrefKeys.PHONE_NUMBER, phoneNumber);
        request.addParam(PrefKeys.LANGUAGE, AppPreferences.getInstance().getLanguageCode());
        request.addParam(PrefKeys.CODE, verifyCode);
        request.addParam(PrefKeys.DEVICE_UUID, DeviceInfo.getInstance().getUuid());
        request.addParam(PrefKeys.SECURE_TOKEN, AppPreferences.getInstance().getSecureToken());
        request.addParam(PrefKeys.CARRIER, AppPreferences.getInstance().getCarrierCode());
        request.post();
    }

    /**
     * GET carrying the stored serial, background status and three AOM values.
     */
    public static void sendSystemInfo(Handler handler) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getOpenSourceUrl(), handler);
        // When no serial has been stored, 0 is sent.
        request.addParam(PrefKeys.SERIAL, AppPreferences.getInstance().getInt(PrefKeys.PREF_SERIAL, 0));
        request.addParam(PrefKeys.BACKGROUND_STATUS, BackgroundStatus.getStatus());
        request.addParam(PrefKeys.AOM_INFO, AomManager.getInstance().getAomInfo());
        request.addParam(PrefKeys.AOM_TIMESTAMP, AomManager.getInstance().getAomTimestamp());
        request.addParam(PrefKeys.AOM_TIMEOUT, AomManager.getInstance().getAomTimeout());

        // NAME=1 is added only when the badge count is exactly 1; any other count, including 0,
        // leaves it out.
        if (AppPreferences.getInstance().getBadgeCount() == 1) {
            request.addParam(PrefKeys.NAME, 1);
        }

        // The names AT and AP are handed to the task's addHeaderToCopy before the request starts.
        request.addHeaderToCopy("AT");
        request.addHeaderToCopy("AP");
        request.get();
    }

    /**
     * Posts the sender name under DISPLAY_NAME through sendKeyValue.
     */
    public static void sendMessageText(Handler handler, String senderName) {
        sendKeyValue(handler, PrefKeys.DISPLAY_NAME, senderName);
    }

    /**
     * Posts every entry of the map as a parameter to the plus URL; shared by sendPreferences and
     * sendTokenMap.
     */
    private static void sendParams(Handler handler, Map<String, Object> params) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPlusUrl(), handler);
        request.addParamMap(params);
        request.post();
    }

    /**
     * Posts a target id and a message text to the setting URL.
     */
    public static void sendIdAndString(Handler handler, long chatId, String message) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getSettingUrl(), handler);
        request.addParam(PrefKeys.TARGET_ID, chatId);
        request.addParam(PrefKeys.MESSAGE, message);
        request.post();
    }

    /**
     * CHAT_ID is added only for a positive id, so 0 or a negative id leaves it out; the extra map
     * is added after the user ids.
     */
    public static void sendIdsWithParams(Handler handler, long chatId, long[] invitees, Map params) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getLicenseUrl(), handler);
        if (chatId > 0L) {
            request.addParam(PrefKeys.CHAT_ID, chatId);
        }

        request.addLongParams(String.format("%s[]", PrefKeys.USER_IDS), invitees);
        request.addParamMap(params);
        request.post();
    }

    // Goes over HTTP when LOCO isn't ready or the text is 1000 chars or longer
    public final void sendMessageLog(Handler handler, final long talkId, final String message, final long chatId, final MediaUpload chatAttachment) {
        // A null message never triggers the length branch, so it goes over LOCO when the session
        // is ready. For example, with LOCO ready a 999-character text uses the task and a
        // 1000-character text uses HTTP.
        if (!LocoSession.getInstance().isReady() || (message != null && message.length() >= 1000)) {
            HttpTask request = newRequestWithExtras(UrlBuilder.getChatLogUrl(), handler);
            // talkId is posted under CHAT_ID here, and the chatId argument is posted under SERIAL
            // below.
            request.addParam(PrefKeys.CHAT_ID, talkId);
            // With LOCO debugging on, this marker shows that the message went over HTTP.
            // MessageLogTask receives the message unchanged.
            if (LocoDebug.getInstance().isEnabled()) {
                request.addParam(PrefKeys.TEXT, message + " S(rain)");
            } else {
                request.addParam(PrefKeys.TEXT, message);
            }
            request.addParam(PrefKeys.SERIAL, chatId);

            // Attachment parameters are added last and only when the upload has a content type.
            appendAttachmentParams(request, chatAttachment);
            request.post();
            // The return keeps a message that went over HTTP from also being queued as a LOCO
            // task.
            return;
        }
        // The task gets the original message and attachment; the chatId argument is used only on
        // the HTTP path.
        executor.execute(new MessageLogTask(this, chatAttachment, talkId, message, handler));
    }

    public final void sendUpload(Handler handler, long[] talkIds, String text, MediaUpload chatAttachment, boolean doItForMe) {
        // Same rule as sendMessageLog: HTTP when LOCO is not ready or the text has 1000 or more
        // characters.
        if (!LocoSession.getInstance().isReady() || (text != null && text.length() >= 1000)) {
            HttpTask request = newRequestWithExtras(UrlBuilder.getAccountUrlAlt(), handler);
            request.addLongParams(String.format("%s[]", PrefKeys.USER_IDS), talkIds);
            request.addParam(PrefKeys.TEXT, text);
            // The boolean is passed to addParam as is, unlike the methods that send the text true
            // or false themselves.
            request.addParam(PrefKeys.FLAG, doItForMe);
            appendAttachmentParams(request, chatAttachment);
            request.post();
            return;
        }
        // The task receives the same talk ids, text, attachment and flag that the HTTP path would
        // post.
        executor.execute(new ForwardTask(this, chatAttachment, text, talkIds, doItForMe, handler));
    }

    /**
     * Adds nothing for a null upload or one without a content type; otherwise it sends either a
     * reference to a file already uploaded or the file itself.
     */
    private static void appendAttachmentParams(HttpTask request, MediaUpload media) {
        if (media != null && media.hasContentType()) {
            Logger.debugArgs(">> %s", media);
            // Already uploaded: only its path, type and name are posted, as plain parameters.
            if (media.hasUploadedFilePath()) {
                request.addParam(PrefKeys.ATTACHMENT_PATH, media.uploadedFilePath);
                request.addParam(PrefKeys.CONTENT_TYPE, media.contentType);
                request.addParam(PrefKeys.ATTACHMENT_NAME, media.name);
                // Width and height are sent only when both are positive, so a 0x480 image sends
                // neither.
                if (media.height > 0 && media.width > 0) {
                    request.addParam(PrefKeys.WIDTH, media.width);
                    request.addParam(PrefKeys.HEIGHT, media.height);
                }
            } else {
                // Not uploaded yet: the file is attached as a multipart part under an array-style
                // key, with its MIME type taken from the content type.
                request.addFilePart(String.format("%s[]", PrefKeys.ATTACHMENT_FILES), new FileBody(media.file, media.contentType.getMimeType()));
                request.addParam(String.format("%s[]", PrefKeys.CONTENT_TYPES), media.contentType);
                // The name is optional here, whereas the uploaded-path branch always posts it.
                if (media.name != null) {
                    request.addParam(String.format("%s[]", PrefKeys.ATTACHMENT_NAMES), media.name);
                }
            }
        }
    }

    /**
     * These four flag setters, like the other sendKeyValue wrappers, each post a single key and
     * value to the plus URL.
     */
    public static void sendBoolean(Handler handler, boolean isHide) {
        sendKeyValue(handler, PrefKeys.HIDDEN, isHide);
    }

    public static void sendStateFlag(Handler handler, boolean idSet) {
        sendKeyValue(handler, PrefKeys.STATE, idSet);
    }

    public static void sendBooleanAlt(Handler handler, boolean isBackground) {
        sendKeyValue(handler, PrefKeys.BACKGROUND, isBackground);
    }

    public static void sendFlagAlt(Handler handler, boolean toggle) {
        sendKeyValue(handler, PrefKeys.TOGGLE, toggle);
    }

    /**
     * Shared single-parameter POST to the plus URL with the device auth header.
     */
    private static void sendKeyValue(Handler handler, String sendKey, Object sendValue) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPlusUrl(), handler);
        request.addParam(sendKey, sendValue);
        request.post();
    }

    /**
     * Uses the bare HttpTask constructor, so neither header from this class is attached.
     */
    public static void sendMediaMessage(Handler handler, MediaUpload chatAttachment, FileType fileType) {
        // Audio files go to the youth URL; every other file type goes to the service terms URL.
        String requestUrl = fileType == FileType.Audio ? UrlBuilder.getYouthUrl() : UrlBuilder.getServiceTermsUrl();
        HttpTask request = new HttpTask(requestUrl, handler);
        // The stored user id must parse as a long; Long.parseLong throws NumberFormatException
        // otherwise and nothing is sent.
        request.addParam(PrefKeys.USER_ID, Long.parseLong(AppPreferences.getInstance().getUserId()));
        request.addFilePart(PrefKeys.ATTACHMENT, new FileBody(chatAttachment.file, fileType.getMimeType()));
        request.addParam(PrefKeys.CONTENT_TYPE, fileType);
        request.post();
    }

    /**
     * chatAttachment must not be null: its fields are read without a check.
     */
    public static void sendAttachment(Handler handler, MediaUpload chatAttachment) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPlusUrl(), handler);
        if (chatAttachment.hasUploadedFilePath()) {
            request.addParam(PrefKeys.UPLOADED_PATH, chatAttachment.uploadedFilePath);
        } else {
            // A file not yet uploaded is sent as a generic octet-stream part rather than with its
            // own MIME type.
            request.addFilePart(PrefKeys.FILE, new FileBody(chatAttachment.file, "application/octet-stream"));
        }
        request.post();
    }

    /**
     * HTTP path for sendIdWithCallback; the chat id is part of the URL.
     */
    private static void sendCheckId(Handler handler, long chatId) {
        newRequestWithExtras(UrlBuilder.getTermsUrlPlaceholder(chatId), handler).get();
    }

    public final void sendIdWithCallback(Handler handler, long chatId, PlusChatAware plusChatable) {
        // Uses the same routing as fetchChatLogs: plus chats or a disconnected session go over
        // HTTP.
        if (plusChatable != null && plusChatable.isPlusChat()) {
            sendCheckId(handler, chatId);
            return;
        }

        if (!LocoSession.getInstance().isConnected()) {
            sendCheckId(handler, chatId);
        } else {
            // Connected LOCO sessions handle the request on the executor instead.
            executor.execute(new IdWithCallbackTask(this, chatId, handler));
        }
    }

    /**
     * The id is wrapped as a one-element list, so 42 is posted as [42] to the same URL and key
     * that sendSet uses.
     */
    private static void sendCountList(Handler handler, long idSet) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getSiteUrl(), handler);
        request.addParam(PrefKeys.IDS, String.format("[%s]", idSet));
        request.post();
    }

    /**
     * Falls back to sendCountList for plus chats or a disconnected session.
     */
    public final void fetchLatestLogs(Handler handler, long chatId, PlusChatAware plusChatable) {
        // Uses the same routing as fetchChatLogs.
        if (plusChatable != null && plusChatable.isPlusChat()) {
            sendCountList(handler, chatId);
            return;
        }

        if (!LocoSession.getInstance().isConnected()) {
            sendCountList(handler, chatId);
        } else {
            // The LOCO task runs on the executor and receives this sender, the chat id and the
            // handler.
            executor.execute(new IdIfReadyTask(this, chatId, handler));
        }
    }

    /**
     * HTTP path for sendIdCallback; the id is put into the URL.
     */
    private static void sendIdOnly(Handler handler, long chatId) {
        newRequestWithExtras(UrlBuilder.getNoticeLangUrlPlaceholder(chatId), handler).get();
    }

    public final void sendIdCallback(Handler handler, long chatId, PlusChatAware plusChatable) {
        // Uses the same routing as fetchChatLogs.
        if (plusChatable != null && plusChatable.isPlusChat()) {
            sendIdOnly(handler, chatId);
            return;
        }

        if (!LocoSession.getInstance().isConnected()) {
            sendIdOnly(handler, chatId);
        } else {
            // LOCO path when connected and not a plus chat.
            executor.execute(new IdCallbackTask(this, chatId, handler));
        }
    }

    /**
     * No device auth header. The countryCode argument is posted under TOKEN and language under
     * MESSAGE, next to the stored user id, secure token and carrier.
     */
    public static void sendPair(Handler handler, String language, String countryCode) {
        HttpTask request = newRequest(UrlBuilder.getLegalUrl(), handler);
        request.addParam(PrefKeys.PHONE_NUMBER, AppPreferences.getInstance().getRawUserId());
        request.addParam(PrefKeys.LANGUAGE, AppPreferences.getInstance().getLanguageCode());
        request.addParam(PrefKeys.DEVICE_UUID, DeviceInfo.getInstance().getUuid());
        request.addParam(PrefKeys.TOKEN, countryCode);
        request.addParam(PrefKeys.MESSAGE, language);
        request.addParam(PrefKeys.SECURE_TOKEN, AppPreferences.getInstance().getSecureToken());
        request.addParam(PrefKeys.CARRIER, AppPreferences.getInstance().getCarrierCode());
        request.post();
    }

    /**
     * optOut is posted under CODE and flag under MSISDN.
     */
    public static void sendTriple(Handler handler, String language, String optOut, String flag) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPrivacyHtmlUrlPlaceholder(), handler);
        request.addParam(PrefKeys.NAME, language);
        request.addParam(PrefKeys.MSISDN, flag);
        request.addParam(PrefKeys.CODE, optOut);
        request.post();
    }

    /**
     * No device auth header. The language argument is posted under REGISTRATION_ID, and the stored
     * phone number goes under MESSAGE.
     */
    public static void sendDeviceStatus(Handler handler, String language) {
        HttpTask request = newRequest(UrlBuilder.getReportUrl(), handler);
        request.addParam(PrefKeys.DEVICE_UUID, DeviceInfo.getInstance().getUuid());
        request.addParam(PrefKeys.MODEL, DeviceInfo.getInstance().getModel());
        request.addParam(PrefKeys.SDK_VERSION, DeviceInfo.getInstance().getSdkVersion());
        DeviceInfo.getInstance();
        request.addParam(PrefKeys.EXTRA, (Object) null);
        request.addParam(PrefKeys.APP_VERSION, GlobalApplication.getInstance().getAppVersion());
        request.addParam(PrefKeys.LOCALE, DeviceInfo.getInstance().getLanguage2());
        request.addParam(PrefKeys.LANGUAGE, AppPreferences.getInstance().getLanguageCode());
        request.addParam(PrefKeys.PHONE_NUMBER, AppPreferences.getInstance().getRawUserId());
        request.addParam(PrefKeys.MESSAGE, AppPreferences.getInstance().getPhoneNumber());
        request.addParam(PrefKeys.REGISTRATION_ID, language);
        request.addParam(PrefKeys.PLATFORM, PrefKeys.PLATFORM_NAME);
        request.addParam(PrefKeys.CLIENT_TYPE, PrefKeys.CLIENT_TYPE_NAME);
        request.post();
    }

    /**
     * Follows the fetchChatLogs routing, with sendIdAndFlag as the HTTP path.
     */
    public final void sendFlagIfReady(Handler handler, long param, final boolean isFireToDevice, PlusChatAware plusChatable) {
        // Uses the same routing as fetchChatLogs.
        if (plusChatable != null && plusChatable.isPlusChat()) {
            sendIdAndFlag(handler, param, isFireToDevice);
            return;
        }

        if (!LocoSession.getInstance().isConnected()) {
            sendIdAndFlag(handler, param, isFireToDevice);
        } else {
            executor.execute(new FlagIfReadyTask(this, param, isFireToDevice, handler));
        }
    }

    /**
     * String.valueOf gives the text true or false for the flag.
     */
    private static void sendIdAndFlag(Handler handler, long id, boolean flag) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getDeviceUrl(), handler);
        request.addParam(PrefKeys.CHAT_ID, id);
        request.addParam(PrefKeys.FLAG, String.valueOf(flag));
        request.post();
    }

    /**
     * Has no HTTP fallback: it returns false and sends nothing when disconnected, so the caller
     * must check the result; true only means the task was queued.
     */
    public final boolean sendAsync(Handler handler, long id1, long id2, long id3, int id4) {
        if (!LocoSession.getInstance().isConnected()) return false;
        executor.execute(new AsyncSendTask(this, id1, id2, id3, id4, handler));
        return true;
    }

    /**
     * Same contract as sendAsync: false means nothing was sent.
     */
    public final boolean fetchMissingLogs(Handler handler, long id1, long id2) {
        if (!LocoSession.getInstance().isConnected()) return false;
        executor.execute(new AsyncPairTask(this, id1, id2, handler));
        return true;
    }

    /**
     * GET with the thread id placed in the URL.
     */
    public static void sendThreadRequest(Handler handler, long threadId) {
        newRequestWithExtras(UrlBuilder.getFileUrl(threadId), handler).get();
    }

    /**
     * GET with the id placed in the URL.
     */
    public static void sendLongIdRequest(Handler handler, long id) {
        newRequestWithExtras(UrlBuilder.getDeviceUrlPlaceholder(id), handler).get();
    }

    /**
     * Posts the chat id and the seen value.
     */
    public static void sendTwoIds(Handler handler, long chatId, long seen) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPhoneUrl(), handler);
        request.addParam(PrefKeys.CHAT_ID, chatId);
        request.addParam(PrefKeys.SEEN, seen);
        request.post();
    }

    /**
     * Does nothing at all when disconnected and gives no result to tell the caller.
     */
    public final void sendAsyncId(Handler handler, long asyncId) {
        if (LocoSession.getInstance().isConnected()) {
            executor.execute(new AsyncIdTask(this, asyncId, handler));
        }
    }

    /**
     * Bare HttpTask with no headers from this class; the file is sent with the image MIME type and
     * the user id must parse as a long.
     */
    public static void sendImageFile(Handler handler, File file) {
        HttpTask req = new HttpTask(UrlBuilder.getPrivacyUrl(), handler);
        req.addParam(PrefKeys.USER_ID, Long.parseLong(AppPreferences.getInstance().getUserId()));
        req.addFilePart(PrefKeys.IMAGE, new FileBody(file, FileType.Image.getMimeType()));
        req.post();
    }

    /**
     * Queues the pending-queue task only when connected; otherwise nothing happens.
     */
    public final void cancelPending() {
        if (LocoSession.getInstance().isConnected()) {
            executor.execute(new PendingQueueTask(this));
        }
    }

    /**
     * path is the full URL. URL encoding follows isSecuredRequired, and the response goes to the
     * given target file.
     */
    public static void sendFileUpload(Handler handler, String path, File file) {
        HttpTask request = new HttpTask(path, handler);
        request.setEncodeUrl(NetworkConnectivityReceiver.isSecuredRequired());
        request.setTargetFile(file);
        request.get();
    }

    /**
     * Like sendFileUpload, but passes the file together with a size through setResumeFile.
     */
    public static void sendFileUploadWithSize(Handler handler, String path, File file, long size) {
        HttpTask request = new HttpTask(path, handler);
        request.setEncodeUrl(NetworkConnectivityReceiver.isSecuredRequired());
        request.setResumeFile(file, size);
        request.get();
    }

    /**
     * GET of an arbitrary URL with the same encoding rule and no headers from this class.
     */
    public static void downloadResource(Handler handler, String path) {
        HttpTask request = new HttpTask(path, handler);
        request.setEncodeUrl(NetworkConnectivityReceiver.isSecuredRequired());
        request.get();
    }

    /**
     * No device auth header; sends the stored user id, language, UUID and screen size.
     */
    public static void sendClientInfo(Handler handler) {
        HttpTask request = newRequest(UrlBuilder.getCopyrightUrl(), handler);
        request.addParam(PrefKeys.PHONE_NUMBER, AppPreferences.getInstance().getRawUserId());
        request.addParam(PrefKeys.LANGUAGE, AppPreferences.getInstance().getLanguageCode());
        request.addParam(PrefKeys.UUID, DeviceInfo.getInstance().getUuid());
        request.addParam(PrefKeys.SCREEN_SIZE, DeviceInfo.getInstance().getScreenSize());
        request.post();
    }

    /**
     * Returns the same shared LocoSession that the other methods query; sendTwoLists reads
     * connectivity through it.
     */
    static LocoSession getSession() {
        return LocoSession.getInstance();
    }

    /**
     * Posts the action under ACTION to the plus URL.
     */
    public static void sendAccountField(Handler handler, String action) {
        sendKeyValue(handler, PrefKeys.ACTION, action);
    }

    /**
     * Bare HttpTask: the account id is put into the URL, and no headers from this class are
     * attached.
     */
    public static void sendAccountInfo(Handler handler) {
        new HttpTask(UrlBuilder.getNoticeLangUrlPlaceholder(AppPreferences.getInstance().getAccountId()), handler).get();
    }

    /**
     * Posts the profile value under PROFILE to the plus URL.
     */
    public static void sendProfileField(Handler handler, String profile) {
        sendKeyValue(handler, PrefKeys.PROFILE, profile);
    }

    /**
     * Same shape as sendAccountInfo, using the device URL pattern.
     */
    public static void sendProfileInfo(Handler handler) {
        new HttpTask(UrlBuilder.getDeviceUrlPlaceholder(AppPreferences.getInstance().getAccountId()), handler).get();
    }

    /**
     * Same shape as sendAccountInfo, using the detail URL pattern.
     */
    public static void sendUserRequest(Handler handler) {
        new HttpTask(UrlBuilder.getDetailUrl(AppPreferences.getInstance().getAccountId()), handler).get();
    }

    /**
     * Posts the token under the AOM_INFO key through sendParams.
     */
    public static void sendTokenMap(Handler handler, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PrefKeys.AOM_INFO, token);
        sendParams(handler, params);
    }

    /**
     * Bare GET with the account id in the URL.
     */
    public static void sendLogoutNotice(Handler handler) {
        HttpTask request = new HttpTask(UrlBuilder.getFaqUrlPlaceholder(AppPreferences.getInstance().getAccountId()), handler);
        request.get();
    }

    /**
     * No handler is passed, and every map entry is posted as a parameter to the channel URL.
     */
    public static void sendMap(Map sendMap) {
        HttpTask req = newRequestWithExtras(UrlBuilder.getChannelUrl(), null);
        req.addParamMap(sendMap);
        req.post();
    }

    /**
     * Joins SDK level, app version, OS release, model and user id with colons after an android.
     * prefix, then Base64-encodes the text; for example SDK 19, app 9.1.0, OS 4.4 give
     * android.19:9.1.0:4.4: followed by the model, a colon and the user id.
     */
    public static String getDeviceSignature() {
        int sdkInfo = DeviceInfo.getInstance().getSdkVersion();
        String appVersion = GlobalApplication.getInstance().getAppVersion();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String phoneModel = DeviceInfo.getInstance().getModel();
        String userId = AppPreferences.getInstance().getUserId();
        return Base64Codec.encodeToString(String.format("android.%s:%s:%s:%s:%s", sdkInfo, appVersion, osVersion, phoneModel, userId));
    }

    /**
     * Built fresh on each request, so a change of app version or language shows up in the next
     * request.
     */
    private static Map createUserAgentHeaders() {
        String version = GlobalApplication.getInstance().getAppVersion();
        // For example, version 9.1.0 with language en gives "android/9.1.0/en".
        String ua = String.format("android/%s/%s", version, DeviceInfo.getInstance().getLanguage2());
        Map headers = new HashMap<>();
        headers.put(PrefKeys.USER_AGENT, ua);
        return headers;
    }

    /**
     * The value joins the stored prefix key and the device UUID with a hyphen, as prefix-uuid.
     */
    public static Map createHeaders() {
        Map<String, Object> headers = new HashMap<>();
        String deviceSign = String.format("%s-%s", AppPreferences.getInstance().getPrefixKey(), DeviceInfo.getInstance().getUuid());
        headers.put(PrefKeys.DEVICE_AUTH, deviceSign);
        return headers;
    }

    /**
     * Unboxes each element, so the list must hold only non-null Long values: a null element throws
     * NullPointerException and another type throws ClassCastException.
     */
    private static long[] toLongArray(List list) {
        long[] ids = new long[list.size()];
        int i = 0;
        for (Long id : (List<Long>) list) {
            ids[i++] = id;
        }
        return ids;
    }

    public final void sendTwoLists(Handler handler, List chatIds, List talkIds) {
        // When disconnected the lists are converted to long arrays and sent as a GET; when
        // connected the task receives the original lists.
        if (!getSession().isConnected()) {
            long[] convertedChatIds = toLongArray(chatIds);
            long[] convertedTalkIds = toLongArray(talkIds);

            HttpTask request = newRequestWithExtras(UrlBuilder.getDeviceUrlAlt(), handler);
            request.addLongParams(String.format("%s[]", PrefKeys.CHAT_IDS), convertedChatIds);
            request.addLongParams(String.format("%s[]", PrefKeys.TALK_IDS), convertedTalkIds);
            request.get();
        } else {
            executor.execute(new TwoListsTask(this, chatIds, talkIds, handler));
        }
    }

    /**
     * Posts name and msisdn to the promo URL.
     */
    public static void sendStringPairAlt(Handler handler, String name, String msisdn) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPromoUrl(), handler);
        request.addParam(PrefKeys.NAME, name);
        request.addParam(PrefKeys.MSISDN, msisdn);
        request.post();
    }

    /**
     * The notice text is posted under NAME.
     */
    public static void sendNotice(Handler handler, String notice) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getNoticeUrl(), handler);
        request.addParam(PrefKeys.NAME, notice);
        request.post();
    }

    /** Asks the server to phone the user with the pass code, in the language of the given country key. */
    public final void requestVoiceCall(Handler handler, String country) {
        // Uses no instance state and no device auth header; sends the stored user id, the country
        // and the UUID.
        HttpTask request = newRequest(UrlBuilder.getVoiceCallUrl(), handler);
        request.addParam(PrefKeys.PHONE_NUMBER, AppPreferences.getInstance().getRawUserId());
        request.addParam(PrefKeys.COUNTRY, country);
        request.addParam(PrefKeys.DEVICE_UUID, DeviceInfo.getInstance().getUuid());
        request.post();
    }

    /**
     * Posts the friend id, room id and an array-style list of user ids.
     */
    public static void sendViralMessage(Handler handler, long plusId, long chatRoomId, long[] userIds) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getViralUrl(), handler);
        request.addParam(PrefKeys.KEY_FRIEND_ID, plusId);
        request.addParam(PrefKeys.CHAT_ROOM_ID, chatRoomId);
        request.addLongParams(String.format("%s[]", PrefKeys.USER_IDS), userIds);
        request.post();
    }

    /**
     * No device auth header; posts the phone number with the stored carrier and language.
     */
    public static void sendStringField(Handler handler, String phoneNumber) {
        HttpTask request = newRequest(UrlBuilder.getPolicyUrl(), handler);
        request.addParam(PrefKeys.PHONE_NUMBER, phoneNumber);
        request.addParam(PrefKeys.CARRIER, AppPreferences.getInstance().getCarrierCode());
        request.addParam(PrefKeys.LANGUAGE, AppPreferences.getInstance().getLanguageCode());
        request.post();
    }

    public static void sendPairAlt(Handler handler, String name, String msisdn) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getRootUrlPlaceholder(), handler);
        request.addParam(PrefKeys.NAME, name);
        request.addParam(PrefKeys.MSISDN, msisdn);
        request.post();
    }

    /**
     * The report text is posted under NAME to the store URL.
     */
    public static void sendReport(Handler handler, String report) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getStoreUrl(), handler);
        request.addParam(PrefKeys.NAME, report);
        request.post();
    }

    /**
     * The search text is posted under CONTENT.
     */
    public static void findFriends(Handler handler, String name) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getQueryUrl(), handler);
        request.addParam(PrefKeys.CONTENT, name);
        request.post();
    }

    public static void sendStringValue(Handler handler, String priority) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getShortTermsUrl(), handler);
        request.addParam(PrefKeys.CONTENT, priority);
        request.post();
    }

    public static void sendContentValue(Handler handler, String content) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getStatusUrl(), handler);
        request.addParam(PrefKeys.CONTENT, content);
        request.post();
    }

    /**
     * Connected sessions use the LOCO task; otherwise the same ids are posted over HTTP, and the
     * array is sent under the USER_IDS key.
     */
    public final void sendIdList(Handler handler, long chatId, long[] chatroomId) {
        if (LocoSession.getInstance().isConnected()) {
            executor.execute(new IdListTask(this, chatId, chatroomId, handler));
            return;
        }
        HttpTask request = newRequestWithExtras(UrlBuilder.getGroupUrl(), handler);
        request.addParam(PrefKeys.CHAT_ID, chatId);
        request.addLongParams(String.format("%s[]", PrefKeys.USER_IDS), chatroomId);
        request.post();
    }

    public static void sendEmptyMessage(Handler handler) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getPlusUrl(), handler);
        request.addParam(PrefKeys.FILE, "");
        request.post();
    }

    /**
     * Posts name and msisdn to the auth URL.
     */
    public static void sendPairTwo(Handler handler, String name, String msisdn) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getAuthUrl(), handler);
        request.addParam(PrefKeys.NAME, name);
        request.addParam(PrefKeys.MSISDN, msisdn);
        request.post();
    }

    /**
     * The second argument is posted under CODE, not MSISDN.
     */
    public static void sendPairThree(Handler handler, String name, String msisdn) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getOpenSourceUrlPlaceholder(), handler);
        request.addParam(PrefKeys.NAME, name);
        request.addParam(PrefKeys.CODE, msisdn);
        request.post();
    }

    /**
     * Both flags are sent as the text true or false.
     */
    public static void sendTwoFlags(Handler handler, boolean flag1, boolean flag2) {
        HttpTask request = newRequestWithExtras(UrlBuilder.getNewsUrl(), handler);
        request.addParam(PrefKeys.FIRST_FLAG, flag1 ? "true" : "false");
        request.addParam(PrefKeys.SECOND_FLAG, flag2 ? "true" : "false");
        request.post();
    }
}
