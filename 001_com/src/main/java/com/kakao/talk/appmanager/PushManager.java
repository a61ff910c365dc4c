/*
 * Keeps push-channel state for the on-demand messaging service in a preference store and drives
 * its lifecycle by starting service intents. Entry points such as wakeup, goOnline and
 * checkAndRecover look at the stored token, app id, need-sync flag and on-demand state. From these
 * they decide whether to sync config with the server, ask the external service for its status,
 * register, or reset. Each sync stores the need-sync flag first, so wakeup and the availability
 * check start it again while the flag stays set. Incoming payloads pass through decryptMessage,
 * which also updates in-memory counters that toString reports.
 */
package com.kakao.talk.appmanager;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.aom.AOMServiceStatusSender;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

@Keep
public final class PushManager extends CachedPreferences {
  public static final String PUSH_TOPIC = Constants.PUSH_TOPIC;
  public static final String PUSH_SUBSCRIBE_KEY = Constants.PUSH_SUBSCRIBE_KEY;

  /**
   * Stays false until registerAOM runs. While it is false, hasPushToken reports no token even if
   * one is stored, so wakeup takes the full path.
   */
  private boolean tokenInitialized = false;
  /**
   * Keyed by the account id. It is built in the constructor only once login is complete; otherwise
   * it is built on the first payload in decryptMessage.
   */
  private LongKeyCipher tokenStore;
  /**
   * Held in memory only, so it is false on each new instance until goOnline or checkAndRecover
   * sets it.
   */
  private boolean online;
  private long receivedCount;
  private long serviceUnavailablesCount;
  private long missedMessagesCount;
  /**
   * Set only on non-release builds, where decryptMessage parses each payload as JSON.
   */
  private JSONObject lastMessage;
  private long lastReceivedAt;

  @SingletonConstructor(dependencies = {})
  PushManager() {
    super("KakaoTalk.push.perferences");
    final AppSettings appSettings = AppSettings.getInstance();
    // Without a completed login there is no account id to key the cipher, so its creation is left
    // to decryptMessage.
    if (appSettings.isLoginComplete()) {
      tokenStore = new LongKeyCipher(appSettings.getAccountId());
    }
  }

  public static PushManager getInstance() {
    return ServiceLocator.getInstance(PushManager.class);
  }

  public final void markTokenUninitialized() {
    tokenInitialized = false;
  }

  /**
   * Clearing the flag first means later wakeup calls also take the full path, until registerAOM
   * sets the flag again.
   */
  public final void resetAndWakeup() {
    tokenInitialized = false;
    wakeupFull();
  }

  private void setOnline(boolean online) {
    this.online = online;
    Logger.info(online ? "set online" : "set offline");
  }

  public final String getPushToken() {
    return getString(Constants.AOM_TOKEN, null);
  }

  private boolean isSupportAOM() {
    return getBoolean(Constants.IS_SUPPORT_AOM, false);
  }

  private void setSupportAOM(boolean isSupport) {
    put(Constants.IS_SUPPORT_AOM, isSupport);
  }

  private boolean needSyncWithServer() {
    return getBoolean(Constants.NEED_SYNC_WITH_SERVER, false);
  }

  void setNeedSyncWithServer(boolean needSyncWithServer) {
    put(Constants.NEED_SYNC_WITH_SERVER, needSyncWithServer);
  }

  private void setPushToken(String aomToken) {
    put(Constants.AOM_TOKEN, aomToken);
  }

  public final void setAppId(String appId) {
    put(Constants.AOM_APP_ID, appId);
  }

  public final void wakeupFull() {
    Logger.info("wakeupFull");
    checkServiceAvailability();
  }

  /**
   * With a usable token, only a pending sync and a status request are needed, or an unregister
   * when on-demand registration is impossible. Without a usable token, the full availability check
   * runs.
   */
  public final void wakeup() {
    Logger.info("wakeup");
    if (!hasPushToken()) {
      wakeupFull();
    }
    else {
      if (needSyncWithServer()) {
        syncWithServer();
      }

      if (canRegisterOnDemand()) {
        AOMServiceStatusSender.requestServiceStatus(context);
      }
      else {
        unregisterIfNoToken();
      }
    }
  }

  /**
   * Example: stored "a" and new "b" saves "b" and syncs, while stored "a" and new "a" does
   * nothing. Because hasPushToken also needs tokenInitialized, before registration any non-blank
   * token, even an equal one, is saved and synced. A blank token is always ignored.
   */
  public final void changePushToken(String newToken) {
    boolean changedPushToken = false;

    Logger.trace("current %s, new %s", getPushToken(), newToken);
    if (hasPushToken()) {
      // hasPushToken has already ensured the stored token is non-blank, so it cannot be null here.
      changedPushToken = !getPushToken().equals(newToken);
    }
    else if (!StringUtils.isBlank(newToken)) {
      changedPushToken = true;
    }

    if (changedPushToken) {
      setPushToken(newToken);

      syncWithServer();
    }
    else {
      Logger.debug("skip, cause of changedPushToken is false");
    }
  }

  public final boolean isOnDemandAvailable() {
    Logger.trace("isOnDemandAvailable %s, isWifi %s, isOnline %s, isSupport %s, hasPushToken %s",
        isOnDemandEnabled(), NetworkConnectivityReceiver.isSecured(), online, isSupportAOM(), hasPushToken());
    // All five conditions must hold; being on a secured network (logged as isWifi) is enough on
    // its own to make this false.
    return isOnDemandEnabled() && !NetworkConnectivityReceiver.isSecured() && hasPushToken() && online && isSupportAOM();
  }

  public final void goOnline() {
    if (!online) {
      setOnline(true);
      checkServiceAvailability();
    }
    else {
      Logger.info("already online");
    }
  }

  public final void goOffline() {
    // The unavailable counter grows on every call, even when already offline. The push topic is
    // notified only on the change from online to offline.
    ++this.serviceUnavailablesCount;
    if (online) {
      setOnline(false);
      NotificationCenter.getInstance().notifyWithoutData(PUSH_TOPIC);
    }
    else {
      Logger.info("already offline");
    }
  }

  /**
   * The payload is counted and its arrival time stamped before anything can fail, so failed
   * payloads still count. The UTF-8 text goes through tokenStore's encrypt call. On any exception
   * this returns null if that call did not finish, and otherwise the cipher output without the
   * debug tagging.
   */
  public final String decryptMessage(byte[] data) {
    ++receivedCount;
    lastReceivedAt = System.currentTimeMillis();
    if (tokenStore == null) {
      tokenStore = new LongKeyCipher(AppSettings.getInstance().getAccountId());
    }
    String message = null;
    String jsonString = null;
    try {
      message = new String(data, "UTF-8");
      Logger.verbose((String) null);
      jsonString = tokenStore.encrypt(message);

      // Non-release builds parse the result as JSON, prefix its message field with [aom], and keep
      // it in lastMessage for toString.
      if (ServerHosts.nonReleaseBuild) {
        lastMessage = new JSONObject(jsonString);
        String taggedMessage = String.format("[aom] %s", lastMessage.getString(Constants.MESSAGE));
        lastMessage.put(Constants.MESSAGE, taggedMessage);
        jsonString = lastMessage.toString();
        Logger.info(jsonString);
      }
      return jsonString;
    }
    catch (Exception e) {
      // Logging is guarded so that a failure while formatting the error cannot escape this method.
      try {
        Logger.error(String.format("%s %s", e.getMessage(), message));
      }
      catch (Exception logError) {
        Logger.error(logError);
      }
    }
    return jsonString;
  }

  public final void increaseMissedCount(int missedMessageCount) {
    missedMessagesCount += missedMessageCount;
    Logger.notice("increase missed %s, %s", missedMessageCount, missedMessagesCount);
  }

  /**
   * Marks service support before asking the external service about this app's push status. The
   * stored app id that goes in the intent may be null.
   */
  public final void checkMyPushStatus(Context context) {
    setSupportAOM(true);
    String appId = getAppId();
    Intent intent = new Intent("com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH");
    intent.putExtra("appId", appId);
    intent.putExtra("package", context.getPackageName());
    Logger.verbose(intent.toString());
    context.startService(intent);
  }

  private boolean hasPushToken() {
    return tokenInitialized && !StringUtils.isBlank(getPushToken());
  }

  /**
   * Used by wakeupFull and goOnline. A pending sync is restarted first. Then either the service is
   * asked for availability and status, or, when on-demand registration is impossible, the state is
   * reset.
   */
  private void checkServiceAvailability() {
    if (needSyncWithServer()) {
      syncWithServer();
    }
    if (canRegisterOnDemand()) {
      try {
        Intent intent = new Intent("com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY");
        intent.putExtra("package", context.getPackageName());
        Logger.verbose(intent.toString());
        context.startService(intent);
        AOMServiceStatusSender.requestServiceStatus(context);
      }
      catch (SecurityException e) {
        setOnline(false);
        Logger.warn(e);
      }
    }
    else {
      unregisterIfNoToken();
    }
  }

  /**
   * Needs a non-blank app id, on-demand state Enabled, no roaming, and at least one installed
   * service that answers the register intent.
   */
  private boolean canRegisterOnDemand() {
    Logger.trace("AvailabilityOnDemand is %s", getAvailabilityOnDemand());
    boolean isAppIdValid = !StringUtils.isBlank(getAppId());
    // the AOM register service has to be installed on the device
    return isAppIdValid && isOnDemandEnabled() && !NetworkConnectivityReceiver.isRoaming()
        && context.getPackageManager().queryIntentServices(new Intent("com.skt.aom.intent.send.REGISTER"), 0).size() > 0;
  }

  /**
   * Storing ExpiredToken triggers resetPushState, which then stores Enabled. That nested call does
   * not reset again, so the recursion stops after one level.
   */
  public final void setAvailabilityOnDemand(AccessState availabilityOnDemand) {
    put(Constants.AVAILABILITY_ON_DEMAND, availabilityOnDemand.getValue());
    if (getAvailabilityOnDemand() == AccessState.ExpiredToken) {
      resetPushState();
    }
  }

  private AccessState getAvailabilityOnDemand() {
    // With nothing stored the default is Disabled, so on-demand stays off until something stores
    // another state.
    return AccessState.fromValue(getInt(Constants.AVAILABILITY_ON_DEMAND, AccessState.Disabled.getValue()));
  }

  private boolean isOnDemandEnabled() {
    return getAvailabilityOnDemand() == AccessState.Enabled;
  }

  private boolean isAvailable() {
    return !needSyncWithServer() && hasPushToken();
  }

  private String getAppId() {
    return getString(Constants.AOM_APP_ID, null);
  }

  /**
   * Goes offline, notifies listeners, and drops both service support and the token. For an expired
   * token it only re-enables on-demand and returns; in every other state it starts a server sync.
   */
  private void resetPushState() {
    setOnline(false);
    NotificationCenter.getInstance().notifyWithoutData(PUSH_TOPIC);
    setSupportAOM(false);
    setPushToken(null);
    if (AccessState.ExpiredToken == getAvailabilityOnDemand()) {
      setAvailabilityOnDemand(AccessState.Enabled);
      return;
    }
    syncWithServer();
  }

  private void syncWithServer() {
    // The flag is stored before the request, so a sync that never finishes is retried by later
    // wakeups. ReloadHandler is given the looper of the remote queue's thread.
    setNeedSyncWithServer(true);
    LocoConfigLoader.getInstance().requestConfig(new ReloadHandler(this, TaskQueue.getInstance().getRemoteQueue().getThread().getLooper()),
        new FriendProfileProvider(this));
  }

  /**
   * Sends the register intent only when service support is set, but marks the token initialized
   * either way. From then on, hasPushToken depends only on the stored token.
   */
  public final void registerAOM() {
    if (isSupportAOM()) {
      String packageName = ApplicationHelper.getInstance().getPackageName();
      String appId = getAppId();
      Intent intent = new Intent("com.skt.aom.intent.send.REGISTER");
      intent.putExtra("appId", appId);
      intent.putExtra("package", packageName);
      intent.putExtra("needSAEvent", true);
      Logger.verbose(intent.toString());
      context.startService(intent);
    }
    else {
      Logger.error("Abort registerAOM, isSupportAOM %s", isSupportAOM());
    }
    tokenInitialized = true;
  }

  /**
   * With a usable token this does a full reset, which also syncs unless on-demand is ExpiredToken.
   * Without a usable token it only clears service support.
   */
  public final void unregisterIfNoToken() {
    if (hasPushToken()) {
      resetPushState();
    }
    else {
      setSupportAOM(false);
    }
  }

  /**
   * Checked in order: when fully available it goes online and asks for status; with no usable
   * token it registers; otherwise a pending sync is restarted.
   */
  public final void checkAndRecover() {
    if (isAvailable()) {
      setOnline(true);
      Logger.error("return cause of isAvailable is %s", isAvailable());
      AOMServiceStatusSender.requestServiceStatus(context);
    }
    else if (!hasPushToken()) {
      Logger.error("register cause of tokenInitialized %s or hasPushToken is %s", tokenInitialized, hasPushToken());
      registerAOM();
    }
    else if (needSyncWithServer()) {
      Logger.error("syncWithServer cause of needSyncWithServer is %s", needSyncWithServer());
      syncWithServer();
    }
    else {
      Logger.debug("nothing to do");
    }
  }

  public final long getMissedMessagesCount() {
    return missedMessagesCount;
  }

  /** When the last AOM payload arrived (ms), 0 before the first. */
  public final long getLastReceivedAt() {
    return lastReceivedAt;
  }

  public final long getServiceUnavailablesCount() {
    return serviceUnavailablesCount;
  }

  @Override
  public final String toString() {
    String lastMessageToString = "";
    if (lastMessage != null) {
      try {
        // TIME is read as seconds and scaled to milliseconds for the kk:mm ss format. A missing
        // field is logged and leaves the text empty.
        lastMessageToString = lastMessage.getString(Constants.MESSAGE) + "(" + DateFormat.format("kk:mm ss", 1000L * lastMessage.getLong(Constants.TIME)) + ")";
      }
      catch (JSONException e) {
        Logger.error(e);
      }
    }
    return "PushManager [tokenInitialized=" + tokenInitialized + ", isServiceAvailable=" + isOnDemandAvailable() + ", availabilityOnDemand="
        + getAvailabilityOnDemand() + ", isSupportAOM="
        + isSupportAOM() + ", isWifi=" + NetworkConnectivityReceiver.isSecured() + ", needSyncWithServer=" + needSyncWithServer() + ", isOnline=" + online +
        ", receivedCount=" + receivedCount + ", serviceUnavailablesCount=" + serviceUnavailablesCount + ", missedMessagesCount=" + missedMessagesCount
        + ", aomToken=" + getPushToken() + ", lastMessage=" + lastMessageToString + "]";
  }
}
