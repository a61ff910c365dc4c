/*
 * Assembles absolute URLs for pages and API endpoints from host names in ServerConfig and path
 * segments in PrefKeys. Most public getters build a relative path with buildPath or buildIdPath
 * and pass it to a toXUrl helper. The helper picks the host and calls buildUrl, which chooses http
 * or https on every call from the connectivity receiver's secure flag or a forced ssl argument,
 * and can insert an android prefix. A few getters bypass buildUrl and format fixed http or https
 * URLs without a port.
 */
package com.kakao.talk.net;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.LocaleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlBuilder {
  /**
   * Copied from ServerConfig.mediaHost once, at class initialization. toRootUrl uses this copy,
   * while toAndroidHostUrl reads ServerConfig.mediaHost itself.
   */
  private static final String host = ServerConfig.mediaHost;

  private UrlBuilder() {
  }

  public static String getAuthUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, PrefKeys.authPage));
  }

  public static String getAccountUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, PrefKeys.accountPage));
  }

  public static String getDeviceUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, PrefKeys.devicePage));
  }

  public static String getPhoneUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, PrefKeys.phonePage));
  }

  /**
   * An empty path gives giftUrl followed by a single trailing slash.
   */
  public static String getBaseUrl() {
    return toSiteRootUrl("");
  }

  public static String getFaqUrl() {
    return toSiteRootUrl(PrefKeys.faqPage);
  }

  public static String getHomeUrl() {
    return toSiteRootUrl(PrefKeys.homePage);
  }

  public static String getSupportUrl() {
    return toSiteRootUrl(PrefKeys.supportPage);
  }

  public static String getContactUrl() {
    return toSiteRootUrl(PrefKeys.contactPage);
  }

  public static String getServiceTermsUrl() {
    return buildUrl(ServerConfig.uploadMediaHost, PrefKeys.uploadPath, false, false);
  }

  public static String getPrivacyUrl() {
    return buildUrl(ServerConfig.uploadProfileHost, PrefKeys.uploadPath, false, false);
  }

  public static String getYouthUrl() {
    return buildUrl(ServerConfig.uploadAttachmentHost, PrefKeys.uploadPath, false, false);
  }

  /**
   * Uses the android-prefixed form on apiHost with the raw apiPath and no page extension.
   */
  public static String getLicenseUrl() {
    return buildUrl(ServerConfig.apiHost, PrefKeys.apiPath, true, false);
  }

  /**
   * toSecureUrl forces ssl, so these pages are always https on port 443 whatever the connectivity
   * flag says.
   */
  public static String getNoticeUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, PrefKeys.noticePage));
  }

  public static String getSettingsUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, PrefKeys.settingsPage));
  }

  public static String getEventUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.eventPage));
  }

  public static String getPromoUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.promoPage));
  }

  public static String getSecureUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.securePage));
  }

  public static String getBannerUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.bannerPage));
  }

  public static String getPartnerUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.partnerPage));
  }

  public static String getStoreUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.storePage));
  }

  public static String getAdUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.adPage));
  }

  public static String getGameUrl() {
    return toSecureUrl(buildPath(PrefKeys.securePath, PrefKeys.gamePage));
  }

  /**
   * Uses the plus host even though the page sits under plusPath, not channelPath.
   */
  public static String getChannelUrl() {
    return toFileUrl(buildPath(PrefKeys.plusPath, PrefKeys.channelPage));
  }

  public static String getPointUrl() {
    return toImageUrl(buildPath(PrefKeys.plusPath, PrefKeys.pointPage));
  }

  /**
   * The host is fixed and the scheme is always https, with no port and no dependence on the secure
   * flag.
   */
  public static String getReportUrl() {
    return String.format("https://%s/%s", "report.messenger.example", PrefKeys.reportPath);
  }

  public static String getTermsUrl(String lang) {
    return toRootUrl(String.format("%s/terms.txt", lang));
  }

  /**
   * Joins two segments and appends PrefKeys.pageExtension: ("a","b") gives a/b.<ext>.
   */
  private static String buildPath(String path1, String path2) {
    return String.format("%s/%s.%s", path1, path2, PrefKeys.pageExtension);
  }

  /**
   * Puts the id as a decimal segment before the extension: ("a","b",42) gives a/b/42.<ext>.
   */
  private static String buildIdPath(String path1, String path2, long id) {
    return String.format("%s/%s/%s.%s", path1, path2, id, PrefKeys.pageExtension);
  }

  /**
   * Security is decided on each call, so a change in isSecuredRequired() affects the next URL
   * built. The port is always written out and matches the scheme, 443 for https and 80 for http.
   */
  private static String buildUrl(String host, String path, boolean apiDelegate, boolean ssl) {
    boolean secure = NetworkConnectivityReceiver.isSecuredRequired() || ssl;
    String protocol = secure ? "https" : "http";
    String port = secure ? "443" : "80";
    if (apiDelegate) {
      return String.format("%s://%s:%s/android/%s", protocol, host, port, path);
    }
    return String.format("%s://%s:%s/%s", protocol, host, port, path);
  }

  /**
   * Each toXUrl helper only chooses the host and the ssl flag. All of them use the android prefix,
   * and only toSecureUrl forces https.
   */
  private static String toWebUrl(String path) {
    return buildUrl(ServerConfig.authHost, path, true, false);
  }

  private static String toStorageUrl(String path) {
    return buildUrl(ServerConfig.friendHost, path, true, false);
  }

  private static String toFileUrl(String path) {
    return buildUrl(ServerConfig.plusHost, path, true, false);
  }

  private static String toImageUrl(String path) {
    return buildUrl(ServerConfig.channelHost, path, true, false);
  }

  private static String toSecureUrl(String path) {
    return buildUrl(ServerConfig.authHost, path, true, true);
  }

  /**
   * Unlike buildUrl, this is always plain http with no explicit port.
   */
  private static String toAndroidHostUrl(String path) {
    return String.format("http://%s/android/%s", ServerConfig.mediaHost, path);
  }

  private static String toRootUrl(String path) {
    return String.format("http://%s/%s", host, path);
  }

  /**
   * giftUrl is used as a complete prefix including its own scheme, so no protocol or port is added
   * here.
   */
  private static String toSiteRootUrl(String path) {
    return String.format("%s/%s", ServerConfig.giftUrl, path);
  }

  /**
   * Storage-host file URL: id 7 gives .../android/<friendPath>/<filePage>/7.<ext>.
   */
  public static String getFileUrl(long id) {
    return toStorageUrl(buildIdPath(PrefKeys.friendPath, PrefKeys.filePage, id));
  }

  public static String getAgreementUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, PrefKeys.agreementPage));
  }

  /**
   * languageCode goes into the locale query parameter as given, without encoding.
   */
  public static String getTermsHtmlUrl(String languageCode) {
    return toWebUrl(String.format("%s/terms.html?locale=%s", PrefKeys.webPath, languageCode));
  }

  public static String getThumbnailUrl(long id) {
    return toStorageUrl(buildIdPath(PrefKeys.friendPath, PrefKeys.thumbnailPage, id));
  }

  public static String getPolicyUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, PrefKeys.policyPage));
  }

  public static String getShortTermsUrl(String languageCode) {
    return toRootUrl(String.format("%s/shorten_terms.html", languageCode));
  }

  public static String getDetailUrl(long id) {
    return toFileUrl(buildIdPath(PrefKeys.plusPath, PrefKeys.detailPage, id));
  }

  public static String getTosUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, PrefKeys.tosPage));
  }

  public static String getPrivacyTextUrl(String languageCode) {
    return toRootUrl(String.format("%s/privacy.txt", languageCode));
  }

  /**
   * Has no page segment; the id itself is the file name, as <channelPath>/<id>.<ext>.
   */
  public static String getDownloadUrl(long id) {
    return toImageUrl(String.format("%s/%s.%s", PrefKeys.channelPath, id, PrefKeys.pageExtension));
  }

  public static String getLegalUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, PrefKeys.legalPage));
  }

  public static String getMediaFileUrl(long id) {
    return toImageUrl(buildIdPath(PrefKeys.channelPath, PrefKeys.mediaFilePage, id));
  }

  public static String getPrivacyHtmlUrl(String languageCode) {
    return toWebUrl(String.format("%s/privacy.html?locale=%s", PrefKeys.webPath, languageCode));
  }

  public static String getCopyrightUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, PrefKeys.copyrightPage));
  }

  public static String getShortPrivacyUrl(String languageCode) {
    return toRootUrl(String.format("%s/shorten_privacy.html", languageCode));
  }

  /**
   * Uses a fixed .html extension instead of pageExtension, with the id formatted as a decimal.
   */
  public static String getHtmlPageUrl(long id) {
    return toFileUrl(String.format("%s/%s/%d.html", PrefKeys.plusPath, PrefKeys.htmlPageDir, id));
  }

  public static String getOpenSourceUrl() {
    return toWebUrl(buildPath(PrefKeys.webPath, PrefKeys.openSourcePage));
  }

  /**
   * params is appended after isp? unchanged, so the caller must pass a complete, already encoded
   * query string.
   */
  public static String getIspUrl(String params) {
    return toSiteRootUrl(String.format("isp?%s", params));
  }

  public static String getCarrierUrl() {
    return toWebUrl(buildPath(PrefKeys.webPath, PrefKeys.devicePage));
  }

  /**
   * URLEncoder form-encodes the whole channelUrl, so slashes, colons and spaces become %2F, %3A
   * and +, and it stays a single path segment.
   */
  public static String getEncodedPathUrl(String channelUrl) throws UnsupportedEncodingException {
    return toFileUrl(String.format("%s/%s/%s", PrefKeys.plusPath, PrefKeys.encodedPathDir, URLEncoder.encode(channelUrl, "UTF-8")));
  }

  /**
   * Language and app version are read at each call and placed unencoded in the query, on the
   * plain-http android path of the media host.
   */
  public static String getNoticeLangUrl() {
    String lang = LocaleUtils.getLanguageCode();
    String version = GlobalApplication.getInstance().getAppVersion();
    return toAndroidHostUrl(String.format("notice?lang=%s&version=%s", lang, version));
  }

  /**
   * arg is used as a path under the plus host's android prefix, with no extension added.
   */
  public static String getApiUrl(String arg) {
    return toFileUrl(arg);
  }

  public static String getHelpUrl() {
    String lang = LocaleUtils.getLanguageCode();
    return toAndroidHostUrl(String.format("help?lang=%s", lang));
  }

  public static String getCsUrl() {
    return toWebUrl(buildPath(PrefKeys.webPath, PrefKeys.csPage));
  }

  public static String getFaqHomeUrl() {
    return toWebUrl(buildPath(PrefKeys.webPath, PrefKeys.faqHomePage));
  }

  public static String getGuideHomeUrl() {
    return toWebUrl(buildPath(PrefKeys.webPath, PrefKeys.guideHomePage));
  }

  public static String getLicenseHomeUrl() {
    return toWebUrl(buildPath(PrefKeys.webPath, PrefKeys.licenseHomePage));
  }

  public static String getAndroidUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.androidPage));
  }

  public static String getThumbHostUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.thumbHostPage));
  }

  public static String getSiteUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.sitePage));
  }

  public static String getUpdateUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.updatePage));
  }

  public static String getNewsUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.newsPage));
  }

  public static String getEventListUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.eventListPage));
  }

  public static String getPromotionUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.promotionPage));
  }

  public static String getSearchUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.searchPage));
  }

  public static String getSettingUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, PrefKeys.settingPage));
  }

  /**
   * The page name is the literal plus rather than a PrefKeys value.
   */
  public static String getPlusUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, "plus"));
  }

  public static String getSyncUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, PrefKeys.syncPage));
  }

  public static String getBackupUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, PrefKeys.backupPage));
  }

  // ---- endpoints of RequestSender's part-B calls ----

  public static String getFileUrlPlaceholder() {
    // The endpoints below use literal page names. This one builds the channel-host URL for page
    // token, <channelPath>/token.<ext>.
    return toImageUrl(buildPath(PrefKeys.channelPath, "token"));
  }

  public static String getSyncUrlPlaceholder() {
    return toImageUrl(buildPath(PrefKeys.channelPath, "talk_info"));
  }

  public static String getSyncPointUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, "sync_point"));
  }

  public static String getChatLogUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, "write"));
  }

  public static String getAccountUrlAlt() {
    return toImageUrl(buildPath(PrefKeys.channelPath, "forward"));
  }

  public static String getDeviceUrlAlt() {
    return toImageUrl(buildPath(PrefKeys.channelPath, "read"));
  }

  public static String getGroupUrl() {
    return toImageUrl(buildPath(PrefKeys.channelPath, "members"));
  }

  /**
   * chatId becomes an id segment: chatId 5 gives <channelPath>/check/5.<ext> on the channel host.
   */
  public static String getTermsUrlPlaceholder(long chatId) {
    return toImageUrl(buildIdPath(PrefKeys.channelPath, "check", chatId));
  }

  public static String getSettingUrlPlaceholder() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, "groups"));
  }

  public static String getQueryUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, "find"));
  }

  public static String getStatusUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, "status"));
  }

  /**
   * Overloads getShortTermsUrl(String) but builds a storage-host URL for page priority, not a
   * media-host terms page.
   */
  public static String getShortTermsUrl() {
    return toStorageUrl(buildPath(PrefKeys.friendPath, "priority"));
  }

  /**
   * accountId is placed as an id segment under notice on the storage host. getDeviceUrlPlaceholder
   * has the same shape with device.
   */
  public static String getNoticeLangUrlPlaceholder(long accountId) {
    return toStorageUrl(buildIdPath(PrefKeys.friendPath, "notice", accountId));
  }

  public static String getDeviceUrlPlaceholder(long accountId) {
    return toStorageUrl(buildIdPath(PrefKeys.friendPath, "device", accountId));
  }

  /**
   * Web-host URL with an id: <webPath>/service_terms/<accountId>.<ext>.
   */
  public static String getFaqUrlPlaceholder(long accountId) {
    return toWebUrl(buildIdPath(PrefKeys.webPath, "service_terms", accountId));
  }

  public static String getPrivacyHtmlUrlPlaceholder() {
    return toWebUrl(buildPath(PrefKeys.webPath, "opt_out"));
  }

  public static String getRootUrlPlaceholder() {
    return toWebUrl(buildPath(PrefKeys.webPath, "msisdn"));
  }

  /**
   * Unlike the other web-path endpoints in this group, it goes through toSecureUrl and so is
   * always https.
   */
  public static String getVoiceCallUrl() {
    return toSecureUrl(buildPath(PrefKeys.webPath, "voice_call"));
  }

  public static String getViralUrl() {
    return toFileUrl(buildPath(PrefKeys.plusPath, "viral"));
  }

  public static String getOpenSourceUrlPlaceholder() {
    return toWebUrl(buildPath(PrefKeys.webPath, "code"));
  }
}
