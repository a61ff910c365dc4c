/*
 * Builds the absolute URLs the app opens, posts to or downloads from, by joining a host taken from
 * ServerHosts with a path assembled from Constants. Most public getters hand a relative path to a
 * small set of private builders that pick the host, some of it adjusted by getLocalePrefix. Most
 * of those builders end in buildSchemeUrl, which picks http on port 80 or https on port 443 and
 * may insert an android/ segment. The billing builders choose instead by release stage, while the
 * mission, gift and download builders always emit plain http with no port. The only shared state
 * is the cached server region; everything else is read from the settings and device singletons on
 * every call.
 */
package com.kakao.talk.url;

import android.net.Uri;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.LocaleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static members, and the private constructor keeps it from being instantiated.
 */
public final class UrlFactory {
    /**
     * Cache for the region used to pick the download and thumbnail host; it is filled lazily by
     * getServerRegion and never cleared, so a region change in AppSettings is not seen until the
     * process restarts.
     */
    private static String serverRegion = null;

    private UrlFactory() {
    }

    /**
     * Service pages resolve to SERVICE_DIR/<page>.EXTENSION on the locale-prefixed service host
     * under the android/ segment, with the scheme following the connectivity setting.
     */
    public static String getServiceUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.SERVICE_MAIN));
    }

    /**
     * Legal documents use the locale-prefixed legal host with the android/ segment, and the scheme
     * is never forced, so it depends only on NetworkConnectivityReceiver.
     */
    private static String buildLegalUrl(String path) {
        return buildSchemeUrl(ServerHosts.legalHost(getLocalePrefix()), path, true, false);
    }

    public static String getSecureUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.SECURE_PAGE));
    }

    private static String buildServiceUrl(String path) {
        return buildSchemeUrl(ServerHosts.serviceHost(getLocalePrefix()), path, true, false);
    }

    public static String getNoticeUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.NOTICE_PAGE));
    }

    private static String buildContentUrl(String path) {
        return buildSchemeUrl(ServerHosts.contentHost(getLocalePrefix()), path, true, false);
    }

    public static String getStoreUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.STORE_PAGE));
    }

    /**
     * Always plain http with no port, and the path is not trimmed, so a path that starts with a
     * slash produces a double slash after android/.
     */
    private static String buildMissionAndroidUrl(String path) {
        return String.format("http://%s/android/%s", new Object[]{ServerHosts.missionHost(getLocalePrefix()), path});
    }

    public static String getPolicyUrl() {
        return buildLegalUrl(formatFileName(Constants.DOCS_DIR, Constants.POLICY_PAGE));
    }

    /**
     * Same as the android variant but without the android/ segment; callers supply the full path,
     * including any android/ part.
     */
    private static String buildMissionUrl(String path) {
        return String.format("http://%s/%s", new Object[]{ServerHosts.missionHost(getLocalePrefix()), path});
    }

    public static String getShortUrl() {
        return buildPathUrl(formatFileName(Constants.TALK_DIR, Constants.SHORT_PAGE));
    }

    /**
     * No scheme or port is added here, so whatever scheme the result has comes from
     * giftTalkBaseUrl itself.
     */
    private static String buildGiftUrl(String path) {
        return String.format("%s/%s", new Object[]{ServerHosts.giftTalkBaseUrl, path});
    }

    public static String getMainUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.MAIN_PAGE));
    }

    /**
     * Service API paths use a fixed host with no locale prefix and no android/ segment.
     */
    private static String buildServiceApiUrl(String path) {
        return buildSchemeUrl(ServerHosts.serviceApiHost, path, false, false);
    }

    public static String getBackupUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.BACKUP_PAGE));
    }

    private static String buildResourceUrl(String path) {
        return buildSchemeUrl(ServerHosts.resourceHost, path, false, false);
    }

    public static String getHelpUrl() {
        return buildContentUrl(formatFileName(Constants.CONTENT_DIR, Constants.HELP_PAGE));
    }

    private static String buildSupportUrl(String path) {
        return buildSchemeUrl(ServerHosts.supportHost, path, false, false);
    }

    public static String getPartnerUrl() {
        return buildContentUrl(formatFileName(Constants.CONTENT_DIR, Constants.PARTNER_PAGE));
    }

    /**
     * Unlike buildItemUrl, this always yields https on port 443 whatever the connectivity setting.
     */
    private static String buildSecureItemUrl(String path) {
        return buildSchemeUrl(ServerHosts.itemHost, path, false, true);
    }

    public static String getPaymentUrl() {
        return buildContentUrl(formatFileName(Constants.CONTENT_DIR, Constants.PAYMENT_SUPPORT_PAGE));
    }

    /**
     * The scheme depends only on the release stage: Sandbox gives http on port 9304, and every
     * other stage gives https on port 443. NetworkConnectivityReceiver is not consulted.
     */
    private static String buildBillingApiUrl(String path) {
        String scheme = "https";
        String port = "443";
        if (ServerHosts.environment == ReleaseStage.Sandbox) {
            scheme = "http";
            port = "9304";
        }
        return String.format("%s://%s:%s/%s", new Object[]{scheme, ServerHosts.billingApiHost, port, path});
    }

    public static String getEventUrl() {
        return buildContentUrl(formatFileName(Constants.CONTENT_DIR, Constants.EVENT_PAGE));
    }

    /**
     * An empty path leaves a trailing slash, giving the gift base URL followed by "/".
     */
    public static String getBaseUrl() {
        return buildGiftUrl("");
    }

    public static String getDefaultPageUrl() {
        return buildGiftUrl(Constants.DEFAULT_PAGE);
    }

    public static String getFaqUrl() {
        return buildGiftUrl(Constants.FAQ_PAGE);
    }

    public static String getGuideUrl() {
        return buildGiftUrl(Constants.GUIDE_PAGE);
    }

    public static String getCommunityUrl() {
        return buildGiftUrl(Constants.COMMUNITY_PAGE);
    }

    /**
     * The upload getters below differ only in the host they use; each one posts to the same
     * UPLOAD_PATH with no android/ segment and no forced https.
     */
    public static String getThumbnailUrl() {
        return buildSchemeUrl(ServerHosts.uploadMobileHost, Constants.UPLOAD_PATH, false, false);
    }

    public static String getVideoUrl() {
        return buildSchemeUrl(ServerHosts.uploadPhotoHost, Constants.UPLOAD_PATH, false, false);
    }

    public static String getAudioUrl() {
        return buildSchemeUrl(ServerHosts.uploadVideoHost, Constants.UPLOAD_PATH, false, false);
    }

    public static String getStickerUrl() {
        return buildSchemeUrl(ServerHosts.uploadChatHost, Constants.UPLOAD_PATH, false, false);
    }

    public static String getEmoticonShopUrl() {
        return buildSchemeUrl(ServerHosts.uploadAssetHost, Constants.UPLOAD_PATH, false, false);
    }

    /**
     * The web page sits on its own host with no locale prefix, but it still gets the android/
     * segment.
     */
    public static String getWebPageUrl() {
        return buildSchemeUrl(ServerHosts.webHost, formatFileName(Constants.WEB_DIR, Constants.WEB_PAGE), true, false);
    }

    public static String getThemeUrl() {
        return buildSchemeUrl(ServerHosts.uploadGroupHost, Constants.UPLOAD_PATH, false, false);
    }

    /**
     * Account documents go through buildAccountUrl, so their scheme also depends on the network
     * country code.
     */
    public static String getTermsPageUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.TERMS_PAGE));
    }

    public static String getPrivacyPageUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.PRIVACY_PAGE));
    }

    // Korean users get no prefix; the first non-empty country source decides
    public static String getLocalePrefix() {
        // Only the first non-blank source in the order network, app settings, SIM, then device
        // locale is consulted. For example, a network code of US with a settings code of KR gives
        // "gl-", because a non-blank network code ends the search. If all four sources are blank,
        // the result is also "gl-".
        if (StringUtils.isNotBlank(DeviceIdentifier.getInstance().getNetworkCountryCode())) {
            if (DeviceIdentifier.getInstance().getNetworkCountryCode().equalsIgnoreCase("KR")) {
                return "";
            }
        } else if (StringUtils.isNotBlank(AppSettings.getInstance().getCountryCode())) {
            if (AppSettings.getInstance().getCountryCode().equalsIgnoreCase("KR")) {
                return "";
            }
        } else if (StringUtils.isNotBlank(DeviceIdentifier.getInstance().getSimCountryCode())) {
            if (DeviceIdentifier.getInstance().getSimCountryCode().equalsIgnoreCase("KR")) {
                return "";
            }
        } else if (StringUtils.isNotBlank(DeviceConfig.getInstance().getCountry())
                && DeviceConfig.getInstance().getCountry().equalsIgnoreCase("KR")) {
            return "";
        }
        return "gl-";
    }

    /**
     * The numeric id is placed into a fixed file name template, and the result is resolved on the
     * region-specific download host through buildDownloadUrl.
     */
    public static String getEmoticonFileUrl(int emoticonId) {
        return buildDownloadUrl(String.format("1100001.emo%s.png", new Object[]{emoticonId}));
    }

    public static String getServiceItemUrl(long id) {
        return buildServiceUrl(formatAssetPath(Constants.SERVICE_DIR, Constants.SERVICE_ITEM, id));
    }

    public static String resolveUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        String encodedQuery = uri.getEncodedQuery();
        if (!StringUtils.isEmpty(encodedQuery)) {
            encodedPath = encodedPath + "?" + encodedQuery;
        }
        // For the plus host or the literal "plusfriend" host, TALK_DIR is prepended here whatever
        // the path already contains, and a slash is added only when the path lacks one.
        // buildPathUrl then adds the leading slash.
        if (uri.getHost().equals(ServerHosts.plusHost) || uri.getHost().equals("plusfriend")) {
            if (encodedPath.startsWith("/")) {
                encodedPath = String.format("%s%s", new Object[]{Constants.TALK_DIR, encodedPath});
            } else {
                encodedPath = String.format("%s/%s", new Object[]{Constants.TALK_DIR, encodedPath});
            }
        }
        return buildPathUrl(encodedPath);
    }

    /**
     * Both named categories map to notice pages under THEME_DIR, and any other category falls back
     * to the THEME_DIR root. A null category throws, because switching on a null enum throws
     * NullPointerException.
     */
    public static String getUrlForType(ItemCategory itemCategory) {
        switch (itemCategory) {
            case EMOTICON:
                return getEmoticonNoticeUrl();
            case THEME:
                return getThemeNoticeUrl();
            default:
                return buildItemUrl(String.format("%s/%s", new Object[]{Constants.ITEM_DIR, Constants.THEME_DIR}));
        }
    }

    public static String buildPathUrl(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.startsWith("/" + Constants.TALK_DIR)) {
            path = "/" + Constants.TALK_DIR + path;
        }
        return buildSchemeUrl(ServerHosts.talkHost, path, true, false);
    }

    public static String getAccountsUrl(String clientId, String email) {
        return buildAccountsPageUrl("accounts", "main", clientId, email, false, false);
    }

    /**
     * Produces dir/name/<id>.EXTENSION. For example, id 42 gives dir/name/42.EXTENSION. formatPath
     * does the same for a String id.
     */
    private static String formatAssetPath(String dir, String name, long id) {
        return String.format("%s/%s/%s.%s", new Object[]{dir, name, id, Constants.EXTENSION});
    }

    /**
     * Always plain http on the region-specific thumbnail host, with the three parts joined by dots
     * under /dw/.
     */
    public static String getDownloadUrl(String hash, String key, String extension) {
        return String.format("http://%s/dw/%s.%s.%s", new Object[]{ServerHosts.thumbnailHost(getServerRegion()), hash, key, extension});
    }

    /** One resource file of a downloaded item (e.g. a theme) on the item host: item/<id>/<name>.<extension>. */
    public static String buildItemResourceUrl(String itemId, String resourceName, String extension) {
        return buildItemUrl(String.format("%s/%s/%s.%s", new Object[]{Constants.ITEM_DIR, itemId, resourceName, extension}));
    }

    /**
     * The external tracker host is fixed, and the four values are inserted without URL encoding.
     */
    public static String getTrackerUrl(String appId, String odin1, String udid, String goalName) {
        return String.format("http://dserv.appsdt.com/download/tracker?appId=%s&odin1=%s&udid=%s&goalName=%s", appId, odin1, udid, goalName);
    }

    /**
     * Builds the relative query path first and only then hands it to buildSchemeUrl, so the auth
     * host, https and the absence of an android/ segment are decided once for all account pages.
     * The parameter order is fixed: os, country_iso, lang, v, then the optional client_id, email,
     * assist_email and temp_account.
     */
    private static String buildAccountsPageUrl(String category, String page, String clientId, String email, boolean withAssistEmail, boolean isTemporaryLogin) {
        String versionName = GlobalApplication.getInstance2().getVersionName();
        String language = DeviceConfig.getInstance().getLanguage2();
        // country_iso comes from the account code in AppSettings, not from the country code used
        // elsewhere in this class.
        String url = String.format("%s/%s.html?os=android&country_iso=%s&lang=%s&v=%s", category, page, AppSettings.getInstance().getAccountCode(), language, versionName);
        // client_id is appended as given, without encoding, while the email is URL-encoded.
        if (clientId != null) {
            url = url + "&client_id=" + clientId;
        }
        if (email != null) {
            // UTF-8 is always supported by the JVM, so the catch is not expected to run; if it
            // did, the email parameter would simply be left out after logging.
            try {
                url = url + "&email=" + URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.d(e);
            }
        }
        String result;
        // assist_email is filled from the device account name only when requested and only when
        // that name is non-null; otherwise the URL is used unchanged.
        if (withAssistEmail) {
            String accountName = BaseCompatibility.getInstance().getAccountName(GlobalApplication.getInstance2());
            if (accountName != null) {
                try {
                    result = url + "&assist_email=" + URLEncoder.encode(accountName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(e);
                    result = url;
                }
            } else {
                result = url;
            }
        } else {
            result = url;
        }
        // The flag is appended after the optional parameters, so it is always the last query
        // parameter.
        if (isTemporaryLogin) {
            result = result + "&temp_account=true";
        }
        // forceSecure is true here, so account pages are always https on port 443, with no
        // android/ segment.
        return buildSchemeUrl(ServerHosts.authHost, result, false, true);
    }

    public static String getSignupUrl(String clientId, String email, boolean isTemporaryLogin) {
        return buildAccountsPageUrl("accounts", "signup", clientId, email, true, isTemporaryLogin);
    }

    static String buildSchemeUrl(String host, String path, boolean isAndroidPath, boolean forceSecure) {
        String scheme;
        String port;
        if (!NetworkConnectivityReceiver.isNeedSecured() && !forceSecure) {
            scheme = "http";
            port = "80";
        } else {
            scheme = "https";
            port = "443";
        }
        // Stripping the slash keeps the separator written by the format from doubling when callers
        // pass absolute-style paths such as those from buildPathUrl.
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        if (isAndroidPath) {
            return String.format("%s://%s:%s/android/%s", scheme, host, port, path);
        }
        return String.format("%s://%s:%s/%s", scheme, host, port, path);
    }

    /**
     * Like getSignupUrl but under settings/, with no client id or email; the device account name
     * is still offered as assist_email.
     */
    public static String getSettingsSignupUrl(boolean isTemporaryLogin) {
        return buildAccountsPageUrl("settings", "signup", null, null, true, isTemporaryLogin);
    }

    public static String getNewsUrl() {
        return buildSecureItemUrl(formatFileName(Constants.NEWS_DIR, Constants.NEWS_PAGE));
    }

    public static String getNewsDetailUrl() {
        return buildSecureItemUrl(formatFileName(Constants.NEWS_DIR, Constants.NEWS_DETAIL));
    }

    /**
     * Events and promo pages go to the billing API host, so they are http on port 9304 in Sandbox
     * and https elsewhere.
     */
    public static String getEventsPageUrl() {
        return buildBillingApiUrl(String.format("%s/%s", new Object[]{Constants.EVENTS_DIR, Constants.EVENTS_PAGE}));
    }

    public static String getPromoUrl() {
        return buildBillingApiUrl(String.format("%s/%s", new Object[]{Constants.PROMO_DIR, Constants.PROMO_PAGE}));
    }

    public static String getPromoDetailUrl() {
        return buildBillingApiUrl(String.format("%s/%s", new Object[]{Constants.PROMO_DIR, Constants.PROMO_DETAIL}));
    }

    /**
     * Coupons use the billing web host, whose Sandbox port is 9303 rather than 9304.
     */
    public static String getCouponUrl() {
        return buildBillingWebUrl(String.format("%s/%s", new Object[]{Constants.COUPON_DIR, Constants.COUPON_MAIN}));
    }

    public static String getDeviceInfoUrl() {
        // The query is concatenated directly, and the language value is not URL-encoded.
        return buildSupportUrl(Constants.SUPPORT_DIR + "/" + Constants.DEVICE_INFO_PAGE + "?" + Constants.CLIENT_KEY + "=" + Constants.CLIENT_SEGMENT + "&" + Constants.LANGUAGE_KEY + "=" + DeviceConfig.getInstance().getLanguage2());
    }

    public static String getResourcePageUrl() {
        return buildResourceUrl(formatFileName(Constants.FEEDBACK, Constants.RESOURCE_PAGE));
    }

    public static String getResourceFileUrl() {
        // Uses RESOURCE_EXTENSION instead of EXTENSION, unlike getResourcePageUrl, which points at
        // the same FEEDBACK/RESOURCE_PAGE name.
        return buildResourceUrl(String.format("%s/%s.%s", new Object[]{Constants.FEEDBACK, Constants.RESOURCE_PAGE, Constants.RESOURCE_EXTENSION}));
    }

    public static String getServiceApiPageUrl() {
        return buildServiceApiUrl(String.format("%s/%s", new Object[]{Constants.FEEDBACK, Constants.PRIVACY_POLICY}));
    }

    public static String getVersionedFileUrl() {
        // The version segment is the fixed literal 1, giving
        // v1/VERSIONED_DIR/VERSIONED_FILE.EXTENSION.
        return buildServiceApiUrl(String.format("v%d/%s/%s.%s", new Object[]{1, Constants.VERSIONED_DIR, Constants.VERSIONED_FILE, Constants.EXTENSION}));
    }

    public static String getBaseHostPrefix() {
        // Ends with a slash and always uses plain http with no port; getCdnPathUrl appends
        // directly to this string.
        return String.format("%s%s/%s/", new Object[]{"http://", ServerHosts.qrHost, Constants.SUPPORT_DIR});
    }

    public static String getTalkImageUrl() {
        // formatFileName is applied to a full URL here, so the result is <account root
        // URL>/IMAGE_PAGE.EXTENSION.
        return formatFileName(getAccountRootUrl(), Constants.IMAGE_PAGE);
    }

    public static String getTalkAudioUrl() {
        return formatFileName(getAccountRootUrl(), Constants.CARD_PAGE);
    }

    public static String getTalkVideoUrl() {
        return formatFileName(getAccountRootUrl(), Constants.VIDEO_PAGE);
    }

    public static final String getCdnImageUrl() {
        // The media upload root is built with forceSecure true, so these CDN image URLs are always
        // https with the android/ segment.
        return formatFileName(getMediaUploadRootUrl(), Constants.IMAGE_PAGE);
    }

    public static final String getCdnSmallUrl() {
        return formatFileName(getMediaUploadRootUrl(), Constants.SMALL_IMAGE);
    }

    public static final String getCdnMediumUrl() {
        return formatFileName(getMediaUploadRootUrl(), Constants.MEDIUM_IMAGE);
    }

    public static final String getCdnLargeUrl() {
        return formatFileName(getMediaUploadRootUrl(), Constants.LARGE_IMAGE);
    }

    public static String getStoreDownloadUrl() {
        // The store download page uses the page host with no android/ segment and no forced https.
        return buildSchemeUrl(ServerHosts.pageHost, String.format("%s/%s/%s", new Object[]{Constants.ITEM_DIR, Constants.STORE_DOWNLOAD_DIR, Constants.STORE_DOWNLOAD_PAGE}), false, false);
    }

    public static String getTransMsgUrl() {
        return formatFileName(getTransMsgRootUrl(), Constants.TRANS_MSG);
    }

    public static String getSetTransMsgUrl() {
        // The page name is a literal rather than a Constants entry, but it still gets EXTENSION
        // appended.
        return formatFileName(getTransMsgRootUrl(), "set_trans_msg");
    }

    private static String getFeedbackBaseUrl() {
        // The path already starts with TALK_DIR, so buildPathUrl adds only the leading slash and
        // does not repeat the prefix.
        return buildPathUrl(String.format("%s/%s", new Object[]{Constants.TALK_DIR, Constants.FEEDBACK}));
    }

    private static String getServerRegion() {
        // A null from AppSettings is not cached, so the settings are read again on each call until
        // a non-null region is available.
        if (serverRegion == null) {
            serverRegion = AppSettings.getInstance().getServerRegion();
        }
        return serverRegion;
    }

    private static String getAccountRootUrl() {
        // The account root uses the locale-prefixed account host with the android/ segment, but
        // unlike buildAccountUrl it never forces https.
        return buildSchemeUrl(ServerHosts.accountHost(getLocalePrefix()), Constants.ACCOUNT_ROOT_DIR, true, false);
    }

    private static final String getMediaUploadRootUrl() {
        // The media upload root is always https, whatever the connectivity setting.
        return buildSchemeUrl(ServerHosts.mediaUploadHost, Constants.MEDIA_UPLOAD_DIR, true, true);
    }

    public static String getLicenseUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.LICENSE_PAGE));
    }

    public static String getOpenSourceUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.OPEN_SOURCE_PAGE));
    }

    public static String getDeveloperUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.DEVELOPER_PAGE));
    }

    public static String getCopyrightUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.COPYRIGHT_PAGE));
    }

    public static String getPlusFriendUrl() {
        return buildSchemeUrl(ServerHosts.plusFriendHost, formatFileName(Constants.PLUS_FRIEND_DIR, Constants.PLUS_FRIEND_PAGE), true, false);
    }

    public static String getAgeAuthUrl() {
        // Age authentication shares the auth host with the account pages and is likewise always
        // https, but without a query string.
        return buildSchemeUrl(ServerHosts.authHost, formatFileName(Constants.AGE_AUTH_DIR, Constants.AGE_AUTH_PAGE), false, true);
    }

    public static String getLocationUrl() {
        return buildSchemeUrl(ServerHosts.linkHost, formatFileName(Constants.TALK_DIR, Constants.LOCATION_PAGE), true, false);
    }

    public static String getPayUrl() {
        // Pay pages are always https and have no android/ segment.
        return buildSchemeUrl(ServerHosts.payHost, String.format("%s/%s", new Object[]{Constants.PAY_DIR, Constants.PAY_PAGE}), false, true);
    }

    public static String getPaymentTermsUrl() {
        // The fixed agreement value 1 and the AppSettings country code are appended as a query,
        // and the country code is not encoded.
        return String.format("%s?%s=%s&%s=%s", new Object[]{buildBillingWebUrl("payment/terms_agreement"), Constants.AGREEMENT_KEY, 1, Constants.COUNTRY_KEY, AppSettings.getInstance().getCountryCode()});
    }

    public static String getRefundInfoUrl() {
        return buildBillingWebUrl("refund/refund_info");
    }

    public static String getHelpArticleUrl() {
        return buildItemUrl(formatFileName(Constants.ARTICLE_DIR, Constants.HELP_ARTICLE));
    }

    public static String getFaqArticleUrl() {
        return buildItemUrl(formatFileName(Constants.ARTICLE_DIR, Constants.FAQ_ARTICLE));
    }

    public static String getNoticeRootUrl() {
        // The format only wraps ITEM_DIR, so this returns the item host root for that directory.
        return buildItemUrl(String.format("%s", new Object[]{Constants.ITEM_DIR}));
    }

    public static String getNoticeDetailUrl() {
        return buildItemUrl(String.format("%s/%s", new Object[]{Constants.ITEM_DIR, Constants.DETAIL_PAGE}));
    }

    public static String getNoticeListUrl() {
        return buildItemUrl(String.format("%s/%s", new Object[]{Constants.ITEM_DIR, Constants.LIST_PAGE}));
    }

    /**
     * The theme and emoticon notice URLs share THEME_DIR and differ only in DETAIL_PAGE versus
     * LIST_PAGE.
     */
    public static String getThemeNoticeUrl() {
        return buildItemUrl(String.format("%s/%s/%s", new Object[]{Constants.ITEM_DIR, Constants.THEME_DIR, Constants.DETAIL_PAGE}));
    }

    public static String getEmoticonNoticeUrl() {
        return buildItemUrl(String.format("%s/%s/%s", new Object[]{Constants.ITEM_DIR, Constants.THEME_DIR, Constants.LIST_PAGE}));
    }

    public static String getFaqRootUrl() {
        return buildItemUrl(String.format("%s/%s", new Object[]{Constants.ITEM_DIR, Constants.FAQ_PAGE}));
    }

    public static String getTalkNoticeUrl() {
        return buildItemUrl(formatFileName(Constants.ARTICLE_DIR, Constants.THEME_DIR));
    }

    public static String getEventNoticeUrl() {
        return buildItemUrl(formatFileName(Constants.ARTICLE_DIR, Constants.EVENT_ARTICLE));
    }

    public static String getCouponNoticeUrl() {
        return buildItemUrl(formatFileName(Constants.ARTICLE_DIR, Constants.COUPON_ARTICLE));
    }

    public static String getPromoNoticeUrl() {
        return buildItemUrl(formatFileName(Constants.ARTICLE_DIR, Constants.SECURE_PAGE));
    }

    public static String getSupportNoticeUrl() {
        return buildItemUrl(formatFileName(Constants.ARTICLE_DIR, Constants.SUPPORT_ARTICLE));
    }

    public static String getPaymentNoticeUrl() {
        return buildItemUrl(formatFileName(Constants.PAYMENT_DIR, Constants.DETAIL_PAGE));
    }

    public static String getPaymentNewsUrl() {
        return buildSecureItemUrl(formatFileName(Constants.NEWS_DIR, Constants.PAYMENT_NEWS));
    }

    public static String getPaymentEventUrl() {
        return buildSecureItemUrl(formatFileName(Constants.NEWS_DIR, Constants.PAYMENT_EVENT));
    }

    public static String getHostPrefix() {
        // Returns only the locale-prefixed mission host name, with no scheme, port or path.
        return ServerHosts.missionHost(getLocalePrefix());
    }

    public static String getBusinessTermsUrl(long id) {
        return buildServiceUrl(formatAssetPath(Constants.SERVICE_DIR, Constants.BUSINESS_TERMS, id));
    }

    public static String resolveDownloadUrl(String url) {
        // Paths that begin with FILE_DIR go to the file host, whose scheme follows buildSchemeUrl.
        // Every other path goes to the region download host under /dw/ over plain http.
        if (url.startsWith(Constants.FILE_DIR)) {
            return buildFileUrl(url);
        }
        return buildDownloadUrl(url);
    }

    /**
     * Same account page builder as getAccountsUrl, but under ageauths/ and with no assist email.
     */
    public static String getAgeAuthAccountUrl(String clientId, String email) {
        return buildAccountsPageUrl("ageauths", "main", clientId, email, false, false);
    }

    public static String joinPath(String dir, String id, String suffix) {
        // Unlike formatFileName, the caller supplies the suffix, and no EXTENSION is added.
        return String.format("%s/%s.%s", dir, id, suffix);
    }

    public static boolean isEventOrPageUri(Uri uri) {
        String path = uri.getPath();
        // Compares against the decoded path, so the URI must have a path, because getPath() is
        // dereferenced directly. The match is by prefix, so for example
        // /CLIENT_SEGMENT/TALK_DIR/events also counts as an event path.
        if (path.startsWith(String.format("/%s/%s/event", new Object[]{Constants.CLIENT_SEGMENT, Constants.TALK_DIR}))) {
            return true;
        }
        return uri.getPath().startsWith(String.format("/%s/%s/page", new Object[]{Constants.CLIENT_SEGMENT, Constants.TALK_DIR}));
    }

    private static String getTransMsgRootUrl() {
        // The translation root uses the chat download host with the android/ segment and no locale
        // prefix.
        return buildSchemeUrl(ServerHosts.downloadChatHost, Constants.TRANS_MSG_DIR, true, false);
    }

    public static String getPrivacyPolicyUrl() {
        // Customer-centre pages are always https with no android/ segment.
        return buildSchemeUrl(ServerHosts.csCenterHost, String.format("%s/%s/%s", new Object[]{Constants.SUPPORT_DIR, Constants.CLIENT_SEGMENT, Constants.PRIVACY_POLICY}), false, true);
    }

    public static String getMediaUrlForId(long id) {
        // Because the path already starts with TALK_DIR, the result is
        // /TALK_DIR/MEDIA_DIR/<id>.EXTENSION on the talk host, under android/.
        return buildPathUrl(formatAssetPath(Constants.TALK_DIR, Constants.MEDIA_DIR, id));
    }

    public static String buildFileUrl(String path) {
        // The file host is used without an android/ segment, and the scheme follows the
        // connectivity setting.
        return buildSchemeUrl(ServerHosts.minihomeDownloadHost, path, false, false);
    }

    public static String getPrivacyUrl(String locale, String instituteId) {
        // The android/ segment is written into the path by hand here, because buildMissionUrl does
        // not add one.
        return buildMissionUrl(String.format("android/privacy/%s/%s.txt", new Object[]{locale, instituteId}));
    }

    private static String formatPath(String dir, String name, String id) {
        return String.format("%s/%s/%s.%s", new Object[]{dir, name, id, Constants.EXTENSION});
    }

    public static String getTermsPolicyUrl() {
        return buildSchemeUrl(ServerHosts.csCenterHost, String.format("%s/%s/%s/%s", new Object[]{Constants.SUPPORT_DIR, Constants.CLIENT_SEGMENT, Constants.PRIVACY_POLICY, Constants.TERMS_POLICY}), false, true);
    }

    public static String getMediaThumbUrl(long id) {
        return buildPathUrl(formatAssetPath(Constants.TALK_DIR, Constants.MEDIA_THUMB_DIR, id));
    }

    public static String getSettingsMainUrl(String email) {
        return buildAccountsPageUrl("settings", "main", null, email, false, false);
    }

    public static String getShortenPrivacyUrl(String locale, String instituteId) {
        return buildMissionUrl(String.format("android/shorten_privacy/%s/%s.html", new Object[]{locale, instituteId}));
    }

    public static String getReportUrl() {
        // The host is fixed, and the scheme is always https, independent of the connectivity
        // setting and release stage.
        return String.format("https://%s/%s", "report.kakao.com", Constants.REPORT_PATH);
    }

    public static String getMediaOriginalUrl(long id) {
        return buildPathUrl(formatAssetPath(Constants.TALK_DIR, Constants.MEDIA_ORIGINAL_DIR, id));
    }

    public static String getTermsTextUrl(String locale) {
        return buildMissionUrl(String.format("%s/terms.txt", new Object[]{locale}));
    }

    private static String formatFileName(String dir, String name) {
        // Produces dir/name.EXTENSION. When dir is a full URL, as in the CDN and talk media
        // getters, this appends a file name to that URL.
        return String.format("%s/%s.%s", new Object[]{dir, name, Constants.EXTENSION});
    }

    public static String getTermsLegalUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.TERMS_LEGAL_PAGE));
    }

    public static String getTermsHtmlUrl(String id) {
        return buildContentUrl(String.format("%s/%s.%s", new Object[]{Constants.CONTENT_DIR, id, Constants.EXTENSION}));
    }

    public static String getTermsUrl(String locale) {
        // The query string stays inside the path, and buildSchemeUrl passes it through untouched
        // after the android/ segment. The locale is not encoded.
        return buildLegalUrl(String.format("%s/terms.html?locale=%s", new Object[]{Constants.DOCS_DIR, locale}));
    }

    public static String getAboutLinkUrl(String locale) {
        // Same URL as getTermsUrl for the same locale.
        return getTermsUrl(locale);
    }

    public static String getAboutPolicyUrl(String locale) {
        return buildLegalUrl(String.format("%s/%s.%s?locale=%s", new Object[]{Constants.DOCS_DIR, Constants.OPEN_SOURCE_PAGE, Constants.EXTENSION, locale}));
    }

    public static String getNoticeTextUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.NOTICE_TEXT_PAGE));
    }

    public static String getStickerUrlById(long stickerId) {
        return buildContentUrl(formatAssetPath(Constants.CONTENT_DIR, Constants.STICKER_DIR, stickerId));
    }

    public static String getShortenTermsUrl(String locale) {
        return buildMissionUrl(String.format("%s/shorten_terms.html", new Object[]{locale}));
    }

    public static String getRefundPolicyUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.REFUND_POLICY_PAGE));
    }

    public static String getPageImageUrl(long id) {
        // The page id is formatted with %d, and the suffix is a literal .html rather than
        // EXTENSION.
        return buildPathUrl(String.format("%s/%s/%d.html", new Object[]{Constants.TALK_DIR, Constants.PAGE_IMAGE_DIR, id}));
    }

    public static String getPrivacyHtmlUrl(String locale) {
        return buildLegalUrl(String.format("%s/privacy.html?locale=%s", new Object[]{Constants.DOCS_DIR, locale}));
    }

    public static String getThirdPartyUrl() {
        return buildAccountUrl(formatFileName(Constants.DOCS_DIR, Constants.THIRD_PARTY_PAGE));
    }

    public static String getNoticeIdUrl(long noticeId) {
        return buildSupportUrl(formatAssetPath(Constants.SUPPORT_DIR, Constants.NOTICE_ID_DIR, noticeId));
    }

    public static String getHelpPageUrl(String languageCode) {
        // The language code forms a directory under the mission host's android/ path.
        return buildMissionAndroidUrl(String.format("%s/%s.html", new Object[]{languageCode, Constants.LANGUAGE_HELP_PAGE}));
    }

    public static String getTermsOfUseUrl() {
        return buildLegalUrl(formatFileName(Constants.DOCS_DIR, Constants.TERMS_OF_USE_PAGE));
    }

    public static String getItemDetailUrl(long id) {
        // The item id travels as a query parameter, and the host is chosen using the locale
        // prefix.
        String path = String.format("%s/%s.%s?%s=%d", new Object[]{Constants.ITEM_DETAIL_DIR, Constants.ITEM_DETAIL_PAGE, Constants.EXTENSION, Constants.ITEM_ID_KEY, id});
        return buildSchemeUrl(ServerHosts.itemDetailHost(getLocalePrefix()), path, true, false);
    }

    public static String getPaymentNoticeByCountry(String countryCode) {
        // The country code goes into the query unencoded; the shorten variant below only adds
        // type=shorten.
        return buildItemUrl(String.format("notice/payment?country=%s", new Object[]{countryCode}));
    }

    public static String getPaymentSupportUrl() {
        return buildLegalUrl(formatFileName(Constants.DOCS_DIR, Constants.PAYMENT_SUPPORT_PAGE));
    }

    public static String getShortenNoticeUrl(long id) {
        // The path carries its own query, and the host gets no android/ segment.
        String path = String.format("%s/%s?%s=%d", new Object[]{Constants.FILE_DIR, Constants.MEDIA_DIR, Constants.ID_KEY, id});
        return buildSchemeUrl(ServerHosts.cpTalkHost, path, false, false);
    }

    public static String getShortenPaymentNoticeUrl(String countryCode) {
        return buildItemUrl(String.format("notice/payment?country=%s&type=shorten", new Object[]{countryCode}));
    }

    public static String getNoticePageUrl() {
        // The language code and app version are sent as query parameters on the mission host over
        // plain http.
        return buildMissionAndroidUrl(String.format("notice?lang=%s&version=%s", new Object[]{LocaleUtils.getLanguageCode(), GlobalApplication.getInstance2().getVersionName()}));
    }

    public static String getIdUrl(String id) {
        // The String id is used as the file name under TALK_DIR/ID_DIR, with EXTENSION appended.
        return buildPathUrl(formatPath(Constants.TALK_DIR, Constants.ID_DIR, id));
    }

    public static String getHelpPageWithLang() {
        String value;
        try {
            // If encoding fails, value stays null, and String.format then writes the text "null"
            // as the a parameter.
            value = URLEncoder.encode(ApiClient.getHelpQueryValue(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.d(e);
            value = null;
        }
        // Only the a value is encoded; the language and country codes are inserted as they are.
        return buildMissionAndroidUrl(String.format("help?lang=%s&country_iso=%s&a=%s", new Object[]{LocaleUtils.getLanguageCode(), AppSettings.getInstance().getCountryCode(), value}));
    }

    public static String getIspUrl(String query) {
        // The caller's query is appended verbatim after "isp?", so it must already be encoded.
        return buildGiftUrl(String.format("isp?%s", new Object[]{query}));
    }

    public static String getServiceTermsUrl() {
        return buildBillingWebUrl("payment/service_terms_agreement");
    }

    public static String getAccountPageUrl(String path) {
        return buildAccountUrl(path);
    }

    public static String getPaymentTermsAgreementUrl() {
        return buildBillingApiUrl("payment/get_terms_agreement");
    }

    public static String getEncodedUrl(String path) throws UnsupportedEncodingException {
        // URLEncoder applies form encoding, so slashes become %2F and spaces become +, keeping the
        // whole value as one path segment.
        return buildPathUrl(String.format("%s/%s/%s", new Object[]{Constants.TALK_DIR, Constants.ENCODED_DIR, URLEncoder.encode(path, "UTF-8")}));
    }

    public static String getLegalNoticeUrl() {
        return buildLegalUrl(formatFileName(Constants.DOCS_DIR, Constants.LEGAL_NOTICE_PAGE));
    }

    public static String getPathUrl(String path) {
        // Thin public alias for buildPathUrl, with the same normalization.
        return buildPathUrl(path);
    }

    public static String getLegalInfoUrl() {
        return buildLegalUrl(formatFileName(Constants.DOCS_DIR, Constants.LEGAL_INFO_PAGE));
    }

    public static String getFeedbackUrl(String service) {
        // A null, empty or whitespace-only service returns the bare feedback URL. Otherwise the
        // service is appended unencoded, together with the fixed view=4 parameter.
        if (StringUtils.isBlank(service)) {
            return getFeedbackBaseUrl();
        }
        return String.format("%s?%s=%s&view=4", new Object[]{getFeedbackBaseUrl(), Constants.SERVICE_KEY, service});
    }

    public static String getContactUrl() {
        return buildLegalUrl(formatFileName(Constants.DOCS_DIR, Constants.CONTACT_PAGE));
    }

    public static String buildItemUrl(String path) {
        // The item host is used without an android/ segment, and the scheme follows the
        // connectivity setting.
        return buildSchemeUrl(ServerHosts.itemHost, path, false, false);
    }

    public static String getCardUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.CARD_PAGE));
    }

    public static String buildBillingWebUrl(String path) {
        // Same rule as buildBillingApiUrl but on the billing web host, with Sandbox on port 9303.
        String scheme = "https";
        String port = "443";
        if (ServerHosts.environment == ReleaseStage.Sandbox) {
            scheme = "http";
            port = "9303";
        }
        return String.format("%s://%s:%s/%s", new Object[]{scheme, ServerHosts.billingWebHost, port, path});
    }

    public static String getMapUrl() {
        // formatPath is given FEEDBACK as its file name, so the result is
        // SERVICE_DIR/MAP_DIR/FEEDBACK.EXTENSION.
        return buildServiceUrl(formatPath(Constants.SERVICE_DIR, Constants.MAP_DIR, Constants.FEEDBACK));
    }

    public static String getNoticeFileUrl(String fileName) {
        // The file name is appended under ITEM_DIR/LIST_PAGE without an extension being added.
        return buildItemUrl(String.format("%s/%s/%s", new Object[]{Constants.ITEM_DIR, Constants.LIST_PAGE, fileName}));
    }

    public static String getOfflineUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.OFFLINE_PAGE));
    }

    public static String buildDownloadUrl(String path) {
        // Always plain http on the thumbnail host for the cached region; the path is not trimmed,
        // so a leading slash would double after dw/.
        return String.format("http://%s/dw/%s", new Object[]{ServerHosts.thumbnailHost(getServerRegion()), path});
    }

    public static String getServiceCouponUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.COUPON_PAGE));
    }

    public static String getCdnPathUrl(String path) {
        // Appends directly to a prefix that ends with a slash, so a path starting with "/" would
        // produce a double slash.
        return getBaseHostPrefix() + path;
    }

    public static String getMapDetailUrl() {
        return buildServiceUrl(formatPath(Constants.SERVICE_DIR, Constants.MAP_DIR, Constants.MAP_DETAIL));
    }

    public static String getCdnPlaylistImageUrl(String fileName) {
        // The file name receives EXTENSION, so callers pass a bare name; the directory URL is on
        // the chat download host under android/.
        return formatFileName(buildSchemeUrl(ServerHosts.downloadChatHost, Constants.PLAYLIST_IMAGE_DIR, true, false), fileName);
    }

    public static String getServiceInfoUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.SERVICE_INFO));
    }

    public static String getCdnSecondaryImageUrl(String fileName) {
        return formatFileName(buildSchemeUrl(ServerHosts.downloadChatHost, Constants.SECONDARY_IMAGE_DIR, true, false), fileName);
    }

    public static String getServiceGuideUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.SERVICE_GUIDE));
    }

    public static String getCdnPrivacyUrl(String fileName) {
        // Uses apiHost with the android/ segment, then appends fileName.EXTENSION after the
        // privacy CDN page path.
        return formatFileName(buildSchemeUrl(ServerHosts.apiHost, String.format("%s/%s", new Object[]{Constants.PRIVACY_CDN_DIR, Constants.PRIVACY_CDN_PAGE}), true, false), fileName);
    }

    public static String getPlaceUrl() {
        return buildServiceUrl(formatFileName(Constants.SERVICE_DIR, Constants.PLACE_PAGE));
    }

    // ---- item store (ServerHosts.ITEM_STORE_HOST), plus friends, game and app centres ----

    public static String getStoreUrl(String path) {
        // This overload differs from the no-argument getStoreUrl: it uses the item store host,
        // always https, with no android/ segment.
        return buildSchemeUrl(ServerHosts.ITEM_STORE_HOST, path, false, true);
    }

    public static String getStoreHomeUrl() {
        return getStoreUrl("store/new");
    }

    public static String getCategoryUrl(ItemCategory itemCategory) {
        // Only THEME selects the theme store; every other value, including null, selects the
        // emoticon store.
        return getStoreUrl(itemCategory == ItemCategory.THEME ? "store/theme" : "store/emoticon");
    }

    public static String getGiftResultUrl() {
        return getStoreUrl("store/giftbox");
    }

    public static String getSimpleWebUrl() {
        return getStoreUrl(Constants.ACTION_SIMPLE_WEB);
    }

    public static String getWalletUrl(String path) {
        // Both wallet and payment-secure URLs share the billing web host rules, including the
        // Sandbox switch.
        return buildBillingWebUrl(path);
    }

    public static String buildPaymentSecureUrl(String path) {
        return buildBillingWebUrl(path);
    }

    public static String getItemImageUrl(String titleImage) {
        return buildItemUrl(String.format("%s/%s", new Object[]{Constants.ITEM_IMAGE_DIR, titleImage}));
    }

    /** A relative icon path is taken from the item host. */
    public static String buildEmoticonUrl(String iconPath) {
        // Any string beginning with "http", including https URLs, is returned unchanged; anything
        // else is treated as an image path under ITEM_IMAGE_DIR.
        return iconPath.startsWith("http") ? iconPath : getItemImageUrl(iconPath);
    }

    public static String getResourceUrl(String resourceKey) {
        // Same rules as resolveDownloadUrl, chosen by the FILE_DIR prefix.
        return resolveDownloadUrl(resourceKey);
    }

    public static String buildPlusFriendResourceUrl(String plusFriendId, String resourceName, String resourceType) {
        // The resource type comes before the resource name in the path, giving
        // PLUS_FRIEND_DIR/<id>/<type>/<name> under android/.
        return buildSchemeUrl(ServerHosts.plusHost, String.format("%s/%s/%s/%s", new Object[]{Constants.PLUS_FRIEND_DIR, plusFriendId, resourceType, resourceName}), true, false);
    }

    /** A relative bot command path is taken from the talk host. */
    public static String buildCommandUrl(String commandUrl) {
        // Anything else is normalized by buildPathUrl onto the talk host under /TALK_DIR.
        return commandUrl.startsWith("http") ? commandUrl : buildPathUrl(commandUrl);
    }

    public static boolean isCloseUri(Uri uri) {
        // equals is called on the constant, so a URI with a null host returns false instead of
        // throwing.
        return Constants.HOST_CLOSE.equals(uri.getHost());
    }

    /** Game centre home. */
    public static String getGameCenterHomeUrl() {
        // The empty path leaves the URL ending in android/.
        return buildSchemeUrl(ServerHosts.gcenterHost, "", true, false);
    }

    /** App centre home. */
    public static String getStickerPackFileUrl() {
        return buildSchemeUrl(ServerHosts.appcenterHost, "", true, false);
    }

    // Korea and Japan always use https for account pages
    private static String buildAccountUrl(String path) {
        // Only the network country code is checked here, with no fallback chain as in
        // getLocalePrefix; a null code gives false, because equalsIgnoreCase is called on the
        // literal. Other countries follow the connectivity setting in buildSchemeUrl.
        String countryCode = DeviceIdentifier.getInstance().getNetworkCountryCode();
        boolean forceSecure = "KR".equalsIgnoreCase(countryCode) || "JP".equalsIgnoreCase(countryCode);
        return buildSchemeUrl(ServerHosts.accountHost(getLocalePrefix()), path, true, forceSecure);
    }
}
