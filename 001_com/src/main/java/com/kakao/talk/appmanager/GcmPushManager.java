/*
 * Tracks GCM push registration in its own preference store: the registration id, a pending flag
 * and the server-reported access state. requestRegistration marks the flag pending and sends the
 * current id through LocoConfigLoader. The response handler runs on the remote task queue's looper
 * and clears the flag on success, and wakeUp resends while the flag stays set. updateToken and
 * clearToken store a new id and then send it. decryptPayload passes push payloads through a cipher
 * keyed by the account id.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.google.android.gcm.GCMRegistrar;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.device.CachedPreferences;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.RequestParam;

import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

@Keep
public final class GcmPushManager extends CachedPreferences {
    /**
     * Bound to the remote queue's thread, so success callbacks run there rather than on the
     * caller's thread.
     */
    Handler handler;
    private LongKeyCipher encryptor;

    @SingletonConstructor(dependencies = {})
    GcmPushManager() {
        super("ChatApp.GCM.perferences");
        TaskQueue.getInstance();
        TaskQueue taskQueue = TaskQueue.getRemoteQueue();
        this.handler = new MainApiHandler(taskQueue.getThread().getLooper()) {
            @Override
            public final boolean onSuccess(ResponseParser responseParser) {
                GcmPushManager.this.setRegistrationPending(false);
                return true;
            }
        };
        // Built only after login; otherwise decryptPayload creates it on first use with whatever
        // account id is current then.
        if (AppSettings.getInstance().isLoginComplete()) {
            this.encryptor = new LongKeyCipher(AppSettings.getInstance().getAccountId());
        }
    }

    public static GcmPushManager getInstance() {
        return ServiceLocator.getInstance(GcmPushManager.class);
    }

    private void setRegistrationPending(boolean pending) {
        put(Constants.GCM_REGISTER_PENDING, pending);
    }

    private void saveRegistrationId(String registrationId) {
        put(Constants.GCM_REGISTRATION_ID, registrationId);
    }

    /**
     * A SecurityException from the registrar is logged and swallowed, and no registration takes
     * place.
     */
    private void registerGcm() {
        try {
            GCMRegistrar.a(this.context, "YOUR_GCM_SENDER_ID");
        } catch (SecurityException e) {
            Logger.warn(e);
        }
    }

    private boolean hasRegistrationId() {
        return !StringUtils.isBlank(getRegistrationId());
    }

    /**
     * The pending flag is set before the request goes out, so a request that never succeeds is
     * retried by wakeUp. The id is supplied through getValue, which reads the stored value each
     * time it is called.
     */
    private void requestRegistration() {
        setRegistrationPending(true);
        LocoConfigLoader.getInstance();
        LocoConfigLoader.requestConfig(this.handler, new RequestParam() {
            @Override
            public final String getKey() {
                return Constants.GCM_REGISTRATION_ID;
            }

            @Override
            public final String getValue() {
                return GcmPushManager.this.getRegistrationId();
            }
        });
    }

    /**
     * The new state is stored before acting on it, so getStatus reflects it even if a registrar
     * call throws. ExpiredToken and Disabled both call the registrar, and Disabled also stores a
     * null id and sends it. Any other state is only stored.
     */
    public final void handleStatus(AccessState accessState) {
        put(Constants.GCM_ACCESS_STATE, accessState.getValue());
        switch (accessState) {
            case ExpiredToken:
                GCMRegistrar.a(this.context);
                return;
            case Disabled:
                GCMRegistrar.a(this.context);
                updateToken(null);
                return;
            default:
                return;
        }
    }

    public final void updateToken(String registrationId) {
        saveRegistrationId(registrationId);
        requestRegistration();
    }

    /**
     * Push counts as unavailable only when an account exists and the stored state is Disabled.
     * With no account, it is always available.
     */
    public final boolean isPushAvailable() {
        boolean available = true;
        if (BaseCompatibility.getInstance().hasAccount() && getStatus() == AccessState.Disabled) {
            available = false;
        }
        return available;
    }

    /**
     * On non-release builds, the message field is prefixed with "[gcm] " and the result is logged.
     * On any exception, the error and the payload are logged, and encrypt is returned as it stood.
     * That is null if the cipher threw, or the plain cipher output if only the JSON tagging
     * failed.
     */
    public final String decryptPayload(String payload) {
        if (this.encryptor == null) {
            this.encryptor = new LongKeyCipher(AppSettings.getInstance().getAccountId());
        }
        String encrypt = null;
        try {
            encrypt = this.encryptor.encrypt(payload);
            if (ServerHosts.nonReleaseBuild) {
                JSONObject json = new JSONObject(encrypt);
                String message = json.getString(Constants.MESSAGE);
                Object[] args = new Object[1];
                args[0] = message;
                String taggedMessage = String.format("[gcm] %s", args);
                json.put(Constants.MESSAGE, taggedMessage);
                encrypt = json.toString();
                Logger.info(encrypt);
            }
            return encrypt;
        } catch (Exception e) {
            try {
                Object[] errorArgs = new Object[2];
                errorArgs[0] = e.getMessage();
                errorArgs[1] = payload;
                Logger.error(String.format("%s %s", errorArgs));
                Object[] userIdArgs = new Object[1];
                userIdArgs[0] = AppSettings.getInstance().getAccountId();
                Logger.critical("userId:%d", userIdArgs);
            } catch (Exception e2) {
                Logger.error(e2);
            }
            return encrypt;
        }
    }

    /**
     * Registers when no id is stored or when GCMRegistrar.d returns false.
     */
    public final void checkRegistration() {
        if (!hasRegistrationId() || !GCMRegistrar.d(this.context)) {
            registerGcm();
        }
    }

    /**
     * Handles three cases: an id with the pending flag set is resent, an id without the flag needs
     * nothing, and a missing id starts registration.
     */
    public final void wakeUp() {
        Logger.info("wakeUp");
        if (hasRegistrationId()) {
            if (getBoolean(Constants.GCM_REGISTER_PENDING, false)) {
                getRegistrationId();
                requestRegistration();
                return;
            }
            return;
        }
        registerGcm();
    }

    public final void clearToken() {
        saveRegistrationId(null);
        requestRegistration();
    }

    /**
     * Returns an empty string when nothing is stored, which hasRegistrationId treats as missing.
     */
    public final String getRegistrationId() {
        return getString(Constants.GCM_REGISTRATION_ID, "");
    }

    /**
     * Enabled when no state has been stored.
     */
    public final AccessState getStatus() {
        return AccessState.fromValue(getInt(Constants.GCM_ACCESS_STATE, AccessState.Enabled.getValue()));
    }
}
