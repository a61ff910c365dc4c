/*
 * Keeps the app's settings in one named preference store and hands them out through a singleton
 * that ServiceLocator builds. Most methods read or write a single key with a default. A few
 * combine keys or compute a value. The account id, login token and backup password are
 * AES-encrypted with the instance's cipher key. The account id and login token are also cached in
 * fields, which their setters and clearAll reset. Feature availability tests one stored integer
 * against FeatureFlag masks. Many public methods forward to others, and several differently named
 * setter and getter pairs share one key, so a value written under one name is read back under
 * another.
 */
package com.kakao.talk.appmanager;

import android.os.Build;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.device.PreferenceStore;
import com.kakao.skeleton.device.PreferenceStoreProvider;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.util.AesCipher;
import com.kakao.skeleton.util.DigestUtil;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.activity.main.MainTabType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.db.model.JsonTagEditor;
import com.kakao.talk.launcher.HomeBroadcaster;
import com.kakao.talk.loco.ConfigList;
import com.kakao.talk.plusfriend.FontSize;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.UtilException;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class AppSettings {
    /**
     * In-memory country code. When it is not blank, getCountryCode returns it instead of the
     * stored COUNTRY_CODE, and setCountryCode never changes it.
     */
    String countryCode;
    /**
     * Fallback feature bit set, filled once by the static initializer with the
     * USE_BLOCKING_CONNECTION mask. getFeatureFlags returns it when nothing is stored or when the
     * read throws.
     */
    private static int defaultFlags;
    /**
     * Backing store for every setting. The fields below it are only process-lifetime caches or
     * switches, while values written here persist between runs.
     */
    private PreferenceStore prefs;
    /**
     * Cache for getAccountId, where 0 means not cached, so an id of 0 or less is worked out again
     * on every call. setAccountId and clearAll reset it to 0.
     */
    long cachedAccountId;
    /**
     * Held in memory only. While it is true, isSyncNeeded returns false without reading the stored
     * SYNC_NEEDED value.
     */
    private boolean syncDisabled;
    /**
     * Read by isTranslateAvailable, and only when ServerHosts.environment is not Release.
     */
    private boolean forceTranslate;
    /**
     * Key given to every AesCipher made here. The account id, login token and backup password are
     * encrypted and decrypted with it, so values written under one key cannot be read back under
     * another.
     */
    private byte[] cipherKey;
    /**
     * Decrypted login token cached by getLoginToken; null means the next call reads and decrypts
     * the store again. setEncryptedLoginToken and clearAll reset it to null.
     */
    private String cachedCredential;
    
    /**
     * ServiceLocator builds this once when getInstance asks for it, and the annotation declares
     * that no other singleton must exist first. Both caches start empty, so the first getAccountId
     * and getLoginToken calls read from the store.
     */
    @SingletonConstructor(dependencies = NoDependency.class)
    AppSettings() {
        this.syncDisabled = false;
        this.forceTranslate = false;
        this.cipherKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        this.cachedCredential = null;
        this.cachedAccountId = 0L;
        // Every setting lives in this one named store, and each getter and setter in the class
        // goes through prefs.
        this.prefs = PreferenceStoreProvider.getStore("KakaoTalk.perferences");
    }
    
    /**
     * Returns true when AppPreferences.compareVersions, given the installed version name and s,
     * returns zero or more. A null s gives false. Any exception from the comparison is logged and
     * also gives true, so a comparison that cannot be made counts as supported.
     */
    private static boolean isVersionSupported(final String s) {
        if (s != null) {
            try {
                return AppPreferences.compareVersions(GlobalApplication.getApp().getVersionName(), s) >= 0;
            }
            catch (Exception d) {
                Logger.error(d);
                return true;
            }
        }
        return false;
    }
    
    public static AppSettings getInstance() {
        return ServiceLocator.getInstance(AppSettings.class);
    }
    
    /**
     * Reads the id kept under the legacy key. getAccountId falls back to it when the encrypted id
     * is missing or not positive, and saveAccountId copies it into ACCOUNT_ID.
     */
    private long getLastSyncTime() {
        return this.prefs.getLong(Constants.LEGACY_ACCOUNT_ID, 0L);
    }
    
    /**
     * A missing key or a failed read yields defaultFlags. hasFeature can therefore answer for
     * USE_BLOCKING_CONNECTION even before setFeatureParam has stored anything.
     */
    private int getFeatureFlags() {
        try {
            return this.prefs.getInt(Constants.FEATURE_FLAGS, AppSettings.defaultFlags);
        }
        catch (Exception e) {
            Logger.warn(e);
            return AppSettings.defaultFlags;
        }
    }
    
    /**
     * Writes the SESSION_TOKEN key, which getVoiceServerHost reads back.
     */
    public final void setVoiceServerHost(final String voiceServerHost) {
        this.prefs.put(Constants.SESSION_TOKEN, voiceServerHost);
    }
    
    public final void setLockScreenEnabled(final boolean lockScreenEnabled) {
        this.prefs.put(Constants.LOCK_SCREEN_ENABLED, lockScreenEnabled);
    }
    
    /**
     * Only a count above zero counts, so a stored zero or negative pending count gives false.
     */
    public final boolean hasPendingRequests() {
        return this.getPendingCount() > 0;
    }
    
    /**
     * Returns null when no id has been stored. hasUserId, getUserKey and getServerConfig all build
     * on this value.
     */
    public final String getUserId() {
        return this.prefs.getString(Constants.USER_ID, null);
    }
    
    public final void setNickname(final String nickname) {
        this.prefs.put(Constants.NICKNAME, nickname);
    }
    
    public final void setVibrationEnabled(final boolean vibrationEnabled) {
        this.prefs.put(Constants.VIBRATION_ENABLED, vibrationEnabled);
    }
    
    /**
     * StringUtils.isBlank treats null, empty and whitespace-only text alike, so a stored "  "
     * counts as no user id.
     */
    public final boolean hasUserId() {
        return !StringUtils.isBlank(this.getUserId());
    }
    
    public final String getPhoneNumber() {
        return this.prefs.getString(Constants.PHONE_NUMBER, null);
    }
    
    public final void setProfileImageUrl(final String profileImageUrl) {
        this.prefs.put(Constants.PROFILE_IMAGE_URL, profileImageUrl);
    }
    
    public final void setTalkSearchEnabled(final boolean talkSearchEnabled) {
        this.prefs.put(Constants.TALK_SEARCH_ENABLED, talkSearchEnabled);
    }
    
    /**
     * Depends only on the stored hash, not on getPhoneNumber, so only setHashedPhone or clearAll
     * can change the answer.
     */
    public final boolean hasRegisteredPhone() {
        return !StringUtils.isBlank(this.getHashedPhone());
    }
    
    public final void setStatusMessage(final String statusMessage) {
        this.prefs.put(Constants.STATUS_MESSAGE, statusMessage);
    }
    
    public final void setReadReceiptEnabled(final boolean readReceiptEnabled) {
        this.prefs.put(Constants.READ_RECEIPT_ENABLED, readReceiptEnabled);
    }
    
    /**
     * Both keys must be blanked. getLoginId copies LAST_ACCOUNT into LOGIN_ID whenever LOGIN_ID is
     * blank, so clearing LOGIN_ID alone would bring the old account back on the next read.
     */
    public final void clearLastAccount() {
        this.setLoginId("");
        this.prefs.put(Constants.LAST_ACCOUNT, "");
    }
    
    public final void setCountryOverride(final String countryOverride) {
        this.prefs.put(Constants.SERVER_REGION, countryOverride);
    }
    
    public final void setAutoLoginEnabled(final boolean autoLoginEnabled) {
        this.prefs.put(Constants.AUTO_LOGIN_ENABLED, autoLoginEnabled);
    }
    
    public final String getLoginId() {
        // Migration on read: when LOGIN_ID is blank and LAST_ACCOUNT holds "abc", the method
        // returns "abc" and also writes it to LOGIN_ID, so later reads find it directly.
        String s = this.prefs.getString(Constants.LOGIN_ID, null);
        if (StringUtils.isBlank(s)) {
            s = this.prefs.getString(Constants.LAST_ACCOUNT, null);
            if (!StringUtils.isBlank(s)) {
                this.prefs.put(Constants.LOGIN_ID, s);
            }
        }
        if (StringUtils.isBlank(s)) {
            // Callers load this as my profile image, which the profile and account updates store.
            s = this.getProfileImageUrl();
        }
        return s;
    }
    
    public final void setProfileMessage(final String profileMessage) {
        this.prefs.put(Constants.PROFILE_MESSAGE, profileMessage);
    }
    
    public final void setPhotoSyncEnabled(final boolean photoSyncEnabled) {
        this.prefs.put(Constants.PHOTO_SYNC_ENABLED, photoSyncEnabled);
    }
    
    public final void setCustomServerAddress(final String customServerAddress) {
        this.prefs.put(Constants.CUSTOM_PREFIX + Constants.SERVER_ADDRESS, customServerAddress);
    }
    
    public final void setDatabaseBackupForced(final boolean databaseBackupForced) {
        this.prefs.put(Constants.DATABASE_BACKUP_FORCED, databaseBackupForced);
    }
    
    /**
     * Goes through getLoginToken, so the first check decrypts the stored token and caches it in
     * cachedCredential.
     */
    public final boolean hasLoginToken() {
        return !StringUtils.isBlank(this.getLoginToken());
    }
    
    public final String getHashedPhone() {
        return this.prefs.getString(Constants.HASHED_PHONE, null);
    }
    
    public final void setNotificationTone(final String notificationTone) {
        this.prefs.put(Constants.NOTIFICATION_TONE, notificationTone);
    }
    
    public final String getPushToken() {
        return this.prefs.getString(Constants.PUSH_TOKEN, null);
    }
    
    public final void setSecondaryToken(final String secondaryToken) {
        this.prefs.put(Constants.SECONDARY_TOKEN, secondaryToken);
    }
    
    /**
     * Passes the stored value and the country code through CountryCodes.decode. If that throws
     * UtilException, the error is logged and the stored value comes back unchanged. setPassword
     * writes its argument under the same key without changing it.
     */
    public final String getPassword() {
        try {
            return CountryCodes.decode(this.getEncryptedPassword(), this.getCountryCode());
        }
        catch (UtilException ex) {
            Logger.error(ex);
            return this.getEncryptedPassword();
        }
    }
    
    public final String getEncryptedPassword() {
        return this.prefs.getString(Constants.ENCRYPTED_PASSWORD, null);
    }
    
    public final String getServerUrl() {
        return this.prefs.getString(Constants.SERVER_URL, null);
    }
    
    /**
     * One of the four conditions matchesServerUrl requires, along with a non-null argument, the
     * stored server URL and a stored nickname.
     */
    public final boolean isAccountLocked() {
        return this.prefs.getBoolean(Constants.ACCOUNT_LOCKED, false);
    }
    
    public final String getTemporaryCode() {
        return this.prefs.getString(Constants.TEMPORARY_CODE, null);
    }
    
    public final boolean isChatAlarmEnabled() {
        return this.prefs.getBoolean(Constants.CHAT_ALARM_ENABLED, true);
    }
    
    public final boolean isPushAlarmEnabled() {
        return this.prefs.getBoolean(Constants.PUSH_ALARM_ENABLED, true);
    }
    
    public final void markIntroShown() {
        this.prefs.put(Constants.INTRO_SHOWN, true);
    }
    
    public final boolean isIntroShown() {
        return this.prefs.getBoolean(Constants.INTRO_SHOWN, false);
    }
    
    /**
     * Net effect: the push alarm ends up equal to sound AND chat alarm. With sound on and chat
     * off, the first branch copies false. With sound off and chat on, the second branch writes
     * false. With both off, the last check writes false. With both on, the result is true. Set the
     * sound and chat alarm values before calling this.
     */
    public final void syncAlarmPreferences() {
        if (this.isSoundEnabled()) {
            this.setPushAlarmEnabled(this.isChatAlarmEnabled());
        }
        else if (this.isChatAlarmEnabled()) {
            this.setPushAlarmEnabled(false);
        }
        if (!this.isSoundEnabled() && !this.isChatAlarmEnabled()) {
            this.setPushAlarmEnabled(false);
        }
    }
    
    public final boolean isBadgeEnabled() {
        return this.prefs.getBoolean(Constants.BADGE_ENABLED, true);
    }
    
    public final boolean isSoundEnabled() {
        return this.prefs.getBoolean(Constants.SOUND_ENABLED, true);
    }
    
    public final boolean isPreviewEnabled() {
        return this.prefs.getBoolean(Constants.PREVIEW_ENABLED, true);
    }
    
    public final boolean isChatSoundEnabled() {
        return this.prefs.getBoolean(Constants.CHAT_SOUND_ENABLED, true);
    }
    
    public final boolean isHeadsUpEnabled() {
        return this.prefs.getBoolean(Constants.HEADS_UP_ENABLED, true);
    }
    
    public final boolean isPrivateMode() {
        return this.prefs.getBoolean(Constants.PRIVATE_MODE, false);
    }
    
    public final boolean isKeepScreenOnEnabled() {
        return this.prefs.getBoolean(Constants.KEEP_SCREEN_ON, true);
    }
    
    public final void setInstalledVersionCode(final int installedVersionCode) {
        this.prefs.put(Constants.INSTALLED_VERSION_CODE, installedVersionCode);
    }
    
    public final void setAccountId(final long n) {
        // The id is encrypted as decimal text, so 1234 is stored as the ciphertext of "1234".
        // getAccountId decrypts that text and parses it with Long.valueOf.
        final AesCipher aesCipher = new AesCipher(this.cipherKey);
        this.prefs.put(Constants.ACCOUNT_ID, aesCipher.encrypt(String.valueOf(n)));
        // Resetting the cache to 0 makes the next getAccountId decrypt the value just stored
        // instead of returning the previous account's id.
        this.cachedAccountId = 0L;
        // The three ServiceLocator.destroy calls follow the store write, so they run only once the
        // new id is in place.
        ServiceLocator.destroy(UserCipher.class);
        ServiceLocator.destroy(PushManager.class);
        ServiceLocator.destroy(GcmPushManager.class);
    }
    
    public final void setMainTab(final MainTabType mainTabType) {
        // Stores the enum constant's name. getMainTab reads it back through EnumUtils, so renaming
        // a MainTabType constant sends values stored under the old name to the FRIENDS_LIST
        // fallback.
        this.prefs.put(Constants.MAIN_TAB, mainTabType.name());
    }
    
    public final void setBuildType(final ReleaseStage releaseStage) {
        // Stored as the stage's toString text. getBuildType reads it back with
        // ReleaseStage.fromString, using Release when nothing is stored.
        this.prefs.put(Constants.BUILD_TYPE, releaseStage.toString());
    }
    
    public final void setFriendRelation(final FriendRelation friendRelation) {
        // Stores the relation's code under the THEME key.
        this.prefs.put(Constants.THEME, friendRelation.getCode());
    }
    
    /**
     * If list.toJsonString throws JSONException, put is never reached and the earlier value stays.
     * getRevisionInfo parses this text back as a JSON array.
     */
    public final void setRevisionInfo(final ConfigList list) throws JSONException {
        this.prefs.put("revisionInfo", list.toJsonString());
    }
    
    public final void setFontSize(final FontSize fontSize) {
        // Only the float scale is stored. getFontSizeSetting maps it back with FontSize.fromScale.
        this.prefs.put(Constants.FONT_SIZE, fontSize.getScale());
    }
    
    public final void setSmsMode(final VerificationMethod verificationMethod) {
        // Stores the method's name, which getSmsMode parses with VerificationMethod.fromName.
        this.prefs.put(Constants.SMS_MODE, verificationMethod.getName());
    }
    
    public final void setRegistrationStep(final RegistrationStep registrationStep) {
        // The step's toString text goes under LocoConfigLoader.locoConfKey. getRegistrationStep
        // parses that key with RegistrationStep.fromName, and getLocoConfig returns the raw text.
        this.prefs.put(LocoConfigLoader.locoConfKey, registrationStep.toString());
    }
    
    public final void setDisplayMode(final SyncMode syncMode) {
        // Stores the mode's int code. getDisplayMode maps it back with SyncMode.fromCode, using
        // code 0 when nothing is stored.
        this.prefs.put(Constants.DISPLAY_MODE, syncMode.code);
    }
    
    public final void setEncryptedLoginToken(final String s) {
        // Encrypts with cipherKey. Clearing cachedCredential makes the next getLoginToken decrypt
        // this new value instead of returning the previous token.
        this.prefs.put(Constants.LOGIN_TOKEN, new AesCipher(this.cipherKey).encrypt(s));
        this.cachedCredential = null;
    }
    
    public final void setSyncFlag(final boolean syncFlag) {
        this.prefs.put(Constants.SYNC_FLAG, syncFlag);
    }
    
    public final boolean hasFeature(final FeatureFlag featureFlag) {
        // Every bit of the mask must be set. With stored flags 0b0110, a mask of 0b0010 gives
        // true, while a mask of 0b0011 gives false because bit 0 is clear.
        return (this.getFeatureFlags() & featureFlag.mask) == featureFlag.mask;
    }
    
    public final String getPromotionUrl() {
        return this.prefs.getString(Constants.PROMOTION_URL, null);
    }
    
    public final void clearPendingAction() {
        // The cast to String selects the String overload of put, so the key is stored as a null
        // string.
        this.prefs.put(Constants.PENDING_ACTION, (String) null);
    }
    
    public final int getLaunchCount() {
        // setLastLoginStatus also writes this key, because it forwards to setLaunchCount.
        return this.prefs.getInt(Constants.LAUNCH_COUNT, 0);
    }
    
    public final void markTutorialDone() {
        this.prefs.put(Constants.TUTORIAL_DONE, true);
    }
    
    public final boolean isTutorialDone() {
        return this.prefs.getBoolean(Constants.TUTORIAL_DONE, false);
    }
    
    public final long getLastLoginTime() {
        return this.prefs.getLong(Constants.LAST_LOGIN_TIME, 0L);
    }
    
    public final String getCallbackJson() {
        return this.prefs.getString(Constants.CALLBACK_JSON, null);
    }
    
    public final String getVoiceServerHost() {
        return this.prefs.getString(Constants.SESSION_TOKEN, null);
    }
    
    public final int getVoiceServerPort() {
        return this.prefs.getInt(Constants.MESSAGE_COUNT, 0);
    }
    
    public final void clearWelcomeShown() {
        // isWelcomeShown defaults to true, so a false value appears only after this call.
        this.prefs.put(Constants.WELCOME_SHOWN, false);
    }
    
    public final boolean isWelcomeShown() {
        return this.prefs.getBoolean(Constants.WELCOME_SHOWN, true);
    }
    
    public final String getNickname() {
        return this.prefs.getString(Constants.NICKNAME, null);
    }
    
    public final String getProfileImageUrl() {
        return this.prefs.getString(Constants.PROFILE_IMAGE_URL, null);
    }
    
    public final void markOnboardingComplete() {
        // Writes only when the flag is not already set, so repeated calls cost one read each.
        if (!this.isOnboardingComplete()) {
            this.prefs.put(Constants.ONBOARDING_COMPLETE, true);
        }
    }
    
    public final boolean isOnboardingComplete() {
        return this.prefs.getBoolean(Constants.ONBOARDING_COMPLETE, false);
    }
    
    public final boolean isAutoPlayEnabled() {
        // The stored value always wins; only the default changes. The default is false when the
        // country code is KR or JP and true for any other code.
        if (this.isKoreanAccount() || this.isJapaneseAccount()) {
            return this.prefs.getBoolean(Constants.AUTO_PLAY_ENABLED, false);
        }
        return this.prefs.getBoolean(Constants.AUTO_PLAY_ENABLED, true);
    }
    
    public final boolean isBlockedFriendsShown() {
        return this.prefs.getBoolean(Constants.BLOCKED_FRIENDS_SHOWN, false);
    }
    
    public final boolean hasFavoriteFriendsFeature() {
        // Like the other hasFeature wrappers below, this tests one FeatureFlag mask against the
        // stored bit set, with defaultFlags used when nothing is stored.
        return this.hasFeature(FeatureFlag.FAVORITE_FRIENDS_AVAILABLE_MASK);
    }
    
    public final boolean isInviteEnabled() {
        return this.prefs.getBoolean(Constants.INVITE_ENABLED, true);
    }
    
    public final void markTooltipShown() {
        this.prefs.put(Constants.TOOLTIP_SHOWN, true);
    }
    
    public final boolean isTooltipShown() {
        return this.prefs.getBoolean(Constants.TOOLTIP_SHOWN, false);
    }
    
    public final String getStatusMessage() {
        return this.prefs.getString(Constants.STATUS_MESSAGE, "");
    }
    
    public final boolean isAutoSyncEnabled() {
        return this.prefs.getBoolean(Constants.AUTO_SYNC_ENABLED, true);
    }
    
    /** How the customer centre opens: 1 in the app's own screen, otherwise the web page. */
    public final int getCsCenterMode() {
        return this.prefs.getInt(Constants.ACTION_CS_CENTER, 1);
    }
    
    public final int getBadgeCount() {
        return this.prefs.getInt(Constants.BADGE_COUNT, 0);
    }
    
    public final VerificationMethod getSmsMode() {
        // With nothing stored, the sms method's own name is passed to fromName.
        return VerificationMethod.fromName(this.prefs.getString(Constants.SMS_MODE, VerificationMethod.sms.getName()));
    }
    
    public final int getRevisionNumber() {
        return this.prefs.getInt("revisionNumber", 0);
    }
    
    public final boolean isReadMarkEnabled() {
        return this.prefs.getBoolean(Constants.READ_MARK_ENABLED, true);
    }
    
    public final boolean isTypingIndicatorEnabled() {
        return this.prefs.getBoolean(Constants.TYPING_INDICATOR_ENABLED, true);
    }
    
    public final boolean isLastReadVisible() {
        return this.prefs.getBoolean(Constants.LAST_READ_VISIBLE, true);
    }
    
    public final MainTabType getMainTab() {
        try {
            // EnumUtils.getEnum returns null for a null or unknown name, and the check below turns
            // that into FRIENDS_LIST. The catch covers any other failure in the lookup.
            final MainTabType mainTabType = EnumUtils.getEnum(MainTabType.class, this.prefs.getString(Constants.MAIN_TAB, null));
            if (mainTabType != null) {
                return mainTabType;
            }
            return MainTabType.FRIENDS_LIST;
        }
        catch (Exception ex) {
            return MainTabType.FRIENDS_LIST;
        }
    }
    
    public final void recordFirstRunTime() {
        this.prefs.put(Constants.FIRST_RUN_TIME, System.currentTimeMillis());
    }
    
    public final Date getFirstRunDate() {
        long n;
        // A stored 0 means the time was never recorded. The method stores the current time and
        // returns it, so the first call fixes the first-run date. The two clock reads may differ
        // by a few milliseconds.
        if ((n = this.prefs.getLong(Constants.FIRST_RUN_TIME, 0L)) == 0L) {
            this.recordFirstRunTime();
            n = System.currentTimeMillis();
        }
        return new Date(n);
    }
    
    public final void recordLastRunTime() {
        this.prefs.put(Constants.LAST_RUN_TIME, System.currentTimeMillis());
    }
    
    public final long getLastRunTime() {
        return this.prefs.getLong(Constants.LAST_RUN_TIME, 0L);
    }
    
    public final boolean isAutoUpdateEnabled() {
        return this.prefs.getBoolean(Constants.AUTO_UPDATE_ENABLED, true);
    }
    
    public final boolean isSyncNeeded() {
        // The in-memory syncDisabled is checked first; once it is true, the stored value is never
        // read.
        return !this.syncDisabled && this.prefs.getBoolean(Constants.SYNC_NEEDED, true);
    }
    
    public final boolean isFirstRunDone() {
        return this.prefs.getBoolean(Constants.FIRST_RUN_DONE, false);
    }
    
    public final boolean isSendOnEnter() {
        return this.prefs.getBoolean(Constants.SEND_ON_ENTER, false);
    }
    
    public final boolean isQuickReplyEnabled() {
        return this.prefs.getBoolean(Constants.QUICK_REPLY_ENABLED, true);
    }
    
    public final boolean isGroupCallAllowed() {
        return this.prefs.getBoolean(Constants.GROUP_CALL_ALLOWED, true);
    }
    
    public final String getAppVersion() {
        // With nothing stored, this returns the installed version name, so isAppUpToDate ends up
        // comparing the installed version with itself.
        return this.prefs.getString(Constants.APP_VERSION, GlobalApplication.getApp().getVersionName());
    }
    
    public final int getBackgroundCount() {
        return this.prefs.getInt(Constants.BACKGROUND_COUNT, 0);
    }
    
    public final String getLinkedAccount() {
        return this.prefs.getString(Constants.LINKED_ACCOUNT, null);
    }
    
    public final String getRecentStickerId() {
        return this.prefs.getString(Constants.RECENT_STICKER_ID, null);
    }
    
    public final String getRecentEmoticon() {
        return this.prefs.getString(Constants.RECENT_EMOTICON, null);
    }
    
    public final boolean isAppUpToDate() {
        // Compares the installed version with the value under APP_VERSION. setAppVersion and
        // setLatestAppVersion both write that key.
        return isVersionSupported(this.getAppVersion());
    }
    
    /**
     * With nothing stored the threshold is "1.0".
     */
    public final boolean isOsVersionUpToDate() {
        return isVersionSupported(this.prefs.getString(Constants.OS_VERSION, "1.0"));
    }
    
    public final FontSize getFontSizeSetting() {
        // A missing key yields the Normal scale. FontSize.fromScale then maps the float back to a
        // size.
        return FontSize.fromScale(this.prefs.getFloat(Constants.FONT_SIZE, FontSize.Normal.getScale()).floatValue());
    }
    
    public final int getMaxCount() {
        return this.prefs.getInt(Constants.MAX_COUNT, 99);
    }
    
    public final boolean isWaitingForApproval() {
        return this.getAccountStatus() == 2;
    }
    
    public final boolean isInitialState() {
        return this.getAccountStatus() == 0;
    }
    
    public final int getAccountStatus() {
        return this.prefs.getInt(Constants.ACCOUNT_STATUS, 0);
    }
    
    public final ReleaseStage getBuildType() {
        return ReleaseStage.fromString(this.prefs.getString(Constants.BUILD_TYPE, ReleaseStage.Release.toString()));
    }
    
    public final void setPendingCount(final int pendingCount) {
        this.prefs.put(Constants.PENDING_COUNT, pendingCount);
    }
    
    public final void setBackupPassword(final String s) {
        // Uses the same cipher key as the login token. getBackupPassword decrypts it again on
        // every read.
        this.prefs.put(Constants.BACKUP_PASSWORD, new AesCipher(this.cipherKey).encrypt(s));
    }
    
    public final void setAccountLocked(final boolean accountLocked) {
        this.prefs.put(Constants.ACCOUNT_LOCKED, accountLocked);
    }
    
    public final boolean isAccountId(final long n) {
        // Goes through getAccountId, so it uses the cached id and the legacy fallback.
        return this.getAccountId() == n;
    }
    
    public final boolean isTodayTabEnabled() {
        return this.prefs.getBoolean(Constants.TODAY_TAB_ENABLED, true);
    }
    
    public final String getSecondaryToken() {
        return this.prefs.getString(Constants.SECONDARY_TOKEN, null);
    }
    
    public final long getLastLaunchTime() {
        return this.prefs.getLong(Constants.LAST_LAUNCH_TIME, 0L);
    }
    
    public final boolean isPhotoSyncEnabled() {
        return this.prefs.getBoolean(Constants.PHOTO_SYNC_ENABLED, false);
    }
    
    public final boolean isMuteActive() {
        // MUTE_UNTIL holds an epoch-millisecond deadline. If it is set to now plus 3,600,000, this
        // returns true for the next hour. The default of 0 is always in the past.
        return this.prefs.getLong(Constants.MUTE_UNTIL, 0L) > System.currentTimeMillis();
    }
    
    public final int getRetryCount() {
        return this.prefs.getInt(Constants.RETRY_COUNT, 0);
    }
    
    public final boolean isDatabaseBackupForced() {
        return this.prefs.getBoolean(Constants.DATABASE_BACKUP_FORCED, false);
    }
    
    public final void clearCache() {
        this.prefs.beginBatch();
    }
    
    public final void clearCredentials() {
        this.prefs.endBatch();
    }
    
    public final void clearAll() {
        // Empties the store and both caches. Without the cache resets, getLoginToken and
        // getAccountId would keep returning the previous account's values.
        this.prefs.clearAll();
        this.cachedCredential = null;
        this.cachedAccountId = 0L;
    }
    
    public final ConfigList getRevisionInfo() {
        JSONArray json = null;
        // There are three outcomes. Nothing stored builds a ConfigList from an empty array. Text
        // that does not parse as a JSON array returns null. A failure in ConfigList construction
        // also returns null.
        final String string = this.prefs.getString("revisionInfo", null);
        Label_0054: {
            if (string != null) {
                try {
                    json = new JSONArray(string);
                    // Leaving the labeled block skips the empty-array assignment, which serves
                    // only the nothing-stored case.
                    break Label_0054;
                }
                catch (Exception d) {
                    Logger.error(d);
                    return null;
                }
            }
            json = new JSONArray();
        }
        try {
            // ReadableFactory.arrayFromObject adapts the parsed JSONArray into the form the
            // ConfigList constructor takes.
            return new ConfigList(ReadableFactory.arrayFromObject(json));
        }
        catch (Exception d2) {
            Logger.error(d2);
            return null;
        }
    }
    
    /**
     * The country code only picks a default region, and a value stored under SERVER_REGION by
     * setCountryOverride replaces it. Matching ignores case, so "br" and "BR" both give "us".
     */
    public final String getServerRegion() {
        final PreferenceStore prefs = this.prefs;
        final String bm = Constants.SERVER_REGION;
        // Starting value, kept only when getCountryCode returns null.
        String gl = "kr";
        final String countryCode = this.getCountryCode();
        if (countryCode != null) {
            if (countryCode.equalsIgnoreCase("KR")) {
                gl = "kr";
            }
            else if (countryCode.equalsIgnoreCase("JP")) {
                gl = "jp";
            }
            else if (countryCode.equalsIgnoreCase("SG")) {
                // SG and each of the seven codes listed after it, through VN, map to "sg".
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("LA")) {
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("MM")) {
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("PH")) {
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("ID")) {
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("TH")) {
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("MY")) {
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("VN")) {
                gl = "sg";
            }
            else if (countryCode.equalsIgnoreCase("GT")) {
                // Every code from GT through TC in this chain maps to "us".
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("PY")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("EC")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("PA")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("CR")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("NI")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("HN")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("TT")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("BB")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("US")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("CA")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("MX")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("AR")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("CL")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("BR")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("PE")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("CO")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("VE")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("PR")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("GP")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("GF")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("HT")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("MQ")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("BO")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("BZ")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("SV")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("BS")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("DO")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("JM")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("GY")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("CU")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("LC")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("VC")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("TC")) {
                gl = "us";
            }
            else if (countryCode.equalsIgnoreCase("NO")) {
                // Every code from NO through AL in this chain maps to "eu".
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("FI")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("MA")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("BE")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("GR")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("CZ")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("BG")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("SK")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("NG")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("HR")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("UA")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("DK")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("HU")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("PT")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("GH")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("DZ")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("LT")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("RS")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("MT")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("SI")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("ES")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("GB")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("DE")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("FR")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("NL")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("TR")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("CH")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("PL")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("VA")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("SE")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("AT")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("IE")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("ZA")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("IT")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("AO")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("CY")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("LU")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("BA")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("LY")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("TN")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("MC")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("SN")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("IS")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("NA")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("SM")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("LV")) {
                gl = "eu";
            }
            else if (countryCode.equalsIgnoreCase("AL")) {
                gl = "eu";
            }
            else {
                // Any non-null code not matched above, such as "IN", gets "gl".
                gl = "gl";
            }
        }
        // The computed region is passed only as the default of getString, so any stored
        // SERVER_REGION entirely replaces it.
        return prefs.getString(bm, gl);
    }
    
    public final String getProfileMessage() {
        return this.prefs.getString(Constants.PROFILE_MESSAGE, "");
    }
    
    public final boolean isCustomServerEnabled() {
        // The key is CUSTOM_PREFIX joined to FEATURE_FLAGS, so it is separate from the feature bit
        // set and has no effect on hasFeature. setCustomServerEnabled writes it.
        return this.prefs.getBoolean(Constants.CUSTOM_PREFIX + Constants.FEATURE_FLAGS, false);
    }
    
    public final boolean isLockScreenEnabled() {
        return this.prefs.getBoolean(Constants.LOCK_SCREEN_ENABLED, false);
    }
    
    public final boolean isVibrationEnabled() {
        return this.prefs.getBoolean(Constants.VIBRATION_ENABLED, false);
    }
    
    public final String getCustomServerAddress() {
        return this.prefs.getString(Constants.CUSTOM_PREFIX + Constants.SERVER_ADDRESS, null);
    }
    
    public final void markPromoShown() {
        this.prefs.put(Constants.PROMO_SHOWN, true);
    }
    
    public final boolean isPromoShown() {
        return this.prefs.getBoolean(Constants.PROMO_SHOWN, false);
    }
    
    public final boolean isTalkSearchEnabled() {
        return this.prefs.getBoolean(Constants.TALK_SEARCH_ENABLED, true);
    }
    
    public final boolean isGroupCallAvailable() {
        return this.hasFeature(FeatureFlag.GROUPCALL_AVAILABLE_MASK);
    }
    
    public final String getNotificationTone() {
        return this.prefs.getString(Constants.NOTIFICATION_TONE, null);
    }
    
    public final boolean isReadReceiptEnabled() {
        return this.prefs.getBoolean(Constants.READ_RECEIPT_ENABLED, true);
    }
    
    public final int getRetryLimit() {
        return this.prefs.getInt(Constants.RETRY_LIMIT, 3);
    }
    
    public final boolean isPoorNetworkCountry() {
        return this.hasFeature(FeatureFlag.POOR_NETWORK_COUNTRY);
    }
    
    public final boolean isAutoResendable() {
        return this.hasFeature(FeatureFlag.AUTO_RESENDABLE);
    }
    
    public final boolean isVoteAvailable() {
        return this.hasFeature(FeatureFlag.VOTE_AVAILABLE_MASK);
    }
    
    public final boolean isTranslateAvailable() {
        // forceTranslate counts only when ServerHosts.environment is not Release. In Release
        // builds, only the TRANSLATE_AVAILABLE_MASK flag decides.
        return ((ServerHosts.environment != ReleaseStage.Release) ? this.forceTranslate : false) || this.hasFeature(FeatureFlag.TRANSLATE_AVAILABLE_MASK);
    }
    
    public final boolean isSyncContactToPcAvailable() {
        return this.hasFeature(FeatureFlag.SYNC_CONTACT_TO_PC_MASK);
    }
    
    public final boolean isInviteByLineAvailable() {
        // Both conditions must hold: the named package must have a launch intent on this device,
        // and the INVITE_FRIEND_BY_LINE_APP flag must be set.
        return GlobalApplication.getApp().getPackageManager().getLaunchIntentForPackage("jp.naver.line.android") != null && this.hasFeature(FeatureFlag.INVITE_FRIEND_BY_LINE_APP);
    }
    
    public final boolean isFindFriendByShakeAvailable() {
        return this.hasFeature(FeatureFlag.FIND_FRIEND_BY_SHAKE);
    }
    
    public final boolean isPromoterUiAvailable() {
        return this.hasFeature(FeatureFlag.PROMOTER_UI_AVAILABLE_MASK);
    }
    
    public final boolean isPcSettingsAvailable() {
        return this.hasFeature(FeatureFlag.PC_SETTINGS_AVAILABLE_MASK);
    }
    
    public final boolean isAutoLoginEnabled() {
        return this.prefs.getBoolean(Constants.AUTO_LOGIN_ENABLED, false);
    }
    
    public final SyncMode getDisplayMode() {
        // Code 0 is used when nothing is stored. getContactSyncMode returns the same value.
        return SyncMode.fromCode(this.prefs.getInt(Constants.DISPLAY_MODE, 0));
    }
    
    public final void disableTodayTab() {
        this.prefs.put(Constants.TODAY_TAB_ENABLED, false);
    }
    
    public final boolean isResetRequired() {
        return this.prefs.getBoolean(Constants.RESET_REQUIRED, false);
    }
    
    public final void setDeviceToken(final String deviceToken) {
        this.prefs.put(Constants.DEVICE_TOKEN, deviceToken);
    }
    
    public final void setChatAlarmEnabled(final boolean chatAlarmEnabled) {
        this.prefs.put(Constants.CHAT_ALARM_ENABLED, chatAlarmEnabled);
    }
    
    public final void setSelectedIndex(final int selectedIndex) {
        // Writes BACKGROUND_COUNT, the key getBackgroundCount reads.
        this.prefs.put(Constants.BACKGROUND_COUNT, selectedIndex);
    }
    
    public final void setLastLoginTime(final long lastLoginTime) {
        this.prefs.put(Constants.LAST_LOGIN_TIME, lastLoginTime);
    }
    
    public final void clearResetRequired() {
        this.prefs.put(Constants.RESET_REQUIRED, false);
    }
    
    public final void setGcmId(final String gcmId) {
        this.prefs.put(Constants.GCM_ID, gcmId);
    }
    
    public final void setPushAlarmEnabled(final boolean pushAlarmEnabled) {
        this.prefs.put(Constants.PUSH_ALARM_ENABLED, pushAlarmEnabled);
    }
    
    public final void setMaxCount(final int maxCount) {
        this.prefs.put(Constants.MAX_COUNT, maxCount);
    }
    
    public final void setServerPingTime(final long serverPingTime) {
        this.prefs.put(Constants.SERVER_PING_TIME, serverPingTime);
    }
    
    public final void setOsVersion(final String osVersion) {
        this.prefs.put(Constants.OS_VERSION, osVersion);
    }
    
    public final void setBadgeEnabled(final boolean b) {
        // The old value is read before the write, so HomeBroadcaster.update runs only when the
        // setting actually flips, not when the same value is written again.
        final boolean badgeEnabled = this.isBadgeEnabled();
        this.prefs.put(Constants.BADGE_ENABLED, b);
        if (b != badgeEnabled) {
            HomeBroadcaster.update();
        }
    }
    
    public final void setAccountStatus(final int accountStatus) {
        this.prefs.put(Constants.ACCOUNT_STATUS, accountStatus);
    }
    
    public final void setMuteUntil(final long muteUntil) {
        this.prefs.put(Constants.MUTE_UNTIL, muteUntil);
    }
    
    public final void setAuthToken(final String authToken) {
        this.prefs.put(Constants.AUTH_TOKEN, authToken);
    }
    
    public final void setSoundEnabled(final boolean soundEnabled) {
        this.prefs.put(Constants.SOUND_ENABLED, soundEnabled);
    }
    
    public final boolean isLoginComplete() {
        // All three conditions must hold: the stored step is AllDone, a non-blank login token
        // decrypts, and getAccountId is positive. The account id is checked last, so it is worked
        // out only when the first two pass.
        return this.getRegistrationStep() == RegistrationStep.AllDone && this.hasLoginToken() && this.getAccountId() > 0L;
    }
    
    public final void setLaunchCount(final int launchCount) {
        this.prefs.put(Constants.LAUNCH_COUNT, launchCount);
    }
    
    public final void setLastLaunchTime(final long lastLaunchTime) {
        this.prefs.put(Constants.LAST_LAUNCH_TIME, lastLaunchTime);
    }
    
    public final String getSignature() {
        final String loginToken = this.getLoginToken();
        if (StringUtils.isBlank(loginToken)) {
            return "";
        }
        // With account id 42 and token "abc", the text is "42wabc", which is digested with the
        // algorithm named by Constants.DIGEST_ALGORITHM followed by "-256". A blank token returns
        // "" before the account id is read.
        final String format = String.format("%sw%s", this.getAccountId(), loginToken);
        return DigestUtil.digest(format, String.format("%s-256", Constants.DIGEST_ALGORITHM));
    }
    
    public final void setAccountCode(final String accountCode) {
        this.prefs.put(Constants.ACCOUNT_CODE, accountCode);
    }
    
    public final void setPreviewEnabled(final boolean previewEnabled) {
        this.prefs.put(Constants.PREVIEW_ENABLED, previewEnabled);
    }
    
    public final void setVoiceServerPort(final int voiceServerPort) {
        // Writes MESSAGE_COUNT, the key getVoiceServerPort reads.
        this.prefs.put(Constants.MESSAGE_COUNT, voiceServerPort);
    }
    
    public final String getLoginToken() {
        // The token is decrypted lazily, once, and then cached. When nothing is stored, the method
        // returns null without caching anything, so the store is checked again on the next call.
        if (this.cachedCredential == null) {
            final String string = this.prefs.getString(Constants.LOGIN_TOKEN, null);
            if (string == null) {
                return null;
            }
            this.cachedCredential = new AesCipher(this.cipherKey).decrypt(string);
        }
        return this.cachedCredential;
    }
    
    public final void setFeatureParam(final int featureFlags) {
        // The new bit set replaces the old one whole. The loop only logs each flag at debug level
        // and does not change what hasFeature reads.
        this.prefs.put(Constants.FEATURE_FLAGS, featureFlags);
        for (final FeatureFlag featureFlag : FeatureFlag.values()) {
            Logger.debug("Mask:%s, value:%s", featureFlag, (featureFlags & featureFlag.mask) > 0);
        }
    }
    
    public final void setCountryCode(final String countryCode) {
        this.prefs.put(Constants.COUNTRY_CODE, countryCode);
    }
    
    public final void setChatSoundEnabled(final boolean chatSoundEnabled) {
        this.prefs.put(Constants.CHAT_SOUND_ENABLED, chatSoundEnabled);
    }
    
    public final String getBackupPassword() {
        // Unlike the login token, this value is not cached; each call builds a cipher and decrypts
        // it again.
        final String string = this.prefs.getString(Constants.BACKUP_PASSWORD, null);
        if (string == null) {
            return null;
        }
        return new AesCipher(this.cipherKey).decrypt(string);
    }
    
    public final void setNotificationSound(final String sound) {
        // Writes THEME_NAME, the key getNotificationSound reads.
        this.prefs.put(Constants.THEME_NAME, sound);
    }
    
    public final void setHeadsUpEnabled(final boolean headsUpEnabled) {
        this.prefs.put(Constants.HEADS_UP_ENABLED, headsUpEnabled);
    }
    
    public final void setBadgeCount(final int badgeCount) {
        this.prefs.put(Constants.BADGE_COUNT, badgeCount);
    }
    
    public final String getDeviceToken() {
        return this.prefs.getString(Constants.DEVICE_TOKEN, null);
    }
    
    public final void setAppPackageName(final String appPackageName) {
        this.prefs.put(Constants.APP_PACKAGE_NAME, appPackageName);
    }
    
    public final void setPrivateMode(final boolean privateMode) {
        this.prefs.put(Constants.PRIVATE_MODE, privateMode);
    }
    
    public final void setRevisionNumber(final int n) {
        this.prefs.put("revisionNumber", n);
    }
    
    public final String getGcmId() {
        return this.prefs.getString(Constants.GCM_ID, null);
    }
    
    public final void setUserId(final String userId) {
        this.prefs.put(Constants.USER_ID, userId);
    }
    
    public final void setKeepScreenOnEnabled(final boolean keepScreenOnEnabled) {
        this.prefs.put(Constants.KEEP_SCREEN_ON, keepScreenOnEnabled);
    }
    
    public final void setRetryLimit(final int retryLimit) {
        this.prefs.put(Constants.RETRY_LIMIT, retryLimit);
    }
    
    public final String getDeviceBuildId() {
        // Uses the store's cache rather than a stored setting. On a miss, the value is computed
        // from Build.DISPLAY and put in that cache.
        String s = this.prefs.getCache().getString(Constants.DEVICE_BUILD_ID);
        if (s == null) {
            // Each whitespace character becomes its own hyphen, so "AB 12  C" becomes "AB-12--C".
            s = Build.DISPLAY.replaceAll("\\s", "-");
            this.prefs.getCache().put(Constants.DEVICE_BUILD_ID, s);
        }
        return s;
    }
    
    public final void setPhoneNumber(final String phoneNumber) {
        this.prefs.put(Constants.PHONE_NUMBER, phoneNumber);
    }
    
    public final void setReadMarkEnabled(final boolean readMarkEnabled) {
        this.prefs.put(Constants.READ_MARK_ENABLED, readMarkEnabled);
    }
    
    public final void setRetryCount(final int retryCount) {
        this.prefs.put(Constants.RETRY_COUNT, retryCount);
    }
    
    public final RegistrationStep getRegistrationStep() {
        // With the key missing, null is what RegistrationStep.fromName receives.
        return RegistrationStep.fromName(this.prefs.getString(LocoConfigLoader.locoConfKey, null));
    }
    
    public final void setLoginId(final String loginId) {
        this.prefs.put(Constants.LOGIN_ID, loginId);
    }
    
    public final void setTypingIndicatorEnabled(final boolean typingIndicatorEnabled) {
        this.prefs.put(Constants.TYPING_INDICATOR_ENABLED, typingIndicatorEnabled);
    }
    
    public final int getInstalledVersionCode() {
        return this.prefs.getInt(Constants.INSTALLED_VERSION_CODE, 0);
    }
    
    public final boolean matchesHashedPhone(final String s) {
        final String hashedPhone = this.getHashedPhone();
        // With no hash stored, any input matches. Otherwise the input is hashed with
        // DigestUtil.hash and compared with the stored hash, so the raw number itself is never
        // stored or compared.
        return hashedPhone == null || hashedPhone.equals(DigestUtil.hash(s));
    }
    
    public final void setLastReadVisible(final boolean lastReadVisible) {
        this.prefs.put(Constants.LAST_READ_VISIBLE, lastReadVisible);
    }
    
    public final String getDeviceKey() {
        // A language "ko" and country "KR" give "ko_kr", since the whole joined string is
        // lowercased.
        return String.format("%s_%s", DeviceConfig.getInstance().getLanguageCode(), this.getCountryCode()).toLowerCase();
    }
    
    public final void setHashedPhone(final String s) {
        // Only the hash of s is stored. The broadcast fires when the stored hash changes between
        // blank and non-blank, as on first registration, not when one hash replaces another.
        final boolean hasRegisteredPhone = this.hasRegisteredPhone();
        this.prefs.put(Constants.HASHED_PHONE, DigestUtil.hash(s));
        if (hasRegisteredPhone != this.hasRegisteredPhone()) {
            HomeBroadcaster.update();
        }
    }
    
    public final void setAutoUpdateEnabled(final boolean autoUpdateEnabled) {
        this.prefs.put(Constants.AUTO_UPDATE_ENABLED, autoUpdateEnabled);
    }
    
    public final String getAuthToken() {
        return this.prefs.getString(Constants.AUTH_TOKEN, null);
    }
    
    public final void setPushToken(final String pushToken) {
        this.prefs.put(Constants.PUSH_TOKEN, pushToken);
    }
    
    public final void setSyncDisabled(final boolean syncDisabled) {
        this.syncDisabled = true;
        this.prefs.put(Constants.SYNC_NEEDED, syncDisabled);
    }
    
    public final String getAccountCode() {
        return this.prefs.getString(Constants.ACCOUNT_CODE, null);
    }
    
    public final void setPassword(final String password) {
        // Stored as given under ENCRYPTED_PASSWORD. getPassword runs it through
        // CountryCodes.decode when reading.
        this.prefs.put(Constants.ENCRYPTED_PASSWORD, password);
    }
    
    public final void setSendOnEnter(final boolean sendOnEnter) {
        this.prefs.put(Constants.SEND_ON_ENTER, sendOnEnter);
    }
    
    public final String getCountryCode() {
        // The countryCode field wins when it is not blank. Otherwise the stored COUNTRY_CODE is
        // returned.
        return StringUtils.defaultIfBlank(this.countryCode, this.prefs.getString(Constants.COUNTRY_CODE, ""));
    }
    
    public final void setServerUrl(final String serverUrl) {
        this.prefs.put(Constants.SERVER_URL, serverUrl);
    }
    
    public final void setQuickReplyEnabled(final boolean quickReplyEnabled) {
        this.prefs.put(Constants.QUICK_REPLY_ENABLED, quickReplyEnabled);
    }
    
    public final boolean isKoreanAccount() {
        // The comparison is exact and case-sensitive, unlike getServerRegion, so a stored "kr"
        // does not match here.
        return "KR".equals(this.getCountryCode());
    }
    
    /**
     * Requires all of these: the account is locked, s is non-null and equal to the stored server
     * URL, and the name typed at registration is present.
     */
    public final boolean matchesServerUrl(final String s) {
        return this.isAccountLocked() && s != null && s.equals(this.getServerUrl()) && !StringUtils.isBlank(this.getNickname());
    }
    
    public final void setGroupCallEnabled(final boolean groupCallEnabled) {
        this.prefs.put(Constants.GROUP_CALL_ALLOWED, groupCallEnabled);
    }
    
    public final void setTemporaryCode(final String temporaryCode) {
        this.prefs.put(Constants.TEMPORARY_CODE, temporaryCode);
    }
    
    public final void setShowAdsEnabled(final boolean showAdsEnabled) {
        this.prefs.put(Constants.SHOW_ADS_ENABLED, showAdsEnabled);
    }
    
    public final boolean isJapaneseAccount() {
        return "JP".equals(this.getCountryCode());
    }
    
    @Override
    public final String toString() {
        // Writes one "key:value" line per stored entry, in the map's iteration order. Values
        // appear as stored, so encrypted entries show their ciphertext.
        final StringBuilder sb = new StringBuilder();
        final Map<String, ?> all = this.prefs.getAll();
        for (final String s : all.keySet()) {
            sb.append(s).append(":").append(all.get(s)).append("\n");
        }
        return sb.toString();
    }
    
    public final String getNotificationSound() {
        // Three cases fall back to the default ringtone key: nothing stored, the literal
        // "default", and a value containing "external" while external storage is not mounted. In
        // every other case the stored key is returned.
        final String string = this.prefs.getString(Constants.THEME_NAME, RingtoneRegistry.getInstance().getDefaultRingtoneKey());
        if (string.contains("external")) {
            if (!ApplicationHelper.getInstance().isExternalStorageMounted()) {
                return RingtoneRegistry.getInstance().getDefaultRingtoneKey();
            }
        }
        else if ("default".equals(string)) {
            return RingtoneRegistry.getInstance().getDefaultRingtoneKey();
        }
        return string;
    }
    
    public final void setAppVersion(final String appVersion) {
        this.prefs.put(Constants.APP_VERSION, appVersion);
    }
    
    public final void setOfflineMode(final boolean offlineMode) {
        this.prefs.put(Constants.OFFLINE_MODE, offlineMode);
    }
    
    public final String getAppPackageName() {
        // Defaults to the running app's own package name when nothing is stored.
        return this.prefs.getString(Constants.APP_PACKAGE_NAME, GlobalApplication.getApp().getPackageName());
    }
    
    public final void setLinkedAccount(final String linkedAccount) {
        this.prefs.put(Constants.LINKED_ACCOUNT, linkedAccount);
    }
    
    public final void setAutoPlayEnabled(final boolean autoPlayEnabled) {
        this.prefs.put(Constants.AUTO_PLAY_ENABLED, autoPlayEnabled);
    }
    
    public final boolean isSyncFlag() {
        return this.prefs.getBoolean(Constants.SYNC_FLAG, true);
    }
    
    public final void setRecentStickerId(final String recentStickerId) {
        this.prefs.put(Constants.RECENT_STICKER_ID, recentStickerId);
    }
    
    public final void setBlockedFriendsShown(final boolean blockedFriendsShown) {
        this.prefs.put(Constants.BLOCKED_FRIENDS_SHOWN, blockedFriendsShown);
    }
    
    public final long getAccountId() {
        if (this.cachedAccountId > 0L) {
            return this.cachedAccountId;
        }
        final AesCipher aesCipher = new AesCipher(this.cipherKey);
        long longValue = 0L;
        try {
            // With nothing stored, the text "0" is decrypted. If the decrypt or Long.valueOf
            // throws, the catch below reads the key as a long instead.
            longValue = Long.valueOf(aesCipher.decrypt(this.prefs.getString(Constants.ACCOUNT_ID, "0")));
        }
        catch (Exception ex) {
            // older installs stored the id unencrypted as a long
            longValue = this.prefs.getLong(Constants.ACCOUNT_ID, 0L);
        }
        // For example, if no decryptable positive id exists and the legacy key holds 77, then 77
        // is cached and returned.
        final long cachedAccountId = (longValue > 0L) ? longValue : this.getLastSyncTime();
        this.cachedAccountId = cachedAccountId;
        return cachedAccountId;
    }
    
    public final void setRecentEmoticon(final String recentEmoticon) {
        this.prefs.put(Constants.RECENT_EMOTICON, recentEmoticon);
    }
    
    public final void setInviteEnabled(final boolean inviteEnabled) {
        this.prefs.put(Constants.INVITE_ENABLED, inviteEnabled);
    }
    
    // moves the legacy id into the account id key and drops the old entry once stored
    public final void saveAccountId() {
        final long lastSyncTime = this.getLastSyncTime();
        if (lastSyncTime > 0L) {
            this.prefs.put(Constants.ACCOUNT_ID, lastSyncTime);
            // The store's cache is cleared before the read-back, so the legacy key is removed only
            // when ACCOUNT_ID then reads as positive. cachedAccountId is left untouched.
            this.prefs.clearCache();
            if (this.prefs.getLong(Constants.ACCOUNT_ID, 0L) > 0L) {
                this.prefs.remove(Constants.LEGACY_ACCOUNT_ID);
            }
        }
    }
    
    public final void setAomId(final String aomId) {
        this.prefs.put(Constants.PROMOTION_URL, aomId);
    }
    
    public final void setAutoSyncEnabled(final boolean autoSyncEnabled) {
        this.prefs.put(Constants.AUTO_SYNC_ENABLED, autoSyncEnabled);
    }
    
    public final int getPendingCount() {
        return this.prefs.getInt(Constants.PENDING_COUNT, 0);
    }
    
    public final void setCallbackJson(final String s) throws JSONException {
        // JsonTagEditor.toggleTagInJson combines s with the callback JSON stored now. A null
        // result leaves the stored value unchanged.
        final JSONObject toggleTagInJson = JsonTagEditor.toggleTagInJson(s, this.getCallbackJson());
        if (toggleTagInJson != null) {
            this.prefs.put(Constants.CALLBACK_JSON, toggleTagInJson.toString());
        }
    }
    
    public final void setCustomServerEnabled(final boolean customServerEnabled) {
        this.prefs.put(Constants.CUSTOM_PREFIX + Constants.FEATURE_FLAGS, customServerEnabled);
    }
    
    static {
        // Runs once at class load, so defaultFlags is set before any instance reads the feature
        // flags.
        AppSettings.defaultFlags = FeatureFlag.USE_BLOCKING_CONNECTION.mask;
    }
    
    // Batches writes of several settings into one commit.
    public final void setConnectionState(final RegistrationStep registrationStep) {
        this.setRegistrationStep(registrationStep);
    }
    
    public final void beginBatch() {
        // beginBatch and endBatch only forward to the store's batch calls of the same names.
        this.prefs.beginBatch();
    }
    
    public final void endBatch() {
        this.prefs.endBatch();
    }
    
    public final boolean isFeatureEnabled(final FeatureFlag featureFlag) {
        return this.hasFeature(featureFlag);
    }
    
    public final void setSyncMode(final SyncMode syncMode) {
        this.setDisplayMode(syncMode);
    }
    
    public final void setChatSound(final boolean b) {
        this.setChatSoundEnabled(b);
    }
    
    /**
     * The newest version the server offers; isAppUpToDate compares the installed version with it.
     */
    public final void setLatestAppVersion(final String s) {
        this.setAppVersion(s);
    }
    
    public final String getLatestVersion() {
        return this.getAppVersion();
    }
    
    public final boolean isLatestVersion() {
        return this.isAppUpToDate();
    }
    
    // The build details behind a long press on the version are for test builds.
    public final boolean isVersionLongClickEnabled() {
        // Returns the build-level ServerHosts.nonReleaseBuild flag; no stored setting is involved.
        return ServerHosts.nonReleaseBuild;
    }
    
    public final MainTabType getLastTab() {
        return this.getMainTab();
    }
    
    public final String getCountryIso() {
        return this.getCountryCode();
    }
    
    public final String getLocaleCode() {
        return this.getDeviceKey();
    }
    
    public final String getUserKey() {
        return this.getUserId();
    }
    
    public final String getAuthAccount() {
        // Follows the same chain as getLoginId, including its write of LAST_ACCOUNT into LOGIN_ID.
        return this.getLoginId();
    }
    
    public final void setUserId(final long n) {
        // Stores the number as decimal text, so 7 becomes "7", which getServerConfig parses back.
        this.setUserId(String.valueOf(n));
    }
    
    /**
     * The user id as a number; 0 when none is stored.
     */
    public final long getServerConfig() {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for text such as
            // "abc", so both cases return 0.
            return Long.parseLong(this.getUserId());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
    
    public final boolean isUserValid() {
        // Applies the same three checks as isLoginComplete, as does isQuickStart below.
        return this.isLoginComplete();
    }
    
    // A registered user skips the splash delay.
    public final boolean isQuickStart() {
        return this.isLoginComplete();
    }
    
    public final String getAccountLabel() {
        return this.getLinkedAccount();
    }
    
    public final boolean isAccountUnregistered() {
        // StringUtils.isBlank also covers null, so an account that was never linked and one
        // cleared to blank both count as unregistered.
        return StringUtils.isBlank(this.getLinkedAccount());
    }
    
    public final boolean isAccountButtonHidden() {
        return this.prefs.getBoolean("accountButtonHidden", false);
    }
    
    public final boolean isAddressSyncEnabled() {
        return this.isAutoSyncEnabled();
    }
    
    /** The main screen's sync prompt is pending until setSyncDisabled answers it. */
    public final boolean isSyncAlertPending() {
        return this.isSyncNeeded();
    }
    
    /** Enter sends: the value the chat room settings toggle writes (setSendOnEnter). */
    public final boolean isEnterToSend() {
        return this.isSendOnEnter();
    }
    
    public final boolean isJoinRequested() {
        return this.prefs.getBoolean("joinRequested", false);
    }
    
    public final boolean isMultiItemEnabled() {
        return this.prefs.getBoolean("multiItemEnabled", true);
    }
    
    public final boolean isRecommendBadgeEnabled() {
        return this.prefs.getBoolean("recommendBadgeEnabled", true);
    }
    
    /**
     * Message types whose seen marks are not refreshed, stored as a comma separated list.
     */
    public final boolean isSkipSeenType(final int type) {
        // With "1, 18,26" stored, type 18 gives true because the trimmed piece "18" equals
        // String.valueOf(18). Type 2 matches no piece and gives false.
        final String types = this.prefs.getString("skipSeenTypes", "");
        for (final String t : types.split(",")) {
            if (t.trim().equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }
    
    public final boolean isSupported() {
        return this.prefs.getBoolean("cardSupported", true);
    }
    
    public final boolean hasFavoriteFlag() {
        return this.prefs.getBoolean("favoriteFlag", false);
    }
    
    public final void resetFavoriteFlag() {
        this.prefs.put("favoriteFlag", false);
    }
    
    /**
     * 0 the number was read from the device, 1 it was typed in, 2 none could be read.
     */
    public final int getPhoneNumberSource() {
        return this.prefs.getInt("phoneNumberSource", 0);
    }
    
    public final void setPhoneNumberSource(final int n) {
        this.prefs.put("phoneNumberSource", n);
    }
    
    public final String getReferrer() {
        return this.prefs.getString(Constants.REFERRER, null);
    }
    
    /** The session key that registration returns is the login token (null clears it). */
    public final void setSessionKey(final String s) {
        // Routes through setEncryptedLoginToken, so the value is encrypted and the cached token is
        // dropped.
        this.setEncryptedLoginToken(s);
    }
    
    public final void setPreviousAccountSaved(final boolean b) {
        this.prefs.put("previousAccountSaved", b);
    }
    
    public final void setPreviousDeviceUuid(final String s) {
        this.prefs.put("previousDeviceUuid", s);
    }
    
    public final void setPreviousLocoConfig(final String s) {
        this.prefs.put("previousLocoConfig", s);
    }
    
    public final void setPendingAccountInfo(final String s) {
        this.prefs.put("pendingAccountInfo", s);
    }
    
    public final void setPendingPassCode(final String s) {
        this.prefs.put("pendingPassCode", s);
    }
    
    public final String getPendingAomId() {
        return this.prefs.getString("pendingAomId", null);
    }
    
    public final void clearPendingAomId() {
        this.prefs.put("pendingAomId", (String) null);
    }
    
    public final void setAomType(final int aomType) {
        this.prefs.put(Constants.AOM_TYPE, aomType);
    }
    
    /** The registration result code, which the main screen reads back as getLaunchCount. */
    public final void setLastLoginStatus(final int n) {
        this.setLaunchCount(n);
    }
    
    /**
     * The registration step as stored, kept aside before an account reset.
     */
    public final String getLocoConfig() {
        return this.prefs.getString(LocoConfigLoader.locoConfKey, null);
    }
    
    public final String getDeviceUuid() {
        // Not stored in prefs; DeviceIdentifier supplies it on each call.
        return DeviceIdentifier.getDeviceIdentifier().getUuid();
    }
    
    public final String getKhs() {
        return this.getHashedPhone();
    }
    
    public final boolean hasRated() {
        return this.prefs.getBoolean("rated", false);
    }
    
    /**
     * The day the rating prompt was last considered; the first call starts the count from now.
     */
    public final Date getRatingBaseDate() {
        long n = this.prefs.getLong("ratingBaseDate", 0L);
        if (n == 0L) {
            this.resetRatingBaseDate();
            // The value is read again after resetRatingBaseDate stores the current time. The
            // current-time default covers only the case where that write cannot be read back.
            n = this.prefs.getLong("ratingBaseDate", System.currentTimeMillis());
        }
        return new Date(n);
    }
    
    public final void resetRatingBaseDate() {
        // Overwrites the base with the current time, restarting the period getRatingBaseDate
        // reports.
        this.prefs.put("ratingBaseDate", System.currentTimeMillis());
    }
    
    public final String getVerificationCode() {
        return this.getTemporaryCode();
    }
    
    public final String getNewAccountId() {
        return this.prefs.getString("newAccountId", null);
    }
    
    public final String getSimplifiedPhoneNumber() {
        return this.prefs.getString("simplifiedPhoneNumber", null);
    }
    
    public final void setSimplifiedPhoneNumber(final String s) {
        this.prefs.put("simplifiedPhoneNumber", s);
    }
    
    public final void setShowTutorial(final boolean showTutorial) {
        // Stores the inverse: setShowTutorial(true) writes false to TUTORIAL_DONE, so
        // isTutorialDone then returns false.
        this.prefs.put(Constants.TUTORIAL_DONE, !showTutorial);
    }
    
    public final void setShowGuide(final boolean showGuide) {
        // Inverts the same way on TOOLTIP_SHOWN: setShowGuide(true) makes isTooltipShown return
        // false.
        this.prefs.put(Constants.TOOLTIP_SHOWN, !showGuide);
    }
    
    public final void setThemeId(final String themeId) {
        this.prefs.put(Constants.THEME_ID, themeId);
    }
    
    public final void setBackgroundEnabled(final boolean backgroundEnabled) {
        this.prefs.put(Constants.BACKGROUND, backgroundEnabled);
    }
    
    public final void setChatPopup(final boolean chatPopup) {
        this.prefs.put(Constants.CHAT_POPUP, chatPopup);
    }
    
    public final void setEditedMessageEnabled(final boolean editedMessageEnabled) {
        this.prefs.put(Constants.EDITED_MESSAGE, editedMessageEnabled);
    }
    
    public final void setPushDeviceId(final String pushDeviceId) {
        this.prefs.put(Constants.PUSH_DEVICE_ID, pushDeviceId);
    }
    
    /**
     * Stores the alert info as given; a value that is not a JSON object is refused.
     */
    public final void setSettingsAlertInfo(final String s) throws JSONException {
        if (!StringUtils.isBlank(s)) {
            // The parsed object is thrown away because it serves only as a check. A JSONException
            // here ends the call before put, so the earlier value stays. Blank input skips the
            // check and is stored as given.
            new JSONObject(s);
        }
        this.prefs.put(Constants.SETTINGS_ALERT_INFO, s);
    }
    
    public final void setFkStatus(final boolean fkStatus) {
        this.prefs.put(Constants.FK_STATUS, fkStatus);
    }
    
    public final void setAccessState(final int accessState) {
        this.prefs.put(Constants.ACCESS_STATE, accessState);
    }
    
    public final void setGifEmotionList(final String gifEmotionList) {
        this.prefs.put(Constants.GIF_EMOTION_LIST, gifEmotionList);
    }
    
    public final void setPhoneToken(final String phoneToken) {
        this.prefs.put(Constants.PHONE_TOKEN, phoneToken);
    }
    
    public final void setEmoticonTagList(final String emoticonTagList) {
        this.prefs.put(Constants.EMOTICON_TAG_LIST, emoticonTagList);
    }
    
    public final void setServiceUserId(final long serviceUserId) {
        this.prefs.put(Constants.SERVICE_USER_ID, serviceUserId);
    }
    
    public final void setAncPushId(final String ancPushId) {
        this.prefs.put(Constants.ANC_PUSH_ID, ancPushId);
    }
    
    public final void clearProfileImage() {
        // Clears the small and full profile image URLs together by storing null in each.
        this.setProfileImageUrl(null);
        this.setFullProfileImageUrl(null);
    }
    
    public final void setFullProfileImageUrl(final String fullProfileImageUrl) {
        this.prefs.put(Constants.FULL_PROFILE_IMAGE_URL, fullProfileImageUrl);
    }
    
    public final void setName(final String s) {
        // Writes NICKNAME, which getNickname and the matchesServerUrl check both read.
        this.setNickname(s);
    }
    
    public final SyncMode getContactSyncMode() {
        return this.getDisplayMode();
    }
    
    public final void setContactSyncEnabled(final boolean b) {
        // Writes AUTO_SYNC_ENABLED, which isAutoSyncEnabled, isAddressSyncEnabled and
        // isHideFriendsEnabled all read.
        this.setAutoSyncEnabled(b);
    }
    
    public final void setNeedsContactSync(final boolean needsContactSync) {
        // Shares SYNC_NEEDED with setSyncDisabled but leaves the in-memory syncDisabled field
        // alone. It therefore changes isSyncNeeded only while that field is false.
        this.prefs.put(Constants.SYNC_NEEDED, needsContactSync);
    }
    
    public final boolean isContactSyncAvailable() {
        return this.prefs.getBoolean("contactSyncAvailable", true);
    }
    
    public final long getLastFriendsUpdateTime() {
        return this.prefs.getLong("lastFriendsUpdateTime", 0L);
    }
    
    public final void setFriendRecommendationEnabled(final boolean b) {
        this.prefs.put("friendRecommendationEnabled", b);
    }
    
    /** The profile's visibility box reads this value (isGroupCallAllowed). */
    public final void setProfileVisible(final boolean b) {
        this.setGroupCallEnabled(b);
    }
    
    public final void setUuid(final String uuid) {
        this.prefs.put(Constants.UUID, uuid);
    }
    
    public final String getUuid() {
        return this.prefs.getString(Constants.UUID, null);
    }
    
    public final void setUuidState(final int uuidState) {
        this.prefs.put(Constants.KEY_UUID_STATE, uuidState);
    }
    
    public final int getUuidState() {
        return this.prefs.getInt(Constants.KEY_UUID_STATE, 0);
    }
    
    public final void setVoipReceiveEnabled(final boolean b) {
        this.prefs.put("voipReceiveEnabled", b);
    }
    
    public final boolean isEnterKeySendEnabled() {
        // Two forwarding steps, through isEnterToSend and then isSendOnEnter, end at SEND_ON_ENTER
        // with a default of false.
        return this.isEnterToSend();
    }
    
    /** The chat room settings screen's second box: the value its toggle writes. */
    public final boolean isOptionKeyEnabled() {
        // Uses the same key and the same country-dependent default as isAutoPlayEnabled.
        return this.isAutoPlayEnabled();
    }
    
    /** The friend settings screen's first box: the contact sync value its toggle writes. */
    public final boolean isHideFriendsEnabled() {
        return this.isAutoSyncEnabled();
    }
    
    /** The friend settings screen's second box: the recommendation value its toggle writes. */
    public final boolean isShowThumbnailEnabled() {
        // Reads the key that setFriendRecommendationEnabled writes, with a default of true.
        return this.prefs.getBoolean("friendRecommendationEnabled", true);
    }
    
    // The alert settings screen reads its boxes here; each one is the value its toggle writes.
    public final boolean isMessagePreviewEnabled() {
        return this.isReadMarkEnabled();
    }
    
    public final boolean isPushEnabled() {
        return this.isBadgeEnabled();
    }
    
    public final boolean isAddedToFriendsAlertEnabled() {
        return this.isQuickReplyEnabled();
    }
    
    public final boolean isSinglePushEnabled() {
        return this.isChatAlarmEnabled();
    }
    
    public final boolean isGroupPushEnabled() {
        return this.isLastReadVisible();
    }
    
    public final boolean isGroupPushLinkEnabled() {
        return this.isKeepScreenOnEnabled();
    }
    
    public final boolean isMultiGroupPushEnabled() {
        return this.isSoundEnabled();
    }
    
    public final boolean isMultiGroupPushLinkEnabled() {
        return this.isPushAlarmEnabled();
    }
}
