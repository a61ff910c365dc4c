/*
 * Handles the reply to a login on the carriage link, on the loco looper. On success it marks the
 * status logged in, releases the attempt, records the server address and start time, logs the
 * connection, merges newer server configuration into AppSettings and notifies observers. On a
 * status reply, finishOnce clears the cached address, disconnects and releases the attempt, once
 * per handler. If that status is anything other than NeedToInvalidateAuth, the disconnect is not
 * forced.
 */
package com.kakao.talk.loco;

import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.net.ResultCode;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.FileUtils;

final class LoginHandler extends MainApiHandler {
    final LocoManager manager;
    private final ConnectionAttempt attempt;
    /**
     * Guards finishOnce, so a failure disconnects and counts down only once even when both
     * onResponse and onAfterHandle run.
     */
    private boolean done = false;
    /**
     * Chooses the forced flag of the failure disconnect: true leads to disconnect(..., false).
     */
    private boolean authRejected = false;

    LoginHandler(LocoManager manager, ConnectionAttempt attempt) {
        super(TaskQueue.getInstance().getLocoQueue().getThread().getLooper());
        this.manager = manager;
        this.attempt = attempt;
    }

    private void finishOnce() {
        // Runs on every call, before the guard, so the next wake-up starts without an address and
        // goes to the ticket server.
        manager.clearServerAddress();
        if (!done) {
            done = true;
            manager.disconnect("login failed.", !authRejected);
            attempt.countDown();
        }
    }

    @Override
    public boolean onSuccess(ResponseParser response) {
        final ReadableObject body = (ReadableObject) response;
        // The status is set before the latch is released, so a thread woken from await already
        // sees LOGIN_COMPLETE.
        LocoStatus.setLoginComplete();
        attempt.countDown();
        manager.serverAddress = attempt.getServerAddress();
        manager.connectStartTime = System.currentTimeMillis();
        final StringBuilder connectLog = new StringBuilder().append("[Connect] ");
        final StringBuilder details = new StringBuilder();
        details.append(AppSettings.getInstance().getAccountId() + " ");
        // Server details are logged only while the socket is still connected, since the status is
        // already LOGIN_COMPLETE.
        if (manager.isAlive()) {
            details.append("[server:" + manager.connection.getHost() + ":" + manager.connection.getPort() + "] ");
            details.append("[alm at:" + DateTimeUtils.formatShortDateTime(manager.alarmTime) + "] ");
            details.append("[secure:" + manager.connection.getEndpointType() + "] ");
            details.append("[reason:" + manager.disconnectReason + "]");
        }
        FileUtils.writeLog("connection.log", connectLog.append(details.toString()).toString());

        try {
            // 변경된 설정값 처리
            int revisionNo = body.optInt(Constants.KEY_REVISION, 0);
            if (AppSettings.getInstance().getRevisionNumber() < revisionNo) {
                ConfigList defaultRevisionInfo = AppSettings.getInstance().getRevisionInfo();
                String revisionInfoStr = body.optString(Constants.KEY_REVISION_INFO, null);
                // Without revision info the number is not advanced, so a later login with the same
                // revision tries the merge again.
                if (revisionInfoStr != null) {
                    ConfigList mergedConfig = new ConfigList(ReadableFactory.arrayFromJson(revisionInfoStr));
                    defaultRevisionInfo.merge(mergedConfig);
                    AppSettings.getInstance().setRevisionInfo(defaultRevisionInfo);
                    AppSettings.getInstance().setRevisionNumber(revisionNo);
                }
            }
        } catch (Exception e) {
            Logger.error(LogCategory.LOCO, e);
        }

        NotificationCenter.getInstance().notifyWithoutData(LocoManager.LOCO_KEY_PING_FAILED);
        NotificationCenter.getInstance().notifyWithoutData(MainTabActivity.PROFILE_EVENT_KEY);
        return true;
    }

    @Override
    public void onResponse(ReadableObject out) {
        try {
            // A null reply or one without a status leaves authRejected false, so the finally block
            // disconnects with forced=true.
            if (out != null && out.has(Constants.KEY_STATUS)) {
                final int status = out.getInt(Constants.KEY_STATUS);
                Logger.info(LogCategory.LOCO, "Response of LOGIN. status code:%d", status);
                final ResultCode code = ResultCode.fromCode(status);

                // Banned and InvalidUser are both reported through handleErrorCode; only
                // InvalidUser also sets authFailed, which makes canConnect refuse.
                if (code == ResultCode.Banned) {
                    final String banMessage = GlobalApplication.getInstance().getString(R.string.text_for_banned_user);
                    handleErrorCode(banMessage, status);
                } else if (code == ResultCode.InvalidUser) {
                    final String message = out.optString(Constants.KEY_MESSAGE, "");
                    handleErrorCode(message, status);
                    manager.authFailed = true;
                } else if (code == ResultCode.NeedToInvalidateAuth) {
                    // Returns before authRejected is set; the finally block still runs finishOnce
                    // with a forced disconnect.
                    LocoConfigLoader.getInstance().resetSessionState();
                    return;
                }
                // Reached for every status code except NeedToInvalidateAuth, including codes not
                // tested above.
                authRejected = true;
            }
        } finally {
            finishOnce();
        }
    }

    @Override
    public void onAfterHandle(Message msg) {
        // If onResponse already ran, done makes this only clear the server address again.
        finishOnce();
    }
}
