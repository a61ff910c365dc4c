/*
 * Turns a finished API reply into hook calls: processMessage accepts a ReadableObject, JSONObject
 * or ResultFile, reads its status, converts the reply to the type argument T, and then runs either
 * the success hook chain or the error path. The error path maps negative status codes to user
 * dialogs through handleErrorCode and then runs the error-response hooks. Subclasses override one
 * hook in a chain; each default hands on to the next, and the last one returns true or does
 * nothing. Maintenance state is static and shared by every instance: an UnderMaintenance reply
 * records a time and a message, and for the next 60 seconds notifyIfInMaintenance answers callers
 * with a synthetic maintenance reply.
 */
package com.kakao.talk.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.ResultFile;
import com.kakao.skeleton.json.SourceType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.util.NotificationHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class ApiResponseHandler<T extends ResponseParser<T>> extends BaseMessageHandler {
    /**
     * Shared by all instances; set from errorMessage when an UnderMaintenance reply is handled,
     * and read by createMaintenanceJson.
     */
    private static String maintenanceMessage;
    /**
     * Milliseconds since the epoch of the last UnderMaintenance reply; 0 means none since start or
     * since clearMaintenance.
     */
    private static long lastMaintenanceTime;
    /**
     * Server text from a negative-status reply; it is overwritten only when a non-null message
     * arrives, so a later reply without text keeps the earlier value for showError.
     */
    protected String errorMessage;

    /**
     * Each constructor passes its arguments to the matching BaseMessageHandler constructor; those
     * without a Looper bind to the calling thread's looper.
     */
    public ApiResponseHandler() {
    }

    public ApiResponseHandler(Looper looper, Handler handler) {
        super(looper, handler);
    }

    public ApiResponseHandler(Handler nextHandler) {
        super(nextHandler);
    }

    public ApiResponseHandler(Looper looper) {
        super(looper);
    }

    public ApiResponseHandler(boolean progressEnabled) {
        super(progressEnabled);
    }

    public ApiResponseHandler(Handler nextHandler, boolean progressEnabled) {
        super(nextHandler, progressEnabled);
    }

    /**
     * Prefers the server-supplied errorMessage over the local string resource, so the reply's own
     * text wins whenever it is not blank.
     */
    private void showError(int messageId) {
        Logger.warn("showErrorAlert %s", requestUrl);
        if (!StringUtils.isBlank(errorMessage)) {
            NotificationHelper.showDialog(errorMessage, null, false);
        } else {
            NotificationHelper.showAlert(messageId);
        }
    }

    public static boolean isInMaintenance() {
        // True for 60 000 ms after the last maintenance reply: if it was recorded at t = 1 000
        // 000, it is true up to 1 059 999 and false from 1 060 000; after clearMaintenance, the
        // start time of 0 makes it false.
        return lastMaintenanceTime + 60000 > System.currentTimeMillis();
    }

    /**
     * Maintenance가 알려진 후 60초 이내라면, 인위적으로 UnderMaintenance 메시지를 던진다.
     *
     * @return maintenance 상태라면 true, 아니라면 false
     */
    public static boolean notifyIfInMaintenance(Handler handler) {
        if (isInMaintenance()) {
            if (handler != null) {
                // Sends what 2, the code BaseMessageHandler routes to processMessage, so the
                // target handles the synthetic reply as if the server had answered with
                // UnderMaintenance.
                handler.sendMessage(Message.obtain(handler, 2, createMaintenanceJson()));
            }
            return true;
        }

        return false;
    }

    public static JSONObject createMaintenanceJson() {
        JSONObject info = new JSONObject();
        try {
            // The message key is added only when maintenance text was kept; otherwise the reply
            // carries just the status.
            info.put(Constants.STATUS, ResultCode.UnderMaintenance.getCode());
            if (!StringUtils.isBlank(maintenanceMessage)) {
                info.put(Constants.MESSAGE, maintenanceMessage);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        return info;
    }

    public static void clearMaintenance() {
        lastMaintenanceTime = 0;
        maintenanceMessage = null;
    }

    /**
     * Reads T from the runtime class's generic superclass, so T resolves only when a subclass
     * fixes it with a concrete class, as MainLooperApiHandler does with ReadableObject; a direct
     * instance sees BaseMessageHandler, which is not parameterized, and gets the raw reply back.
     */
    @SuppressWarnings("unchecked")
    private T convertResult(ReadableObject result) {
        // The type argument must be a ReadableObject or a ResponseParser with a default constructor.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type actualType = (((ParameterizedType) type).getActualTypeArguments())[0];
            Class clazz = null;
            // A parameterized argument such as List<String> is reduced to its raw class before the
            // checks below.
            if (actualType instanceof ParameterizedType) {
                clazz = (Class<T>) ((ParameterizedType) actualType).getRawType();
            } else {
                clazz = (Class<T>) actualType;
            }

            if (ReadableObject.class.isAssignableFrom(clazz)) {
                return (T) result.parse(result);
            }

            if (ResponseParser.class.isAssignableFrom(clazz)) {
                try {
                    // Each reply builds a new parser through the no-argument constructor; any
                    // failure, including one thrown by parse, is logged and rethrown as a
                    // RuntimeException.
                    ResponseParser<T> part = (ResponseParser<T>) clazz.newInstance();
                    return part.parse(result);
                } catch (Exception e) {
                    Logger.error(e);
                    throw new RuntimeException("Generic type should implement the default constructor.");
                }
            }

            if (clazz.isInterface()) {
                throw new IllegalStateException("Generic type should not be Interface.");
            }

            throw new IllegalStateException("Can not convert to generic type.");
        } else {
            return (T) result;
        }
    }

    /**
     * Entry to the status hooks; its result decides whether a non-success status takes the error
     * path, and it is what processMessage returns when no later step stops early.
     */
    public boolean shouldHandleResult(int status, T result) {
        return onResult(status, result);
    }

    // The hooks below are the same three hooks (status, success, error reply) under the other
    // names that subclasses override; each one hands on to the next by default.

    public boolean onResult(int status, T result) {
        return onResponse(status, result);
    }

    public boolean onResponse(int status, T result) {
        return onFailure(status, result);
    }

    public boolean onFailure(int status, T result) {
        return onTranslateResult(status, result);
    }

    /**
     * Default end of the status chain: returning true lets error statuses reach handleError and
     * lets the message be forwarded.
     */
    public boolean onTranslateResult(int status, T result) {
        return true;
    }

    /**
     * Called by BaseMessageHandler for what 2; the returned flag decides whether the message goes
     * on to the next handler.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean processMessage(Message msg) {
        int status = ResultCode.UNDEFINED.getCode();
        ReadableObject result;
        if (msg.obj instanceof ReadableObject) {
            result = (ReadableObject) msg.obj;
        } else if (msg.obj instanceof JSONObject) {
            result = ReadableFactory.fromObject((JSONObject) msg.obj);
        } else if (msg.obj instanceof ResultFile) {
            result = ((ResultFile) msg.obj).readResult();
        } else {
            // Any other payload throws; BaseMessageHandler.handleMessage catches the exception,
            // logs it and shows a user alert.
            throw new IllegalArgumentException("Invalid message type. class:" + msg.obj);
        }
        status = result.getInt(Constants.STATUS);

        T converted = convertResult(result);
        boolean shouldContinue = shouldHandleResult(status, converted);

        // A success status first runs the success chain, and a false from that chain stops
        // forwarding; otherwise the status-chain flag is returned.
        if (status == ResultCode.Success.getCode()) {
            if (!onSuccess(converted)) {
                return false;
            }
        } else if (shouldContinue) {
            boolean handled;
            try {
                // If handleError throws, the error-response hooks still run before the throwable
                // propagates.
                handled = handleError(result, status);
            } catch (Throwable e) {
                handleResponse(result);
                throw e;
            }
            // A status that handleErrorCode reports as not handled, such as Banned or
            // NeedToUpdate, still runs the error-response hooks but is not forwarded.
            if (!handled) {
                handleResponse(result);
                return false;
            }
            return handleResponse(result);
        }
        // Also reached for an error status when the status chain returned false: then no dialog,
        // no error hooks and no forwarding happen.
        return shouldContinue;
    }

    /**
     * Error-response path: handleErrorResponse runs the onResponse(ReadableObject) chain and
     * returns true unless overridden.
     */
    public boolean handleResponse(ReadableObject resultObject) {
        return handleErrorResponse(resultObject);
    }

    public boolean handleErrorResponse(ReadableObject resultObject) {
        onResponse(resultObject);
        return true;
    }

    /**
     * A null reply passes a null message, so handleErrorCode falls back to resource strings.
     */
    public boolean handleError(ReadableObject resultObject, int status) {
        return handleErrorCode(resultObject != null ? extractErrorMessage(resultObject) : null, status);
    }

    /**
     * Success chain: seven hops end at handleResult, which returns true; overriding any hop
     * replaces the rest of the chain unless the override calls super.
     */
    public boolean onSuccess(T result) {
        return onResult(result);
    }

    public boolean onResult(T result) {
        return onEvent(result);
    }

    public boolean onEvent(T result) {
        return onParsed(result);
    }

    public boolean onParsed(T result) {
        return shouldHandle(result);
    }

    public boolean shouldHandle(T result) {
        return onChatUpdate(result);
    }

    public boolean onChatUpdate(T result) {
        return handleMessage2(result);
    }

    public boolean handleMessage2(T result) {
        return handleResult(result);
    }

    public boolean handleResult(T result) {
        return true;
    }

    /**
     * Returns true for any status of 0 or more and shows nothing. For negative codes,
     * TooManyRequestAtATime, InvalidInput, UnderMaintenance and unknown codes return true, while
     * NeedToInvalidateAuth, NeedToUpdate, Banned and BlockedDirectChatFriend return false, which
     * makes processMessage stop forwarding.
     */
    public boolean handleErrorCode(final String message, final int status) {
        boolean error = status >= 0;
        if (status < 0) {
            if (message != null) {
                errorMessage = message;
            }
            // The foreground activity decides between interactive dialogs and silent fallbacks for
            // the auth and update codes.
            final Activity activity = ActivityStatusManager.getInstance().getCurrentActivity();
            final LocoConfigLoader loader = LocoConfigLoader.getInstance();
            switch (ResultCode.fromCode(status)) {
                case TooManyRequestAtATime:
                    showError(R.string.msg_too_many_requests);
                    error = true;
                    break;
                case NeedToInvalidateAuth:
                    // Without a foreground activity, only the session state is reset.
                    if (activity != null) {
                        loader.showErrorDialog();
                    } else {
                        LocoConfigLoader.resetSessionState();
                    }
                    break;
                case NeedToUpdate:
                    if (activity != null) {
                        // Shown only with a foreground activity; non-blank server text replaces
                        // the default body, and the button opens the app's market page.
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.title_for_need_to_update)
                                .setMessage(StringUtils.isBlank(message) ? activity.getString(R.string.message_for_need_to_update) : message)
                                .setCancelable(true)
                                .setPositiveButton(R.string.txt_update, new UpdateStoreClickListener(this, activity))
                                .show();
                    }
                    break;
                case Banned:
                    showError(R.string.error_message_for_banned);
                    break;
                case InvalidInput:
                    showError(R.string.message_for_invalid_parameter);
                    error = true;
                    break;
                case BlockedDirectChatFriend:
                    error = false;
                    showError(R.string.error_message_for_blocked_user);
                    break;
                case UnderMaintenance:
                    // Stores the text and time read by isInMaintenance and createMaintenanceJson;
                    // the alert needs a foreground activity, but the 60-second window starts
                    // either way.
                    maintenanceMessage = errorMessage;
                    lastMaintenanceTime = System.currentTimeMillis();
                    if (activity != null) {
                        showError(R.string.error_message_for_under_maintenance);
                    }
                    error = true;
                    break;
                default:
                    // The status number is formatted into the generic resource string, which is
                    // shown only when no server text is kept in the field.
                    String errorMessage = GlobalApplication.getInstance().getString(R.string.error_message_for_unknown_with_code);
                    errorMessage = String.format(errorMessage, status);
                    Logger.warn("showErrorAlert %s", requestUrl);
                    if (!StringUtils.isBlank(this.errorMessage)) {
                        NotificationHelper.showDialog(this.errorMessage, null, false);
                    } else {
                        NotificationHelper.showDialog(errorMessage, null, false);
                    }
                    error = true;
                    break;
            }
        }
        return error;
    }

    /**
     * Error-response chain: onResponse hands on to onFailure, then onError, which does nothing by
     * default.
     */
    public void onResponse(ReadableObject resultObject) {
        onFailure(resultObject);
    }

    public void onFailure(ReadableObject resultObject) {
        onError(resultObject);
    }

    public void onError(ReadableObject resultObject) {
    }

    /**
     * JSON replies carry their text under MESSAGE and map-based replies under ERROR_MESSAGE; any
     * other source type or a missing key gives null.
     */
    protected String extractErrorMessage(ReadableObject resultObject) {
        if (resultObject.getSourceType() == SourceType.JsonBased && resultObject.has(Constants.MESSAGE)) {
            return resultObject.getString(Constants.MESSAGE);
        } else if (resultObject.getSourceType() == SourceType.MapBased && resultObject.has(Constants.ERROR_MESSAGE)) {
            return resultObject.getString(Constants.ERROR_MESSAGE);
        }
        return null;
    }

    /**
     * Runs the base alert first, then passes the payload to the error-response hooks when
     * ReadableFactory can wrap it; the base flag is returned unchanged.
     */
    @Override
    public boolean showErrorMessage(Message msg) {
        boolean shouldContinue = super.showErrorMessage(msg);
        ReadableObject result = ReadableFactory.fromObject(msg.obj);
        if (result != null) {
            onResponse(result);
        }
        return shouldContinue;
    }
}
