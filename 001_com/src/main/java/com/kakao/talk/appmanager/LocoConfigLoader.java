/*
 * Copies the server's configuration into local settings and drives the account requests around
 * registration and login. Several request methods build a handler bound to this singleton and pass
 * it to ApiClient, and those handlers call back into members such as applyMyItems. applyLocoConfig
 * first reads every field of a config response. It then writes them into AppSettings inside one
 * beginBatch/endBatch pair, updates VoxPreferences, MoreSettings and push state, and finally
 * recomputes the badge count, which it posts through NotificationCenter. onRegistrationCompleted
 * runs that apply step inside a fixed finishing sequence, while resetSessionState clears the
 * identity fields and keeps a copy of the previous config.
 */
package com.kakao.talk.appmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.loco.ConfigRevisionChecker;
import com.kakao.talk.loco.LocoCredential;
import com.kakao.talk.model.MoreSettings;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.url.ApiCallback;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.UtilException;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.apache.commons.lang3.StringUtils;

@Keep
public final class LocoConfigLoader {
	public static final String locoConfKey = Constants.LOCO_CONF;
	/**
	 * Notification name under which applyLocoConfig posts the badge count, and only when that
	 * count is above zero.
	 */
	public static final String badgeCountKey = Constants.BADGE_COUNT;
	public static final String locoRevisionKey = Constants.REVISION;

	/**
	 * The single instance comes from ServiceLocator rather than from direct construction. The
	 * constructor declares no dependencies.
	 */
	public static LocoConfigLoader getInstance() {
		return ServiceLocator.getInstance(LocoConfigLoader.class);
	}

	@SingletonConstructor(dependencies = {})
	LocoConfigLoader() {
	}

	/**
	 * Deletes every character in a-z and 0-9 and returns true only if nothing is left. For
	 * example, "abc1" becomes "" and gives true, while "aB1" leaves "B" and gives false. Blank
	 * input returns false before the regex runs, and uppercase letters, spaces and non-ASCII
	 * characters all make the result false.
	 */
	public static boolean isLowerAlphanumeric(final String question) {
		if (StringUtils.isBlank(question)) {
			return false;
		}
		String res = question.replaceAll("[a-z0-9]", "");

		if (res.length() > 0) {
			return false;
		} else {
			return true;
		}
	}

	// each notice item key set to 1 adds its own bit to the result
	private static int parseFeatureBits(final String rawParam) {
		JSONArray jsonList;
		int featureBits = 0;
		try {
			// If the string is not a JSON array, the outer catch logs the error and the method
			// returns 0.
			jsonList = new JSONArray(rawParam);
			for (int i = 0; i < jsonList.length(); i++) {
				// An element that is not an object, or a key whose value is not an int, ends only
				// that element's checks. Bits already added from that element stay, and the loop
				// moves on to the next element.
				try {
					if (jsonList.getJSONObject(i).has(Constants.NOTICE) && jsonList.getJSONObject(i).getInt(Constants.NOTICE) == 1) {
						featureBits += 1;
					}
					if (jsonList.getJSONObject(i).has(Constants.EVENT) && jsonList.getJSONObject(i).getInt(Constants.EVENT) == 1) {
						featureBits += 2;
					}
					if (jsonList.getJSONObject(i).has(Constants.PLUS_FRIEND) && jsonList.getJSONObject(i).getInt(Constants.PLUS_FRIEND) == 1) {
						featureBits += 4;
					}
					if (jsonList.getJSONObject(i).has(Constants.EMOTICON) && jsonList.getJSONObject(i).getInt(Constants.EMOTICON) == 1) {
						featureBits += 8;
					}
					if (jsonList.getJSONObject(i).has(Constants.THEME) && jsonList.getJSONObject(i).getInt(Constants.THEME) == 1) {
						featureBits += 16;
					}
				} catch (JSONException e) {
					// Ignore error
				}
			}
		} catch (JSONException e) {
			Logger.debug(e);
		}
		return featureBits;
	}

	/**
	 * The order matters here. The session key and the AllDone step are written first, and the
	 * previous and pending account data are cleared. Next the credential gets the device UUID, the
	 * response is applied, and the khs file is rewritten. Only then are services started, a
	 * pending AOM id handled, completion reported, sync started, the login status stored and
	 * account info requested.
	 */
	static void onRegistrationCompleted(final LocoConfigLoader loader, final int loginStatus, final ReadableObject response) {
		final String sessionKey = response.getString(Constants.SESSION_KEY);
		AppSettings.getInstance().setSessionKey(sessionKey);
		AppSettings.getInstance().setRegistrationStep(RegistrationStep.AllDone);
		AppSettings.getInstance().setPreviousAccountSaved(false);
		AppSettings.getInstance().setPreviousDeviceUuid(null);
		AppSettings.getInstance().setPreviousLocoConfig(null);
		AppSettings.getInstance().setPendingAccountInfo(null);
		AppSettings.getInstance().setPendingPassCode(null);
		LocoCredential.setIdentifier(DeviceIdentifier.getInstance().getUuid());
		applyLocoConfig(response);
		reloadSettings();
		GlobalApplication.getInstance().startServices();
		final String pendingAomId = AppSettings.getInstance().getPendingAomId();
		// An AOM id left pending from earlier is applied now with a null handler, so no caller is
		// told when it finishes.
		if (!StringUtils.isBlank(pendingAomId)) {
			loader.updateUserIdAndSync(pendingAomId, null);
		}
		requestCompletionSync();
		SyncCoordinator.getInstance().start();
		AppSettings.getInstance().setLastLoginStatus(loginStatus);
		// The reply goes to SessionResponseHandler, which passes the "my_items" list back to
		// applyMyItems.
		ApiClient.requestAccountInfo(new SessionResponseHandler(loader));
	}

	/**
	 * Non-private entry point for the same apply step, used when a config arrives outside of
	 * registration.
	 */
	static void applyServerConfig(final ReadableObject response) {
		applyLocoConfig(response);
	}

	/**
	 * All values are read before the batch opens. Keys read with opt* fall back to the defaults
	 * shown, and keys read with get* have no fallback here. The writes happen between beginBatch
	 * and endBatch, and endBatch sits in finally so the batch is closed even when a write throws.
	 */
	private static void applyLocoConfig(final ReadableObject response) {
		// kakaotalk settings
		String themeId = response.optString(Constants.THEME_ID, null);

		int ftParam = response.optInt(Constants.FEATURE_PARAM, 0);

		final String pushSetting = response.optString(Constants.PUSH_SETTING, null);
		final int pushEnabled = response.optInt(Constants.PUSH_ENABLED, AccessState.Disabled.getValue());

		// more settings
		String profileToken = response.optString(Constants.PROFILE_TOKEN, null);
		// The account id stays null when the key is absent. It is parsed to a long further down
		// only when it is not blank.
		final String accountId = response.has(Constants.ACCOUNT_ID) ? response.getString(Constants.ACCOUNT_ID) : null;
		String referrer = response.optString(Constants.REFERRER, null);

		// hasBG
		final boolean isLockScreenCmdEnabled = response.has(Constants.BACKGROUND);
		// syncMode
		final int syncMode = response.has(Constants.SYNC_MODE) ? response.getInt(Constants.SYNC_MODE) : 0;
		// accountPromotionUrl
		final String accountPromotionUrl = response.optString(Constants.ACCOUNT_PROMOTION_URL, null);
		final int aomType = response.optInt(Constants.AOM_TYPE, 0);

		final String emoticonTagList = response.getString(Constants.EMOTICON_TAG_LIST);
		final String gifEmotionList = response.getString(Constants.GIF_EMOTION_LIST);

		final boolean chatSound = response.getBoolean(Constants.CHAT_SOUND);
		final boolean chatPopup = response.getBoolean(Constants.CHAT_POPUP);

		final String pushDeviceId = response.optString(Constants.PUSH_DEVICE_ID, null);
		// Push defaults to Disabled when its key is missing, while the GCM SMS status defaults to
		// Enabled.
		final int gcmSmsStatus = response.optInt(Constants.GCM_SMS_STATUS, AccessState.Enabled.getValue());

		// retryLimit
		int retryCount = response.optInt(Constants.RETRY_LIMIT, 3);
		// setting alert info
		final String settingsAlertInfo = response.optString(Constants.SETTINGS_ALERT_INFO, null);
		// LOCO revision
		final int locoRevision = response.optInt(Constants.LOCO_CONF_REVISION, 0);

		final boolean useQuickReply = response.getBoolean(Constants.QUICK_REPLY);

		final String phoneToken = response.getString(Constants.PHONE_TOKEN);
		final boolean editedMessageEnabled = response.getBoolean(Constants.EDITED_MESSAGE);

		final String latestAppVersion = response.getString(Constants.LATEST_APP_VERSION);

		final int friendBadge = response.optInt(Constants.FRIEND_BADGE, 0);
		final String noticeChecksum = response.optString(Constants.NOTICE_CHECKSUM, null);

		final int updateBadge = response.optInt(Constants.UPDATE_BADGE, 0);

		final boolean fkStatus = response.optBoolean(Constants.FK_STATUS, false);
		final boolean fakeAdEnabled = response.optBoolean(Constants.FAKE_AD, false);

		final boolean autoLoginEnabled = response.has(Constants.AUTO_LOGIN) ? response.getBoolean(Constants.AUTO_LOGIN) : false;
		final int accessState = response.optInt(Constants.ACCESS_STATE, 0);

		final boolean groupCallEnabled = response.getBoolean(Constants.GROUP_CALL);
		final boolean systemAlert = response.optBoolean(Constants.SYSTEM_ALERT, false);
		final boolean systemPreview = response.optBoolean(Constants.SYSTEM_PREVIEW, true);
		final boolean systemVibration = response.optBoolean(Constants.SYSTEM_VIBRATION, true);

		final String ancPushId = response.optString(Constants.ANC_PUSH_ID, null);

		final ReadableObject backgroundObject = isLockScreenCmdEnabled ? response.getObject(Constants.BACKGROUND) : null;
		// Each of these is true only when the background object exists, holds the key, and that
		// key is true. Otherwise it is false.
		boolean lockScreenExpected = backgroundObject != null && backgroundObject.has(Constants.LOCK_SCREEN) && backgroundObject.getBoolean(Constants.LOCK_SCREEN);
		boolean vibrationExpected = backgroundObject != null && backgroundObject.has(Constants.VIBRATION) && backgroundObject.getBoolean(Constants.VIBRATION);

		final LogCategory logCategory = LogCategory.LOCO;
		Logger.info(logCategory, "LocoConfRevision:%s", locoRevision);
		// check revision
		ConfigRevisionChecker.checkRevision(locoRevision);

		AppSettings.getInstance().beginBatch();
		try {
			// application settings
			AppSettings setting = AppSettings.getInstance();
			setting.setThemeId(themeId);
			setting.setFeatureParam(ftParam);
			if (!StringUtils.isBlank(accountId)) {
				// A non-numeric account id makes Long.parseLong throw NumberFormatException, which
				// is not caught here. endBatch still runs in finally.
				setting.setAccountId(Long.parseLong(accountId));
			}
			setting.setBackgroundEnabled(isLockScreenCmdEnabled);
			// These two flags are OR-ed with their stored values, so the server can switch them on
			// but never off. For example, stored true with server false stays true.
			setting.setVibrationEnabled(AppSettings.getInstance().isVibrationEnabled() || vibrationExpected);
			setting.setLockScreenEnabled(AppSettings.getInstance().isLockScreenEnabled() || lockScreenExpected);

			// talk settings
			setting.setSyncMode(SyncMode.fromCode(syncMode));
			setting.setChatSound(chatSound);
			setting.setChatPopup(chatPopup);
			setting.setQuickReplyEnabled(useQuickReply);
			setting.setEditedMessageEnabled(editedMessageEnabled);
			setting.setGroupCallEnabled(groupCallEnabled);
			setting.setPushDeviceId(pushDeviceId);
			setting.setRetryLimit(retryCount);
			try {
				setting.setSettingsAlertInfo(settingsAlertInfo);
			} catch (JSONException e) {
				Logger.debug(e);
			}
			// update AOM parameters
			if (StringUtils.isEmpty(accountPromotionUrl)) {
				setting.setAomType(0);
				setting.setAomId(null);
			} else {
				setting.setAomType(aomType);
				setting.setAomId(accountPromotionUrl);
			}

			setting.setLatestAppVersion(latestAppVersion);

			setting.setFkStatus(fkStatus);
			setting.setCustomServerEnabled(fakeAdEnabled);

			setting.setAutoLoginEnabled(autoLoginEnabled);

			setting.setAccessState(accessState);
			// update voip receive setting
			setting.setVoipReceiveEnabled(AppSettings.getInstance().isFeatureEnabled(FeatureFlag.VOIP_RECEIVE_MASK));

			setting.setGifEmotionList(gifEmotionList);
			setting.setPhoneToken(phoneToken);
			setting.setEmoticonTagList(emoticonTagList);

			setting.setAccessState(accessState);

			// The account block has its own catch-all. A bad or missing field logs the error and
			// skips the account writes after it, but the rest of the batch still runs. Only
			// userId, gcmId and serviceUserId are checked with has() first.
			try {
				if (response.has(Constants.ACCOUNT)) {
					final ReadableObject account = response.getObject(Constants.ACCOUNT);
					if (account != null) {
						if (account.has(Constants.USER_ID)) {
							setting.setUserId(account.getLong(Constants.USER_ID));
						}
						if (account.has(Constants.GCM_ID)) {
							setting.setGcmId(account.getString(Constants.GCM_ID));
						}
						if (account.has(Constants.SERVICE_USER_ID)) {
							setting.setServiceUserId(account.getLong(Constants.SERVICE_USER_ID));
						}
						setting.setNickname(account.getString(Constants.NICKNAME));
						setting.setStatusMessage(account.getString(Constants.STATUS_MESSAGE));
						setting.setProfileImageUrl(account.getString(Constants.PROFILE_IMAGE_URL));
						setting.setFriendRelation(FriendRelation.fromCode(account.getInt(Constants.FRIEND_RELATION)));
						setting.setPhoneNumber(account.getString(Constants.PHONE_NUMBER));
					}
				}
			} catch (Exception e) {
				Logger.debug(e);
			}

			setting.setAncPushId(ancPushId);

			// system settings
			VoxPreferences.getInstance().setAlert(systemAlert);
			VoxPreferences.getInstance().setPreview(systemPreview);
			VoxPreferences.getInstance().setVibrate(systemVibration);

			// More settings
			MoreSettings moreSetting = MoreSettings.getInstance();
			moreSetting.setProfileToken(profileToken);
			moreSetting.setReferrer(referrer);
			moreSetting.setFriendBadge(friendBadge);
			moreSetting.setNoticeChecksum(noticeChecksum);
			// The feature bits are parsed from the notice checksum string. countActiveFlags later
			// reads the separate notice items value.
			moreSetting.setFeatureBits(parseFeatureBits(noticeChecksum));
			moreSetting.setUpdateBadge(updateBadge);

			PushManager pushManager = PushManager.getInstance();
			pushManager.setAppId(pushSetting);
			pushManager.setAvailabilityOnDemand(AccessState.fromValue(pushEnabled));

			// The GCM SMS status is applied only while GCM push is available. Otherwise it is
			// dropped.
			if (GcmPushManager.getInstance().isPushAvailable()) {
				GcmPushManager.getInstance().handleStatus(AccessState.fromValue(gcmSmsStatus));
			}
		} finally {
			AppSettings.getInstance().endBatch();
		}

		// The batch is already closed at this point. If the user has not rated, menu bit 0x08 is
		// set. The XOR only runs when that bit is 0, so it always sets the bit: flags 0x03 become
		// 0x0B.
		if (!AppSettings.getInstance().hasRated()) {
			int tmpFlag = MoreSettings.getInstance().getMenuFlags();
			if ((tmpFlag & 0x08) == 0) {
				MoreSettings.getInstance().setMenuFlags(tmpFlag ^ 0x8);
			}
		}

		// The remaining badge count is stored even when it is 0, but it is posted only when it is
		// positive.
		int updateCount = countActiveFlags();
		MoreSettings.getInstance().setRemainingBadge(updateCount);
		if (updateCount > 0) {
			NotificationCenter.getInstance().post(badgeCountKey, Integer.valueOf(updateCount));
		}
	}

	/**
	 * Writes the khs value currently held in AppSettings to its file through AppManager.
	 */
	public static void reloadSettings() {
		String khs = AppSettings.getInstance().getKhs();
		AppManager.getInstance().saveKhsFile(khs);
	}

	/**
	 * When login was complete, the current loco config and device UUID are first copied into the
	 * previous-account slots and marked as saved. onRegistrationCompleted clears those slots
	 * later. The identity, session and AOM fields are then reset, and the tutorial and guide are
	 * shown again. The theme and AppManager reset run only after the batch closes.
	 */
	public static void resetSessionState() {
		AppSettings.getInstance().beginBatch();

		try {
			if (AppSettings.getInstance().isLoginComplete()) {
				final String locoSetting = AppSettings.getInstance().getLocoConfig();
				AppSettings.getInstance().setPreviousLocoConfig(locoSetting);
				final String storedVoxParam = AppSettings.getInstance().getDeviceUuid();
				AppSettings.getInstance().setPreviousDeviceUuid(storedVoxParam);
				AppSettings.getInstance().setPreviousAccountSaved(true);
			}
			AppSettings.getInstance().setUserId(0L);
			AppSettings.getInstance().setRegistrationStep(RegistrationStep.NothingDone);
			AppSettings.getInstance().setPhoneNumber(null);
			AppSettings.getInstance().setSessionKey(null);
			AppSettings.getInstance().clearPendingAomId();
			AppSettings.getInstance().setAomId(null);
			AppSettings.getInstance().setAomType(0);

            AppSettings.getInstance().setShowTutorial(true);
            AppSettings.getInstance().setShowGuide(true);
		} finally {
			AppSettings.getInstance().endBatch();
		}

		ThemeManager.getInstance().applyThemeById((Activity) null, ApplicationHelper.getInstance().getPackageName());

		AppManager.getInstance().resetSettings();
	}

	// counts the set bits of the local flags and of the server flags allowed by the masks
	private static int countActiveFlags() {
		final String noticeItems = MoreSettings.getInstance().getNoticeItems();
		JSONArray jsonList;
		int total = 0;
		try {
			// Unlike parseFeatureBits, only the presence of each key counts here, not whether its
			// value is 1. An item with notice 0 and theme 1 adds 17.
			jsonList = new JSONArray(noticeItems);
			for (int i = 0; i < jsonList.length(); i++) {
				try {
					if (jsonList.getJSONObject(i).has(Constants.NOTICE)) {
						total += 1;
					}
					if (jsonList.getJSONObject(i).has(Constants.EVENT)) {
						total += 2;
					}
					if (jsonList.getJSONObject(i).has(Constants.PLUS_FRIEND)) {
						total += 4;
					}
					if (jsonList.getJSONObject(i).has(Constants.EMOTICON)) {
						total += 8;
					}
					if (jsonList.getJSONObject(i).has(Constants.THEME)) {
						total += 16;
					}
				} catch (JSONException e) {
				}
			}
		} catch (JSONException e) {
			Logger.debug(e);
		}

		int tmpOperators = MoreSettings.getInstance().getOperatorFlags();
		int tmpFlags = MoreSettings.getInstance().getMenuFlags();
		// Operator flags are merged into the menu flags, and the merge is written back as the new
		// menu flags, so set bits accumulate across calls.
		tmpOperators |= tmpFlags;
		// Server bits survive only where the server mask or the user mask allows them.
		int serverFlags = total & (MoreSettings.getInstance().getServerFlagMask() | MoreSettings.getInstance().getUserFlagMask());

		MoreSettings.getInstance().setMenuFlags(tmpOperators);
		MoreSettings.getInstance().setMoreFlags(serverFlags);

		int cnt = 0;

		// The result counts bits 0x01 to 0x08 of the merged menu flags and bits 0x01 to 0x10 of
		// the server flags, so it is at most 9. For example, menu 0x09 and server 0x11 give 4.
		if ((tmpOperators & 0x01) != 0) {
			cnt += 1;
		}

		if ((tmpOperators & 0x02) != 0) {
			cnt += 1;
		}

		if ((tmpOperators & 0x04) != 0) {
			cnt += 1;
		}

		if ((tmpOperators & 0x08) != 0) {
			cnt += 1;
		}

		if ((serverFlags & 0x01) != 0) {
			cnt += 1;
		}

		if ((serverFlags & 0x02) != 0) {
			cnt += 1;
		}

		if ((serverFlags & 0x04) != 0) {
			cnt += 1;
		}

		if ((serverFlags & 0x08) != 0) {
			cnt += 1;
		}

		if ((serverFlags & 0x10) != 0) {
			cnt += 1;
		}
		return cnt;
	}

	/**
	 * Returns without doing anything until seven days have passed since the rating base date: a
	 * base date on day 1 blocks the call until day 8. After that, an unrated user is shown a
	 * confirm prompt with a market-launch task and a logging task. The base date is then reset
	 * whether or not a prompt was shown.
	 */
	public void showRatingDialog(final Context context) {
		Date currentDate, dateAppSet;
		dateAppSet = AppSettings.getInstance().getRatingBaseDate();
		Calendar calDateAppSet = Calendar.getInstance();
		calDateAppSet.setTime(dateAppSet);

		calDateAppSet.add(Calendar.DATE, 7);

		Calendar calCurrent = Calendar.getInstance();
		currentDate = calCurrent.getTime();

		if (calDateAppSet.getTimeInMillis() > currentDate.getTime()) {
			return;
		}

		if (!AppSettings.getInstance().hasRated()) {
			final String desc = String.format(context.getString(R.string.text_for_notification_rating_description), AppSettings.getInstance().getNickname());
			PageTracker.getInstance().enqueuePageId("A006");

			final NotificationHelper helper = new NotificationHelper(context);
			helper.showConfirm(desc, new MarketLaunchTask(LocoConfigLoader.this, context), new OmissionLogTask(LocoConfigLoader.this));
		}
		AppSettings.getInstance().resetRatingBaseDate();
	}

	/**
	 * Completion is reported only once login is complete. Otherwise the call does nothing.
	 */
	public static void requestCompletionSync() {
		if (AppSettings.getInstance().isLoginComplete()) {
			ApiClient.notifyLoginCompleted();
		}
	}

	public void requestConfigUpdate(final Handler handler) {
		ApiClient.requestLocoConfig(new ResponseDispatchHandler(LocoConfigLoader.this, handler));
	}

	/**
	 * When login is not complete, no request is sent, and neither the handler nor the callback is
	 * called.
	 */
	public static void requestConfig(final Handler handler, final ApiCallback callback) {
		if (AppSettings.getInstance().isLoginComplete()) {
			ApiClient.requestSettings(handler, callback);
		}
	}

	/**
	 * The phone number is stored and the UUID refreshed before the request is built, so the token
	 * request carries the new UUID and the stored verification code.
	 */
	public void requestTokenAuth(final Handler handler, String phone) {
		final VerifySuccessHandler authHandler = new VerifySuccessHandler(LocoConfigLoader.this, handler);

		AppSettings.getInstance().setPhoneNumber(phone);
		DeviceIdentifier.getInstance().refreshUuid();
		ApiClient.requestToken(authHandler, AppSettings.getInstance().getDeviceUuid(), AppSettings.getInstance().getVerificationCode());
	}

	public void requestVerificationCode(final Handler handler, String phone, VerificationMethod verifyMethod, boolean replaceUser) {

		final PassCodeResultHandler passCodeHandler = new PassCodeResultHandler(LocoConfigLoader.this, handler);
		final String deviceToken = AppSettings.getInstance().getDeviceToken();
		// A blank phone number is allowed only for the ivr method. In every other case the handler
		// gets invalid input and no request is sent.
		if (StringUtils.isBlank(phone) && verifyMethod != VerificationMethod.ivr) {
			BaseMessageHandler.sendInvalidInput(handler);
			return;
		}

		ApiClient.requestPassCode(passCodeHandler, AppSettings.getInstance().getDeviceUuid(), phone, deviceToken, verifyMethod, replaceUser);
	}

	/**
	 * The "my_items" array is queued as a database task for EmoticonSyncTask. If reading it throws
	 * ReadableException, the error is logged and nothing is queued.
	 */
	public void applyMyItems(final ReadableObject result) {
		try {
			JSONArray jsonList = result.getArray("my_items").toJSONArray();
			TaskQueue.submitDbTask(new EmoticonSyncTask(LocoConfigLoader.this, jsonList));
		} catch (ReadableException e) {
			Logger.error(e);
		}
	}

	/**
	 * The AOM id and type 1 are stored before both requests are sent. The account-info reply goes
	 * to AomResultHandler, and the friend refresh reports to ReconnectHandler.
	 */
	public void updateUserIdAndSync(final String accountId, final Handler handler) {
		AppSettings.getInstance().setAomId(accountId);
		AppSettings.getInstance().setAomType(1);

		ApiClient.requestAccountInfo(new AomResultHandler(LocoConfigLoader.this, handler));
		FriendManager.getInstance().refreshFriends(new ReconnectHandler(this));
	}

	public void requestAccountSync(final Handler handler) {
		final RegisterResultHandler regHandler = new RegisterResultHandler(LocoConfigLoader.this, handler);
		final String pushToken = AppSettings.getInstance().getNickname();
		final String gcmId = AppSettings.getInstance().getGcmId();

		// Both the name typed at registration and the GCM id must pass the check; otherwise the handler gets
		// invalid input and no register request is sent.
		if (StringUtils.isBlank(pushToken) || StringUtils.isBlank(gcmId)) {
			BaseMessageHandler.sendInvalidInput(handler);
		} else {
			ApiClient.register(regHandler, pushToken, gcmId);
		}
	}

	public void showErrorDialog() {
		// The alert's callback is a SyncRunnable bound to this loader.
		NotificationHelper.showAlertWithCallback(R.string.error_message_for_invalid_response, new SyncRunnable(LocoConfigLoader.this));
	}

	public void requestPhoneNumberUpdate(final Handler handler) {
		// When a new account id is already set, the method returns at once and no check is sent.
		if (!StringUtils.isBlank(AppSettings.getInstance().getNewAccountId())) {
			return;
		}

		final AuthResponseHandler authHandler = new AuthResponseHandler(LocoConfigLoader.this, handler);
		// The simplified number is computed only once, while it is still blank. It is the parsed
		// national number with every non-digit removed, so "10-1234-5678" becomes "1012345678". A
		// parse failure is logged, and the check below is still sent.
		if (StringUtils.isBlank(AppSettings.getInstance().getSimplifiedPhoneNumber())) {
			try {
				String numStr = CountryCodes.parse(AppSettings.getInstance().getPhoneNumber()).nationalNumber;
				// get simplified number
				numStr = numStr.replaceAll("[^0-9]", "");
				AppSettings.getInstance().setSimplifiedPhoneNumber(numStr);
			} catch (UtilException e) {
				Logger.debug(e);
			}
		}

		ApiClient.checkPhoneNumber(authHandler, AppSettings.getInstance().getDeviceUuid(), false);
	}
}
