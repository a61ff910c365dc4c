/*
 * Reads and writes the messenger's user, device and alert settings through the PreferenceStore
 * helpers (getString2, saveString, getInt, getBoolean, saveLong and the rest), under PrefKeys
 * constants or literal key names, via one lazily created shared instance. Some values are not kept
 * here at all: the account id, registration step, latest version and the two alert switches come
 * from AppSettings, and the carrier and device UUID from DeviceInfo. A few getters derive their
 * result: the region from the stored country ISO or the device locale, the phone number with a
 * fallback, and whether the app is current via compareVersions. The password is encrypted with
 * AesCipher on write and decrypted on read.
 */
package com.kakao.talk.device;

import com.kakao.skeleton.util.AesCipher;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.config.PrefKeys;

import java.util.Locale;

/**
 * The messenger part's settings of the user and the device, kept in the app's preference file.
 */
public class AppPreferences extends PreferenceStore {
	/**
	 * volatile lets the double-checked creation in getInstance hand other threads a fully built
	 * instance rather than a half-initialised one.
	 */
	private static volatile AppPreferences instance;

	// Key of the stored password; values written with it can only be read back with the same key.
	private static final byte[] passwordKey = new byte[16];

	private AppPreferences() {
		super("KakaoTalk.perferences");
	}

	public static AppPreferences getInstance() {
		// The first check skips locking once the instance exists; the second, inside the lock,
		// stops two threads that both saw null from each building their own store.
		if (instance == null) {
			synchronized (AppPreferences.class) {
				if (instance == null)
					instance = new AppPreferences();
			}
		}
		return instance;
	}

	private static boolean isBlank(String s) {
		// Null, empty and whitespace-only strings all count as blank, so "  " is blank just like
		// null.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Compares two version strings part by part as numbers and returns -1, 0 or 1, treating a
	 * missing part as 0. Example: "v1.10" vs "1.9.2" gives x = [1, 10] and y = [1, 9, 2]; index 0
	 * ties, index 1 has 10 > 9, so the result is 1. "1.2" vs "1.2.0" returns 0. A part too large
	 * for int throws NumberFormatException, and a null argument throws at once.
	 */
	public static int compareVersions(String a, String b) {
		// Stripping the leading non-digits first matters: without it "v1.2" would split into ["",
		// "1", "2"] and be compared as 0.1.2.
		String[] x = a.replaceAll("^[^0-9]+", "").split("[^0-9]+");
		String[] y = b.replaceAll("^[^0-9]+", "").split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// The length check covers the single empty part that splitting a digit-free string
			// like "beta" yields, which then counts as 0 instead of failing to parse.
			int p = i < x.length && x[i].length() > 0 ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].length() > 0 ? Integer.parseInt(y[i]) : 0;
			// The first differing part decides the result, so later parts are never looked at.
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	// ---- plain access by key

	public final String getString(String key, String defaultValue) {
		return getString2(key, defaultValue);
	}

	public final String getValue(String key) {
		return getString2(key, null);
	}

	public final void put(String key, String value) {
		saveString(key, value);
	}

	public final void putBoolean(String key, boolean value) {
		saveBoolean(key, value);
	}

	public final void putInt(String key, int value) {
		saveInt(key, value);
	}

	// ---- account

	// The account part stores both ids in this file as strings, the account id encrypted.
	public final long getAccountId() {
		return AppSettings.getInstance().getAccountId();
	}

	public final String getUserId() {
		return String.valueOf(AppSettings.getInstance().getServerConfig());
	}

	public final String getRawUserId() {
		return getString2(PrefKeys.RAW_USER_ID, null);
	}

	public final void setRawUserId(String id) {
		saveString(PrefKeys.RAW_USER_ID, id);
	}

	public final String getAuthToken() {
		return getString2("authToken", null);
	}

	public final void setAccessToken(String token) {
		saveString("authToken", token);
	}

	public final String getSecureToken() {
		return getString2(PrefKeys.SECURE_TOKEN, null);
	}

	public final void setSecureToken(String token) {
		saveString(PrefKeys.SECURE_TOKEN, token);
	}

	public final String getSessionId() {
		return getString2(PrefKeys.SESSION_KEY, null);
	}

	public final void setSessionId(String id) {
		saveString(PrefKeys.SESSION_KEY, id);
	}

	public final void setInstallId(String id) {
		saveString("installId", id);
	}

	public final void setPrimaryToken(String token) {
		saveString("primaryToken", token);
	}

	public final void setVerificationCode(String code) {
		saveString("verificationCode", code);
	}

	public final void setVerificationToken(String token) {
		saveString("verificationToken", token);
	}

	public final String getMigrationId() {
		return getString2("migrationId", null);
	}

	public final boolean isMigrating() {
		// A non-blank migration token is what marks a migration as in progress; null, empty or
		// spaces all mean none.
		return !isBlank(getString2(PrefKeys.MIGRATION_TOKEN, null));
	}

	public final void setSyncStatus(RegistrationStep step) {
		AppSettings.getInstance().setRegistrationStep(step);
	}

	public final boolean isSyncComplete() {
		// Only AllDone counts as complete; every earlier registration step returns false, and
		// isReadyToUse gives the same answer.
		return AppSettings.getInstance().getRegistrationStep() == RegistrationStep.AllDone;
	}

	public final boolean isReadyToUse() {
		return isSyncComplete();
	}

	public final void setAccountType(int type) {
		saveInt("accountType", type);
	}

	public final void setAccountUuid(String uuid) {
		saveString(PrefKeys.ACCOUNT_UUID, uuid);
	}

	public final void setAccountEnabled(boolean enabled) {
		saveBoolean(PrefKeys.ACCOUNT_ENABLED, enabled);
	}

	public final String getAccountEmail() {
		return getString2(PrefKeys.ACCOUNT_EMAIL, null);
	}

	public final void setAccountEmail(String email) {
		saveString(PrefKeys.ACCOUNT_EMAIL, email);
	}

	public final String getKakaoAccountEmail() {
		return getString2(PrefKeys.KAKAO_ACCOUNT_EMAIL, null);
	}

	public final String getKakaoAccountId() {
		long id = getAccountId();
		// An id of 0 or below means no account, so callers get null instead of the string "0".
		return id > 0 ? String.valueOf(id) : null;
	}

	public final int getKakaoAccountStatus() {
		return getInt("accountStatus", 0);
	}

	public final void setKakaoAccountStatus(int status) {
		saveInt("accountStatus", status);
	}

	public final int getKakaoAccountStep() {
		return getInt("accountStep", 0);
	}

	public final void setKakaoAccountStep(int step) {
		saveInt("accountStep", step);
	}

	public final String getVerifyingEmail() {
		return getString2(PrefKeys.EMAIL, null);
	}

	public final void setEmail(String email) {
		saveString(PrefKeys.EMAIL, email);
	}

	public final void setEmailRegistered(boolean registered) {
		saveBoolean(PrefKeys.EMAIL_REGISTERED, registered);
	}

	public final String getCurrentAccount() {
		return getRawUserId();
	}

	public final String getPreviousAccount() {
		return getString2("previousAccount", null);
	}

	public final String getHashedPassword() {
		return getString2("hashedPassword", null);
	}

	public final void setHashedPassword(String hash) {
		saveString("hashedPassword", hash);
	}

	/**
	 * The password is stored encrypted; getDecryptedPassword reads it back.
	 */
	public final void setPasswordSecure(String password) {
		// A null password is stored as null without reaching the cipher, and getDecryptedPassword
		// then returns null for it.
		saveString(PrefKeys.SECURE_PASSWORD, password == null ? null : new AesCipher(passwordKey).encrypt(password));
	}

	public final String getDecryptedPassword() {
		String stored = getString2(PrefKeys.SECURE_PASSWORD, null);
		// A missing value returns null without creating a cipher; a stored value is decrypted with
		// the same passwordKey it was written with.
		return stored == null ? null : new AesCipher(passwordKey).decrypt(stored);
	}

	// ---- profile

	public final String getChatName() {
		return getString2("chatName", null);
	}

	public final void setChatName(String name) {
		saveString("chatName", name);
	}

	public final void setNickname(String name) {
		saveString(PrefKeys.NICKNAME, name);
	}

	public final void setDisplayName(String name) {
		saveString(PrefKeys.DISPLAY_NAME, name);
	}

	public final void setFullName(String name) {
		saveString(PrefKeys.FULL_NAME, name);
	}

	public final void setStatusMessage(String message) {
		saveString(PrefKeys.STATUS_MESSAGE, message);
	}

	public final void setProfileImageUrl(String url) {
		saveString(PrefKeys.PROFILE_IMAGE_URL, url);
	}

	public final void setProfilePublic(boolean visible) {
		saveBoolean(PrefKeys.PROFILE_PUBLIC, visible);
	}

	public final void setSearchable(boolean searchable) {
		saveBoolean(PrefKeys.SEARCHABLE, searchable);
	}

	public final void setRecommendEnabled(boolean enabled) {
		saveBoolean(PrefKeys.RECOMMEND_ENABLED, enabled);
	}

	public final void setTutorialShown(boolean shown) {
		saveBoolean(PrefKeys.TUTORIAL_SHOWN, shown);
	}

	public final void setEmoticonPackId(String id) {
		saveString("emoticonPackId", id);
	}

	// ---- phone number and region

	public final String getPhoneNumber() {
		return getString2(PrefKeys.PHONE_NUMBER, null);
	}

	public final void setPhoneNumber(String number) {
		saveString(PrefKeys.PHONE_NUMBER, number);
	}

	public final void setNormalizedPhoneNumber(String number) {
		saveString(PrefKeys.NORMALIZED_PHONE_NUMBER, number);
	}

	/**
	 * The number as the server normalized it, else as it was entered.
	 */
	public final String getFormattedPhoneNumber() {
		String normalized = getString2(PrefKeys.NORMALIZED_PHONE_NUMBER, null);
		// A blank normalized number (null, "" or spaces) falls back to the number as entered,
		// which may itself be null.
		return isBlank(normalized) ? getPhoneNumber() : normalized;
	}

	// The registered number, shown on the pass code screen and in support mails.
	public final String getRegisteredPhoneNumber() {
		return getFormattedPhoneNumber();
	}

	public final String getCountryCode() {
		return getString2(PrefKeys.COUNTRY_CODE, null);
	}

	public final void setCountryCode(String code) {
		saveString(PrefKeys.COUNTRY_CODE, code);
	}

	public final void setCountryIso(String iso) {
		saveString(PrefKeys.COUNTRY_ISO, iso);
	}

	// The country the server detected for the number.
	public final String getDetectedCountryCode() {
		return getString2(PrefKeys.COUNTRY_ISO, null);
	}

	// The country the user picked for the dial code.
	public final String getTelCallCountryCode() {
		return getString2(PrefKeys.REGISTERED_COUNTRY_ISO, null);
	}

	/**
	 * Lower-case region of the account, such as "kr".
	 */
	public final String getPrefixKey() {
		// With no stored ISO the device locale's country is used, so a device set to KR yields
		// "kr". Lowercasing with Locale.US keeps the result the same on any device locale, for
		// example a Turkish one, where "I" would otherwise become a dotless i. A locale without a
		// country gives "", which matches no region.
		return getString2(PrefKeys.COUNTRY_ISO, Locale.getDefault().getCountry()).toLowerCase(Locale.US);
	}

	public final boolean isKoreaRegion() {
		// Both region checks go through getPrefixKey, so they share its locale fallback and its
		// lowercase form.
		return "kr".equals(getPrefixKey());
	}

	public final boolean isJapanRegion() {
		return "jp".equals(getPrefixKey());
	}

	public final String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public final String getCarrierCode() {
		return DeviceInfo.getInstance().getNetworkOperator();
	}

	public final String getDeviceUuid() {
		return DeviceInfo.getInstance().getUuid();
	}

	public final void setLastCheckTime(long time) {
		saveLong(PrefKeys.PASSCODE_REQUEST_TIME, time);
	}

	// ---- server and sync

	/**
	 * The messenger server the client connects to.
	 */
	public final void setServerHost(String host) {
		saveString(PrefKeys.MESSENGER_SERVER, host);
	}

	public final void setGcmRegistrationId(String id) {
		saveString(PrefKeys.REGISTRATION_ID, id);
	}

	public final void setChatBackupEnabled(boolean enabled) {
		saveBoolean(PrefKeys.CHAT_BACKUP, enabled);
	}

	public final int getLaunchCount() {
		return getInt(PrefKeys.LAUNCH_COUNT, 0);
	}

	public final void setLaunchCount(int count) {
		saveInt(PrefKeys.LAUNCH_COUNT, count);
	}

	public final void setLoginRetryCount(int count) {
		saveInt("loginRetryCount", count);
	}

	public final int getBadgeCount() {
		return getInt("badgeCount", 0);
	}

	public final String getLatestVersion() {
		return AppSettings.getInstance().getLatestVersion();
	}

	/**
	 * False only when a newer version than the installed one is known.
	 */
	public final boolean isVersionUpToDate() {
		// No known latest version counts as up to date, so the update prompt is never shown
		// without one.
		String latest = getLatestVersion();
		if (isBlank(latest))
			return true;
		try {
			// A result of 0 or more means the installed version is at least the latest. Example:
			// installed "2.5.1", latest "2.6" gives -1, so the result is false.
			return compareVersions(GlobalApplication.getInstance().getAppVersion(), latest) >= 0;
		} catch (NumberFormatException e) {
			// A part too large to parse also counts as up to date rather than failing the check.
			return true;
		}
	}

	public final void saveUpdateCheckTime() {
		// The current wall-clock time in milliseconds.
		saveLong(PrefKeys.UPDATE_CHECK_TIME, System.currentTimeMillis());
	}

	public final boolean isDebugModeEnabled() {
		return getBoolean("debugMode", false);
	}

	public final void setDebugModeEnabled(boolean enabled) {
		saveBoolean("debugMode", enabled);
	}

	public final boolean isTermsAgreed() {
		return getBoolean("termsAgreed", false);
	}

	// ---- alerts and chat

	public final boolean isAutoLoginEnabled() {
		return getBoolean(PrefKeys.AUTO_LOGIN, false);
	}

	public final void setAutoLoginEnabled(boolean enabled) {
		saveBoolean(PrefKeys.AUTO_LOGIN, enabled);
	}

	public final boolean isPreviewEnabled() {
		// Defaults to true, so previews are shown until the user turns them off; isBubbleEnabled
		// defaults the same way.
		return getBoolean(PrefKeys.MESSAGE_PREVIEW, true);
	}

	public final void setPreviewEnabled(boolean enabled) {
		saveBoolean(PrefKeys.MESSAGE_PREVIEW, enabled);
	}

	public final boolean isBubbleEnabled() {
		return getBoolean("headsUpEnabled", true);
	}

	public final void setHeadsUpEnabled(boolean enabled) {
		saveBoolean("headsUpEnabled", enabled);
	}

	public final void setGroupNotifyEnabled(boolean enabled) {
		saveBoolean("groupNotifyEnabled", enabled);
	}

	public final void setQuietHoursEnabled(boolean enabled) {
		saveBoolean("quietHoursEnabled", enabled);
	}

	public final void setLinkPreviewEnabled(boolean enabled) {
		saveBoolean("linkPreviewEnabled", enabled);
	}

	public final String getRingtoneUri() {
		return getString2("ringtoneUri", null);
	}

	public final void setRingtoneUri(String uri) {
		saveString("ringtoneUri", uri);
	}

	/** Name of the chat alert sound; "default" for the system one. */
	public final String getNotificationSound() {
		String sound = getRingtoneUri();
		// Only null maps to "default"; any stored string, even an empty one, is returned as it is.
		return sound == null ? "default" : sound;
	}

	public final boolean isSoundEnabled() {
		return getBoolean("soundEnabled", true);
	}

	public final boolean isLockScreenEnabled() {
		return getBoolean("lockScreenEnabled", false);
	}

	// The two message-alert switches the alert settings screen writes (NotificationHelper reads
	// them as the account part's own helper does: alerts on, and alerts while the screen is on).
	public final boolean isEnterSendEnabled() {
		return AppSettings.getInstance().isPushEnabled();
	}

	public final boolean isAutoDownloadEnabled() {
		return AppSettings.getInstance().isChatAlarmEnabled();
	}

	public final boolean isChatRoomAlertOff() {
		return getBoolean("chatRoomAlertOff", false);
	}

	public final boolean isDefaultNotificationOn() {
		// Defaults to true until a value is stored, unlike chatRoomAlertOff, which defaults to
		// false.
		return getBoolean("defaultNotificationOn", true);
	}
}
