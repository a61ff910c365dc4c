/*
 * Singleton that drives account registration and migration. Instance methods send requests through
 * RequestSender with a result handler that wraps the caller's Handler and receives this manager.
 * Static helpers apply server replies and resets to AppPreferences, grouping related writes
 * between beginBatch and endBatch with endBatch in a finally block. The only per-instance state is
 * failureCount, which limits retryMigration. onFinished drops the singleton, so the next
 * getInstance starts with a fresh count.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.appmanager.RegistrationStep;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.activity.kakaoaccount.AccountType;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.AccountStatus;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.image.ResponseHandler;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.RequestSender;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrationManager implements Finishable {
   /**
    * These three keys are assigned from PrefKeys in the static block at the end of the class.
    */
   public static final String FRIEND_KEY;
   public static final String BADGE_EVENT_KEY;
   public static final String VERSION_KEY;
   private static volatile MigrationManager instance;
   /**
    * Counts retryMigration calls on this instance; nothing here resets it, so only a new instance
    * starts again at zero.
    */
   private int failureCount = 0;

   public static MigrationManager getInstance() {
      if (instance == null) {
         synchronized(MigrationManager.class) {
            if (instance == null) {
               instance = new MigrationManager();
               GlobalApplication.getInstance().addFinishable(instance);
            }
         }
      }

      return instance;
   }

   /**
    * Reads every value from the reply before the batch starts, then stores them all in one batch.
    * The secure token, access token and verification token and code are cleared, and auto login is
    * turned off. If the reply has no account object, the exception still passes through finally,
    * so the batch is closed.
    */
   static void applyAuthResponse(ApiResponse response) {
      boolean accountEnabled = response.getBoolean(PrefKeys.ACCOUNT_ENABLED);
      boolean emailRegistered = response.getBoolean(PrefKeys.EMAIL_REGISTERED);
      boolean profilePublic = response.getBoolean(PrefKeys.PROFILE_PUBLIC);
      boolean recommendEnabled = response.getBoolean(PrefKeys.RECOMMEND_ENABLED);
      boolean searchable = response.getBoolean(PrefKeys.SEARCHABLE);
      String rawUserId = response.getString(PrefKeys.RAW_USER_ID);
      String nickname = response.getString(PrefKeys.NICKNAME);
      String statusMessage = response.getString(PrefKeys.STATUS_MESSAGE);
      String profileImageUrl = response.getString(PrefKeys.PROFILE_IMAGE_URL);
      boolean tutorialShown = response.getBoolean(PrefKeys.TUTORIAL_SHOWN);
      String password = response.getString(PrefKeys.SECURE_PASSWORD);
      AppPreferences.getInstance().beginBatch();

      try {
         AppPreferences.getInstance().setSyncStatus(RegistrationStep.AllDone);
         AppPreferences.getInstance().setPasswordSecure(password);
         AppPreferences.getInstance().setSecureToken((String)null);
         AppPreferences.getInstance().setAutoLoginEnabled(false);
         AppPreferences.getInstance().setAccessToken((String)null);
         AppPreferences.getInstance().setVerificationToken((String)null);
         AppPreferences.getInstance().setVerificationCode((String)null);
         AppPreferences.getInstance().setAccountEnabled(accountEnabled);
         AppPreferences.getInstance().setEmailRegistered(emailRegistered);
         AppPreferences.getInstance().setProfilePublic(profilePublic);
         AppPreferences.getInstance().setRecommendEnabled(recommendEnabled);
         AppPreferences.getInstance().setSearchable(searchable);
         AppPreferences.getInstance().setTutorialShown(tutorialShown);
         // The raw user id is set twice: first from the reply's top level, then from the account's
         // phone number, which wins.
         AppPreferences.getInstance().setRawUserId(rawUserId);
         AppPreferences.getInstance().setNickname(nickname);
         AppPreferences.getInstance().setStatusMessage(statusMessage);
         AppPreferences.getInstance().setProfileImageUrl(profileImageUrl);
         ApiResponse account = response.getObject(PrefKeys.ACCOUNT);
         AppPreferences prefs = AppPreferences.getInstance();
         long accountId = account.getLong(PrefKeys.ACCOUNT_ID);
         prefs.saveLong(PrefKeys.ACCOUNT_ID, accountId);
         AppPreferences.getInstance().setEmail(account.getString(PrefKeys.EMAIL));
         AppPreferences.getInstance().setAccountUuid(account.getString(PrefKeys.ACCOUNT_UUID));
         AppPreferences.getInstance().setFullName(account.getString(PrefKeys.FULL_NAME));
         AppPreferences.getInstance().setDisplayName(account.getString(PrefKeys.DISPLAY_NAME));
         AppPreferences statusPrefs = AppPreferences.getInstance();
         // The status code is mapped through AccountStatus and stored as that status's value, not
         // the raw number.
         AccountStatus status = AccountStatus.fromValue(account.getInt(PrefKeys.STATUS_CODE));
         statusPrefs.saveInt(PrefKeys.ACCOUNT_STATUS, status.getValue());
         AppPreferences.getInstance().setRawUserId(account.getString(PrefKeys.PHONE_NUMBER));
      } finally {
         AppPreferences.getInstance().endBatch();
      }

      // Runs after the batch ends, so a positive stored badge count is announced on EventHub under
      // BADGE_EVENT_KEY.
      int badgeCount = AppPreferences.getInstance().getBadgeCount();
      if (badgeCount > 0) {
         EventHub.getInstance().notifyWith(BADGE_EVENT_KEY, Integer.valueOf(badgeCount));
      }
   }

   static void applyPassCodeResponse(ApiResponse response) {
      String password;
      // When the reply has no secure password, null is stored in its place.
      if (response.has(PrefKeys.SECURE_PASSWORD)) {
         password = response.getString(PrefKeys.SECURE_PASSWORD);
      } else {
         password = null;
      }

      AppPreferences.getInstance().beginBatch();

      try {
         AppPreferences.getInstance().setPasswordSecure(password);
         AppPreferences.getInstance().setAutoLoginEnabled(false);
         AppPreferences.getInstance().setAccessToken((String)null);
         AppPreferences.getInstance().setVerificationCode((String)null);
         AppPreferences.getInstance().setVerificationToken((String)null);
      } finally {
         AppPreferences.getInstance().endBatch();
      }

      // Runs after the batch; it sends only when the preferences report the app ready to use.
      cancelPending();
   }

   static AppPreferences getLocalSettings() {
      return AppPreferences.getInstance();
   }

   /**
    * Shows an update prompt at most once per seven days. With no stored time (0), now is stored
    * and used, so the first call never prompts. For example, last checked on day 0: a call on day
    * 6 does nothing, while on day 7 or later it prompts if the version is not up to date.
    */
   public final void checkWeeklyReminder(Context context) {
      AppPreferences prefs = AppPreferences.getInstance();
      long lastCheckTime = prefs.getLong(PrefKeys.UPDATE_CHECK_TIME);
      if (lastCheckTime == 0L) {
         prefs.saveUpdateCheckTime();
         lastCheckTime = System.currentTimeMillis();
      }

      Date lastCheckDate = new Date(lastCheckTime);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(lastCheckDate);
      // Field 5 is Calendar.DATE, so this adds seven days to the last check time.
      calendar.add(5, 7);
      if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
         if (!AppPreferences.getInstance().isVersionUpToDate()) {
            String message = String.format(context.getString(2131296512), AppPreferences.getInstance().getLatestVersion());
            (new NotificationHelper(context)).showOkCancelDialog(message, new StartActivityRunnable(this, context));
         }

         // The check time is saved whether or not the dialog was shown, which starts the next
         // seven-day wait.
         AppPreferences.getInstance().saveUpdateCheckTime();
      }

   }

   /**
    * Strips every character in the class [a-z,0-9] and accepts only if nothing is left. "abc123"
    * leaves "" and passes, while "Abc" leaves "A" and fails. Blank input fails before the regex
    * runs.
    */
   public static boolean isValidKakaoId(String id) {
      if (StringUtils.isBlank(id)) {
         return false;
      } else {
         return id.replaceAll("[a-z,0-9]", "").length() <= 0;
      }
   }

   /**
    * Sends the system-info request; the reply goes to SettingsHandler, which wraps the caller's
    * handler.
    */
   public final void requestContacts(Handler handler) {
      RequestSender.getInstance();
      RequestSender.sendSystemInfo(new SettingsHandler(this, handler));
   }

   /**
    * Order matters: when sync is complete, the decrypted password and raw user id are copied into
    * the secure and access tokens and auto login is enabled. This happens before the same batch
    * clears the raw id and password, which would otherwise read back as null. The app manager is
    * reset only after the batch ends.
    */
   public static void resetAccount() {
      AppPreferences.getInstance().beginBatch();

      try {
         if (AppPreferences.getInstance().isSyncComplete()) {
            AppPreferences.getInstance().setSecureToken(AppPreferences.getInstance().getDecryptedPassword());
            AppPreferences.getInstance().setAccessToken(AppPreferences.getInstance().getRawUserId());
            AppPreferences.getInstance().setAutoLoginEnabled(true);
         }

         AppPreferences.getInstance().setSyncStatus(RegistrationStep.NothingDone);
         AppPreferences.getInstance().setRawUserId((String)null);
         AppPreferences.getInstance().setPasswordSecure((String)null);
         AppPreferences.getInstance().setAccountType(AccountType.Unknown.getCode());
         AppPreferences.getInstance().setGcmRegistrationId((String)null);
      } finally {
         AppPreferences.getInstance().endBatch();
      }

      AppManager.getInstance().reset();
   }

   @Override
   public final void onFinished() {
      instance = null;
   }

   /**
    * Needs both a non-blank code and a device UUID. Otherwise the invalid-input message goes
    * straight to the caller's handler, not the wrapper, and nothing is sent.
    */
   public final void verifyPassCode(Handler handler, String code) {
      PassCodeResultHandler resultHandler = new PassCodeResultHandler(this, handler);
      String deviceUuid = AppPreferences.getInstance().getDeviceUuid();
      if (!StringUtils.isBlank(code) && !StringUtils.isBlank(deviceUuid)) {
         RequestSender.getInstance();
         RequestSender.sendThreeStrings(resultHandler, AppPreferences.getInstance().getRawUserId(), code, deviceUuid);
      } else {
         ResponseHandler.sendInvalidInput(handler);
      }
   }

   /**
    * Stores the raw user id and the device identifiers first. The request then sends the id read
    * back from preferences, not the argument.
    */
   public final void requestProfileUpdate(Handler handler, String rawUserId, String value) {
      PhoneNumberHandler resultHandler = new PhoneNumberHandler(this, handler);
      AppPreferences.getInstance().setRawUserId(rawUserId);
      DeviceInfo.getInstance().storeDeviceIdentifiers();
      RequestSender.getInstance();
      RequestSender.sendTwoStrings(resultHandler, AppPreferences.getInstance().getRawUserId(), value);
   }

   /**
    * Needs both the migration id and the migration token to be non-blank; otherwise the caller's
    * handler gets invalid input and nothing is sent.
    */
   public final void requestMigrationCheck(Handler handler) {
      PassCodeHandler resultHandler = new PassCodeHandler(this, handler);
      String migrationId = AppPreferences.getInstance().getMigrationId();
      String migrationToken = AppPreferences.getInstance().getString2(PrefKeys.MIGRATION_TOKEN, (String)null);
      if (!StringUtils.isBlank(migrationId) && !StringUtils.isBlank(migrationToken)) {
         RequestSender.getInstance();
         RequestSender.sendPair(resultHandler, migrationId, migrationToken);
      } else {
         ResponseHandler.sendInvalidInput(handler);
      }
   }

   /**
    * Shows an alert whose callback is a LogoutRunnable bound to this manager.
    */
   public final void showMigrationDialog() {
      NotificationHelper.showAlertWithCallback(2131296315, new LogoutRunnable(this));
   }

   /**
    * The count is raised before the check, so calls 1 to 3 resend client info and call 4 onward
    * only report failure. For example, a count of 3 becomes 4, which is above 3.
    */
   public final void retryMigration(Handler handler) {
      DeviceInfo deviceInfo = DeviceInfo.getInstance();
      ++this.failureCount;
      if (this.failureCount > 3L) {
         JSONObject result = new JSONObject();

         try {
            // A JSONException is only logged, and the message is still sent with whatever the
            // object holds.
            result.put(PrefKeys.RESULT_CODE, ResultCode.MigrationFailure.getCode());
         } catch (JSONException e) {
            Logger.errorStack(e);
         }

         handler.sendMessage(Message.obtain(handler, 2, result));
      } else {
         // The same caller handler is passed for both handler arguments.
         AuthResponseHandler resultHandler = new AuthResponseHandler(this, handler, handler);
         deviceInfo.storeDeviceIdentifiers();
         RequestSender.getInstance();
         RequestSender.sendClientInfo(resultHandler);
      }
   }

   public static void requestVerifyCode(Handler handler, String code) {
      // When the preferences are not ready to use, nothing is sent and the caller's handler gets
      // no message.
      if (AppPreferences.getInstance().isReadyToUse()) {
         RequestSender.getInstance();
         RequestSender.sendTokenMap(handler, code);
      }

   }

   public static void cancelPending() {
      if (AppPreferences.getInstance().isReadyToUse()) {
         RequestSender.getInstance();
         RequestSender.sendPreferences();
      }

   }

   static {
      // The public static final keys are assigned here when the class is initialized.
      FRIEND_KEY = PrefKeys.FRIEND;
      BADGE_EVENT_KEY = PrefKeys.BADGE_EVENT;
      VERSION_KEY = PrefKeys.VERSION;
   }
}
