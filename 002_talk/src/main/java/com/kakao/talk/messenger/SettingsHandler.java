/*
 * Reads the settings response, fills defaults for the optional keys and posts every value to
 * TaskQueue as a SyncSettingsTask, which writes them to local settings. Passing itself lets the
 * task read this callback's responseData headers. If the response says not to sync friends,
 * pending work is cancelled right after posting, whether or not the task has run yet.
 */
package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.talk.appmanager.AccessState;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.talk.net.ApiResponse;

final class SettingsHandler extends ResponseCallback {
    private MigrationManager owner;

    SettingsHandler(MigrationManager owner, Handler protocolHandler) {
        super(protocolHandler);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        String serverVersion;
        boolean syncFriend;
        String lastSyncTime;
        String email;
        String version;
        int passCodeStatus;
        // These keys are read without a has() check; only the keys after them get defaults.
        int userType = response.getInt(PrefKeys.USER_TYPE);
        int launchCount = response.getInt(PrefKeys.LAUNCH_COUNT);
        String statusMessage = response.getString(PrefKeys.STATUS_MESSAGE);
        boolean enablePush = response.getBoolean(PrefKeys.ENABLE_PUSH);
        String nickname = response.getString(PrefKeys.NICKNAME);
        String locale = response.getString(PrefKeys.LOCALE);
        boolean messagePreview = response.getBoolean(PrefKeys.MESSAGE_PREVIEW);
        boolean detailPreview = response.getBoolean(PrefKeys.DETAIL_PREVIEW);
        boolean chatBackup = response.getBoolean(PrefKeys.CHAT_BACKUP);
        String accountEmail = response.getString(PrefKeys.ACCOUNT_EMAIL);
        String host = response.getString(PrefKeys.HOST);
        boolean groupVibrate = response.getBoolean(PrefKeys.GROUP_VIBRATE);
        boolean filterLinks = response.getBoolean(PrefKeys.FILTER_LINKS);
        // The optional keys default as follows: strings to null, syncFriend to true,
        // passCodeStatus to 0.
        if (response.has(PrefKeys.SERVER_VERSION)) {
            serverVersion = response.getString(PrefKeys.SERVER_VERSION);
        } else {
            serverVersion = null;
        }
        if (response.has(PrefKeys.SYNC_FRIEND)) {
            syncFriend = response.getBoolean(PrefKeys.SYNC_FRIEND);
        } else {
            syncFriend = true;
        }
        if (response.has(PrefKeys.LAST_SYNC_TIME)) {
            lastSyncTime = response.getString(PrefKeys.LAST_SYNC_TIME);
        } else {
            lastSyncTime = null;
        }
        if (response.has(PrefKeys.EMAIL)) {
            email = response.getString(PrefKeys.EMAIL);
        } else {
            email = null;
        }
        if (response.has(PrefKeys.PASS_CODE_STATUS)) {
            passCodeStatus = response.getInt(PrefKeys.PASS_CODE_STATUS);
        } else {
            passCodeStatus = 0;
        }
        if (response.has(PrefKeys.VERSION)) {
            version = response.getString(PrefKeys.VERSION);
        } else {
            version = null;
        }
        int notiPolicy;
        if (response.has(PrefKeys.NOTIFICATION_POLICY)) {
            notiPolicy = response.getInt(PrefKeys.NOTIFICATION_POLICY);
        } else {
            // A missing policy defaults to the Disabled access state.
            notiPolicy = AccessState.Disabled.getValue();
        }
        // The task's constructor binds these by position, and its parameter names differ from the
        // values passed (launchCount arrives as unreadCount, messagePreview as hideStatus), so
        // adding or reordering an argument must match its order exactly or settings land in the
        // wrong setters.
        TaskQueue.getInstance().post(new SyncSettingsTask(this, userType, launchCount, enablePush, nickname, statusMessage, locale, messagePreview, detailPreview, chatBackup, accountEmail, host, groupVibrate, filterLinks, serverVersion, lastSyncTime, email, passCodeStatus, version, notiPolicy));
        // syncFriend defaults to true, so a response without that key never cancels.
        if (!syncFriend) {
            MigrationManager.cancelPending();
        }
        return true;
    }
}
