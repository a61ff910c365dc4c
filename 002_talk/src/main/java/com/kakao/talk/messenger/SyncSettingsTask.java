/*
 * Writes the settings captured by SettingsHandler into local settings inside one
 * beginBatch/endBatch pair, and updates the PushManager's app id and availability within that same
 * batch. After the batch it publishes a badge event when the stored launch count is positive. In
 * the Korea region it also publishes the version event when the AT or AP response header parses to
 * a positive number.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.appmanager.AccessState;
import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;

final class SyncSettingsTask implements Runnable {
    private SettingsHandler settingsHandler;
    private int userType;
    private int unreadCount;
    private boolean enablePush;
    private String nickname;
    private String statusMessage;
    private String locale;
    private boolean hideStatus;
    private boolean allowFriendSearch;
    private boolean allowGroupInvite;
    private String deviceToken;
    private String pushToken;
    private boolean vibrateEnabled;
    private boolean soundEnabled;
    private String serverVersion;
    private String lastSyncTime;
    private String email;
    private int passCodeMode;
    private String termsUrl;
    private int notificationPolicy;

    /**
     * Values are bound by position from SettingsHandler, and several names differ from the setters
     * they end up in (locale goes to setEmoticonPackId, deviceToken to setAccountEmail), so trace
     * changes through run rather than by name.
     */
    SyncSettingsTask(SettingsHandler settingsHandler, int userType, int unreadCount, boolean enablePush, String nickname, String statusMessage, String locale, boolean hideStatus, boolean allowFriendSearch, boolean allowGroupInvite, String deviceToken, String pushToken, boolean vibrateEnabled, boolean soundEnabled, String serverVersion, String lastSyncTime, String email, int passCodeMode, String termsUrl, int notificationPolicy) {
        this.settingsHandler = settingsHandler;
        this.userType = userType;
        this.unreadCount = unreadCount;
        this.enablePush = enablePush;
        this.nickname = nickname;
        this.statusMessage = statusMessage;
        this.locale = locale;
        this.hideStatus = hideStatus;
        this.allowFriendSearch = allowFriendSearch;
        this.allowGroupInvite = allowGroupInvite;
        this.deviceToken = deviceToken;
        this.pushToken = pushToken;
        this.vibrateEnabled = vibrateEnabled;
        this.soundEnabled = soundEnabled;
        this.serverVersion = serverVersion;
        this.lastSyncTime = lastSyncTime;
        this.email = email;
        this.passCodeMode = passCodeMode;
        this.termsUrl = termsUrl;
        this.notificationPolicy = notificationPolicy;
    }

    @Override
    public final void run() {
        // Both headers are parsed before the batch, so a non-numeric value throws
        // NumberFormatException before any setting is written. A value of 0 or below reads as
        // false, for example "1" is true and "0" is false.
        boolean serverTerms = Integer.parseInt(this.settingsHandler.responseData.getString("HTTP_HEADER-AT")) > 0;
        boolean serverPrivacy = Integer.parseInt(this.settingsHandler.responseData.getString("HTTP_HEADER-AP")) > 0;
        // The finally guarantees endBatch even if a setter or AccessState.fromValue throws partway
        // through the batch.
        MigrationManager.getLocalSettings().beginBatch();
        try {
            MigrationManager.getLocalSettings().saveInt(PrefKeys.USER_TYPE, this.userType);
            MigrationManager.getLocalSettings().setLaunchCount(this.unreadCount);
            MigrationManager.getLocalSettings().saveBoolean(PrefKeys.PUSH_ENABLED, this.enablePush);
            MigrationManager.getLocalSettings().saveString(PrefKeys.NICKNAME, this.nickname);
            MigrationManager.getLocalSettings().saveString(PrefKeys.STATUS_MESSAGE, this.statusMessage);
            MigrationManager.getLocalSettings().setEmoticonPackId(this.locale);
            MigrationManager.getLocalSettings().setPreviewEnabled(this.hideStatus);
            MigrationManager.getLocalSettings().setHeadsUpEnabled(this.allowFriendSearch);
            MigrationManager.getLocalSettings().setChatBackupEnabled(this.allowGroupInvite);
            MigrationManager.getLocalSettings().setAccountEmail(this.deviceToken);
            MigrationManager.getLocalSettings().setServerHost(this.pushToken);
            MigrationManager.getLocalSettings().setGroupNotifyEnabled(this.vibrateEnabled);
            MigrationManager.getLocalSettings().setLinkPreviewEnabled(this.soundEnabled);
            MigrationManager.getLocalSettings().setRingtoneUri(this.serverVersion);
            MigrationManager.getLocalSettings().setPrimaryToken(this.lastSyncTime);
            MigrationManager.getLocalSettings().saveString(PrefKeys.EMAIL, this.email);
            // Only a mode of exactly 1 sets the retry count to 1; any other value, including the
            // default 0, sets it to 0.
            if (this.passCodeMode == 1) {
                MigrationManager.getLocalSettings().setLoginRetryCount(1);
            } else {
                MigrationManager.getLocalSettings().setLoginRetryCount(0);
            }
            // These PushManager calls are inside the try, so endBatch still runs if fromValue or
            // either setter throws.
            PushManager aomManager = PushManager.getInstance();
            aomManager.setAppId(this.termsUrl);
            aomManager.setAvailabilityOnDemand(AccessState.fromValue(this.notificationPolicy));
        } finally {
            MigrationManager.getLocalSettings().endBatch();
        }
        // Reads the count back from settings after endBatch instead of using the field: 0 sends
        // nothing, and 3 sends the badge event with Integer 3.
        int badgeCount = MigrationManager.getLocalSettings().getLaunchCount();
        if (badgeCount > 0) {
            EventHub.getInstance().notifyWith(MigrationManager.BADGE_EVENT_KEY, Integer.valueOf(badgeCount));
        }

        // Both header flags are computed for every region, but they are only logged and acted on
        // in the Korea region, and one positive flag is enough to fire the version event.
        if (MigrationManager.getLocalSettings().isKoreaRegion()) {
            Logger.debugArgs("server terms %s, server privacy %s", serverTerms, serverPrivacy);
            if (serverTerms || serverPrivacy) {
                EventHub.getInstance().notifyKey(MigrationManager.VERSION_KEY);
            }
        }
    }
}
